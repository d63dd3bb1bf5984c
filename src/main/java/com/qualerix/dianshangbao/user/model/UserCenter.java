/*
 * Process-wide holder of the signed-in user, keeping a UserInfoVo in memory and mirroring it field
 * by field in the private "user_inf" SharedPreferences file. The constructor rebuilds the user
 * from preferences only if a user_id was saved, getUser rebuilds it lazily whatever is stored, and
 * saveUser writes every field back and commits. The same file also holds the JPush upload flag and
 * the push notification id, which are read and written directly rather than through the cached
 * user.
 */
package com.qualerix.dianshangbao.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualerix.dianshangbao.base.AijuApplication;

import unnamed.LogUtil;
import unnamed.StringUtil;

/**
 * 用户中心
 */
public class UserCenter {
	private UserInfoVo user;
	/**
	 * Created eagerly during class initialisation, so the application object returned by
	 * AijuApplication.getInstance must already exist when UserCenter is first used.
	 */
	private static UserCenter instance = new UserCenter();
	private boolean hasUpLoadJPushId = false;

	public static UserCenter getIns() {
		return instance;
	}
    /**
     * 是否已向服务器上传JPushId
     * @return
     */
	public   boolean IsHasUpLoadJPushId() {
		// Reads the flag from preferences on every call and caches it in hasUpLoadJPushId; an
		// absent key counts as false.
		SharedPreferences sp = AijuApplication.getInstance()
				.getSharedPreferences("user_inf",
						Context.MODE_PRIVATE);
		hasUpLoadJPushId = sp.getBoolean("has_upload_jpush_id", false);
		return hasUpLoadJPushId;
	}
    /**
     * 获取im密码
     * @return
     */
	public  String getImPassword() {
		// With no user held, the shared instance is replaced by a new one that rereads preferences
		// and inherits ret, but this call still answers from its own null user and returns "0";
		// later getIns calls return the new instance.
		if (user==null) {
			instance = new UserCenter();
			instance.ret = ret;
		}
		return user == null ? "0" : user.getIm_password();
	}
    /**
     * 获取Im号
     * @return
     */
	public  String getImno() {
		if (user==null) {
			instance = new UserCenter();
			instance.ret = ret;
		}
		// Falls back to ret, the value given to setImno (initially "0"), when no user is held.
		return user == null ? ret : user.getIm_no();
	}
    /**
     * 获取通知Id
     * @return
     */
	public String getNotifactionId() {
		// Reads straight from preferences, so it sees ids stored by setNotifactionId even though
		// that method leaves the cached user untouched; a missing key gives "".
		SharedPreferences sp = AijuApplication.getInstance()
				.getSharedPreferences("user_inf",
						Context.MODE_PRIVATE);
		return sp.getString("notifaction_Id", "");
	
	}
    /**
     * 获取用户基本信息
     * @return
     */
	public  UserInfoVo getUser() {
		// Unlike the constructor, this builds a user even when nothing was saved: every field then
		// takes its default, so user_id becomes -1 and getUserId starts returning -1 instead of 0.
		if(user == null)
		{
			SharedPreferences	sp =AijuApplication.getInstance().getSharedPreferences("user_inf",
							Context.MODE_PRIVATE);
			user = new UserInfoVo();
			user.setVisit_id(sp.getString("visit_id", ""));
			user.setUser_id(sp.getInt("user_id", -1));
			user.setUser_name(sp.getString("user_name", ""));
			user.setNickname(sp.getString("nickname", ""));
			user.setName(sp.getString("name", ""));
			user.setEmp_no(sp.getString("emp_no", ""));
			user.setPic(sp.getString("pic", ""));
			user.setDept_id(sp.getString("dept_id", ""));
			user.setPosition_id(sp.getString("position_id", ""));
			user.setDept_name(sp.getString("dept_name", ""));
			user.setPosition_name(sp.getString("position_name", ""));
			user.setCompany_name(sp.getString("company_name",""));
			user.setCompany_logo(sp.getString("company_logo",""));
			user.setIm_no(sp.getString("im_no", ""));
			// An absent IM password falls back to a fixed literal default rather than the empty
			// string used for the other text fields.
			user.setIm_password(sp.getString("im_password", "123456"));
			user.setAll_num(sp.getInt("all_num", 0));
			user.setNo_dept_num(sp.getInt("no_dept_num", 0));
			user.setOwn_dept_num(sp.getInt("own_dept_num", 0));
			user.setNotifactionId(sp.getString("notifaction_Id", ""));
			user.setIs_init(sp.getInt("is_init", 0));
		}
		return user;
	}
    /**
     * 获取用户Id
     * @return
     */
	public int getUserId() {
		if (user==null) {
			instance = new UserCenter();
			instance.ret = ret;
		}
		return user == null ? 0 : user.getUser_id();
	}

	/**
	 * Fallback IM number used by getImno; copied into each replacement instance so a value set
	 * through setImno survives the swap.
	 */
	private String ret = "0";

