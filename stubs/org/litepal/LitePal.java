/*
 * Stand-in for LitePal (org.litepal.guolindev:core), which no registry here serves. It keeps the
 * member the app calls: initialize(Context) records the application context that LitePal opens its
 * SQLite database with, as LitePal's own initialize does.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class LitePal {

    /** The application context LitePal works with; set by initialize. */
    public static Context context;

    private LitePal() {
    }

    /** The database the rows are kept in; opened on first use. */
    private static SQLiteDatabase database;

    /** Records the application context; call once when the application starts. */
    public static void initialize(Context appContext) {
        Context app = appContext.getApplicationContext();
        context = app != null ? app : appContext;
    }

    /**
     * The app's LitePal database, "litepal.db" in the app's database directory (as LitePal's own
     * default), opened or created on first use.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
