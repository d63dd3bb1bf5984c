/*
 * Opens a SQLite database named from the signed-in user's id and keeps one table of tag rows
 * (name, index, show flag, permission) with an autoincrement key. Raising DATABASE_VERSION makes
 * onUpgrade drop and recreate the table, discarding all its rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.core.data.DataManager;

public class ShopDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 8;
	private static String TABLE_NAME = "DSBSHOPTABLES";
	
	public String getTableName() {
		return TABLE_NAME;
	}

	public ShopDbHelper(Context context) {
		// With no signed-in user the name is null, which gives an in-memory database.
		super(context, DataManager.getInstance(AijuApplication.getInstance()).getUser() == null ? null
				: "dsb_shop_"+DataManager.getInstance(AijuApplication.getInstance()).getUser().getUser_id(), null,
				DATABASE_VERSION);
		if(DataManager.getInstance(AijuApplication.getInstance()).getUser()!=null) {

			LogUtil.w("db_shop","DSBSHOPTABLES");
		}

	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// tagindex, IsShow and Permission are declared varchar, so lookups bind and compare them
		// as text.
		String sql = "CREATE TABLE IF NOT EXISTS " 
				+ TABLE_NAME + "  (pid integer primary key autoincrement,tagname varchar(100), tagindex varchar(10),IsShow varchar(10),Permission varchar(10))";
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
}
