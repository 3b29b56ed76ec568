/*
 * Holds the four collaborators used to build a camera graph. Equality and hashing use only the
 * session config adapter and the graph-state adapter, both compared by reference. The factory and
 * lazy creation result don't affect them. toString prints every field plus a fixed
 * sessionProcessor=null.
 */
package unnamed;

public final class UseCaseCameraConfig {
    public final sz cameraGraphFactory;
    public final GraphStateToCameraStateAdapter graphStateToCameraStateAdapter;
    public final SessionConfigAdapter sessionConfigAdapter;
    public final t70 lazyCreationResult;

    public UseCaseCameraConfig(sz cameraGraphFactory, GraphStateToCameraStateAdapter graphStateToCameraStateAdapter, SessionConfigAdapter sessionConfigAdapter, t70 lazyCreationResult) {
        // Only cameraGraphFactory is null-checked. The other arguments are stored as given.
        cameraGraphFactory.getClass();
        this.cameraGraphFactory = cameraGraphFactory;
        this.graphStateToCameraStateAdapter = graphStateToCameraStateAdapter;
        this.sessionConfigAdapter = sessionConfigAdapter;
        this.lazyCreationResult = lazyCreationResult;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null other yields a null class, which never equals UseCaseCameraConfig.class, so the
        // result is false.
        Class otherClass = other != null ? other.getClass() : null;
        if (!UseCaseCameraConfig.class.equals(otherClass)) {
            return false;
        }
        UseCaseCameraConfig config = (UseCaseCameraConfig) other;
        if (this.sessionConfigAdapter != config.sessionConfigAdapter) {
            return false;
        }
        return this.graphStateToCameraStateAdapter == config.graphStateToCameraStateAdapter;
    }

    @Override
    public final int hashCode() {
        // The hash combines the two fields that equals checks. For example, hashes 1 and 2 give
        // (1*31+2)*31 = 1023.
        return (this.sessionConfigAdapter.hashCode() * 31 + this.graphStateToCameraStateAdapter.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "UseCaseCameraConfig(cameraGraphFactory=" + this.cameraGraphFactory + ", graphStateToCameraStateAdapter=" + this.graphStateToCameraStateAdapter + ", sessionConfigAdapter=" + this.sessionConfigAdapter + ", sessionProcessor=null, lazyCreationResult=" + this.lazyCreationResult + ")";
    }

}
