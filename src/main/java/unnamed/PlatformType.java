/*
 * Maps sales platform ids ("1" to "21") to a display name, a small icon and a large icon. The
 * static lookups scan values() in declaration order and compare ids with equals, each with its own
 * result when nothing matches.
 */
package unnamed;

import com.qualerix.ecbao.R;

public enum PlatformType {
    TaoBao("1","淘宝",R.mipmap.pantform_taobao,R.mipmap.plantform_taobao_big),
    BeibeiWang("2","贝贝网",R.mipmap.pantform_beibei,R.mipmap.plantform_beibei_big),
    KoudaiShop("3","口袋购物",R.mipmap.pantform_weidian,R.mipmap.plantform_weidian_big),
    MoGuJie("4","蘑菇街",R.mipmap.pantform_mogujie,R.mipmap.plantform_mogujie_big),
    MeiliShuo("5","美丽说",R.mipmap.pantform_meilishuo,R.mipmap.plantform_meilishuo_big),
    Zhe800("6","折800",R.mipmap.pantform_zhe800,R.mipmap.plantform_zhe800_big),
    JinDong("7","京东",R.mipmap.pantform_jingdong,R.mipmap.plantform_jingdong_big),
    YihaoDian("8","一号店",R.mipmap.pantform_yihaodian,R.mipmap.plantform_yihaodian_big),
    WeipingHui("9","唯品会",R.mipmap.pantform_weipinghui,R.mipmap.plantform_weipinhui_big),
    JuanPi("10","卷皮",R.mipmap.pantform_juanpi,R.mipmap.plantform_juanpi_big),
    ChuchuiJie("11","楚楚街",R.mipmap.pantform_chuchu,R.mipmap.plantform_chuchujie_big),
    MiZhe("12","米折",R.mipmap.pantform_mizhe,R.mipmap.plantform_mizhe_big),
    TianMao("13","天猫",R.mipmap.plantform_tianmao,R.mipmap.plantform_tianmao_big),
    HuiPingZhe("14","惠品折",R.mipmap.plantform_hui_ping_zhe,R.mipmap.plantform_hui_ping_zhe_big),
    MengDian("15","萌店",R.mipmap.plantform_meng_dian,R.mipmap.plantform_meng_dian_big),
    AliBaBa1688("16","1688",R.mipmap.plantform_1688,R.mipmap.plantform_1688_big),
    Amazon("17","亚马逊",R.mipmap.plantform_amazon,R.mipmap.plantform_amazon_big),
    SuMaiTong("18","速卖通",R.mipmap.plantform_su_mai_tong,R.mipmap.plantform_su_mai_tong_big),
    SuNing("19","苏宁易购",R.mipmap.plantform_su_ning,R.mipmap.plantform_su_ning_big),
    WeiMeng("20","微盟",R.mipmap.plantform_weimeng,R.mipmap.plantform_weimeng_big),
    YouZan("21","有赞",R.mipmap.plantform_you_zan,R.mipmap.plantform_you_zan_big);
    /**
     * The third argument becomes icon and the fourth bigIcon, despite their parameter names.
     */
    private PlatformType(String id, String name, int normalIcon, int pressIcon) {
        this.id = id;
        this.name = name;
        this.icon = normalIcon;
        this.bigIcon = pressIcon;
    }
    private int icon;

    private int bigIcon;

    private String id;

    private String name;
    
    /**
     * Falls back to the TaoBao small icon when no id matches, including a null id, so every call
     * yields a usable icon id.
     */
    public static int getLogoForCorner(String id){
    	// values() returns a new array each call, so each lookup copies all 21 constants before
    	// scanning.
    	PlatformType[] types = PlatformType.values();
    	for (PlatformType type : types) {
			if(type.getId().equals(id))
				return type.getIcon();
		}
    	return R.mipmap.pantform_taobao ;
    }

    /**
     * Unlike getLogoForCorner, a missing id returns 0, which is not a valid resource id: "13"
     * gives TianMao's big icon, "99" gives 0.
     */
    public static int getLogoForBig(String id){
    	PlatformType[] types = PlatformType.values();
    	int icon = 0 ;
    	for (PlatformType type : types) {
			if(type.getId().equals(id)){
				icon = type.getBigIcon();
				break;
			}
		}
    	return icon ;
    }
    /**
     * Returns an empty name for an unknown or null id, never null.
     */
    public static String getName(String id){
    	PlatformType[] types = PlatformType.values();
    	String name = "" ;
    	for (PlatformType type : types) {
			if(type.getId().equals(id)){
				name = type.getName();
				break;
			}
		}
    	return name ;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters change the single shared constant, so the lookups above return the new value for
     * every caller; parameter names again follow the constructor's.
     */
    public void setBigIcon(int pressIcon) {
        this.bigIcon = pressIcon;
    }

    public void setIcon(int normalIcon) {
        this.icon = normalIcon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
