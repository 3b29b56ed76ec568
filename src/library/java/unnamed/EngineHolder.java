/*
 * Keeps a process-wide Engine in a volatile field that is assigned elsewhere and registers a
 * callback adapter on the registry hooks when the class loads. getEngine never returns null; while
 * the field is unset it ends in an exception.
 */
package unnamed;

public abstract class EngineHolder {
    public static volatile Engine engine;

    static {
        final Registry registry = Registry.INSTANCE;
        final TaskExecutor executor = DirectExecutor.get();
        final IndexedCallback listener = new IndexedCallback(4);

        registry.hooks.add(executor, new CallbackAdapter(5, listener));
    }
    
    public static final Engine getEngine() {
        Engine engine;
        if ((engine = EngineHolder.engine) == null) {
            final String propertyName = "all";
            LateinitChecks.throwUninitialized(propertyName);
            throw null;
        }
        return engine;
    }
}
