/*
 * Maps plain objects to SQLite tables by reflection: each class becomes a table named "tbl_" plus
 * its simple class name, with one varchar column per declared or inherited field and a trailing
 * update_time column. insertObjectIntoTable stores the list in mInsertData, builds a parameterised
 * insert and hands it to the parent's insertIntoTable, which calls back into bindData inside a
 * transaction to bind and execute one row per object. bindData binds by position, so it depends on
 * matching the column list built from the same field lookup. getObjectFromTable reads every column
 * back as text and parses it into each field's type on a new instance.
 */
package com.elnedex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.elnedex.common.utils.ListUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

 public class DBBaseHelper<T> extends DBHelper {
 /**
  * Table names are this prefix plus the simple class name, e.g. com.x.User becomes "tbl_User".
  */
 private static final String TABLE_HEAD = "tbl_";

 /**
  * Extra column placed after all field columns in every table; inserts fill it with the day the
  * row was written.
  */
 private static final String UPDATE_TIME = "update_time";

 private static final String TAG = "DBBaseHelper";

 /**
  * Rows waiting to be bound; set under mLock by insertObjectIntoTable and read by bindData during
  * that same locked call.
  */
 private List<T> mInsertData = null;

 public DBBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
 int version) {
 super(context, name, factory, version);
 }

 public DBBaseHelper(Context context, String name, String createTableSql) {
 super(context, name, createTableSql);
 }

 public DBBaseHelper(Context context, String name, String[] createTableSql) {
 super(context, name, createTableSql);
 }

 /**
  * Passes "" so onCreate skips the single-statement path and runs only these per-class statements.
  * A class with fields id and name yields "create table tbl_User (id varchar,name
  * varchar,update_time varchar);". Every column is text whatever the Java type. The statements run
  * only when the database file is first created.
  */
 public DBBaseHelper(Context context, String name, Class<?> ... clasz) {
 this(context, name, "");
 if (clasz != null) {
 String sqls[] = new String[clasz.length];
 for (int i = 0; i < clasz.length; i++) {
 Field[] fields = getAllDeclaredFields(clasz[i]);
 String createTableSql = "create table " + TABLE_HEAD
 + getClassName(clasz[i]) + " (";
 Field field = null;
 for (int j = 0; j < fields.length; j++) {
 field = fields[j];
 createTableSql += getFieldName(field.getName());
 createTableSql += " varchar,";
 }

 createTableSql += UPDATE_TIME + " varchar);";
 sqls[i] = createTableSql;
 }
 setCreateTableSqlS(sqls);
 }
 }

 /**
  * "order" is an SQL keyword, so it becomes "_order"; create, insert and query all pass names
  * through here so the columns line up.
  */
 protected String getFieldName(String name) {
 if (TextUtils.equals(name, "order")) {
 return "_" + name;
 }
 return name;
 }

 @Override
 protected void bindData(SQLiteStatement stat) {
 // The statement is reused for every object, rebinding all parameters before each executeInsert.
 // Fields come from the first element's class and are read from every element.
 if (!ListUtils.isEmpty(mInsertData)) {
 String systemTime = getSystemTime();
 Field[] fields = getAllDeclaredFields(mInsertData.get(0).getClass());
 for (int i = 0; i < mInsertData.size(); i++) {
 for (int j = 0; j < fields.length; j++) {
 // Starts as "" so a failed reflective read binds an empty string instead of aborting the row.
 String content = "";
 fields[j].setAccessible(true);

 try {
 if (fields[j].getType() == int.class) {
 content = "" + fields[j].getInt(mInsertData.get(i));
 } else if (fields[j].getType() == long.class) {
 content = "" + fields[j].getLong(mInsertData.get(i));
 } else if (fields[j].getType() == String.class) {
 content = (String) fields[j].get(mInsertData.get(i));
 } else if (fields[j].getType() == double.class) {
 content = "" + fields[j].getDouble(mInsertData.get(i));
 } else if (fields[j].getType() == float.class) {
 content = "" + fields[j].getFloat(mInsertData.get(i));
 } else if (fields[j].getType() == char.class) {
 content = "" + fields[j].getChar(mInsertData.get(i));
 } else if (fields[j].getType() == boolean.class) {
 content = "" + fields[j].getBoolean(mInsertData.get(i));
 } else if (fields[j].getType() == byte.class) {
 content = "" + fields[j].getByte(mInsertData.get(i));
 } else {
 // Boxed numbers and other objects are stored via toString; a null value becomes "" below.
 Object value = fields[j].get(mInsertData.get(i));
 content = value == null ? null : value.toString();
 }
 } catch (IllegalArgumentException e) {
 e.printStackTrace();
 } catch (IllegalAccessException e) {
 e.printStackTrace();
 }
 if (content == null) {
 content = "";
 }
 // Parameters are 1-based, so field j fills placeholder j+1 and update_time fills the last one at
 // fields.length+1.
 stat.bindString(j + 1, content);
 }
 stat.bindString(fields.length + 1, systemTime);
 stat.executeInsert();
 }

 }
 }

 /**
  * A null or empty list does nothing. For fields id and name the SQL is "insert into
  * tbl_User(id,name,update_time) values(?,?,?)".
  */
 public void insertObjectIntoTable(List<T> data) {
 if (!ListUtils.isEmpty(data)) {
 // Holding the lock keeps another insert from replacing mInsertData before bindData reads it;
 // insertIntoTable locks the same monitor again, which Java allows.
 synchronized (mLock) {
 mInsertData = data;

 Class<?> clasz = data.get(0).getClass();
 Field[] fields = getAllDeclaredFields(clasz);
 String[] projections = new String[fields.length + 1];
 String questions = "";
 for (int i = 0; i < fields.length; i++) {
 projections[i] = getFieldName(fields[i].getName());
 questions += "?,";
 }
 projections[projections.length - 1] = UPDATE_TIME;
 questions += "?";
 String sql = "insert into " + TABLE_HEAD + getClassName(clasz)
 + getInsertProjectionParam(projections) + " values(" + questions
 + ")";

 insertIntoTable(sql);
 }
 }
 }

 /**
  * The class needs a no-argument constructor that newInstance can call. A failed query gives an
  * empty list, and a row whose instance cannot be created is skipped.
  */
 public List<T> getObjectFromTable(String selection,
 String[] selectionArgs, String sortOrder, String limit,
 Class<?> clasz) {
 Field[] fields = getAllDeclaredFields(clasz);
 String[] projections = getProjections(clasz, fields);
 Cursor cursor = query(TABLE_HEAD + getClassName(clasz), projections,
 selection, selectionArgs, sortOrder, limit);
 List<T> datas = new ArrayList<T>();
 if (cursor != null) {
 while (cursor.moveToNext()) {
 try {
 @SuppressWarnings("unchecked")
 T d = (T) clasz.newInstance();
 Field field = null;
 for (int j = 0; j < fields.length; j++) {
 field = fields[j];
 field.setAccessible(true);
 String content = cursor.getString(cursor
 .getColumnIndex(getFieldName(field.getName())));
 try {
 if (field.getType() == int.class) {
 // Parsing "" throws NumberFormatException, caught below. Boolean.valueOf never throws: any text
 // but "true", ignoring case, gives false.
 field.setInt(d, Integer.valueOf(content));
 } else if (field.getType() == long.class) {
 field.setLong(d, Long.valueOf(content));
 } else if (field.getType() == double.class) {
 field.setDouble(d, Double.valueOf(content));
 } else if (field.getType() == float.class) {
 field.setFloat(d, Float.valueOf(content));
 } else if (field.getType() == boolean.class) {
 field.setBoolean(d, Boolean.valueOf(content));
 } else if (field.getType() == byte.class) {
 field.setByte(d, Byte.valueOf(content));
 } else {
 // String fields take the raw text. Types that cannot take a String, such as char, throw here and
 // stay at their default.
 try {
 field.set(d, content);
 } catch (Exception e) {
 }
 }
 } catch (NumberFormatException e) {
 // Empty or unparsable text leaves the field at its default.
 }
 }

 datas.add(d);
 } catch (InstantiationException e) {
 e.printStackTrace();
 } catch (IllegalAccessException e) {
 e.printStackTrace();
 }
 }
 // Only the cursor is closed; the database that query opened stays cached in the parent.
 cursor.close();
 }

 return datas;
 }

 /**
  * Resolves the table from the class and delegates to the parent, which closes the database
  * afterwards.
  */
 public void delete(Class<?> clasz, String whereClause, String[] whereArgs) {
 delete(TABLE_HEAD + getClassName(clasz), whereClause, whereArgs);
 }

 public void update(Class<?> clasz, ContentValues values, String WhereClause,
 String[] whereArgs) {
 update(TABLE_HEAD + getClassName(clasz), values, WhereClause, whereArgs);
 }

 /**
  * Same column order as table creation, with update_time last.
  */
 private String[] getProjections(Class<?> c, Field[] fields) {
 String[] projections = new String[fields.length + 1];
 for (int i = 0; i < fields.length; i++) {
 Field field = fields[i];
 projections[i] = getFieldName(field.getName());
 }
 projections[projections.length - 1] = UPDATE_TIME;
 return projections;
 }

 /**
  * Recurses up to Object, whose superclass is null, listing own fields before inherited ones.
  * Static fields are included unless filtered below.
  */
 private static Field[] getAllDeclaredFields(Class<?> c) {
 if (c == null)
 return null;
 Field[] fields = c.getDeclaredFields();
 if (c.getSuperclass() != null) {
 Field[] superFileds = getAllDeclaredFields(c.getSuperclass());
 fields = ListUtils.concat(fields, superFileds);
 }
 List<Field> fieldArrayList = new ArrayList<Field>();
 fieldArrayList.addAll(Arrays.asList(fields));
 List<Field> deleteList = new ArrayList<Field>();
 // skip runtime-injected and Parcelable helper fields
 for (Field field : fieldArrayList) {
 // Field.toString includes modifiers, type and full name, so a match anywhere in that text removes
 // the field.
 if (field.toString().contains("shadow$_klass_")
 || field.toString().contains("shadow$_monitor_")
 || field.toString().contains("CREATOR")
 || field.toString().contains("$change")) {
 deleteList.add(field);
 }
 }
 fieldArrayList.removeAll(deleteList);
 Field[] newFields = new Field[fieldArrayList.size()];
 fieldArrayList.toArray(newFields);
 return newFields;
 }

 /**
  * Keeps only the last dot-separated segment, so a nested class "com.x.Outer$Inner" maps to
  * "Outer$Inner"; null gives "".
  */
 private String getClassName(Class<?> c) {
 String className = "";
 if (c == null) {
 return className;
 }
 className = c.getName();
 if (className.contains(".")) {
 String[] names = className.split("\\.");
 if (!ListUtils.isEmpty(names)) {
 className = names[names.length - 1];
 }
 }
 return className;
 }

 /**
  * Date only, with no time of day, in the default time zone.
  */
 private String getSystemTime() {
 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
 return df.format(new Date());
 }
 }
