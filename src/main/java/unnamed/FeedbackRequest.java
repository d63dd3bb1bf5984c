/*
 * Packs a user's feedback text with the user id and nick name into the inherited params map for
 * the feedback call, and getParams returns the map itself.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class FeedbackRequest extends BaseRequest {

    /**
     * 反馈 接口
     */
    public FeedbackRequest(Context context, String visitId, String user_id, String nick_name, String content) {
        super(context, "http://nw.service.example/admin/index.php/feedback_opers/app_feedback", 139);

        params.put("visit_id", visitId);
        params.put("user_id",user_id);
        params.put("nick_name", nick_name);
        params.put("content", content);
        // category is fixed at 2 for this request, and no version entry is added.
        params.put("category", "2");
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