	/**
	 * 是否是vip
	 * 
	 * @return
	 */
	public boolean getVIP() {
		if (user == null) {
			getUser();
		}
		return false;
	}

	/**
	 * 是否是公主
	 * 
	 * @return
	 */
	public boolean isPrincess() {
		return false;
	}

	private UserCenter() {
		SharedPreferences sp = AijuApplication.getInstance()
				.getSharedPreferences("user_inf",
						Context.MODE_PRIVATE);
		// -1 marks that no user has been saved; any other stored id triggers a full reload of the
		// cached fields below.
		int userid = sp.getInt("user_id", -1);// 判断用户是否已保存
		if (userid == -1) {
			user = null;
		} else {
			user = new UserInfoVo();
			user.setVisit_id(sp.getString("visit_id", ""));
			user.setUser_id(sp.getInt("user_id", -1));
			user.setUser_name(sp.getString("user_name", ""));
			user.setNickname(sp.getString("nickname", ""));
			user.setName(sp.getString("name", ""));
			user.setEmp_no(sp.getString("emp_no", ""));
			user.setPic(sp.getString("pic", ""));
			user.setDept_id(sp.getString("dept_id", ""));
			user.setPosition_id(sp.getString("position_id", ""));
			user.setDept_name(sp.getString("dept_name", ""));
			user.setPosition_name(sp.getString("position_name", ""));
			user.setCompany_name(sp.getString("company_name",""));
			user.setCompany_logo(sp.getString("company_logo",""));
			user.setIm_no(sp.getString("im_no", ""));
			user.setIm_password(sp.getString("im_password", "123456"));
			user.setAll_num(sp.getInt("all_num", 0));
			user.setNo_dept_num(sp.getInt("no_dept_num", 0));
			user.setOwn_dept_num(sp.getInt("own_dept_num", 0));
			user.setNotifactionId(sp.getString("notifaction_Id", ""));
			user.setIs_init(sp.getInt("is_init", 0));
if (user!=null) {
	LogUtil.w("pass", "--" + user.getIm_no() + "---"+user.getAll_num()+"---"+user.getNo_dept_num()+"--"+user.getOwn_dept_num());
	if (!TextUtils.isEmpty(user.getIm_no())) {
	}
	
}
		}
		
	}

	/**
	 * 保存用户
	 * 
	 * @param user
	 */
	public void saveUser(UserInfoVo user) {
		// A null argument re-saves the currently cached user; if that is null too, the first
		// getter call below throws NullPointerException.
		if (user == null) {
			user = this.user;
		}
		this.user = user;
		SharedPreferences.Editor sp = AijuApplication
				.getInstance()
				.getSharedPreferences("user_inf",
						Context.MODE_PRIVATE).edit();
		sp.putInt("user_id", user.getUser_id());
		sp.putString("visit_id", user.getVisit_id());
		sp.putString("user_name", user.getUser_name());
		sp.putString("nickname", user.getNickname());
		sp.putString("name", user.getName());
		sp.putString("emp_no", user.getEmp_no());
		sp.putString("pic", user.getPic());
		sp.putString("dept_id", user.getDept_id());
		sp.putString("position_id", user.getPosition_id());
		sp.putString("dept_name", user.getDept_name());
		sp.putString("position_name", user.getPosition_name());
		sp.putString("company_name",user.getCompany_name());
		
		sp.putString("company_logo",user.getCompany_logo());
		sp.putString("im_no", user.getIm_no());
		sp.putString("im_password", user.getIm_password());
		sp.putInt("all_num", user.getAll_num());
		sp.putInt("no_dept_num", user.getNo_dept_num());
		sp.putInt("own_dept_num", user.getOwn_dept_num());
		sp.putInt("is_init", user.getIs_init());
		// A blank id is skipped so it does not overwrite one already stored by setNotifactionId.
		if(StringUtil.isNotBlank(user.getNotifactionId())){
			sp.putString("notifaction_Id", user.getNotifactionId());
		}
		// commit writes synchronously on the calling thread, so the values are persisted by the
		// time this method returns.
		sp.commit();
	}

	public  void setHasUpLoadJPushId(boolean hasUpLoadJPushId) {
		SharedPreferences.Editor sp = AijuApplication
				.getInstance()
				.getSharedPreferences("user_inf",
						Context.MODE_PRIVATE).edit();
		sp.putBoolean("has_upload_jpush_id", hasUpLoadJPushId);
		sp.commit();
		this.hasUpLoadJPushId = hasUpLoadJPushId;
	}
	/**
	 * 设置imno
	 * @param imno
	 */
	public  void setImno(String imno) {
		this.ret = imno;
	}
	/**
	 * 设置通知Id
	 * @param Not
	 */
	public void setNotifactionId(String Not) {

		SharedPreferences.Editor sp = AijuApplication
				.getInstance()
				.getSharedPreferences("user_inf",
						Context.MODE_PRIVATE).edit();
		sp.putString("notifaction_Id", Not);
		sp.commit();

	}
}
