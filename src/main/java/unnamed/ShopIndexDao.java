/*
 * Reads and writes the rows of ShopDbHelper's table through one writable database opened in the
 * constructor and kept until closeDB. update and delete match rows by tagindex, find returns the
 * first match, and the query methods map cursors into ShopIndexDataList objects or return a raw
 * cursor for paging. No method may run after closeDB, because they all share that handle.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qualerix.ecbao.ui.activity.newstore.bean.ShopIndexDataList;

import java.util.ArrayList;
import java.util.List;

public class ShopIndexDao {
	private ShopDbHelper dbHelper;
    private SQLiteDatabase database;
    public ShopIndexDao(Context context) {
		dbHelper = new ShopDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}
    //关闭数据库
	public void closeDB(){
		database.close();
	}
	/**
	 * add persons
	 * @param persons
	 */
	public void save(List<ShopIndexDataList> persons) {
        // Without setTransactionSuccessful, endTransaction rolls back, so one failing insert
        // discards the whole batch. Duplicates are not checked, so saving a tag twice gives two
        // rows.
        database.beginTransaction();	//开始事务
    	try {
    		for (ShopIndexDataList person : persons) {
    			database.execSQL("insert into "+ dbHelper.getTableName() +" (tagname,tagindex,IsShow,Permission) values  (?,?,?,?)", 
    					new Object[]{person.getTagName(), person.getTagIndex(), person.getIsShow(), person.getPermission()});
			}
    		database.setTransactionSuccessful();  //设置事务成功完成
    	} finally {
    		database.endTransaction();    //结束事务
    	} 	
	}
	/**
	 * update ShopIndexDataList's IsShow
	 * @param person
	 */
	public void update(ShopIndexDataList person) {
		// Only IsShow changes; every row with this tagindex is updated, and none if no row
		// matches.
		database.execSQL("update "+ dbHelper.getTableName() +" set IsShow=? where tagindex=? ",
	    		new Object[]{person.getIsShow(), person.getTagIndex()});
	}
	/**
	 * delete old person
	 * @param tagindex
	 */
	public void delete(Integer... tagindex) {
		// Builds one placeholder per id, e.g. three ids give "?,?,?" after the trailing comma is
		// removed. With no ids nothing runs, which also avoids an empty in() clause.
		if(tagindex.length>0){ //判断是否存在要删除的id
			StringBuffer sb = new StringBuffer();
			for (Integer id : tagindex) {
				sb.append('?').append(',');
			}
			sb.deleteCharAt(sb.length()-1);
			database.execSQL("delete from "+ dbHelper.getTableName() +" where tagindex in("+ sb +")", (Object[]) tagindex);		
		}	
	}
	/**
	 * query  person's shopIndexDataList
	 * @param tagindex
	 * @return
	 */
	public ShopIndexDataList find(Integer tagindex) {
		// The Integer is bound as text, so null becomes "null". Only the first matching row is
		// returned, and null comes back when none matches.
		Cursor cursor = database.rawQuery("select tagname,tagindex,IsShow,Permission from "+ dbHelper.getTableName() +" where tagindex=?", new String[]{String.valueOf(tagindex)});
		try {
			if (cursor.moveToNext()) {
				ShopIndexDataList shopIndexDataList = new ShopIndexDataList();
				shopIndexDataList.setTagName(cursor.getString(cursor.getColumnIndex("tagname")));
				shopIndexDataList.setTagIndex(cursor.getString(cursor.getColumnIndex("tagindex")));
				shopIndexDataList.setIsShow(cursor.getString(cursor.getColumnIndex("IsShow")));
				shopIndexDataList.setPermission(cursor.getString(cursor.getColumnIndex("Permission")));
				return shopIndexDataList;
			}
		} finally {
			cursor.close();
		}
		return null;
	}
	
	/**
	 * delAll
	 */
	public void delAll(){
		database.execSQL("delete from "+ dbHelper.getTableName() +" ");	
	}
	
	/**
	 * get the total number
	 * @return
	 */
	public int getCount() {
		int count = 0;
		// count(*) always yields one row, so num holds the table size, e.g. 0 for an empty table.
		Cursor cursor = database.rawQuery("SELECT count(*) as num FROM " + dbHelper.getTableName(), null);
		if (cursor != null) {
			count = 0;
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				count = cursor.getInt(cursor.getColumnIndex("num"));
			}
			cursor.close();
		}
		return count;
	} 

	/**
	 * @param startResult 分页的起始索引
	 * @param maxResult   每页显示的最大记录数
	 * @return 给指定的listview提供指定范围的分页数据
	 */
	public Cursor getRawScrollData(int startResult, int maxResult){
		List<ShopIndexDataList> persons = new ArrayList<ShopIndexDataList>();
		// SQLite's limit ?,? takes offset then count, e.g. startResult 20 and maxResult 10 give
		// the 21st to 30th rows. rowid is aliased _id for CursorAdapter, and the caller must close
		// the cursor.
		Cursor cursor = database.rawQuery("select rowid as _id ,tagname,tagindex,IsShow,Permission from "+ dbHelper.getTableName() +" limit ?,?", 
				new String[]{String.valueOf(startResult), String.valueOf(maxResult)});
		return cursor;
	}
	/**
	 * @param sqlScript where clause of the query
	 * @return rows matching the given where clause
	 */
	public List<ShopIndexDataList> getScrollData(String sqlScript) {

		List<ShopIndexDataList> persons = new ArrayList<ShopIndexDataList>();

		long currentTimeMillis = System.currentTimeMillis();
		Cursor cursor = null;
		try {
			// sqlScript is appended verbatim after where, so it must be a complete condition such
			// as "IsShow='1'". On a query error the exception is printed and the rows read so far
			// are returned.
			cursor = database.rawQuery("select tagname,tagindex,IsShow,Permission from "+ dbHelper.getTableName() +"  where  " + sqlScript,
					null);
			while (cursor.moveToNext()) {
				ShopIndexDataList shopIndexDataList = new ShopIndexDataList();
				shopIndexDataList.setTagName(cursor.getString(cursor.getColumnIndex("tagname")));
				shopIndexDataList.setTagIndex(cursor.getString(cursor.getColumnIndex("tagindex")));
				shopIndexDataList.setIsShow(cursor.getString(cursor.getColumnIndex("IsShow")));
				shopIndexDataList.setPermission(cursor.getString(cursor.getColumnIndex("Permission")));
				persons.add(shopIndexDataList);
		    }
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Logs elapsed time in whole seconds, since integer division by 1000 drops the remainder.
		Log.d("DBManager", "" + (System.currentTimeMillis() - currentTimeMillis) / 1000);
		return persons;
	}
}
