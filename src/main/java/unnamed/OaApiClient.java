/*
 * Client for a set of work-log, comment and like endpoints. Every request method follows one
 * pattern: copy its arguments into a fresh map under the server's key names, hand the map and an
 * action route to BaseParamBuilder.getBaseParams, and post the result through the shared
 * HttpManager with the caller's callback and response class. The third post argument is always
 * null. The methods return nothing, so results arrive only through the callback. All but
 * getReportList post to the same endpoint.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class OaApiClient extends BaseApi {
	/**
	 * Created on the first call to getIns and reused afterwards.
	 */
	private static OaApiClient instence;

	/**
	 * Lazily creates the instance on the first call; later calls return the same object.
	 */
	public static OaApiClient getIns() {
		if (instence == null)
			instence = new OaApiClient();
		return instence;
	}

	/**
	 * 提交评论
	 * 
	 */
	public void addComment(String visit_id, int scene_type, String user_id,
			String pid, String pid_uid, String receive_uid, String reply_con,
			String reply_pid, Callback<String> callBack,
			Class<String> responseClass) {
		// Keys mirror the parameter names. scene_type is put as an Integer while the other values
		// are Strings, and null arguments are stored as null values.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visit_id);
		params.put("scene_type", scene_type);
		params.put("user_id", user_id);
		params.put("pid", pid);
		params.put("pid_uid", pid_uid);
		params.put("receive_uid", receive_uid);
		params.put("reply_con", reply_con);
		params.put("reply_pid", reply_pid);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, "Reply/save"),
				null, callBack, responseClass);
	}

	/**
	 * 添加日志
	 * 
	 */
	public void addDaily(String visit_id, String user_id, int scene_type,
			int type, Object send_to_dept, Object send_to_person,
			int work_log_type, Object content, String img, String file,
			Callback<String> callBack, Class<String> responseClass) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		params.put("scene_type", scene_type);
		// type is sent as its decimal string, so 2 becomes "2", while work_log_type and scene_type
		// stay Integers.
		params.put("type", type + "");
		params.put("send_to_dept", send_to_dept);
		params.put("send_to_person", send_to_person);
		params.put("work_log_type", work_log_type);
		params.put("content", content);
		params.put("img", img);
		params.put("file", file);
		// The two cc fields are always sent, as empty strings.
		params.put("cc_to_dept", "");
		params.put("cc_to_person", "");
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, "WorkLog/save"),
				null, callBack, responseClass);
	}

	/**
	 * 日志(评论)已读操作
	 * 
	 */
	public void dailyIsReadEdit(String visit_id, String user_id, String id,
			int type, String opmode, int is_read, String action,
			Callback<String> callBack, Class<String> responseClass) {
		// The route comes from the action argument rather than being fixed, so the caller must
		// pass the route to post to.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		params.put("id", id);
		params.put("type", type);
		params.put("opmode", opmode);
		params.put("is_read", is_read);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, action),
				null, callBack, responseClass);
	}

	/**
	 * 评论已读操作
	 * 
	 */
	public void dailyReplyIsReadEdit(String id, String is_read,
			String scene_type, String user_id, Callback<String> callBack,
			Class<String> responseClass) {
		// All four values are Strings here, including is_read and scene_type, unlike
		// dailyIsReadEdit, which sends is_read as an Integer.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("is_read", is_read);
		params.put("scene_type", scene_type);
		params.put("user_id", user_id);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, "Reply/edit"),
				null, callBack, responseClass);
	}

	/**
	 * 撤销评论
	 * 
	 */
	public void delDialyReply(String reply_id, String user_id,
			Callback<String> callBack, Class<String> responseClass) {
		// Only the reply id and the user id are sent; no visit_id is included.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("reply_id", reply_id);
		params.put("user_id", user_id);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params,
						"Reply/reply_withdraw"), null, callBack, responseClass);
	}

	/**
	 * 日志详情
	 * 
	 */
	public void getDailyDetail(String id, String visit_id, String user_id,
			int scene_type, int page, Callback<String> callBack,
			Class<String> responseClass) {
		// scene_type and page go as Integers; page selects which page of the detail is returned.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		params.put("scene_type", scene_type);
		params.put("page", page);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, "WorkLog/detail"),
				null, callBack, responseClass);
	}

	/**
	 * 日志列表
	 * 
	 */
	public void getDailyList(String visit_id, String user_id, int type,
			int work_log_type, int page, Callback<String> callBack,
			Class<String> responseClass) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		params.put("type", type);
		params.put("work_log_type", work_log_type);
		params.put("page", page);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, "WorkLog/index"),
				null, callBack, responseClass);
	}

	/**
	 * 工作汇报
	 * 
	 */
	public void getReportList(String visit_id, String user_id, int type,
			String content, int pageNum, int pageSize,
			Callback<String> callBack, Class<String> responseClass) {
		// This request targets a different endpoint and uses the camel-case keys userId, pageNum
		// and pageSize; the user_id argument supplies userId.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visit_id);
		params.put("userId", user_id);
		params.put("type", type);
		params.put("content", content);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		HttpManager.getDefault().post(
				"http://203.0.113.10:30002/workOA/api.do",
				new BaseParamBuilder().getBaseParams(params,
						"workLogs/getWorkReportList"), null, callBack,
				responseClass);
	}

	/**
	 * 取消点赞
	 * 
	 */
	public void likeDel(String id, Callback<String> callBack,
			Class<String> responseClass) {
		// Only the record id is sent; no user id or visit id accompanies it.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, "Like/del"), null,
				callBack, responseClass);
	}

	/**
	 * 点赞
	 * 
	 */
	public void likeInsert(String visit_id, String user_id, String scene_type,
			String scene_id, Callback<String> callBack,
			Class<String> responseClass) {
		// scene_type is a String here, whereas addComment and getDailyDetail send it as an
		// Integer.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		params.put("scene_type", scene_type);
		params.put("scene_id", scene_id);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, "Like/insert"),
				null, callBack, responseClass);
	}

	/**
	 * 撤销日志
	 * 
	 */
	public void withdrawDialy(String id, String visit_id, String user_id,
			String action, Callback<String> callBack, Class<String> responseClass) {
		// As with dailyIsReadEdit, the caller supplies the route through action.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		HttpManager.getDefault().post(
				"http://oa.example/oa/ApiMobile/index",
				new BaseParamBuilder().getBaseParams(params, action),
				null, callBack, responseClass);
	}
}
