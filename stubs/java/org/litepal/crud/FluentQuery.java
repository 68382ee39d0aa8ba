// Stand-in for LitePal's chained query (the LitePal ORM is not served here): where, order and limit
// over a model's table (see ModelTable), values always as SQL parameters.
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unlike LitePal's query, which also offers select and offset steps, this one always reads every
 * column and has no offset, so limit counts from the first matching row.
 */
public class FluentQuery {
    private final String where;
    private final String[] args;
    private String orderBy;
    private String limit;

    /** conditions[0] is the where clause with ? placeholders, the rest are its values; none selects all rows. */
    public FluentQuery(String... conditions) {
        boolean any = conditions != null && conditions.length > 0;
        where = any ? conditions[0] : null;
        args = any ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        List<T> list = new ArrayList<>();
        Cursor c = table.db().query(table.name, null, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) list.add(table.read(c, modelClass));
        } finally {
            c.close();
        }
        return list;
    }

    public <T> T findFirst(Class<T> modelClass) {
        limit = "1";
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return find(modelClass);
            }
        });
    }

    public int count(Class<?> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        SQLiteDatabase db = table.db();
        String sql = "SELECT COUNT(*) FROM " + table.name + (where == null ? "" : " WHERE " + where);
        return (int) DatabaseUtils.longForQuery(db, sql, args);
    }

    public int deleteAll(Class<?> modelClass) {
        ModelTable table = ModelTable.of(modelClass);
        return table.db().delete(table.name, where, args);
    }
}
