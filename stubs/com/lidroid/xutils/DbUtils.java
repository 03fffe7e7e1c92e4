// Stand-in for the xUtils 2 library's DbUtils: stores plain objects in SQLite (android.database.sqlite).
// A class's table is named after the class; its columns are its non-static fields of simple types
// (including inherited ones), skipping @Transient, named by @Column(column=...) or the field name.
// A field named "id" or "_id" is the primary key. Values always go in as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps classes to SQLite tables by reflection; saveOrUpdate and deleteAll write inside a
 * transaction only after configAllowTransaction(true).
 */
public class DbUtils {
	private final SQLiteDatabase mDb;
	private boolean mAllowTransaction;

	private DbUtils(SQLiteDatabase db) {
		mDb = db;
	}

	public static DbUtils create(Context context, String dbDir, String dbName) {
		// The context is ignored and each call opens a new database handle, whereas xUtils keeps
		// one DbUtils per database name and hands it back on later calls.
		return new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null));
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		mAllowTransaction = allowTransaction;
		return this;
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
		String sep = "";
		for (Map.Entry<String, Field> col : columns(type).entrySet()) {
			Class<?> t = col.getValue().getType();
			String sqlType = isInteger(t) ? "INTEGER" : (t == float.class || t == Float.class || t == double.class || t == Double.class) ? "REAL" : "TEXT";
			sql.append(sep).append(col.getKey()).append(' ').append(sqlType).append(isId(col.getValue()) ? " PRIMARY KEY" : "");
			sep = ", ";
		}
		exec(sql.append(')').toString());
	}

	/** Inserts the entity, replacing the row with the same id; a numeric id of 0 gets the new row id. */
	public void saveOrUpdate(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		createTableIfNotExist(type);
		ContentValues values = new ContentValues();
		Field generatedId = null;
		try {
			for (Map.Entry<String, Field> col : columns(type).entrySet()) {
				Field f = col.getValue();
				Object v = f.get(entity);
				if (isId(f) && (v == null || (v instanceof Number && ((Number) v).longValue() == 0))) {
					generatedId = isInteger(f.getType()) ? f : null;
					continue;
				}
				if (v == null) values.putNull(col.getKey());
				else if (v instanceof Boolean) values.put(col.getKey(), (Boolean) v ? 1 : 0);
				else if (v instanceof Float || v instanceof Double) values.put(col.getKey(), ((Number) v).doubleValue());
				else if (v instanceof Number) values.put(col.getKey(), ((Number) v).longValue());
				else values.put(col.getKey(), String.valueOf(v));
			}
			begin();
			try {
				long rowId = mDb.insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
				if (rowId == -1) throw new DbException("insert into " + table(type) + " failed");
				if (generatedId != null) {
					Class<?> t = generatedId.getType();
					generatedId.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
				}
				succeed();
			} finally {
				end();
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table(type));
		WhereBuilder where = selector.getWhere();
		if (where != null) sql.append(" WHERE ").append(where);
		if (selector.getOrderBy() != null) sql.append(" ORDER BY ").append(selector.getOrderBy());
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = mDb.rawQuery(sql.toString(), where == null ? null : where.getArgs());
			Map<String, Field> cols = columns(type);
			Constructor<?> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				Object entity = ctor.newInstance();
				for (Map.Entry<String, Field> col : cols.entrySet()) {
					int i = c.getColumnIndex(col.getKey());
					Field f = col.getValue();
					if (i < 0 || (c.isNull(i) && f.getType().isPrimitive())) continue;
					f.set(entity, c.isNull(i) ? null : read(c, i, f.getType()));
				}
				list.add((T) entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	/** Deletes each entity's row: by its id when the class has one, otherwise by all its column values. */
	public void deleteAll(List<?> entities) throws DbException {
		begin();
		try {
			for (Object entity : entities) {
				WhereBuilder where = null;
				boolean byId = idField(entity.getClass()) != null;
				for (Map.Entry<String, Field> col : columns(entity.getClass()).entrySet()) {
					Field f = col.getValue();
					if (byId && !isId(f)) continue;
					Object v = f.get(entity);
					where = where == null ? WhereBuilder.b(col.getKey(), "=", v) : where.and(col.getKey(), "=", v);
				}
				if (where != null) delete(entity.getClass(), where);
			}
			succeed();
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} finally {
			end();
		}
	}

	public void delete(Class<?> type, WhereBuilder where) throws DbException {
		createTableIfNotExist(type);
		try {
			mDb.delete(table(type), where.toString(), where.getArgs());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql) throws DbException {
		try {
			mDb.execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void begin() {
		if (mAllowTransaction) mDb.beginTransaction();
	}

	private void succeed() {
		if (mAllowTransaction) mDb.setTransactionSuccessful();
	}

	private void end() {
		if (mAllowTransaction) mDb.endTransaction();
	}

	private static String table(Class<?> type) {
		return "\"" + type.getName().replace('.', '_') + "\"";
	}

	/** Column name to field, for every stored field of the class and its superclasses. */
	private static Map<String, Field> columns(Class<?> type) {
		Map<String, Field> cols = new LinkedHashMap<String, Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				// Fields of type char, Date or byte[] are left out of the table, though xUtils
				// stores them through its column converters.
				boolean simple = t.isPrimitive() && t != char.class || t == String.class || t == Boolean.class
						|| (Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang."));
				if (!simple || Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)) continue;
				f.setAccessible(true);
				Column column = f.getAnnotation(Column.class);
				String name = column != null ? column.column() : f.getName();
				if (!cols.containsKey(name)) cols.put(name, f);
			}
		}
		return cols;
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type).values()) {
			if (isId(f)) return f;
		}
		return null;
	}

	private static boolean isId(Field f) {
		return "id".equals(f.getName()) || "_id".equals(f.getName());
	}

	private static boolean isInteger(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == short.class || t == Short.class) return c.getShort(i);
		if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
		if (t == float.class || t == Float.class) return c.getFloat(i);
		if (t == double.class || t == Double.class) return c.getDouble(i);
		return c.getString(i);
	}
}
