package unnamed;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.dorledex.s81_mobile.R;

public abstract class in extends BaseAdapter implements Filterable {
   public boolean a;
   public boolean b;
   public Cursor c;
   public int d;
   public CursorContentObserver e;
   public CursorDataObserver f;
   public CursorItemFilter g;

   public abstract void a(View view, Cursor cursor);

   public void b(Cursor cursor) {
      Cursor previous = cursor;
      if (cursor == this.c) {
         previous = null;
      } else {
         previous = this.c;
         if (previous != null) {
            CursorContentObserver contentObserver = this.e;
            if (contentObserver != null) {
               previous.unregisterContentObserver(contentObserver);
            }

            CursorDataObserver dataObserver = this.f;
            if (dataObserver != null) {
               previous.unregisterDataSetObserver(dataObserver);
            }
         }

         this.c = cursor;
         if (cursor != null) {
            CursorContentObserver contentObserver = this.e;
            if (contentObserver != null) {
               cursor.registerContentObserver(contentObserver);
            }

            CursorDataObserver dataObserver = this.f;
            if (dataObserver != null) {
               cursor.registerDataSetObserver(dataObserver);
            }

            this.d = cursor.getColumnIndexOrThrow("");
            this.a = true;
            this.notifyDataSetChanged();
         } else {
            this.d = -1;
            this.a = false;
            this.notifyDataSetInvalidated();
         }
      }

      if (previous != null) {
         previous.close();
      }

   }

   public abstract String c(Cursor cursor);

   @Override
   public final int getCount() {
      if (this.a) {
         Cursor cursor = this.c;
         if (cursor != null) {
            return cursor.getCount();
         }
      }

      return 0;
   }

   @Override
   public View getDropDownView(int position, View view, ViewGroup parent) {
      if (this.a) {
         this.c.moveToPosition(position);
         if (view == null) {
            SuggestionListAdapter adapter = (SuggestionListAdapter)this;
            view = adapter.inflater.inflate(adapter.dropDownLayout, parent, false);
         }

         this.a(view, this.c);
         return view;
      } else {
         return null;
      }
   }

   @Override
   public final Filter getFilter() {
      if (this.g == null) {
         CursorItemFilter filter = new CursorItemFilter();
         filter.adapter = this;
         this.g = filter;
      }

      return this.g;
   }

   @Override
   public final Object getItem(int position) {
      if (this.a) {
         Cursor cursor = this.c;
         if (cursor != null) {
            cursor.moveToPosition(position);
            return this.c;
         }
      }

      return null;
   }

   @Override
   public final long getItemId(int position) {
      if (this.a) {
         Cursor cursor = this.c;
         if (cursor != null && cursor.moveToPosition(position)) {
            return this.c.getLong(this.d);
         }
      }

      return 0L;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      if (this.a) {
         if (this.c.moveToPosition(position)) {
            if (view == null) {
               SuggestionListAdapter adapter = (SuggestionListAdapter)this;
               view = adapter.inflater.inflate(adapter.itemLayout, parent, false);
               view.setTag(new SuggestionViewHolder(view));
               ((ImageView)view.findViewById(R.id.edit_query)).setImageResource(adapter.commitIcon);
            }

            this.a(view, this.c);
            return view;
         } else {
            Failures.report(ConverterUtil.concat("couldn't move cursor to position ", position));
            return null;
         }
      } else {
         Failures.report("this should only be called when the cursor is valid");
         return null;
      }
   }
}
