// Stand-in for LitePal's model base class (the LitePal ORM is not served here): a model's fields
// are saved as a row of its table (see ModelTable), values always as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

public class LitePalSupport {
    /** The row id once saved, 0 before. */
    long baseObjId;

    /** Inserts this object, or updates its row when it was saved or read before. */
    public boolean save() {
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = table.db();
        ContentValues values = table.values(this);
        if (baseObjId > 0 && db.update(table.name, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table.name, null, values);
        if (id == -1) return false;
        table.setId(this, id);
        return true;
    }

    public boolean saveOrUpdate() {
        return save();
    }

    /**
     * conditions[0] is a where clause with ? placeholders, the rest its values: the rows it matches
     * are updated with this object's values, or this object is inserted when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = table.db();
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        db.beginTransaction();
        try {
            long firstId = 0;
            Cursor c = db.query(table.name, new String[]{"id"}, conditions[0], args, null, null, "id");
            try {
                if (c.moveToFirst()) firstId = c.getLong(0);
            } finally {
                c.close();
            }
            boolean done;
            if (firstId == 0) {
                long id = db.insert(table.name, null, table.values(this));
                done = id != -1;
                if (done) table.setId(this, id);
            } else {
                db.update(table.name, table.values(this), conditions[0], args);
                table.setId(this, firstId);
                done = true;
            }
            db.setTransactionSuccessful();
            return done;
        } finally {
            db.endTransaction();
        }
    }
}
