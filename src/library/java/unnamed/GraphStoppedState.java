/*
 * Named state type whose shared constant is the GRAPH_STOPPED state.
 */
package unnamed;

public final class GraphStoppedState extends NamedState {
    public static final GraphStoppedState STOPPED = new GraphStoppedState("GRAPH_STOPPED");

    public GraphStoppedState(String name) {
        super(name);
    }
}
