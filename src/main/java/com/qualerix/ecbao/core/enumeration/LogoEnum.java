/*
 * Maps each platform id string, "1" through "12", to a display name and to two icon resource ids,
 * a small one and a big one. The two static lookups scan the constants in declaration order and
 * return the first match. When no id matches, they fall back to the first constant's icons.
 */
package com.qualerix.ecbao.core.enumeration;

import com.qualerix.ecbao.R;

public enum LogoEnum {

	TaoBao("1", "淘宝", R.mipmap.pantform_taobao, R.mipmap.plantform_taobao_big),
	BeibeiWang("2", "贝贝网", R.mipmap.pantform_beibei, R.mipmap.plantform_beibei_big),
	KoudaiShop("3", "口袋购物",R.mipmap.pantform_weidian, R.mipmap.plantform_weidian_big),
	MoGuJie("4", "蘑菇街", R.mipmap.pantform_mogujie, R.mipmap.plantform_mogujie_big),
	MeiliShuo("5", "美丽说", R.mipmap.pantform_meilishuo, R.mipmap.plantform_meilishuo_big), 
	Zhe800("6", "折800", R.mipmap.pantform_zhe800, R.mipmap.plantform_zhe800_big),
	JinDong("7", "京东", R.mipmap.pantform_jingdong, R.mipmap.plantform_jingdong_big), 
	YihaoDian("8", "一号店", R.mipmap.pantform_yihaodian, R.mipmap.plantform_yihaodian_big), 
	WeipingHui("9", "唯品会", R.mipmap.pantform_weipinghui, R.mipmap.plantform_weipinhui_big), 
	JuanPi("10", "卷皮", R.mipmap.pantform_juanpi, R.mipmap.plantform_juanpi_big),
	ChuchuiJie("11", "楚楚街", R.mipmap.pantform_chuchu, R.mipmap.plantform_chuchujie_big),

	MiZhe("12", "米折", R.mipmap.pantform_mizhe, R.mipmap.plantform_mizhe_big);

	private String id;
	private String name;
	private int icon;
	private int bigIcon;

	private LogoEnum(String id, String name, int icon, int bigIcon) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.bigIcon = bigIcon;
	}

	/**
	 * For example, "7" returns the seventh constant's small icon. "13", "07" or null matches
	 * nothing, because equals compares whole strings and is false for null, so the fallback is
	 * returned; that fallback is the same icon as id "1".
	 */
	public static int getLogoForCorner(String logoId){
		for (LogoEnum card : LogoEnum.values()) {
			if (card.getId().equals(logoId)) {
				return card.getIcon();
			}
		}
		
		return R.mipmap.pantform_taobao;
	}
	
	/**
	 * Uses the same scan and fallback rules as getLogoForCorner, but returns the big icon.
	 */
	public static int getLogoForBig(String logoId){
		for (LogoEnum card : LogoEnum.values()) {
			if (card.getId().equals(logoId)) {
				return card.getBigIcon();
			}
		}
		
		return R.mipmap.plantform_taobao_big;
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Each constant exists once, so a setter changes the value for every user of that constant,
	 * including the two lookups above.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(int bigIcon) {
		this.bigIcon = bigIcon;
	}

}
