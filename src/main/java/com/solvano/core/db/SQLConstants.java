/*
 * Holds the text fragments that are joined with plus to build SQL statements, along with the
 * catalogue table's name, its column names and a CREATE statement assembled from those same
 * fragments. Most fragments carry their own surrounding spaces, so callers can concatenate them
 * directly. In DatabaseProvider, SELECT, FROM, WHERE, ORDER_BY and SELECT_ALL_FROM are combined
 * with table and column names passed in by callers.
 */
package com.solvano.core.db;

/**
 * This class is used for holding all String used in the SQL queries
 * <p>
 * e.g.
 * <p>
 * Select, delete and insert query with different column.
 * <p>
 * Equal, Not equal with "?" or null
 * <p>
 * Brackets with and with out space
 * <p>
 * Column variable
 * <p>
 */
public class SQLConstants {

	/**
	 * The private constructor blocks instances, so the class is only a namespace for static
	 * constants.
	 */
	private SQLConstants() {

	}

	/**
	 * Unlike most entries, ESCAPE, JULIANDAY and the quote-percent pieces below have no padding
	 * spaces, so callers must add their own separators.
	 */
	public static final String ESCAPE = "ESCAPE";
	public static final String JULIANDAY = "JULIANDAY";
	public static final String COUNT = " COUNT ";

	/**
	 * Joined as SINGLE_QUOTE_WITH_PERCENTAGE + term + PERCENTAGE_WITH_SINGLE_QUOTE, these give a
	 * quoted LIKE pattern; for example, abc becomes '%abc%'.
	 */
	public static final String SINGLE_QUOTE_WITH_PERCENTAGE = "'%";
	public static final String SUBSTR = " SUBSTR";
	public static final String ESCAPE_CHARACTER = "/";
	public static final String PERCENTAGE_WITH_SINGLE_QUOTE = "%'";
	public static final String EQUAL_WITH_SINGLEQUOTE = "= '";

	public static final String ASC = " asc ";
	public static final String DESC = " desc ";
	public static final String DATATYPE_BOOLEAN = " boolean ";
	public static final String DATATYPE_VARCHAR = " varchar ";
	public static final String DATATYPE_NUMBER = " number ";
	public static final String DATATYPE_NUMERIC = " numeric ";
	public static final String DATATYPE_TIMESTAMP = " timestamp ";
	public static final String IS_NULL = " IS NULL";
	public static final String COLLATE_NOCASE = " COLLATE NOCASE ";

	public static final String IN = " IN ";
	public static final String NOT_IN = " NOT IN ";
	public static final String SINGLE_QUOTE = "'";
	public static final String AND = " AND ";
	public static final String OR = " OR ";

	public static final String NOT_NULL = " NOT NULL ";
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	/**
	 * These three have only a leading space, so "id" + DATATYPE_INTEGER + PRIMARY_KEY +
	 * AUTO_INCREMENT gives "id integer primary key autoincrement".
	 */
	public static final String DATATYPE_INTEGER = " integer";
	public static final String AUTO_INCREMENT = " autoincrement";
	public static final String PRIMARY_KEY = " primary key";
	public static final String DATATYPE_DOUBLE = " double ";

	/**
	 * Because of IF NOT EXISTS, running a statement built from this again on an existing table
	 * does nothing.
	 */
	public static final String CREATE_TABLE = "create table IF NOT EXISTS ";
	public static final String DEFAULT = " DEFAULT ";
	public static final String DROP_TABLE = " DROP TABLE IF EXISTS ";
	public static final String ALTER_TABLE = "alter table ";
	public static final String ADD_COLUMN = " add column ";
	public static final String WHEN = " when ";
	public static final String THEN = " then ";
	public static final String ELSE = " else ";
	public static final String END = " end ";
	public static final String CASE = " case ";

	public static final String LIMIT = " limit ";
	public static final String LIKE = " LIKE ";

