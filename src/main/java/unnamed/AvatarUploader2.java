/*
 * Builds a signed upload request and posts it asynchronously through HttpUtil. The lazily created
 * singleton's uploadAvatar reads the current user's visit id and user id from DataManager. It
 * picks the remote method and the is_im_file flag from the url code, serializes the parameters to
 * JSON with Gson and signs them with an MD5 digest. It then posts the files under generated part
 * names. Any exception while building the request is printed and swallowed, so in that case this
 * method never invokes the callback.
 */
package unnamed;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarUploader2 {


	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static AvatarUploader2 getIns() {
		if (instance == null)
			instance = new AvatarUploader2();
		return instance;
	}

	public void uploadAvatar(List<File> files, int url, HttpUtil.HttpCallback<String> callback) {
		try {
			Map<String, String> param = new HashMap<>();
			param.put("visit_id", DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
			param.put("user_id", "" + DataManager.getInstance(AijuApplication.getInstance()).getUserID());
			String method;
			// 0 uploads an IM file, 2 updates the user's logo, anything else is a plain upload
			if(url == 1) {
				param.put("is_im_file", "0");
				method = "Upload/upload_mobile";
			} else if(url == 0) {
				param.put("is_im_file", "1");
				method = "Upload/upload_mobile";
			} else if(url == 2) {
				param.put("is_im_file", "0");
				method = "User/update_logo";
			} else
				method = "Upload/upload_mobile";

			String params = new Gson().toJson(param);

			// The signature hashes the literal keys and values joined in a fixed order, and the
			// digest is lowercased; the param sent below must be this exact JSON string.
			String sign = Md5Util.md5("method" + method + "param" + params + "SIGN_SECRET").toLowerCase();

			String origial = method + "param" + params + "SIGN_SECRET";

			List<String> key = new ArrayList<>();
			// Part names run uploadfile0, uploadfile1 and so on in file order, so each key matches
			// the file at the same index; a null or empty list yields no keys.
			if (files != null && files.size() > 0) {
				for (int i = 0; i < files.size(); i++) {
					key.add("uploadfile" + i);
				}
			}
			// A null list becomes an empty array, so the file and key arrays stay the same length.
			HttpUtil.postAsyn("http://oa.office.example/oa/ApiMobile/index",callback, files == null ? new File[0] : files.toArray(new File[0]), key.toArray(new String[0]),
					new HttpUtil.HttpParam("method", method),
					new HttpUtil.HttpParam("param", params),
					new HttpUtil.HttpParam("sign", sign));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static AvatarUploader2 instance;

}
