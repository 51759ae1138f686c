package com.solvano.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solvano.util.ConfigFile;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for Database Transaction flow.
 * 
 * 
 */
public class DatabaseProvider {

	/**
	 * Null until openDatabase succeeds; every query method below uses this field without a null
	 * check, so they throw NullPointerException if opening failed.
	 */
	private SQLiteDatabase sqLiteDatabase;
	private DatabaseHelper databaseHelper;

	/**
	 * @param context
	 */
	public DatabaseProvider(Context context) {

		String dbName = ConfigFile.getDatabaseName(context);
		// The configured version must be a decimal integer; otherwise parseInt throws
		// NumberFormatException and no provider is built.
		int dbVersion = Integer
				.parseInt(ConfigFile.getDatabaseVersion(context));
		this.databaseHelper = new DatabaseHelper(context, dbName, null,
				dbVersion);
		// The database is opened at construction, so a failure here surfaces later only through
		// isOpened() returning false.
		openDatabase();
	}

	/**
	 * To know whether the database is opened or not
	 * 
	 * @return true if database is opened, false if the database is not opened.
	 */
	public boolean isOpened() {
		// False both when opening never succeeded and after closeDatabase.
		if (sqLiteDatabase == null) {
			return false;
		}
		if (sqLiteDatabase.isOpen()) {
			return true;
		}
		return false;
	}

	/**
	 * To open the database.
	 */
	public final void openDatabase() {

		try {
			// getWritableDatabase creates or upgrades the file through DatabaseHelper on first
			// use. If it throws, the field keeps its previous value, which is null before the
			// first successful open.
			this.sqLiteDatabase = this.databaseHelper
					.getWritableDatabase();
		} catch (SQLException ex) {
			// the database stays unopened; see isOpened()
		}
	}

	/**
	 * To close the cursor.
	 * 
	 * @param cursor
	 *            to close
	 */
	public void closeCursor(Cursor cursor) {
		if (cursor != null && !(cursor.isClosed())) {
			cursor.close();
		}
	}

	/**
	 * To close the database connection
	 */
	public void closeDatabase() {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}

	/**
	 * Returns the number of table rows using select query
	 * 
	 * @param table
	 *            - name of the table
	 * @return the number of table rows.
	 */
	public int getNumberOfRowsInTable(String table) {
		return getNumberOfRowsInTable(table, null);
	}

	/**
	 * Returns the number of table rows using select query
	 * 
	 * @param table
	 *            - name of the table.
	 * @param whereClause
	 *            - conditional statement.
	 * @return the number of table rows.
	 */
	public int getNumberOfRowsInTable(String table, String whereClause) {
		Cursor cursor = null;
		int numOfRows = 0;
		// The table name is pasted as text into the quoted '?' of SELECT_ALL_FROM, not bound. For
		// "catalogue" this gives select * from 'catalogue', and a whereClause of "id = 5" adds "
		// WHERE id = 5". No arguments are bound, so values must already be in the clause text.
		StringBuilder selectAllQuery = new StringBuilder(
				SQLConstants.SELECT_ALL_FROM.replace("?", table));
		if (!TextUtils.isEmpty(whereClause)) {
			selectAllQuery.append(SQLConstants.WHERE).append(whereClause);
		}

		// This counts by loading every matching row; getRowCount asks SQLite for count(*) instead.
		cursor = sqLiteDatabase.rawQuery(selectAllQuery.toString(), null);
		if (cursor != null) {
			numOfRows = cursor.getCount();
			if (numOfRows > 0) {
				closeCursor(cursor);
			}
		}
		// closeCursor skips a cursor that is already closed, so after the close above this call
		// does nothing.
		closeCursor(cursor);
		return numOfRows;
	}

	/**
	 * Used for delete table rows
	 * 
	 * @param table
	 *            - name of table
	 * @return the number of rows affected if a whereClause is passed in, 0
	 *         otherwise. To remove all rows and get a count pass "1" as the
	 *         whereClause.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row.
		int deleteRowCount = sqLiteDatabase.delete(table, whereClause,
				whereArgs);
		return deleteRowCount;
	}

	/**
	 * Used for delete table rows
	 * 
	 * @param table
	 *            - name of table
	 * @return the number of rows affected if a whereClause is passed in, 0
	 *         otherwise. To remove all rows and get a count pass "1" as the
	 *         whereClause.
	 */
	public static int delete(SQLiteDatabase sqLiteDatabase, String table,
			String whereClause, String[] whereArgs) {
		// Works on the database passed in, not on this provider's connection.
		int deleteRowCount = sqLiteDatabase.delete(table, whereClause,
				whereArgs);
		return deleteRowCount;
	}

	/**
	 * Used for delete all table rows
	 * 
	 * @param table
	 *            - name of table
	 * @return count of rows deleted
	 */
	public int deleteAllRows(String table) {
		int deleteRowCount = sqLiteDatabase.delete(table, null, null);
		return deleteRowCount;
	}

