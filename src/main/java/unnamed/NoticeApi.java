/*
 * Sends the company notice calls (paged list, publishing and detail) to one shared endpoint. Each
 * method packs its arguments into a map and lets BaseParamBuilder combine it with an action name
 * such as "notice/addNotice". It then posts the result through HttpManager's default instance, and
 * the reply goes to cb typed by cls.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.dianshangbao.oawork.model.RequestModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司公告接口：列表、发布、详情
 */
public class NoticeApi extends BaseApi {
	private static final String URL = "http://203.0.113.10:30002/oa/api.do";
	private static NoticeApi ins;

	/**
	 * Created lazily on the first call; later calls get the same instance.
	 */
	public static NoticeApi getIns() {
		if (ins == null) {
			ins = new NoticeApi();
		}
		return ins;
	}

	public void getNoticeList(String userId, String pageNum, String pageSize, String visitId, Callback<String> cb,
			Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("visitId", visitId);
		// The endpoint is the same for all three calls; only the action name passed with the
		// parameters tells them apart.
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "notice/getNoticeList"), null, cb, cls);
	}

	/**
	 * 发布公告：imgs 为上传图片 id（逗号分隔），recipientDept 为接收部门
	 */
	public void addNotice(String visitId, String userId, String imgs, String files, String title, String content,
			String signature, List<RequestModel> recipientDept, Callback<String> cb, Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visitId", visitId);
		params.put("userId", userId);
		params.put("imgs", imgs);
		params.put("files", files);
		params.put("title", title);
		params.put("content", content);
		params.put("signature", signature);
		// The map holds Object values, so recipientDept goes in as the list itself rather than as
		// a string.
		params.put("recipientDept", recipientDept);
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "notice/addNotice"), null, cb, cls);
	}

	/**
	 * 公告详情（同时记为已读）
	 */
	public void getNoticeDetail(String userId, String id, Callback<String> cb, Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("id", id);
		// Only the user and notice id are sent.
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "notice/getNoticeDetail"), null, cb, cls);
	}
}
