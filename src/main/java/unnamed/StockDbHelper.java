/*
 * Opens a per-user SQLite database with one table, stockdb, which has an autoincrement pid and a
 * waybillnum text column. The database name is built from the signed-in user's id when the helper
 * is constructed, so the helper keeps pointing at that user's file afterwards. At version 1
 * onCreate makes the table. Any version change drops the table and recreates it, which discards
 * the stored rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.core.data.DataManager;

public class StockDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "stock";
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "stockdb";

	
	public StockDbHelper(Context context) {
		// The file name includes the current user's id, for example "stock_shop_<user_id>".
		// With no signed-in user the name is null, which gives an in-memory database.
		super(context, dbName(), null, DB_VERSION);
		if(DataManager.getInstance(AijuApplication.getInstance()).getUser()!=null){
			LogUtil.w("db_shop",TABLE_NAME);
		}
	}
	private static String dbName() {
		DataManager dm = DataManager.getInstance(AijuApplication.getInstance());
		if (dm.getUser() == null) {
			return null;
		}
		return DB_NAME + "_shop_" + dm.getUser().getUser_id();
	}
	public String getTableName(){
		return TABLE_NAME;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"  ("
						+ "pid integer primary key autoincrement,"
						+ "waybillnum" + " varchar(100))";
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS  "+TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
	}
	
}