	/**
	 * Used for insert a single record at a time in the table
	 * 
	 * @param table
	 *            - name of the table to insert given ContentValues.
	 * @param value
	 *            - ContentValues
	 * @return the row ID of the newly inserted row, or -1 if an error occurred.
	 */
	public long insert(String table, ContentValues value) {

		// Returns -1 instead of throwing when the row cannot be inserted.
		long rowNumber = sqLiteDatabase.insert(table, null, value);
		return rowNumber;
	}

	/**
	 * Used for insert the multiple records at a time in the table.
	 * 
	 * @param table
	 *            - table Name
	 * @param values
	 *            - array list of ContentValues
	 */
	public void insertAll(String table, List<ContentValues> values) {
		// Each insert commits on its own unless the caller wraps this in beginTransaction. A row
		// that fails returns -1, which is ignored, and the loop goes on with the next row.
		for (ContentValues value : values) {
			sqLiteDatabase.insert(table, null, value);
		}

	}

	/**
	 * Used for update the records in the table
	 * 
	 * @param table
	 *            - name of the table
	 * @param value
	 *            - ContentValues
	 * @param whereClause
	 *            - conditional statement.
	 * @param whereArgs
	 *            - replace the question marks in the whereClause with values
	 *            in the whereArgs array.
	 * @return a number of rows affected.
	 */
	public int update(String table, ContentValues value, String whereClause,
			String[] whereArgs) {

		int updateRowCount = sqLiteDatabase.update(table, value, whereClause,
				whereArgs);
		return updateRowCount;
	}

	/**
	 * Used for update the records in the table
	 * 
	 * @param table
	 *            - name of the table
	 * @param value
	 *            - ContentValues
	 * @param whereClause
	 *            - conditional statement.
	 * @param whereArgs
	 *            - replace the question marks in the whereClause with values
	 *            in the whereArgs array.
	 * @return a number of rows affected.
	 */
	public static int update(SQLiteDatabase sqLiteDatabase, String table,
			ContentValues value, String whereClause, String[] whereArgs) {

		int updateRowCount = sqLiteDatabase.update(table, value, whereClause,
				whereArgs);
		return updateRowCount;
	}

	/**
	 * Returns all rows of the table with the values of the given columns.
	 * 
	 * @param table
	 *            - name of the table
	 * @param columns
	 *            - list of columns, null for all columns.
	 * @param orderByColumn
	 *            - the name of the column by which the data is ordered.
	 * @param orderType
	 *            - it is use to sort the records ASC and DESC
	 * @return List<ContentValues>
	 */
	public List<ContentValues> selectAllFromTable(String table,
			String[] columns, String orderByColumn, String orderType) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		Cursor cursor = null;
		StringBuilder columnsNeeded = new StringBuilder();
		// Names are joined with ", " and the last gets a trailing space: {"id", "item_title"}
		// gives "id, item_title ".
		if (columns == null) {
			columnsNeeded.append("*");
		} else {
			for (int i = 0; i < columns.length; i++) {
				if (i == columns.length - 1) {
					columnsNeeded.append(columns[i]).append(" ");
				} else {
					columnsNeeded.append(columns[i]).append(", ");
				}
			}
		}

