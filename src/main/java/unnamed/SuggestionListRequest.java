/*
 * Builds the feedback list request. The constructor fills the inherited params map with the visit
 * and user ids, a fixed category and the token, and getParams returns that same map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class SuggestionListRequest extends BaseRequest {

    /**
     * 意见反馈列表 接口 (the user's feedback and the replies to it)
     */
    public SuggestionListRequest(Context context, String visitId, String user_id) {
        super(context, "http://nw.service.example/admin/index.php/feedback_opers/app_feedback_list", 140);

        params.put("visit_id", visitId);
        params.put("user_id", user_id);
        // The category is always "2"; callers cannot choose it.
        params.put("category", "2");
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
