/*
 * Backs list and drop-down rows with a database Cursor. changeCursor installs a new cursor, moves
 * the content and data-set observers from the old cursor to the new one, records the id column and
 * then closes the old cursor. cursorValid gates every read, so the count, item and id methods
 * return 0 or null when no cursor is installed. getView and getDropDownView cast this to
 * SuggestionListAdapter for its inflater, layouts and icon, so concrete subclasses must be that
 * type.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.dorledex.s81_mobile.R;

public abstract class CursorAdapter extends BaseAdapter implements Filterable {
   /**
    * True only after changeCursor has installed a non-null cursor and found its id column.
    */
   public boolean cursorValid;
   public boolean autoRequery;
   public Cursor cursor;
   /**
    * Column read by getItemId; -1 while no cursor is installed.
    */
   public int rowIdColumn;
   public CursorContentObserver changeObserver;
   public CursorDataObserver dataSetObserver;
   public CursorItemFilter filter;

   public abstract void bindView(View view, Cursor cursor);

   public void changeCursor(Cursor cursor) {
      Cursor previous = cursor;
      // Passing the cursor already installed changes nothing and closes nothing.
      if (cursor == this.cursor) {
         previous = null;
      } else {
         previous = this.cursor;
         if (previous != null) {
            CursorContentObserver contentObserver = this.changeObserver;
            if (contentObserver != null) {
               // Observers are removed from the old cursor before it is closed at the end of this
               // method.
               previous.unregisterContentObserver(contentObserver);
            }

            CursorDataObserver dataObserver = this.dataSetObserver;
            if (dataObserver != null) {
               previous.unregisterDataSetObserver(dataObserver);
            }
         }

         this.cursor = cursor;
         if (cursor != null) {
            CursorContentObserver contentObserver = this.changeObserver;
            if (contentObserver != null) {
               cursor.registerContentObserver(contentObserver);
            }

            CursorDataObserver dataObserver = this.dataSetObserver;
            if (dataObserver != null) {
               cursor.registerDataSetObserver(dataObserver);
            }

            // Throws IllegalArgumentException if the column is missing. By then the new cursor is
            // already stored and observed, but cursorValid is not yet set.
            this.rowIdColumn = cursor.getColumnIndexOrThrow("");
            this.cursorValid = true;
            this.notifyDataSetChanged();
         } else {
            this.rowIdColumn = -1;
            this.cursorValid = false;
            this.notifyDataSetInvalidated();
         }
      }

      // The old cursor is closed only after the swap and the change notification.
      if (previous != null) {
         previous.close();
      }

   }

   public abstract String convertToString(Cursor cursor);

   @Override
   public final int getCount() {
      if (this.cursorValid) {
         Cursor cursor = this.cursor;
         if (cursor != null) {
            return cursor.getCount();
         }
      }

      return 0;
   }

   @Override
   public View getDropDownView(int position, View view, ViewGroup parent) {
      if (this.cursorValid) {
         this.cursor.moveToPosition(position);
         // A recycled view is reused as is; only a null view is inflated from the drop-down
         // layout.
         if (view == null) {
            SuggestionListAdapter adapter = (SuggestionListAdapter)this;
            view = adapter.inflater.inflate(adapter.dropDownLayout, parent, false);
         }

         this.bindView(view, this.cursor);
         return view;
      } else {
         return null;
      }
   }

   @Override
   public final Filter getFilter() {
      // Created once and bound to this adapter, so every call returns the same filter.
      if (this.filter == null) {
         CursorItemFilter filter = new CursorItemFilter();
         filter.adapter = this;
         this.filter = filter;
      }

      return this.filter;
   }

   @Override
   public final Object getItem(int position) {
      if (this.cursorValid) {
         Cursor cursor = this.cursor;
         if (cursor != null) {
            cursor.moveToPosition(position);
            // Returns the shared cursor moved to that row, not a copy, so a later move changes
            // what the caller sees.
            return this.cursor;
         }
      }

      return null;
   }

   @Override
   public final long getItemId(int position) {
      if (this.cursorValid) {
         Cursor cursor = this.cursor;
         // Returns 0 when there is no valid cursor or the row cannot be reached.
         if (cursor != null && cursor.moveToPosition(position)) {
            return this.cursor.getLong(this.rowIdColumn);
         }
      }

      return 0L;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      if (this.cursorValid) {
         if (this.cursor.moveToPosition(position)) {
            if (view == null) {
               SuggestionListAdapter adapter = (SuggestionListAdapter)this;
               view = adapter.inflater.inflate(adapter.itemLayout, parent, false);
               // The view holder tag and commit icon are set only when a view is inflated;
               // recycled views keep them.
               view.setTag(new SuggestionViewHolder(view));
               ((ImageView)view.findViewById(R.id.edit_query)).setImageResource(adapter.commitIcon);
            }

            this.bindView(view, this.cursor);
            return view;
         } else {
            // An unreachable position is reported as a failure and no view is returned.
            Failures.report(ConverterUtil.concat("couldn't move cursor to position ", position));
            return null;
         }
      } else {
         Failures.report("this should only be called when the cursor is valid");
         return null;
      }
   }
}
