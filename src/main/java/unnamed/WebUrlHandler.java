/*
 * Inspects URLs loaded in a WebView and acts on custom schemes: it opens exported activities with
 * typed extras, relaunches pages marked jump=true in a new WebViewActivity, closes the current
 * screen, clears the WebView history or opens the dialer. filter tests the prefixes in a fixed
 * order and the first match wins. It returns false only when nothing matched, so the caller can
 * load the URL normally.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.baseentity.AdvertisementEntity;
import com.qualerix.dianshangbao.ui.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 处理 WebView 中的自定义协议链接，返回是否已处理
 */
public class WebUrlHandler {
	public static boolean filter(WebView webView, Activity ctx,String url){
		boolean handled = true;
		DebugLog.d("filter:" + url);
		// Parameters are &-separated key=value pairs; splitting with limit -1 keeps an empty value
		// after '=' instead of dropping it.
		if(url.startsWith("app://")){
			AdvertisementEntity adEntity=new AdvertisementEntity();
			adEntity.setJumpType(2);
			url = url.replace("app://", "");
			String[] arr = url.split("&");
			for(int i=0;i<arr.length;i++){
				String[] param = arr[i].split("=", -1);
				if("packet".equals(param[0])){
					adEntity.setPacket(param[1]);
				}else if("downloadUrl".equals(param[0])){
					adEntity.setDownloadUrl(param[1]);
				}else if("activity".equals(param[0])){
					adEntity.setActivity(param[1]);
				}else if("title".equals(param[0])){
					try {
						adEntity.setTitle(URLDecoder.decode(param[1], "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if("apptype".equals(param[0])){
					// A non-numeric apptype throws NumberFormatException, which filter does not
					// catch.
					adEntity.setApptype(Integer.parseInt(param[1]));
				}
			}
		}else if(url.startsWith("activity://")){
			// 格式：activity://类名&键=类型>值&...
			url = url.replace("activity://", "");
			String[] arr = url.split("&");
			Intent intent=new Intent();
			intent.setClassName(ctx, arr[0]);
			for(int i=1;i<arr.length;i++){
				// Limit 2 keeps any further '=' inside the value; segments without '=' are
				// skipped.
				String[] params = arr[i].split("=", 2);
				if(params.length < 2){
					continue;
				}
				String key = params[0];
				// Only the text between the first and second '>' is used as the value; a type name
				// not listed below adds no extra.
				String[] param = params[1].split(">");
				if("String".equals(param[0])){
					try {
						intent.putExtra(key, URLDecoder.decode(param[1], "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if("int".equals(param[0])){
					intent.putExtra(key, Integer.parseInt(param[1]));
				}else if("boolean".equals(param[0])){
					// Any value other than exactly "true" gives false.
					intent.putExtra(key, param[1].equals("true"));
				}else if("long".equals(param[0])){
					intent.putExtra(key, Long.parseLong(param[1]));
				}else if("float".equals(param[0])){
					intent.putExtra(key, Float.parseFloat(param[1]));
				}else if("double".equals(param[0])){
					intent.putExtra(key, Double.parseDouble(param[1]));
				}
			}
			// 只打开对外公开（exported）的界面，与其他应用能打开的一样
			ActivityInfo info = intent.resolveActivityInfo(ctx.getPackageManager(), 0);
			if(info != null && info.exported){
				ctx.startActivity(intent);
			}
		}else if(url.startsWith("shoppingCart://".toLowerCase()) || url.startsWith("shoppingCart://")){
			url=url.replace("shoppingCart://","").replace("shoppingcart://","");
			Log.d("shop-car",url);
			String[] arr = url.split("&");
			Log.d("shop-carlength",""+arr.length);
		}else if(url.startsWith("shoppingBuy://") || url.startsWith("shoppingBuy://".toLowerCase()) || url.startsWith("upload://img")){
			
		}else if(url.startsWith("sendMsg://") || url.startsWith("sendMsg://".toLowerCase())){
			String urlMsg = url.replace("sendMsg://", "").replace("sendMsg://".toLowerCase(), "");
			int userId = 0;
			String msg = "";
			String recode = "";
			String[] arr = urlMsg.split("&");
			for (int i = 0; i < arr.length; i++) {
				String[] param = arr[i].split("=", 2);
				if (param.length < 2) {
					continue;
				}
				if ("userId".equals(param[0])) {
					userId = Integer.parseInt(param[1]);
				} else if ("msg".equals(param[0])) {
					msg = param[1];
				} else if("recode".equals(param[0])) {
					recode = param[1];
				}
			}		

		}else if(url.indexOf("jump=true")>=0&&url.indexOf("noTitle=true")==-1){
			Log.d("jump1",url);
			WebViewActivity.launch(BaseActivity.instanceNew,url.replace("jump=true", "jump=false"), "");
		}else if(url.indexOf("jump=true")>=0&&url.indexOf("noTitle=true")>=0){
			Log.d("jump2",url);
			WebViewActivity.launch(BaseActivity.instanceNew,url.replace("jump=true", "jump=false"), "图文详情");
		}else if(url.startsWith("get://shoppingCartNum")){

		}else if(url.startsWith("close://me")){
			// Finishes the activity held in BaseActivity.instanceNew, which may not be ctx.
			BaseActivity.instanceNew.finish();
		}else if(url.startsWith("webview://clearHistory")){
			webView.clearHistory();
		}else if(url.startsWith("tel:")){
			Uri telUri = Uri.parse(url);
			// ACTION_DIAL only fills in the dialer; the user still has to place the call.
			ctx.startActivity(new Intent(Intent.ACTION_DIAL,telUri));
		}else{
			handled = false;
		}
		return handled;
	}

}
