// Stand-in for LitePal's entry point (the LitePal ORM is not served here). Models are stored with
// android.database.sqlite in the app database "litepal.db": a table per model class, created on
// first use from its fields (see LitePalSupport). Values always go in as SQL parameters.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.FluentQuery;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    /** Called by the Application; a new context (another app start) reopens the database. */
    public static synchronized void initialize(Context appContext) {
        Context app = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (app != context) {
            if (database != null) database.close();
            database = null;
            context = app;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        if (database == null) database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        return database;
    }

    /** conditions[0] is the where clause with ? placeholders, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return new FluentQuery(conditions).deleteAll(modelClass);
    }
}
