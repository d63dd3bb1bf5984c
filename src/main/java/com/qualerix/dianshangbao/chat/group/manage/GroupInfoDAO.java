/*
 * Caches chat group details in a local SQLite table keyed by group id, inside a database file
 * named per user. Each public method builds its own helper, opens a writable database, does one
 * operation and closes it. saveUser replaces a group by calling deleteGroupById and then
 * inserting, and getGroupById turns the matching row back into an entity through mapping. Every
 * failure is caught inside: a failed read yields null, and a failed save can leave the old row
 * already deleted.
 */
package com.qualerix.dianshangbao.chat.group.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.group.model.ChatGroupMainEntity;
import com.qualerix.ecbao.core.data.DataManager;

public class GroupInfoDAO {


    /**
     * Deletes the row whose GroupId matches roomId, which is bound as a parameter; a roomId with
     * no matching row deletes nothing, and any exception is swallowed.
     */
    public static void deleteGroupById(String roomId){
        try {
            GroupInfoDbHelper dbHelper = new GroupInfoDbHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.delete(GroupInfoDbHelper.GROUPINFO, GroupInfoDbHelper.GROUPID + "=?", new String[]{roomId});

            db.close();
        } catch (Exception e) {

        }
    }


    /**
     * 按群ID获取本地保存的群信息
     *
     * @return 未找到时为null
     */
    public static ChatGroupMainEntity getGroupById(String  roomId) {
        ChatGroupMainEntity user = null;
        try {
            GroupInfoDbHelper dbHelper = new GroupInfoDbHelper();

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            Cursor cursor = db.rawQuery("select * from " + GroupInfoDbHelper.GROUPINFO + " where " + GroupInfoDbHelper.GROUPID + "=?", new String[]{roomId});

            if (cursor != null) {
                try {
                    // An empty result makes isAfterLast true, so the not-found case closes the
                    // cursor and falls through to return null; GroupId is the primary key, so at
                    // most one row can match.
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        user = mapping(cursor);
                        cursor.close();
                        db.close();
                        return user;
                    }
                    cursor.close();
                } catch (Throwable e) {
                    cursor.close();
                    db.close();
                    throw e;
                }
            }
            db.close();

        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Reads each column of the current row by name; Audittime, CreateTime, GroupMembersLimit,
     * IsRecommend and Status have no column, so a loaded entity keeps them at null or 0.
     */
    private static ChatGroupMainEntity mapping(Cursor cursor) {
        ChatGroupMainEntity groupInfo = new ChatGroupMainEntity();
        groupInfo.setGroupId(cursor.getInt(cursor.getColumnIndex(GroupInfoDbHelper.GROUPID)));
        groupInfo.setUserID(cursor.getInt(cursor.getColumnIndex(GroupInfoDbHelper.USERID)));
        groupInfo.setGroupName(cursor.getString(cursor.getColumnIndex(GroupInfoDbHelper.GROUPNAME)));
        groupInfo.setGroupNum(cursor.getInt(cursor.getColumnIndex(GroupInfoDbHelper.GROUPNUM)));
        groupInfo.setGroupHeadImg(cursor.getString(cursor.getColumnIndex(GroupInfoDbHelper.GROUPHEADIMG)));
        groupInfo.setGroupIntro(cursor.getString(cursor.getColumnIndex(GroupInfoDbHelper.GROUPINTRO)));
        groupInfo.setDistance(cursor.getString(cursor.getColumnIndex(GroupInfoDbHelper.DISTANCE)));
        groupInfo.setUserName(cursor.getString(cursor.getColumnIndex(GroupInfoDbHelper.USERNAME)));
        groupInfo.setIsPrivate(cursor.getInt(cursor.getColumnIndex(GroupInfoDbHelper.ISPRIVATE)));
        groupInfo.setHasNotice(cursor.getInt(cursor.getColumnIndex(GroupInfoDbHelper.HASNOTICE)));
        return groupInfo;
    }

    /**
     * 保存群信息（先删除同ID的旧记录）
     *
     * @param user 群信息
     */
    public static synchronized void saveUser(ChatGroupMainEntity user) {

        // The class lock stops two saves from interleaving their delete and insert. The int id
        // becomes the delete key by string concatenation, e.g. 42 becomes "42". A null user throws
        // inside the try, and nothing is saved.
        try {
            deleteGroupById(user.getGroupId() + "");

            GroupInfoDbHelper dbHelper = new GroupInfoDbHelper();
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(GroupInfoDbHelper.GROUPID, user.getGroupId());
            values.put(GroupInfoDbHelper.USERID, user.getUserID());
            values.put(GroupInfoDbHelper.GROUPNAME, user.getGroupName());
            values.put(GroupInfoDbHelper.GROUPNUM, user.getGroupNum());
            values.put(GroupInfoDbHelper.GROUPHEADIMG, user.getGroupHeadImg());
            values.put(GroupInfoDbHelper.GROUPINTRO, user.getGroupIntro());
            values.put(GroupInfoDbHelper.DISTANCE, user.getDistance());
            values.put(GroupInfoDbHelper.USERNAME, user.getUserName());
            values.put(GroupInfoDbHelper.ISPRIVATE, user.getIsPrivate());
            values.put(GroupInfoDbHelper.HASNOTICE, user.getHasNotice());
            // The old row was deleted first, so the GroupId primary key does not reject this
            // insert as a duplicate.
            db.insert(GroupInfoDbHelper.GROUPINFO, null, values);
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Names the per-user database and its single table; the constants are the table and column
     * names shared by every query in this class.
     */
    static class GroupInfoDbHelper extends SQLiteOpenHelper {
        final static String GROUPINFO = "groupInfo";
        final static String GROUPID = "GroupId";
        final static String USERID = "UserID";
        final static String GROUPNAME = "GroupName";
        final static String GROUPNUM = "GroupNum";
        final static String GROUPHEADIMG = "GroupHeadImg";
        final static String GROUPINTRO = "GroupIntro";
        final static String DISTANCE = "Distance";
        final static String USERNAME = "UserName";
        final static String ISPRIVATE = "isPrivate";
        final static String HASNOTICE = "notice";

        public GroupInfoDbHelper() {
            // The file name is the table name plus the user id from DataManager, e.g. user 42
            // gives groupInfo42, so each user has a separate cache; version 2 decides whether
            // onUpgrade runs on an older file.
            super(AijuApplication.getInstance(), GROUPINFO + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer groupInfoDate = new StringBuffer();
            groupInfoDate.append("create table ").append(GROUPINFO);
            groupInfoDate.append("(");
            groupInfoDate.append(GROUPID).append(" integer primary key,");
            groupInfoDate.append(USERID).append(" integer,");
            groupInfoDate.append(GROUPNAME).append(" varchar,");
            groupInfoDate.append(GROUPNUM).append(" integer,");
            groupInfoDate.append(GROUPHEADIMG).append(" varchar,");
            groupInfoDate.append(GROUPINTRO).append(" varchar,");
            groupInfoDate.append(DISTANCE).append(" varchar,");
            groupInfoDate.append(USERNAME).append(" varchar,");
            groupInfoDate.append(ISPRIVATE).append(" integer,");
            groupInfoDate.append(HASNOTICE).append(" integer");
            groupInfoDate.append(")");

            db.execSQL(groupInfoDate.toString());


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Any version change drops the table with every cached group and recreates it empty;
            // groups reappear only when they are saved again.
            db.execSQL("DROP TABLE '" + GROUPINFO + "'");
            onCreate(db);
        }
    }
}
