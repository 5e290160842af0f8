/*
 * Creates and opens the local contacts database with two tables, then inserts and lists rows as
 * SortModel objects. onCreate builds both tables and seeds one Guoren row. onUpgrade drops both
 * tables and rebuilds them through onCreate, so any version bump discards stored contacts. Callers
 * pass the table name, and insertModel picks the third column by comparing it with the Guoren
 * table name.
 */
package com.cylerel.wallet.minemodule.contactsmodule.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylerel.wallet.model.bean.contactspage.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for the "cylerel" database. Both contact tables share _id and name, and differ only in
 * their third column: phone for Guoren contacts, address for wallet contacts.
 */
public class ContactsDbHelper extends SQLiteOpenHelper {

	//table tb_guoren
	private static final String TABLE_GUOREN = "tb_guoren";
	//table tb_wallet
	private static final String TABLE_WALLET = "tb_wallet";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "cylerel";
	private static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PHONE = "phone"; //果仁钱包联系人手机号
	public static final String COLUMN_ADDRESS = "address"; //钱包联系人地址

	/**
	 * _id autoincrements, so inserts leave it out and SQLite assigns the next value; a null name,
	 * phone or address makes an insert fail under not null.
	 */
	public static final String CREATE_GUOREN_TABLE_SQL="create table "
			+TABLE_GUOREN +"("
			+COLUMN_ID+" integer primary key autoincrement"
			+","+COLUMN_NAME+" text not null"
			+","+COLUMN_PHONE+" text not null"
			+")";

	public static final String CREATE_WALLET_TABLE_SQL="create table "
			+TABLE_WALLET +"("
			+COLUMN_ID+" integer primary key autoincrement"
			+","+COLUMN_NAME+" text not null"
			+","+COLUMN_ADDRESS+" text not null"
			+")";

	public ContactsDbHelper(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_GUOREN_TABLE_SQL);
		db.execSQL(CREATE_WALLET_TABLE_SQL);
		// Seeds a single Guoren row with explicit _id 1, so later autoincremented rows start at 2.
		db.execSQL("insert into "+TABLE_GUOREN+" (" +
				"_id,"+COLUMN_NAME+","+COLUMN_PHONE+
				")" + "values(1,'Sample_User','10000000000')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_GUOREN);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_WALLET);

		onCreate(db);
	}

	public void saveModel(SortModel model){

	}

	/**
	 * 插入联系人
	 * @param model
	 */
	public void insertModel(SortModel model,String tableName){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME,model.getName());

		// Any table name other than the Guoren one is treated as the wallet table and gets the
		// address column.
		if(tableName.equals(TABLE_GUOREN)){
			values.put(COLUMN_PHONE,model.getPhone());
		}else{
			values.put(COLUMN_ADDRESS,model.getAddress());
		}

		// Inserting Row
		db.insert(tableName, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * 查询联系人表所有联系人
	 */
	public List<SortModel> queryTable(String tableName){
		List<SortModel> modelList = new ArrayList<SortModel>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + tableName;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				SortModel sortModel = new SortModel();

				// Columns are read by position in create-table order: 0 is _id, 1 is name, and 2
				// is phone for tb_guoren or address for tb_wallet; the third column goes into
				// setPhone for either table.
				sortModel.setId(Integer.parseInt(cursor.getString(0)));
				sortModel.setName(cursor.getString(1));
				sortModel.setPhone(cursor.getString(2));

				modelList.add(sortModel);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return modelList;
	}
}
