/*
 * Carries the page number with visit id, version and token for the paged message list in the
 * inherited params map returned by getParams. It passes the same tag, 32, as GetMessageRequest.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class MessageListRequest extends BaseRequest {
    /**
     * 获得信息 分页 接口
     */
    public MessageListRequest(Context context, String visitId, String page ) {
        super(context, "http://nw.service.example/admin/index.php/message_content/message_list", 32);

        params.put("visit_id", visitId);
        params.put("page", page);
        params.put("version", getVersion());
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
