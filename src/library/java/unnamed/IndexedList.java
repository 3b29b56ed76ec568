/*
 * Adapts AbstractList so that size and remove(int) forward to the subclass's count and removeAt.
 * Subclasses also supply get. Both constructors do nothing.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList
  extends AbstractList
  implements List, MutableListMarker
{
  public IndexedList() {}

  @Override
  public final Object remove(int index)
  {
    return this.removeAt(index);
  }

  @Override
  public final int size()
  {
    return this.count();
  }

  public abstract int count();

  public abstract Object removeAt(int index);

  public IndexedList(int i) {}
}
