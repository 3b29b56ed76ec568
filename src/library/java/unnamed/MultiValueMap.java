/*
 * Maps each key to an ArrayList of values held in a MapStore and keeps a running count of all
 * values. put creates a list on a key's first value and appends afterwards; clear empties each
 * list before dropping them.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class MultiValueMap extends AbstractMultimap implements Serializable {
   /**
    * Counts values, not keys; e.g. put(a,x), put(a,x), put(b,y) leaves size 3, since the lists
    * keep duplicates.
    */
   public transient int size;
   public final transient MapStore backingMap;

   public MultiValueMap() {
      super(0);
      MapStore store = new MapStore();
      // A newly created store is expected to be empty.
      if (!store.isEmpty()) {
         Checks.fail();
         throw null;
      } else {
         this.backingMap = store;
      }
   }

   public final void clear() {
      MapStore store = this.backingMap;
      Iterator iterator = ((Iterable)store.values()).iterator();

      // Lists are emptied before the store is cleared, so any caller still holding a list sees it
      // empty.
      while(iterator.hasNext()) {
         ((Collection)iterator.next()).clear();
      }

      store.clear();
      this.size = 0;
   }

   public final boolean put(Object key, Object value) {
      MapStore store = this.backingMap;
      Collection values = (Collection)store.get(key);
      if (values == null) {
         ArrayList newValues = new ArrayList(3);
         if (newValues.add(value)) {
            ++this.size;
            store.put(key, newValues);
            return true;
         } else {
            // ArrayList.add always returns true, so this branch is reached only if that contract
            // breaks.
            throw new AssertionError("New Collection violated the Collection spec");
         }
      } else if (values.add(value)) {
         ++this.size;
         return true;
      } else {
         return false;
      }
   }
}
