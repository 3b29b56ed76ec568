/*
 * Lazily creates one shared holder of a Store, using double-checked locking on a volatile field.
 */
package unnamed;

public final class SingletonHolder extends HolderBase {
    public static volatile SingletonHolder instance;
    public final Store store = new Store();

    public static SingletonHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SingletonHolder.class) {
            // This second check under the lock keeps two racing threads from each creating a
            // holder.
            if (instance == null) {
                instance = new SingletonHolder();
            }
        }
        return instance;
    }
}