		String sqlQuery;
		// ORDER BY is left out only when both ordering arguments are null. orderType is appended
		// as given, e.g. "asc".
		if (orderByColumn == null && orderType == null) {
			sqlQuery = SQLConstants.SELECT + columnsNeeded + SQLConstants.FROM
					+ table;
		} else {
			sqlQuery = SQLConstants.SELECT + columnsNeeded + SQLConstants.FROM
					+ table + SQLConstants.ORDER_BY + orderByColumn + " "
					+ orderType;
		}
		cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
		// With null columns the keys are the cursor's own column names. Otherwise the given names
		// become keys, matched to cursor columns by position. All values are read with getString.
		if (columns == null && cursor != null && cursor.moveToFirst()) {

			do {
				ContentValues data = new ContentValues();
				for (int columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++) {
					data.put(cursor.getColumnName(columnIndex),
							cursor.getString(columnIndex));
				}
				list.add(data);
			} while (cursor.moveToNext());
		} else if (cursor != null && (cursor.moveToFirst())) {
			do {
				ContentValues data = new ContentValues();
				for (int columnIndex = 0; columnIndex < columns.length; columnIndex++) {
					data.put(columns[columnIndex],
							cursor.getString(columnIndex));
				}
				list.add(data);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}

	/**
	 * Returns the rows matching the whereClause with the values of the given
	 * columns.
	 * 
	 * @param table
	 *            - name of the table
	 * @param columns
	 *            - list of columns, null for all columns of the table.
	 * @param whereClause
	 *            - conditional statement.
	 * @param selectionArgs
	 *            - replace the question marks in the whereClause with values
	 *            in the selectionArgs array.
	 * @param orderBy
	 *            - how to order the rows
	 */
	public List<ContentValues> selectFromTable(String table, String[] columns,
			String whereClause, String[] selectionArgs, String orderBy) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		// The query runs before the column lookup, so null columns still select every column.
		Cursor cursor = sqLiteDatabase.query(table, columns, whereClause,
				selectionArgs, null, null, orderBy);
		if (columns == null) {
			columns = getTableColumns(table);
		}
		if (cursor != null && cursor.moveToFirst()) {

			do {
				ContentValues data = new ContentValues();
				for (int columnIndex = 0; columnIndex < columns.length; columnIndex++) {
					data.put(columns[columnIndex],
							cursor.getString(columnIndex));
				}
				list.add(data);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}

	/**
	 * To get an array including all the column names of the table
	 * 
	 */
	public String[] getTableColumns(String tablename) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = sqLiteDatabase.rawQuery("PRAGMA table_info("
				+ tablename + ")", null);

		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		String[] strArray = list.toArray(new String[list.size()]);
		return strArray;
	}

	// Transaction flow
	public void beginTransaction() {
		// Each beginTransaction must be matched by endTransaction. The changes commit only if
		// setTransactionSuccessful was called in between; otherwise they roll back.
		sqLiteDatabase.beginTransaction();

	}

	public void setTransactionSuccessful() {
		sqLiteDatabase.setTransactionSuccessful();

	}

	public void endTransaction() {
		sqLiteDatabase.endTransaction();

	}

	/**
	 * To get row count from the table.
	 * 
	 * @param table
	 * @return count
	 */
	public int getRowCount(String table) {
		// count(*) yields one row, so only the first column of the first row is read.
		String query = "select count(*) from " + table;
		Cursor cursor = sqLiteDatabase.rawQuery(query, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		closeCursor(cursor);
		return count;
	}

	/**
	 * Returns the rows matching the whereClause with the values of the given
	 * columns.
	 * 
	 * @param sqLiteDatabase
	 * @param table
	 *            - name of the table
	 * @param columns
	 *            - list of columns.
	 * @param whereClause
	 *            - conditional statement.
	 * @param selectionArgs
	 *            - replace the question marks in the whereClause with values
	 *            in the selectionArgs array.
	 * @param orderBy
	 *            - how to order the rows
	 * @return columnValues
	 */
	public static List<ContentValues> selectFromTable(
			SQLiteDatabase sqLiteDatabase, String table, String[] columns,
			String whereClause, String[] selectionArgs, String orderBy) {
		// Works on the database passed in. Here columns must not be null, since its length drives
		// the loop and its names become the keys by position.
		List<ContentValues> list = new ArrayList<ContentValues>();
		Cursor cursor = sqLiteDatabase.query(table, columns, whereClause,
				selectionArgs, null, null, orderBy);
		if (cursor != null && cursor.moveToFirst()) {

			do {
				ContentValues data = new ContentValues();
				for (int columnIndex = 0; columnIndex < columns.length; columnIndex++) {
					data.put(columns[columnIndex],
							cursor.getString(columnIndex));
				}
				list.add(data);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	public List<ContentValues> sortAllFromTable(String table,
			String[] orderByColumn, String[] orderType) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		Cursor cursor = null;
		StringBuilder orderbydata = new StringBuilder();

		// orderByColumn and orderType are parallel arrays: {"item_title", "id"} with {"asc",
		// "desc"} gives "item_title asc,id desc".
		if (orderByColumn != null && orderType != null) {
			for (int i = 0; i < orderByColumn.length; i++) {
				// without a second sort column only the first one is used
				if (orderByColumn.length > 1
						&& !TextUtils.isEmpty(orderByColumn[1])) {
					if (i == orderByColumn.length - 1) {
						orderbydata.append(orderByColumn[i]).append(" ")
								.append(orderType[i]);
					} else {
						orderbydata.append(orderByColumn[i]).append(" ")
								.append(orderType[i]).append(",");
					}
				} else {
					if (i < 1) {
						orderbydata.append(orderByColumn[i]).append(" ")
								.append(orderType[i]);
					}
				}
			}
		}
		String sqlQuery;
		if (orderByColumn == null && orderType == null) {
			sqlQuery = SQLConstants.SELECT + "*" + SQLConstants.FROM + table;
		} else {
			sqlQuery = SQLConstants.SELECT + "*" + SQLConstants.FROM + table
					+ SQLConstants.ORDER_BY + orderbydata;
		}
		cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
		if (cursor != null && (cursor.moveToFirst())) {
			do {
				ContentValues data = new ContentValues();
				for (int columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++) {
					data.put(cursor.getColumnName(columnIndex),
							cursor.getString(columnIndex));
				}
				list.add(data);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}

	public Cursor distnictValue(String table, String[] columns,
			String selection, String[] selectionargs, String groupby,
			String having, String sortby, String limit) {

		// The leading true makes this SELECT DISTINCT. The cursor is returned open, and the caller
		// must close it, e.g. with closeCursor.
		Cursor cr = sqLiteDatabase.query(true, table, columns, selection,
				selectionargs, groupby, having, sortby, limit);
		return cr;
	}

	public Cursor rawQuery(String sql) {
		// Runs sql with no bound arguments and returns the cursor open for the caller to close.
		Cursor cr = sqLiteDatabase.rawQuery(sql, null);
		return cr;
	}

}
