package unnamed;

import android.content.Context;

import java.util.Map;

public class UnreadMessageRequest extends BaseRequest {
    /**
     * 获得未读信息
     */
    public UnreadMessageRequest(Context context, String visitId) {
        super(context, "http://nw.service.example/admin/index.php/message_content/message_unread", 142);

        params.put("visit_id", visitId);
        params.put("version", getVersion());
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
