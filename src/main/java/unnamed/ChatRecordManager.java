/*
 * Sends chat-related calls to one OA endpoint: each method puts its arguments into a map,
 * BaseParamBuilder turns the map into JSON with the method name and signature, and HttpManager
 * posts it and hands the answer text to the callback. The calls share no state besides the single
 * instance from getIns.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天相关的服务端记录：搜索同事、按 id 批量取用户信息、上报发出的聊天消息（服务端据此推送离线通知）
 */
public class ChatRecordManager extends BaseApi {
    private static final String URL = "http://oa.example/oa/ApiMobile/index";
    private static ChatRecordManager instance;

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static ChatRecordManager getIns() {
        if (instance == null) {
            instance = new ChatRecordManager();
        }
        return instance;
    }

    /**
     * 在公司里按名字或手机号搜索同事
     */
    public void ContactSearch(String visitId, String keyword, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", visitId);
        params.put("keyword", keyword);
        // The method name "User/search" picks the server action; the keyword is sent as given,
        // without trimming.
        HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "User/search"), null, callback, clazz);
    }

    /**
     * 按逗号分隔的用户 id 取用户信息
     */
    public void getUserInfosById(String ids, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "User/get_users"), null, callback, clazz);
    }

    /**
     * 上报一条发出的聊天消息
     *
     * @param type     0 聊天
     * @param toUser   接收人（单聊）
     * @param content  消息的文字内容
     * @param fromUser 发送人
     * @param roomName 群名（群聊时），单聊为 ""
     */
    public void chatPush(String visitId, int type, String toUser, String content, String fromUser, String roomName,
                         Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", visitId);
        // type is put as an int, so Gson writes it as a JSON number, unlike the string fields.
        params.put("type", type);
        params.put("to_user", toUser);
        params.put("content", content);
        params.put("from_user", fromUser);
        params.put("room_name", roomName);
        HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Message/chat_push"), null, callback, clazz);
    }
}
