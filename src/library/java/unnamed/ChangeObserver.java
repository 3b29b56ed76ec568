/*
 * Content observer that forwards change notifications to one of two owners, chosen by the
 * constructor used: a CursorAdapter (mode 0) or a ContentLoader (mode 1). For the adapter it
 * requeries the cursor when auto-requery is on and the cursor is open, and records whether the
 * requery worked. For the loader it signals a content change only while the loader has a pending
 * task.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class ChangeObserver extends ContentObserver {
    public final int mode;
    public final Object target;

    public ChangeObserver(ContentLoader contentLoader, Handler handler) {
        super(handler);
        this.mode = 1;
        this.target = contentLoader;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Both branches return true, so changes the observer's own owner makes are delivered as
        // well.
        switch (this.mode) {
            case 1:
                return true;

            default:
                return true;
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            default:
                super.onChange(selfChange);
                ContentLoader contentLoader = (ContentLoader)target;
                if (contentLoader.pendingTask != null) {
                    contentLoader.onContentChanged();
                }
                break;
            case 0:
                CursorAdapter cursorAdapter = (CursorAdapter)target;
                if (cursorAdapter.autoRequery) {
                    Cursor cursor = cursorAdapter.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        cursorAdapter.cursorValid = cursorAdapter.cursor.requery();
                    }
                }
        }

    }

    public ChangeObserver(CursorAdapter cursorAdapter) {
        // new Handler() binds to the looper of the constructing thread, so the adapter form must
        // be built on a thread that has a Looper.
        super(new Handler());
        this.mode = 0;
        this.target = cursorAdapter;
    }
}
