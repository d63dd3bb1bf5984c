/*
 * Reads and writes waybill numbers in a single SQLite table whose name comes from StockDbHelper.
 * The constructor opens one writable database that every method then uses, so closeDB should be
 * the last call made. Inserts run inside transactions, while the query methods splice
 * caller-supplied condition text directly after "where".
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qualerix.ecbao.ui.activity.stock.bean.WayBillBean;

import java.util.ArrayList;
import java.util.List;

public class WayBillDao {
    private StockDbHelper stockDbHelper;
    private SQLiteDatabase db;

    public WayBillDao(Context context) {
        stockDbHelper = new StockDbHelper(context);
        // Opened once per DAO instance and held until closeDB.
        db = stockDbHelper.getWritableDatabase();
    }

    public void closeDB() {
        db.close();
    }

    public void delAll(){
        db.execSQL("delete from " + stockDbHelper.getTableName() + " ");
    }

    public void delRecordById(String id){
        db.execSQL("delete from " + stockDbHelper.getTableName() + " where  waybillnum=?", new Object[]{id});
    }

    /**
     * Builds one "?" per argument joined by commas, e.g. three indexes give "?,?,?"; deleteCharAt
     * removes the trailing comma. A call with no arguments issues no SQL.
     */
    public void delete(Integer... tagindexs) {
        if (tagindexs.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (Integer tagindex : tagindexs) {
                sb.append('?').append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
            db.execSQL("delete from " + stockDbHelper.getTableName() + " where tagindex in(" + sb.toString() + ")", (Object[]) tagindexs);
        }
    }

    /**
     * The argument is matched against the waybillnum column; the first matching row becomes the
     * bean, otherwise null is returned, and the cursor is closed in either case.
     */
    public WayBillBean find(String tagindex) {

        Cursor cursor = db.rawQuery("select waybillnum from " + stockDbHelper.getTableName() + " where waybillnum=?", new String[]{tagindex});
        try {
            if (cursor.moveToNext()) {

                WayBillBean wayBillBean = new WayBillBean(cursor.getString(0));
                return wayBillBean;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public int getCount(String query) {
        // The query string is appended unescaped after "where", so it must be a complete SQL
        // condition such as "1=1" to count all rows.
        String sql = "SELECT count(*) as num FROM " + stockDbHelper.getTableName() + " where "+query;
        Cursor cursor = db.rawQuery(sql, null);
        int iCount = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            // An empty result leaves iCount at 0.
            if (!cursor.isAfterLast()) {
                iCount = cursor.getInt(cursor.getColumnIndex("num"));
            }
            cursor.close();
        }
        return iCount;
    }

    /**
     * Row errors are caught and printed, so callers get whatever rows were read before the failure
     * rather than an exception.
     */
    public List<WayBillBean> getScrollData(String query) {
        List<WayBillBean> products = new ArrayList<WayBillBean>();
        Cursor cursor = null;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            cursor = db.rawQuery("select waybillnum from " + stockDbHelper.getTableName() + "  where  " + query, null);

            try {
                while (cursor.moveToNext()) {
                    WayBillBean waybillvalue = new WayBillBean(cursor.getString(cursor.getColumnIndex("waybillnum")));

                    products.add(waybillvalue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long l = System.currentTimeMillis();
        // Elapsed time is logged in whole seconds by integer division, so any run under 1000 ms
        // logs 0.
        Log.d("DBManager", "" + (l - currentTimeMillis) / 1000);
        return products;

    }

    public Cursor getRawScrollData(int start, int count) {
        return null;
    }

    public void save(WayBillBean person) {
        // endTransaction commits only if setTransactionSuccessful was reached; an exception from
        // the insert rolls it back.
        db.beginTransaction();
        try {
            db.execSQL("insert into " + stockDbHelper.getTableName() + " (waybillnum) values " + " (?)",
                    new Object[]{person.getOut_ids()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveList(List<WayBillBean> persons) {
        // All inserts share one transaction, so a failure on any item rolls back every row in the
        // list.
        db.beginTransaction();  //手动设置开始事务

        //批量插入
        try {
            for (WayBillBean person : persons) {
                db.execSQL("insert into " + stockDbHelper.getTableName() + " (waybillnum) values " + " (?)",
                        new Object[]{person.getOut_ids()});
            }
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();    //处理完成
        }
    }

    public void update(WayBillBean person) {
        db.execSQL("update " + stockDbHelper.getTableName() + " set waybillnum=? where waybillnum=? ",
                new Object[]{person.getOut_ids(), person.getOut_ids()});
    }
}
