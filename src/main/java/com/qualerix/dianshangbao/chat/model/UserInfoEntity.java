/*
 * Holds a user's profile as mostly int and String fields with matching getters and setters and no
 * other logic. It is Serializable with a fixed serialVersionUID, so changing a field's type breaks
 * reading instances that were serialized earlier. Numeric fields start at 0 and strings at null
 * until set.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

public class UserInfoEntity implements Serializable
{
    /**
     * Kept equal to the literal returned by getSerialversionuid, so change both together.
     */
    private static final long serialVersionUID = 1L;
    /**
     * These two are static but not final, so every instance shares them and they are read at
     * runtime rather than inlined as constants.
     */
    public static int USER_NORMAL = 1;
    public static int USER_PRINCESS = 2;
    private int BUserID;
    private int Role;
    private String UserName;
    private int UserID;
    private int PostNum;
    private int Gender;
    private int RankNo;
    private int ShlVip;
    private int VoiceLeng;
    private int GiftNum;
    /**
     * Wealth is a float and Charm a double, so a value moved from Charm to Wealth can lose
     * precision.
     */
    private float Wealth;
    private double Charm;
    private String Birthday;
    private String AreaInfo;
    private String Distance;
    private String signName;
    private String VoiceIntro;
    private String RUserName;
    private String HeadImgURL;
    //是否是美女
    private int IsShowGirl = 0;

    /**
     * Returns the literal 1L, not the serialVersionUID field, so it only matches while both hold
     * the same value.
     */
    public static long getSerialversionuid()
    {
        return 1L;
    }

    public String getAreaInfo()
    {
        return AreaInfo;
    }

    public int getBUserID()
    {
        return BUserID;
    }

    public String getBirthday()
    {
        return Birthday;
    }

    public double getCharm()
    {
        return Charm;
    }

    public String getDistance()
    {
        return Distance;
    }

    public int getGender()
    {
        return Gender;
    }

    public int getGiftNum()
    {
        return GiftNum;
    }

    public String getHeadImgURL()
    {
        return HeadImgURL;
    }

    public int getIsShowGirl()
    {
        return IsShowGirl;
    }

    public int getPostNum()
    {
        return PostNum;
    }

    public String getRUserName()
    {
        return RUserName;
    }

    public int getRankNo()
    {
        return RankNo;
    }

    public int getRole()
    {
        return Role;
    }

    public int getShlVip()
    {
        return ShlVip;
    }

    public String getSignName()
    {
        return signName;
    }

    public int getUserID()
    {
        return UserID;
    }

    public String getUserName()
    {
        return UserName;
    }

    public String getVoiceIntro()
    {
        return VoiceIntro;
    }

    public int getVoiceLeng()
    {
        return VoiceLeng;
    }

    public float getWealth()
    {
        return Wealth;
    }

    public void setAreaInfo(String areaInfo)
    {
        // Parameter names differ from the capitalized field names only by case, so these setters
        // assign without this; signName alone shares its parameter's name and therefore needs
        // this.
        AreaInfo = areaInfo;
    }

    public void setBUserID(int bUserID)
    {
        BUserID = bUserID;
    }

    public void setBirthday(String birthday)
    {
        Birthday = birthday;
    }

    public void setCharm(double charm)
    {
        Charm = charm;
    }

    public void setDistance(String distance)
    {
        Distance = distance;
    }

    public void setGender(int gender)
    {
        Gender = gender;
    }

    public void setGiftNum(int giftNum)
    {
        GiftNum = giftNum;
    }

    public void setHeadImgURL(String headImgURL)
    {
        HeadImgURL = headImgURL;
    }

    public void setIsShowGirl(int isShowGirl)
    {
        IsShowGirl = isShowGirl;
    }

    public void setPostNum(int postNum)
    {
        PostNum = postNum;
    }

    public void setRUserName(String rUserName)
    {
        RUserName = rUserName;
    }

    public void setRankNo(int rankNo)
    {
        RankNo = rankNo;
    }

    public void setRole(int role)
    {
        Role = role;
    }

    public void setShlVip(int shlVip)
    {
        ShlVip = shlVip;
    }

    public void setSignName(String signName)
    {
        this.signName = signName;
    }

    public void setUserID(int userID)
    {
        UserID = userID;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }

    public void setVoiceIntro(String voiceIntro)
    {
        VoiceIntro = voiceIntro;
    }

    public void setVoiceLeng(int voiceLeng)
    {
        VoiceLeng = voiceLeng;
    }

    public void setWealth(float wealth)
    {
        Wealth = wealth;
    }
}
