/*
 * Handles two jobs around chat users. The downloadUserInfo overloads fetch one user's profile
 * through UserApi, parse data.result into a User and store it with UserInfoDAO. The second
 * overload also copies the avatar and nickname into a ChatEntity and saves that message. The rest
 * is a per-account SQLite cache of group members keyed by room id and user id. Every query method
 * builds a new GroupDbHelper, opens the database and closes it before returning. saveUser upserts
 * by first looking the member up with getUserInfoByUid.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.GroupMemberModel;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

//本地群成员数据库
public class GroupUserDao {


    /**
     * 根据单userId下载用户信息
     *
     * @param userId
     */
    public static void downloadUserInfo(final String userId) {
        // A null or empty id returns at once without a request.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserApi.getIns().getUserInfo("" + userId, new com.qualerix.dianshangbao.net.Callback<String>() {
            @Override
            public boolean fail(String url, String msg) {
                return false;
            }

            @Override
            public void successful(String url, String json_result) {
                // The waiting dialog is closed on any successful response, even an empty one or
                // one that later fails to parse.
                LoadingDialog.closeWaittingDialog();
                if (!TextUtils.isEmpty(json_result)) {
                    LogUtil.w("http_post", json_result);
                    try {
                        JSONObject json = new JSONObject(json_result);
                        // Only code "0" is treated as success. A missing "code", "data" or
                        // "result" key throws JSONException, which is caught below, so nothing is
                        // saved.
                        String status = json.getString("code");
                        if (status.equals("0")) {
                            // getString turns the data object back into its JSON text, which is
                            // parsed again to reach result; result itself goes to Gson as JSON
                            // text.
                            String array = new JSONObject(json.getString("data")).getString("result");
                            Gson gson = new Gson();
                            User user = gson.fromJson(array, User.class);
                            if (user != null) {
                                UserInfoDAO.saveUser(user);
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }, String.class);
    }

    /**
     * Same request and parsing as the single-argument version, but the profile is also written
     * into chatEntity, and the message is saved before the user. On a parse failure this version
     * also shows a network error toast.
     */
    public static void downloadUserInfo(final String userId, final ChatEntity chatEntity) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserApi.getIns().getUserInfo("" + userId, new com.qualerix.dianshangbao.net.Callback<String>() {
            @Override
            public boolean fail(String url, String msg) {
                return false;
            }

            @Override
            public void successful(String url, String json_result) {
                LoadingDialog.closeWaittingDialog();
                if (!TextUtils.isEmpty(json_result)) {
                    LogUtil.w("http_post", json_result);
                    try {
                        JSONObject json = new JSONObject(json_result);
                        String status = json.getString("code");
                        if (status.equals("0")) {
                            String array = new JSONObject(json.getString("data")).getString("result");
                            Gson gson = new Gson();
                            User user = gson.fromJson(array, User.class);
                            if (user != null) {
                                // Avatar and nickname are copied before saveMsg so the stored
                                // message carries the latest profile.
                                chatEntity.setFriendAvatarUrl(user.getPic());
                                chatEntity.setFriendNickName(user.getName());
                                ChatManager.getIns().saveMsg(chatEntity);
                                UserInfoDAO.saveUser(user);
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }


            }
        }, String.class);
    }

    /**
     * Version 2 of a database whose file name is per account; raising the version runs onUpgrade.
     */
    static class GroupDbHelper extends SQLiteOpenHelper {

        public GroupDbHelper() {
            // The IM number is appended to the file name, so each logged-in account reads and
            // writes its own member cache.
            super(AijuApplication.getInstance(), "group_InfoVos" + DataManager.getInstance(AijuApplication.getInstance()).getImNo(), null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // No unique key covers (roomid, user_id); one row per member per room is kept only
            // through the lookup in saveUser.
            db.execSQL("CREATE TABLE IF NOT EXISTS group_member_InfoVos  (id integer primary key autoincrement,roomid varchar(20),user_id varchar(100),user_name varchar(30),user_img varchar(600),role varchar(20))");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards every cached member and recreates the empty table; rows come back
            // only as saveUser is called again.
            db.execSQL("DROP TABLE 'group_member_InfoVos'");
            onCreate(db);
        }
    }


    /**
     * Returns every cached member of the room, or an empty list if there are none. String.valueOf
     * turns a null roomid into the text "null", which is then matched literally.
     */
    public static List<GroupMemberModel> getGroupByRoomId(String roomid) {

        SQLiteDatabase db = new GroupDbHelper().getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from group_member_InfoVos  where  roomid=?", new String[]{String.valueOf(roomid)});
        List<GroupMemberModel> userInfos = new ArrayList<GroupMemberModel>();
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GroupMemberModel entity = mapping(cursor);
                userInfos.add(entity);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return userInfos;
    }

    public static List<GroupMemberModel> getGroupMemberList(String roomid, String key) {
        SQLiteDatabase db = new GroupDbHelper().getWritableDatabase();
        // The key is wrapped in % wildcards for a substring match, so "an" matches "Dan" and
        // "Annie". An empty key matches every member of the room, and a null key becomes "%null%".
        Cursor cursor = db.rawQuery("select * from group_member_InfoVos  where  roomid=?  and  user_name like ?", new String[]{String.valueOf(roomid), "%" + key + "%"});
        List<GroupMemberModel> memberModels = new ArrayList<GroupMemberModel>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GroupMemberModel entity = mapping(cursor);
                memberModels.add(entity);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return memberModels;
    }

    /**
     * Returns the first row for this room and user, or null when there is none.
     */
    public static GroupMemberModel getUserInfoByUid(String roomid, String userId) {
        SQLiteDatabase db = new GroupDbHelper().getWritableDatabase();
        GroupMemberModel entity = null;
        Cursor cursor = db.rawQuery("select * from group_member_InfoVos where roomid=? and user_id=? ", new String[]{String.valueOf(roomid), String.valueOf(userId)});
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    entity = mapping(cursor);
                    // The early return still passes through finally, so the cursor and database
                    // are closed on both paths.
                    return entity;
                }
            }
        } finally {
            cursor.close();
            db.close();
        }
        return entity;
    }

    /**
     * Reads the current cursor row. The user_img column fills the model's user_pic field, and
     * saveUser writes it back the same way.
     */
    private static GroupMemberModel mapping(Cursor cursor) {
        GroupMemberModel entity = new GroupMemberModel();
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setRoomid(cursor.getString(cursor.getColumnIndex("roomid")));
        entity.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        entity.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
        entity.setUser_pic(cursor.getString(cursor.getColumnIndex("user_img")));
        entity.setRole(cursor.getString(cursor.getColumnIndex("role")));
        return entity;
    }

    /**
     * Static synchronized, so saveUser calls are serialized on the class and two concurrent saves
     * of one member cannot both find it missing and insert twice. Readers are not locked.
     */
    public synchronized static void saveUser(GroupMemberModel entity) {
        SQLiteDatabase db = new GroupDbHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("roomid", entity.getRoomid());
        values.put("user_id", entity.getUser_id());
        values.put("user_name", entity.getUser_name());
        values.put("user_img", entity.getUser_pic());
        values.put("role", entity.getRole());
        // Insert when the room and user pair is not cached yet, otherwise overwrite its name,
        // image and role in place.
        if (GroupUserDao.getUserInfoByUid(entity.getRoomid(), entity.getUser_id()) == null) {
            db.insert("group_member_InfoVos", null, values);
            LogUtil.w("inser" + 1, "sdds---" + entity.getRoomid());
        } else {
            LogUtil.w("inser" + 2, "sdds");
            db.update("group_member_InfoVos", values, " roomid=? and user_id=?", new String[]{String.valueOf(entity.getRoomid()), String.valueOf(entity.getUser_id())});

        }
        db.close();
    }


}
