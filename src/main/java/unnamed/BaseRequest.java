/*
 * Base for HTTP request descriptors: the constructor captures the url, a result tag, the app
 * version and the current user's token, and each subclass supplies its own parameter map through
 * getParams. Setters let callers replace any of these values after construction.
 */
package unnamed;

import android.content.Context;

import com.qualerix.ecbao.core.data.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseRequest {

    protected String url = "";
    protected String token = "";
    protected String version = "";
    /**
     * LinkedHashMap keeps parameters in the order they were put.
     */
    protected Map<String,String> params = new LinkedHashMap<>();
    public int flag = 0;

    protected int  httpResultTag = 10;
    protected Context context;

    protected BaseRequest(Context context,String url,int httpResultTag){
        this.url = url;
        this.context = context;
        this.httpResultTag = httpResultTag;
        version = AppVersionUtils.getVersion(context);
        User user = DataManager.getInstance(context).getUser();
        // With no user, or a user whose token is blank, the literal "notoken" is used instead, so
        // the constructor never leaves token empty.
        if(user!=null&& StringUtils.isNotBlank(user.getToken())){
            token = DataManager.getInstance(context).getUser().getToken();
        }else
            token = "notoken";
    }
    public abstract Map<String,String> getParams();

    public int getHttpResultTag() {
        return httpResultTag;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setHttpResultTag(int httpResultTag) {
        this.httpResultTag = httpResultTag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
