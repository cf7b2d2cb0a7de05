/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served here): the base
 * class of a row that LitePal keeps in its SQLite database (see org.litepal.LitePal).
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

public class LitePalSupport {

    /** The row id the database gave this object when it was saved; 0 while unsaved. */
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Inserts this object as a new row, as LitePal does: the table is named after the class, with
     * an id column and one column for each instance field of a number, boolean or String type.
     * Returns false when the row could not be written.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = getClass().getSimpleName().toLowerCase(Locale.ROOT);
            StringBuilder columns = new StringBuilder("id integer primary key autoincrement");
            ContentValues values = new ContentValues();
            for (Field field : getClass().getDeclaredFields()) {
                int modifiers = field.getModifiers();
                String type = sqlType(field.getType());
                if (type == null || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                String column = field.getName().toLowerCase(Locale.ROOT);
                columns.append(", ").append(column).append(' ').append(type);
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(column, ((Number) value).doubleValue());
                    } else {
                        values.put(column, ((Number) value).longValue());
                    }
                } else {
                    values.put(column, value.toString());
                }
            }
            db.execSQL("create table if not exists " + table + " (" + columns + ")");
            long rowId = db.insert(table, null, values);
            if (rowId == -1) {
                return false;
            }
            baseObjId = rowId;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        if (type == boolean.class || type == Boolean.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class || type == short.class || type == Short.class
                || type == byte.class || type == Byte.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        return null;
    }
}
