/*
 * Fetches user profiles from the server through UserApi, parses each reply with Gson, and caches
 * the profile as a JSON text column in a per-account SQLite table keyed by im_no. The download
 * overloads share the same parsing path and differ only in what follows: caching alone, filling a
 * group or one-to-one chat entity and saving it through GroupChatManager or ChatManager, or also
 * recording a room member through GroupUserDao. saveUser looks up the key with getUserInfoByUid
 * and then inserts or updates. Each database call opens and closes its own UserInfoDbHelper
 * connection.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.chat.group.model.GroupChatEntity;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.GroupMemberModel;
import com.qualerix.dianshangbao.chat.model.UserIDbInfoModel;
import com.qualerix.dianshangbao.net.Callback;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class UserInfoDAO {

	/**
	 * Caches one profile and does nothing else. The reply must be JSON whose "code" is the string
	 * "0" and whose "data" holds a "result" with the User JSON. An empty userid sends no request,
	 * and any parse error is only printed.
	 */
	public static void downloadUserInfo(String userid){
		if(!TextUtils.isEmpty(userid)){
			UserApi.getIns().getUserInfo(userid + "", new Callback<String>() {
				@Override
				public boolean fail(String url, String msg) {
					return false;
				}

				@Override
				public void successful(String url, String s) {
					// The waiting dialog is closed on every successful callback, before the body
					// is checked, so an empty reply still dismisses it.
					LoadingDialog.closeWaittingDialog();
					if(!TextUtils.isEmpty(s)){
						LogUtil.w("http_user",s);
						try {
							JSONObject json = new JSONObject(s);
							// getString throws when "code" is absent, which lands in the catch. A
							// reply with code "1" saves nothing.
							if(json.getString("code").equals("0")){
								// getString returns the nested object's text, and this line parses
								// that text again into a JSONObject.
								JSONObject data = new JSONObject(json.getString("data"));
								String res = data.getString("result");
								Gson gson = new Gson();
								User user = gson.fromJson(res,User.class);
								if(user!=null){
									saveUser(user);
								}
							}
						}catch (Exception e){

							e.printStackTrace();
						}
					}
				}
			},String.class);
		}

	}


	/**
	 * Used for group chat messages. It copies the sender's avatar and nickname into the entity and
	 * stores the message through GroupChatManager. The message is stored only when the reply code
	 * is "0". A parse or save error shows a network-error toast.
	 */
	public static void downloadUserInfo(String userid,final GroupChatEntity entity){



		if(!TextUtils.isEmpty(userid)){
			UserApi.getIns().getUserInfo(userid + "", new Callback<String>() {
				@Override
				public boolean fail(String url, String msg) {
					return false;
				}

				@Override
				public void successful(String url, String s) {
					LoadingDialog.closeWaittingDialog();
					if(!TextUtils.isEmpty(s)){
						LogUtil.w("http_post",s);
						try {
							JSONObject json = new JSONObject(s);
							if(json.getString("code").equals("0")){
								JSONObject data = new JSONObject(json.getString("data"));
								String res = data.getString("result");
								Gson gson = new Gson();
								User user = gson.fromJson(res,User.class);
								// The avatar and nickname are copied only when a user was parsed;
								// the message is saved either way.
								if(user!=null){
									entity.setFriendAvatarUrl(user.getPic());
									entity.setFriendNickName(user.getName());
								}
								GroupChatManager.getIns().saveMsg(entity);
								if(user!=null){
									saveUser(user);
								}
							}
						}catch (Exception e){

							e.printStackTrace();
							ToastUtil.show("网络异常");
						}
					}
				}
			},String.class);
		}

	}

	/**
	 * Does the same for one-to-one chats and stores the entity through ChatManager. Nothing is
	 * saved unless the reply code is "0", and an exception shows a network-error toast.
	 */
	public static void downloadUserInfo(String userid, final ChatEntity entity){

		if(!TextUtils.isEmpty(userid)){
			UserApi.getIns().getUserInfo(userid + "", new Callback<String>() {
				@Override
				public boolean fail(String url, String msg) {
					return false;
				}

				@Override
				public void successful(String url, String s) {
					LoadingDialog.closeWaittingDialog();
					if(!TextUtils.isEmpty(s)){
						LogUtil.w("http_post",s);
						try {
							JSONObject json = new JSONObject(s);
							if(json.getString("code").equals("0")){
								JSONObject data = new JSONObject(json.getString("data"));
								String res = data.getString("result");
								Gson gson = new Gson();
								User user = gson.fromJson(res,User.class);
								if(user!=null){
									entity.setFriendAvatarUrl(user.getPic());
									entity.setFriendNickName(user.getName());
								}

								Log.i("entity_userid","fromuser:"+entity.getFromUser()+"-----touser:"+entity.getToUser());
								ChatManager.getIns().saveMsg(entity);
								if(user!=null){
									saveUser(user);
								}
							}
						}catch (Exception e){

							e.printStackTrace();
							ToastUtil.show("网络异常");
						}
					}
				}
			},String.class);
		}

	}


	/**
	 * Caches the profile and also records the user as a member of roomid. Both writes happen only
	 * when a User was parsed.
	 */
	public static void downloadUserInfoByRoom(String userid, final String roomid){
		if(!TextUtils.isEmpty(userid)){
			UserApi.getIns().getUserInfo(userid + "", new Callback<String>() {
				@Override
				public boolean fail(String url, String msg) {
					return false;
				}

				@Override
				public void successful(String url, String s) {
					LoadingDialog.closeWaittingDialog();
					if(!TextUtils.isEmpty(s)){
						LogUtil.w("http_post",s);
						try {
							JSONObject json = new JSONObject(s);
							if(json.getString("code").equals("0")){
								JSONObject data = new JSONObject(json.getString("data"));
								String res = data.getString("result");
								Gson gson = new Gson();
								User user = gson.fromJson(res,User.class);
								if(user!=null){
									saveUser(user);
									GroupMemberModel model = new GroupMemberModel();
									model.setUser_name(user.getName());
									// Appending "" turns the id into the String form that
									// GroupMemberModel stores.
									model.setUser_id(user.getUser_id()+"");
									model.setUser_pic(user.getPic());
									model.setRoomid(roomid);
									GroupUserDao.saveUser(model);
								}
							}
						}catch (Exception e){

							e.printStackTrace();
							ToastUtil.show("网络异常");
						}
					}
				}
			},String.class);
		}

	}


	/**
	 * Returns null when no row has this im_no or when the stored JSON is empty. A null uid becomes
	 * the text "null" through String.valueOf, so it only matches a row stored under that literal.
	 */
	public static User getUserInfoByUid(String uid){

		User userInfo = null;
		SQLiteDatabase sqLiteDatabase = new UserInfoDbHelper().getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"select * from dsb_im_InfoVos where im_no=? ",
						new String[]{String.valueOf(uid)});
		try {
			if(cursor!=null){
				// On an empty result moveToFirst leaves the cursor after the last row, and that is
				// caught here. When several rows share the key, only the first is mapped.
				cursor.moveToFirst();
				if(cursor.isAfterLast()){
					return userInfo;
				}
				userInfo = mapping(cursor);
			}
		}finally {
			// The finally block also runs on the early return above, so the cursor and the
			// database are closed on every path.
			cursor.close();
			sqLiteDatabase.close();
		}
		return userInfo;
	}

	/**
	 * Only the userinfo column decides the result. The id and im_no columns are read into the
	 * model but not returned, and empty userinfo text gives null.
	 */
	private static User mapping(Cursor cursor){

		UserIDbInfoModel userIDbInfoModel = new UserIDbInfoModel();
		userIDbInfoModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
		userIDbInfoModel.setIm_no(cursor.getString(cursor.getColumnIndex("im_no")));
		userIDbInfoModel.setUserinfo(cursor.getString(cursor.getColumnIndex("userinfo")));
		User user = null;
		if(!TextUtils.isEmpty(userIDbInfoModel.getUserinfo())){
			Gson gson = new Gson();
			user = gson.fromJson(userIDbInfoModel.getUserinfo(),User.class);

		}
		return user;
	}


	/**
	 * It is synchronized on the class, so two callbacks cannot both find no row and insert the
	 * same key twice. The key is im_no, or user_id when im_no is null: a user with no im_no and
	 * user_id 42 is stored and looked up under "42". The whole User is kept as JSON in userinfo.
	 */
	public synchronized static void saveUser(User userInfo){
		SQLiteDatabase sqLiteDatabase = new UserInfoDbHelper().getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("im_no",userInfo.getIm_no()==null?userInfo.getUser_id():userInfo.getIm_no());
		contentValues.put("user_id",userInfo.getUser_id());
		contentValues.put("userinfo",new Gson().toJson(userInfo));
		// The lookup and the update use the same key that is stored, so a row saved under
		// user_id is matched again on the next save.
		String imNo = contentValues.getAsString("im_no");
		if(getUserInfoByUid(imNo)==null){
			sqLiteDatabase.insert("dsb_im_InfoVos",null,contentValues);
		}else {
			String whereClause = " im_no=?";
			sqLiteDatabase.update("dsb_im_InfoVos",contentValues,whereClause,new String[]{String.valueOf(imNo)});
		}

		sqLiteDatabase.close();
	}


	/**
	 * The database file name is "dsb_im_InfoVos" followed by the current account's im number. Each
	 * account therefore reads and writes its own file, and switching accounts switches files.
	 */
	static class UserInfoDbHelper extends SQLiteOpenHelper{

		public UserInfoDbHelper(){
			super(AijuApplication.getInstance(), "dsb_im_InfoVos"+
					DataManager.getInstance(AijuApplication.getInstance()).getImNo(), null,1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// im_no has no unique constraint, so one row per key depends on the lookup-then-write
			// in saveUser.
			String sql = "CREATE TABLE IF NOT EXISTS dsb_im_InfoVos (" +
					"id integer primary key autoincrement,"+
					"im_no varchar(100),"+
					"user_id varchar(100),"+
					"userinfo text)";

			sqLiteDatabase.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
			// Any version change drops every cached profile and recreates an empty table.
			String dropSql = "DROP TABLE 'dsb_im_InfoVos'";
			sqLiteDatabase.execSQL(dropSql);
			onCreate(sqLiteDatabase);
		}
	}


}
