/*
 * Wraps the office back end's mobile API with one void method per operation. The operations cover
 * leave and expense flow submissions, approval lists and details, push-message reads and replies,
 * interruption settings, attendance sign-in and sign-out and rules, push registration and a shop
 * list. Nearly every method fills a fresh HashMap with request fields and hands it, with an action
 * path such as "FlowInfo/add", to a new BaseParamBuilder's getBaseParams. The result is posted to
 * the same index endpoint through HttpManager.getDefault().post, with a null fourth argument and
 * the caller's Callback and class passed through unchanged. No state is shared between calls apart
 * from the lazily created singleton, and getShopList alone sends its bare map through getEcbao to
 * a separate shop endpoint.
 */
package unnamed;

import com.qualerix.dianshangbao.chat.model.InterruptGroupModel;
import com.qualerix.dianshangbao.chat.model.InterruptImModel;
import com.qualerix.dianshangbao.chat.model.InterruptNoticeModel;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.dianshangbao.oawork.model.MultipleExpensesModel;
import com.qualerix.dianshangbao.oawork.model.MultipleRequestModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiManager extends BaseApi
{
	/**
	 * Single shared instance, null until getIns first runs.
	 */
	private static ApiManager apiManager = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ApiManager getIns(){
		if( apiManager == null ){
			apiManager = new ApiManager();
		}
		return apiManager;
	}
	
	/**
	 * 提交请假申请
	 * 
	 * @param userId
	 * @param content
	 * @param sendToPerson
	 *            抄送人id
	 * @param multiple
	 *            多条请假信息
	 */
	public void commitLeaveapply( String visitId, String userId, String content, String sendToPerson, List<MultipleRequestModel> multiple, String flowTypeId,
			Callback<String> cb, Class<String> cls ){
		// Keys are the snake_case field names the FlowInfo actions read, and the map is built
		// fresh per call so no fields carry over from an earlier request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		// content is optional: it is put only when StringUtil.isNotBlank accepts it, otherwise the
		// key is absent from the request.
		if( StringUtil.isNotBlank( content ) ){
			params.put( "content", content );
		}
		params.put( "send_to_person", sendToPerson );
		// The MultipleRequestModel list goes in as a plain object value; turning it into request
		// data is left to BaseParamBuilder and HttpManager.
		params.put( "multiple", multiple );
		params.put( "flow_type_id", flowTypeId );
		// The action path given to getBaseParams selects the server operation. Leave and expense
		// submissions both use FlowInfo/add and differ here only in their extra fields and in the
		// element type of multiple.
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "FlowInfo/add" ), null, cb,
				cls );
	}

	/**
	 * 获取询问/通知/代办工作列表
	 * 
	 * @param userId
	 * @param type
	 * @param page
	 */
	public void getApprovalLists( String visitId, String userId, String flowTypeId, String type, int page, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		params.put( "flow_type_id", flowTypeId );
		params.put( "type", type );
		// page is stored as a boxed int, while the ids and type go in as Strings.
		params.put( "page", page );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "FlowInfo/get_list" ),
				null, cb, cls );
	}

	/**
	 * 描述：获取报销申请类型
	 * 
	 * @param flowTypeId
	 * @param cb
	 * @param cls
	 */
	public void getExpensesApplyType( String flowTypeId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "flow_type_id", flowTypeId );
		// field_name is fixed to "fee_type", so this call always asks FlowInfo/get_field_data for
		// that one field of the given flow type; no visit or user id is sent.
		params.put( "field_name", "fee_type" );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "FlowInfo/get_field_data" ),
				null, cb, cls );
	}

	/**
	 * 提交报销申请
	 * 
	 * @param userId
	 * @param sendToPerson
	 * @param multiple
	 * @param cb
	 * @param cls
	 */
	public void commitExpensesApply( String visitId, String userId, String sendToPerson, String img, List<MultipleExpensesModel> multiple, String flowTypeId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		params.put( "send_to_person", sendToPerson );
		// img is put unconditionally, so a null img is stored in the map the same as any other
		// value, unlike the blank check commitLeaveapply applies to content.
		params.put( "img", img );
		params.put( "multiple", multiple );
		params.put( "flow_type_id", flowTypeId );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "FlowInfo/add" ), null, cb,
				cls );
	}

	/**
	 * Requests UserApply/get_applylists for one visit and user; no paging field is sent, unlike
	 * getApprovalLists.
	 */
	public void getNewMemberApplyList( String visitId, String userId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		HttpManager.getDefault()
				.post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "UserApply/get_applylists" ), null, cb, cls );
	}

	/**
	 * 设置推送消息已读状态
	 */
	public void pushMessageEditRead( String id, String status, String userId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "id", id );
		// status travels under the key is_read, and the Reply/edit action receives the message id
		// as plain id.
		params.put( "is_read", status );
		params.put( "user_id", userId );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Reply/edit" ), null, cb,
				cls );
	}

	/**
	 * 回复自动推送消息
	 * 
	 * @param visitId
	 * @param userId
	 * @param sceneType
	 * @param pid
	 *            :推送消息id
	 * @param isAgree
	 * @param replyContent
	 *            回复内容
	 * @param receiveUid
	 *            接收者
	 * @param cb
	 * @param cls
	 */
	public void commitReply( String visitId, String userId, String sceneType, String pid, String isAgree, String replyContent, String receiveUid, Callback<String> cb, Class<String> cls ){
		// sceneType is a String here, whereas getMessageReplyList takes it as an int; both end up
		// under the same scene_type key.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		params.put( "scene_type", sceneType );
		params.put( "pid", pid );
		params.put( "is_agree", isAgree );
		// replyContent is sent under the shortened key reply_con, and receiveUid under
		// receive_uid.
		params.put( "reply_con", replyContent );
		params.put( "receive_uid", receiveUid );
		// The reply is posted to FlowInfo/reply, not a Reply/ action, even though listing replies
		// uses Reply/reply_list.
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "FlowInfo/reply" ), null, cb,
				cls );
	}

	public void getMessageWaitDealWorkList(){

	}

	public void getMessageNoticeList(){

	}

	/**
	 * 获取回复列表
	 * 
	 * @param visitId
	 * @param userId
	 * @param sceneType
	 * @param page
	 * @param cb
	 * @param cls
	 */
	public void getMessageReplyList( String visitId, String userId, int sceneType, int page, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		params.put( "scene_type", sceneType );
		// page is a boxed int here as well, matching getApprovalLists.
		params.put( "page", page );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Reply/reply_list" ), null,
				cb, cls );
	}

	/**
	 * 获取推送消息
	 * 
	 * @param visitId
	 * @param userId
	 * @param ptype
	 *            消息类型
	 * @param cb
	 * @param cls
	 */
	public void getPushMessageList( String visitId, String userId, int ptype, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		// The ptype argument is sent under the key msg_type.
		params.put( "msg_type", ptype );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Message/get_app_list" ),
				null, cb, cls );
	}

	/**
	 * 获取消息中断配置
	 */
	public void getMessageInterrupting( String visitId, String userId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		// UserConfig/find reads back the settings that setMessageInterrupting writes through
		// UserConfig/save.
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "UserConfig/find" ), null,
				cb, cls );
	}

	/**
	 * 设置消息中断配置
	 * @param visitId
	 * @param userId
	 * @param isAll
	 *            全部消息
	 * @param configInterruptNotice 消息推送
	 * @param configInterruptIm IM聊天
	 * @param configInterruptImGroup 群组消息
	 * @param cb
	 * @param cls
	 */
	public void setMessageInterrupting( String visitId, String userId, String isAll, InterruptNoticeModel configInterruptNotice,
			InterruptImModel configInterruptIm, InterruptGroupModel configInterruptImGroup, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		// Each setting is added only when supplied. A caller can therefore send just the IM group
		// settings by leaving isAll blank and passing null for the notice and IM models; the
		// missing keys are simply left out of the request.
		if (StringUtil.isNotBlank( isAll )) {
			params.put( "config_push_all", isAll );
		}
		if (configInterruptNotice != null) {
			params.put( "config_push", configInterruptNotice );
		}
		if (configInterruptIm != null) {
			params.put( "config_push_im", configInterruptIm );
		}
		if (configInterruptImGroup != null) {
			params.put( "config_push_im_group", configInterruptImGroup );
		}
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "UserConfig/save" ), null,
				cb, cls );
	}

	public void getLeaveTypeLists( String flowTypeId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "flow_type_id", flowTypeId );
		// Like getExpensesApplyType, only flow_type_id is sent, here to
		// FlowInfo/get_vacation_type.
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "FlowInfo/get_vacation_type" ),
				null, cb, cls );
	}

	/**
	 * Sends the same three fields to the same FlowInfo/get_detail action as getExpensesDetail, so
	 * the two requests are identical.
	 */
	public void getLeaveApplyApprovalDetail( String visitId, String userId, String id, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		params.put( "id", id );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "FlowInfo/get_detail" ),
				null, cb, cls );
	}

	/**
	 * 获取申请详情
	 * 
	 * @param visitId
	 * @param userId
	 * @param id
	 * @param cb
	 * @param cls
	 */
	public void getExpensesDetail( String visitId, String userId, String id, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		params.put( "id", id );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "FlowInfo/get_detail" ),
				null, cb, cls );
	}

	/**
	 * 删除流程信息
	 * 
	 * @param id
	 * @param visitId
	 * @param userId
	 * @param action
	 *            接口动作名
	 * @param cb
	 * @param cls
	 */
	public void flowInfoDelete( String id, String visitId, String userId, String action, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "id", id );
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		// The caller's action string is used directly as the action path, so the caller decides
		// which delete operation runs; only id, visit_id and user_id go with it.
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, action ), null, cb, cls );
	}

	/**
	 * 描述：签到记录
	 * 
	 * @param visitId
	 * @param userId
	 * @param cb
	 * @param cls
	 */
	public void getAttenceHistory( String visitId, String userId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		// The Sign actions use camelCase keys (visitId, userId) instead of the visit_id and
		// user_id used elsewhere in this class; keep that spelling when adding Sign calls.
		params.put( "visitId", visitId );
		params.put( "userId", userId );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Sign/toDaySignRecord" ), null,
				cb, cls );
	}

	/**
	 * 描述：签到
	 * 
	 * @param visitId
	 * @param userId
	 * @param position
	 * @param positionLat
	 * @param positionLon
	 * @param positionOffset
	 * @param ruleId
	 * @param signTime
	 * @param describe
	 * @param cb
	 * @param cls
	 */
	public void signInAttence( String visitId, String userId, String position, String positionLat, String positionLon, String positionOffset,
			String ruleId, String signTime, String describe, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		// All nine fields are put unconditionally, nulls included. The map built here is identical
		// to signOutAttence's, and the two methods differ only in the Sign/signIn versus
		// Sign/signOut action.
		params.put( "visitId", visitId );
		params.put( "userId", userId );
		params.put( "position", position );
		params.put( "positionLat", positionLat );
		params.put( "positionLon", positionLon );
		params.put( "positionOffset", positionOffset );
		params.put( "ruleId", ruleId );
		params.put( "signTime", signTime );
		params.put( "describe", describe );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Sign/signIn" ), null, cb, cls );
	}

	/**
	 * 描述：签退
	 * 
	 * @param visitId
	 * @param userId
	 * @param position
	 * @param positionLat
	 * @param positionLon
	 * @param positionOffset
	 * @param ruleId
	 * @param signTime
	 * @param describe
	 * @param cb
	 * @param cls
	 */
	public void signOutAttence( String visitId, String userId, String position, String positionLat, String positionLon, String positionOffset,
			String ruleId, String signTime, String describe, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		// Same fields and keys as signInAttence; only the action at the end changes.
		params.put( "visitId", visitId );
		params.put( "userId", userId );
		params.put( "position", position );
		params.put( "positionLat", positionLat );
		params.put( "positionLon", positionLon );
		params.put( "positionOffset", positionOffset );
		params.put( "ruleId", ruleId );
		params.put( "signTime", signTime );
		params.put( "describe", describe );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Sign/signOut" ), null, cb, cls );
	}

	/**
	 * 描述：获取签到规则列表
	 * 
	 * @param visitId
	 * @param userId
	 * @param offset
	 * @param cb
	 * @param cls
	 */
	public void getAttenceRuleLists( String visitId, String userId, String offset, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visitId", visitId );
		params.put( "userId", userId );
		// offset is passed through as a String under the key offset.
		params.put( "offset", offset );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Sign/getRuleList" ), null,
				cb, cls );
	}

	/**
	 * 描述：获取部门列表数据
	 * 
	 * @param visitId
	 * @param cb
	 * @param cls
	 */
	public void getDepartmentAttenceRules( String visitId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		// Only visitId is sent, with no user id, because the department list is requested per
		// visit.
		params.put( "visitId", visitId );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Sign/deptList" ),
				null, cb, cls );
	}

	/**
	 * 描述：获取签到情况
	 * 
	 * @param visitId
	 * @param userId
	 * @param cb
	 * @param cls
	 */
	public void getAttenceSign( String visitId, String userId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visitId", visitId );
		params.put( "userId", userId );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Sign/getSignRuleByUserId" ), null,
				cb, cls );
	}

	/**
	 * 描述：极光后台安卓注册ID
	 * 
	 * @param userId
	 * @param registrationId
	 * @param cb
	 * @param cls
	 */
	public void upLoadJPushRegisterId( String userId, String registrationId, Callback<String> cb, Class<String> cls ){
		// The keys are sent exactly as spelled, platfrom included. platfrom and is_test carry
		// fixed strings; only the user and registration ids vary, and no visit id is sent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "user_id", userId );
		params.put( "registration_id", registrationId );
		params.put( "platfrom", "1" );
		params.put( "is_test", "0" );
		HttpManager.getDefault().post( "http://api.office.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams( params, "Push/update_account" ), null,
				cb, cls );
	}

	/**
	 * 门店列表：state 为 "200" 时 data.result 是店铺（special_id、shop_name）列表
	 */
	public void getShopList( String visitId, String userId, Callback<String> cb, Class<String> cls ){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put( "visit_id", visitId );
		params.put( "user_id", userId );
		// Unlike every other method, this one skips BaseParamBuilder and calls getEcbao on a
		// separate shop endpoint with the raw map, passing null as both the fourth and the sixth
		// argument.
		HttpManager.getDefault().getEcbao( "http://api.office.example/dsb/appApi/appShopInfo/shopList", params, null, cb, cls, null );
	}
}
