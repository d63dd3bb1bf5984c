/*
 * Sends usage analytics for app functions through a lazily created singleton that uses the request
 * manager from BaseUserHolder.
 */
package unnamed;

import android.content.Context;

import com.qualerix.ecbao.core.data.DataManager;

import java.util.Date;

public class UserAnalyticsManager extends BaseUserHolder {

    private static UserAnalyticsManager instance;
    private Context context;
    public UserAnalyticsManager(Context context) {
        super(context);
        this.context = context;
    }

    public static UserAnalyticsManager getInstance(Context context){
        // The user and the context are captured once, when the singleton is created; later
        // arguments are ignored, and user changes need setUser.
        if(instance==null){
            instance = new UserAnalyticsManager(context);
            instance.setUser(DataManager.getInstance(context).getUser());
        }
        return instance;
    }


    /**
     * 记录APP 中各个功能使用情况的统计
     */
    public void appFunctionUserAnalytics(String functionName) {
        // Needs a non-null user. The request carries the visit id, user id, function name, phone
        // and the SDK version prefixed with "Android:".
        AnalyticsRequest analyticsRequest = new AnalyticsRequest(context,getUser().getVisit_id(),getUser().getUser_id(),functionName,getUser().getPhone(),"Android:"+ AppVersionUtils.getApiSdkVersion());
        dataStore.sendGetRequest(analyticsRequest);
    }
    public void userLoginCondition(Date start,Date end) {

    }
}
