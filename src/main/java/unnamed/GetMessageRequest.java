/*
 * Holds the visit id, system id, version and token for fetching messages in the inherited params
 * map. Its tag argument, 32, is the same one MessageListRequest passes.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class GetMessageRequest extends BaseRequest {
    /**
     * 获得信息接口
     */
    public GetMessageRequest(Context context, String visitId, String systemId ) {
        super(context, "http://nw.service.example/admin/index.php/message_content/get_message", 32);

        params.put("visit_id", visitId);
        params.put("system_id", systemId);
        params.put("version", getVersion());
        params.put("token", getToken());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
