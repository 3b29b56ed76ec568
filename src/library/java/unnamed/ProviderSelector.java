/*
 * Supplier whose get picks one of the holder's three providers by selector. 0 gives the local
 * store, 1 the result source, and any other value the remote store. Each call asks the provider
 * again.
 */
package unnamed;

public final class ProviderSelector
  implements ValueSupplier
{
  public final int selector;
  public final ComponentHolder holder;

  public ProviderSelector(ComponentHolder holder, int selector)
  {
    this.selector = selector;
    this.holder = holder;
  }

  @Override
  public final Object get()
  {
    switch (this.selector)
    {
      default:
        return (RemoteStore) this.holder.remoteStoreProvider.get();
      case 0:
        return (LocalStore) this.holder.localStoreProvider.get();
      case 1:
        return (ResultSource) this.holder.resultSourceProvider.get();
    }
  }
}
