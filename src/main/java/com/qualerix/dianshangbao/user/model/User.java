/*
 * Serializable data holder for one user's profile, account balances, social bindings and voice
 * greeting, filled through its setters or the ten-argument constructor and read back through
 * getters. Two getters shape their result: getRmbMoney turns an unset balance into a fixed display
 * string, and getContactsMd5 is a second name for the address book digest. setMobile trims its
 * input, and toString prints only a subset of the fields.
 */
package com.qualerix.dianshangbao.user.model;

import java.io.Serializable;

/**
 * @description 用户实体对象
 */
public class User implements Serializable {
	/**
	 * Static and not final, so these int codes can be reassigned from anywhere at run time.
	 */
	public static int  USER_CONTACT = 1;
	public static int  USER_PRINCESS = 2;
	
	private int userId;		//用户ID
	private String username;// 用户名称
	private String nickname;// 用户昵称
	private double charmGrade;// 用户魅力等级
	private float wealthGrade;// 用户财富等级
	private String mobile;//用户手机号码
	private int accountMoney;
	private String rmbMoney;
	private int sex;//用户性别
	private int role;//用户角色
	private String headimgurl;//用户头像
	private String addressbookMd5;//用户通讯录Md5值
	/**
	 * area and birthday start as empty strings, so their getters return "" rather than null until
	 * a setter stores something else, null included.
	 */
	private String area = "";//行政区域
	private String birthday = "";// 用户生日
	private String realname;//真实姓名
	private String signName;//用户签名
	private int userstate;//用户状态
	private String headBgImg;
	private int IsBindSina;
	private int IsBindQQ;
	 /**
	  * Starts empty like area; myVoiceLength has no initialiser and so starts at 0.
	  */
	 private String myVoice= "";
	 private int myVoiceLength;
	 
	 /**
	  * Defaults to 0, so getIsVip gives 0 for any user built without a call to setIsVip.
	  */
	 private int isVip = 0;
	public User() {
		super();
	}

	/**
	 * Sets only ten fields; username, the grades, balances, role, area, birthday, the bindings and
	 * the voice fields keep their defaults (0, null, or the empty strings given above).
	 */
	public User(int userId, String nickname,  String mobile,
			int sex,String realname, int userstate, String headimgurl,
			String addressbookMd5,String signName ,String headBgImg) {
		super();
		this.userId = userId;
		this.nickname = nickname;
		this.mobile = mobile;
		this.sex = sex;
		this.realname= realname;
		this.userstate = userstate;
		this.headimgurl = headimgurl;
		this.addressbookMd5 = addressbookMd5;
		this.signName  = signName;
		this.headBgImg = headBgImg ;
	}

	public int getAccountMoney() {
		return accountMoney;
	}

	public String getAddressbookMd5() {
		return addressbookMd5;
	}

	public String getArea() {
		return area;
	}
	
	public String getBirthday() {
		return birthday;
	}

	public double getCharmGrade() {
		return charmGrade;
	}

	/**
	 * Returns the same field as getAddressbookMd5; there is no separate contacts digest.
	 */
	public String getContactsMd5() {
		return addressbookMd5;

	}

	public String getHeadBgImg() {
		return headBgImg;
	}

	

	public String getHeadimgurl() {
		return headimgurl;
	}
	

	public int getIsBindQQ() {
		return IsBindQQ;
	}


	public int getIsBindSina() {
		return IsBindSina;
	}

	

	public int getIsVip() {
		return isVip;
	}

	public String getMobile() {
		return mobile;
	}
	public String getMyVoice() {
		return myVoice;
	}

	public int getMyVoiceLength() {
		return myVoiceLength;
	}


	public String getNickname() {
		return nickname;
	}


	public String getRealname() {
		return realname;
	}

	

	/**
	 * Normalises an unset balance for display: null, "" and "0" all come back as "0.00", while any
	 * other text is returned unchanged, so "12.5" stays "12.5" and "0.0" is not rewritten.
	 */
	public String getRmbMoney() {
		if(rmbMoney == null || rmbMoney.equals("") || rmbMoney.equals("0")){
			return "0.00";
		}else {
			return rmbMoney;
		}
	}

	public int getRole() {
		return role;
	}

	public int getSex() {
		return sex;
	}

	

	public String getSignName() {
		return signName;
	}

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public int getUserstate() {
		return userstate;
	}

	public float getWealthGrade() {
		return wealthGrade;
	}

	

	public void setAccountMoney(int accountMoney) {
		this.accountMoney = accountMoney;
	}

	public void setAddressbookMd5(String addressbookMd5) {
		this.addressbookMd5 = addressbookMd5;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCharmGrade(double charmGrade) {
		this.charmGrade = charmGrade;
	}

	public void setHeadBgImg(String headBgImg) {
		this.headBgImg = headBgImg;
	}

	

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setIsBindQQ(int isBindQQ) {
		IsBindQQ = isBindQQ;
	}


	public void setIsBindSina(int isBindSina) {
		IsBindSina = isBindSina;
	}


	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	/**
	 * Trims leading and trailing whitespace, so " abc " is stored as "abc"; passing null throws
	 * NullPointerException, whereas the constructor stores mobile exactly as given.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile.trim();
	}

	public void setMyVoice(String myVoice) {
		this.myVoice = myVoice;
	}

	public void setMyVoiceLength(int myVoiceLength) {
		this.myVoiceLength = myVoiceLength;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}


	public void setRmbMoney(String rmbMoney) {
		this.rmbMoney = rmbMoney;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	

	public void setUserstate(int userstate) {
		this.userstate = userstate;
	}

	

	public void setWealthGrade(float wealthGrade) {
		this.wealthGrade = wealthGrade;
	}
	

	/**
	 * Prints identity, contact, balance, role, voice and image fields; username, both grades,
	 * rmbMoney, area, birthday, the binding flags and isVip are not included.
	 */
	@Override
	public String toString() {
		return "User [userId=" + userId + ", nickname=" + nickname
				+ ", mobile=" + mobile + ", sex=" + sex
				+ ", realname=" + realname + ", userstate=" + userstate
				+ ", headimgurl=" + headimgurl + ", addressbookMd5="
				+ addressbookMd5 + ", accountMoney=" + accountMoney
				+ ", role=" + role + ", myVoice="+ myVoice
				+", myVoiceLength="+myVoiceLength + ",signName=" + signName + ",headBgImg=" + headBgImg +"]";
	}


	
	
}
