/*
 * Presents a BuilderMap's values as a live collection: reads, removals and clear go straight to
 * the map, and additions are refused. Each removing call except clear first asks the map to
 * checkMutable, and iteration uses BuilderMapIterator built with argument 2.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection implements Collection, CollectionMarker {
   public final BuilderMap map;

   public MapValuesView(BuilderMap map) {
      this.map = map;
   }

   @Override
   public boolean add(Object e) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean addAll(Collection elements) {
      // The null check comes before the refusal, so a null argument gives NullPointerException
      // instead of UnsupportedOperationException.
      elements.getClass();
      throw new UnsupportedOperationException();
   }

   @Override
   public void clear() {
      this.map.clear();
   }

   @Override
   public boolean contains(Object element) {
      return this.map.containsValue(element);
   }

   @Override
   public boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public Iterator iterator() {
      BuilderMap map = this.map;
      map.getClass();
      return new BuilderMapIterator(map, 2);
   }

   @Override
   public boolean remove(Object element) {
      this.map.checkMutable();
      // Removes a single entry per call, at the index indexOfValue reports; a negative index means
      // no match and nothing changes.
      int index = this.map.indexOfValue(element);
      if(index < 0) {
         return false;
      } else {
         this.map.removeAt(index);
         return true;
      }
   }

   @Override
   public boolean removeAll(Collection elements) {
      elements.getClass();
      this.map.checkMutable();
      // AbstractCollection removes through this view's iterator, so mutability is confirmed up
      // front before any entry is touched.
      return super.removeAll(elements);
   }

   @Override
   public boolean retainAll(Collection elements) {
      elements.getClass();
      this.map.checkMutable();
      return super.retainAll(elements);
   }

   @Override
   public int size() {
      // Size is the map's length field, one value per entry.
      return this.map.length;
   }
}
