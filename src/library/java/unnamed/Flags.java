package unnamed;

public abstract class Flags {
    public static final int NONE;

    static {
        NONE = 0;
        // Reading the shared instance makes sure its class is initialized.
        SharedState shared = SharedState.INSTANCE;
    }
}