	/**
	 * The space after the quote ends up inside the quoted literal, whereas EQUAL_WITH_SINGLEQUOTE
	 * has none.
	 */
	public static final String EQUAL_WITH_SINGLE_QUOTES = " =' ";
	/**
	 * These leave a ? for a value bound through whereArgs or selectionArgs.
	 */
	public static final String EQUAL_WITH_QUESTION = " =? ";

	public static final String LESS_WITH_QUESTION = " <? ";

	public static final String NOT_EQUAL_WITH_QUESTION = " !=? ";

	/**
	 * The ? here is plain text: getNumberOfRowsInTable swaps it for the table name with
	 * String.replace, so "catalogue" gives select * from 'catalogue'.
	 */
	public static final String SELECT_ALL_FROM = "select * from '?'";
	public static final String DELETE_ALL_FROM = "delete from ";
	/**
	 * All parts are compile-time constants, so the forward references to COMMA and the braces are
	 * inlined. The result begins "create table IF NOT EXISTS catalogue ( id varchar ,
	 * item_rental_duration varchar , " and defines ten varchar columns.
	 */
	public static final String CREATE_TABLE_CATALOGUE = CREATE_TABLE
			+ "catalogue" + SQLConstants.OPEN_BRACE + "id" + DATATYPE_VARCHAR + SQLConstants.COMMA
			+ "item_rental_duration" + DATATYPE_VARCHAR + SQLConstants.COMMA
			+ "portrait_image_url" + DATATYPE_VARCHAR + SQLConstants.COMMA
			+ "landscape_image_url" + DATATYPE_VARCHAR + SQLConstants.COMMA
			+ "item_duration" + DATATYPE_VARCHAR + SQLConstants.COMMA + "short_synopsis"
			+ DATATYPE_VARCHAR + SQLConstants.COMMA + "long_synopsis" + DATATYPE_VARCHAR
			+ SQLConstants.COMMA + "item_title" + DATATYPE_VARCHAR + SQLConstants.COMMA + "instance_id"
			+ DATATYPE_VARCHAR + SQLConstants.COMMA + "asset_id" + DATATYPE_VARCHAR
			+ SQLConstants.CLOSE_BRACE;
	public static final String EQUAL_WITH_BLANK = " ='' ";
	public static final String NOT_EQUAL_WITH_BLANK = " != '' ";
	/**
	 * As with SELECT_ALL_FROM, the ? is meant to be replaced as text, not bound.
	 */
	public static final String SQLITE_MASTER = "select * from SQLITE_MASTER where tbl_name='?'";

	public static final String ORDER_BY = " ORDER BY ";
	public static final String SELECT = "SELECT ";
	public static final String WHERE = " WHERE ";
	public static final String SET = " SET ";
	public static final String UPDATE = " UPDATE ";
	public static final String REFERENCES = " REFERENCES ";
	public static final String ON_DELETE_CASCADE = " ON DELETE CASCADE ";
	public static final String COMMA = ", ";
	public static final String OPEN_BRACE = " ( ";
	public static final String CLOSE_BRACE = " )";
	public static final String FOREIGN_KEY = " FOREIGN KEY ";
	public static final String GROUP_BY = " GROUP BY ";
	public static final String SEMI_COLON = ";";
	public static final String FROM = " FROM ";

	// Table Name
	public static final String TABLE_CATALOGUE = "catalogue";

	// Table Columns

	public static final String ID = "id";
	/**
	 * These names, with ID, repeat the literals in CREATE_TABLE_CATALOGUE. Renaming one without
	 * the other makes queries name a column the table lacks.
	 */
	public static final String ITEM_RENTAL_DURATION = "item_rental_duration";
	public static final String PORTRAIT_IMAGE_URL = "portrait_image_url";
	public static final String LANDSCAPE_IMAGE_URL = "landscape_image_url";
	public static final String ITEM_DURATION = "item_duration";
	public static final String SHORT_SYNOPSIS = "short_synopsis";
	public static final String LONG_SYNOPSIS = "long_synopsis";
	public static final String ITEM_TITLE = "item_title";
	public static final String INSTANCE_ID = "instance_id";
	public static final String ASSET_ID = "asset_id";

}
