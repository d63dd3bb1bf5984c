/*
 * Issues the message-home calls against one endpoint: paged company messages, paged pending work
 * items, and approval of a join-company application. Each method fills a parameter map,
 * BaseParamBuilder pairs it with the action path, and HttpManager's default instance posts it,
 * passing the reply to cb.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息首页的公司消息、待办工作和加入公司申请的审批
 */
public class OaWorkApi extends BaseApi {
	private static final String URL = "http://203.0.113.10:30002/oa/api.do";
	private static OaWorkApi ins;

	/**
	 * Created lazily on first use and reused afterwards.
	 */
	public static OaWorkApi getIns() {
		if (ins == null) {
			ins = new OaWorkApi();
		}
		return ins;
	}

	public void getCompanyMessageList(String visitId, String userId, String pageNum, String pageSize, Callback<String> cb,
			Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visitId", visitId);
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "message/getCompanyMessageList"), null, cb, cls);
	}

	public void getWaitWorkMessageList(String visitId, String userId, String pageNum, String pageSize, Callback<String> cb,
			Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visitId", visitId);
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		// Sends the same four fields as the company message list; only the action path differs.
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "message/getWaitWorkMessageList"), null, cb, cls);
	}

	/**
	 * 审批加入公司申请：status "1" 同意，"0" 拒绝
	 */
	public void dealJoinCompany(String id, String status, Callback<String> cb, Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("status", status);
		// This action lives under "company/", not "message/", even though it is called from the
		// message screens' API.
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "company/dealApplication"), null, cb, cls);
	}
}
