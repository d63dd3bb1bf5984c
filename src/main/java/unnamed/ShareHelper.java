/*
 * Opens a one-key share panel whose title, text, image and links are all fixed values, then shows
 * it on the given context. Only the platform and the silent flag come from the caller.
 */
package unnamed;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

/*
 *分享工具类 */
public class ShareHelper {
	
	private Context context;
	public ShareHelper(Context context) {
		this.context=context;
	}
	/**
	 * A null platform skips setPlatform, so no platform is preset; the silent argument reaches
	 * setSilent negated.
	 */
	public static void showShare(Context context, String platform, boolean silent) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!silent);
        if (platform != null) {
                oks.setPlatform(platform);
        }
        
        //主题风格的修改
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.disableSSOWhenAuthorize();
        oks.setTitle("电商宝-多店铺企业级管理平台");
        oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.qualerix.ecbao");
        oks.setText("随时随地为你打理所有店铺生意，首款全电商平台手机财务记账，数据分析，协同办公神器");
        oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_12178832_1468483243/96");
        oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.qualerix.ecbao");
        oks.show(context);
		
		
   }
	
	
}
