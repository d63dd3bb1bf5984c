/*
 * Sends the office module's task requests to one endpoint. Each method builds a fresh map of its
 * fields and lets BaseParamBuilder.getBaseParams wrap it with an action name such as "Task/add".
 * It then posts the result through HttpManager's default instance, and the reply goes to the given
 * callback. Only the action name and the fields differ between methods. Callers reach the class
 * through the instance from getIns.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务接口：发布、列表、详情、回复（处理/完成）、转交、撤销
 */
public class TaskApi extends BaseApi {
	/**
	 * Every action posts to this one address; the action string given to getBaseParams selects
	 * what the server does.
	 */
	private static final String URL = "http://api.office.example/oa/ApiMobile/index";
	private static TaskApi ins;

	/**
	 * The instance is made on the first call and reused after that; it keeps no per-call state, so
	 * all callers share it.
	 */
	public static TaskApi getIns() {
		if (ins == null) {
			ins = new TaskApi();
		}
		return ins;
	}

	/**
	 * 任务列表，type 1 我收到的，2 我发出的，3 待处理（由 TaskListActivity 的页签决定）
	 */
	public void getTaskList(String visitId, String userId, int type, int page, int pageSize, Callback<String> cb,
			Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visitId);
		params.put("user_id", userId);
		// type and page are put as Integer values, not strings, which the Object-valued map
		// allows.
		params.put("type", type);
		params.put("page", page);
		params.put("page_size", pageSize);
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Task/get_list"), null, cb, cls);
	}

	/**
	 * 发布任务，sendTo 为负责人 id（逗号分隔）
	 */
	public void postTask(String visitId, String userId, String taskType, String title, String content,
			String startDate, String expireDate, String sendTo, String img, Callback<String> cb, Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visitId);
		params.put("user_id", userId);
		params.put("task_type", taskType);
		params.put("title", title);
		params.put("content", content);
		params.put("start_date", startDate);
		params.put("expire_date", expireDate);
		// The responsible ids go as one comma-separated string under send_to_person.
		params.put("send_to_person", sendTo);
		params.put("img", img);
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Task/add"), null, cb, cls);
	}

	/**
	 * 任务详情
	 */
	public void getTaskDetail(String visitId, String userId, String id, Callback<String> cb, Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visitId);
		params.put("user_id", userId);
		params.put("id", id);
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Task/get_detail"), null, cb, cls);
	}

	/**
	 * 回复任务；isFinish 为处理动作（"2" 完成），replyPid 为被回复的回复 id
	 */
	public void taskReply(String visitId, String userId, String replyPid, String sceneType, String pid,
			String isFinish, String replyCon, String receiveUid, Callback<String> cb, Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visitId);
		params.put("user_id", userId);
		params.put("reply_pid", replyPid);
		params.put("scene_type", sceneType);
		params.put("pid", pid);
		// is_finish carries the handling action; per the method comment, "2" marks the task
		// finished.
		params.put("is_finish", isFinish);
		params.put("reply_con", replyCon);
		params.put("receive_uid", receiveUid);
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Task/reply"), null, cb, cls);
	}

	/**
	 * 转交任务给 forwardId
	 */
	public void taskForward(String visitId, String userId, String id, String forwardId, Callback<String> cb,
			Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visitId);
		params.put("user_id", userId);
		params.put("id", id);
		// The new holder's id is sent under has_forward_id.
		params.put("has_forward_id", forwardId);
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Task/forward"), null, cb, cls);
	}

	/**
	 * 撤销任务
	 */
	public void withdrawTask(String visitId, String userId, String id, Callback<String> cb, Class<String> cls) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("visit_id", visitId);
		params.put("user_id", userId);
		params.put("id", id);
		HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Task/withdraw"), null, cb, cls);
	}
}
