/*
 * Lets a web page report, through one JavaScript-callable method, whether the named action
 * succeeded; a long toast shows the action name with a success (成功) or failure (失败) suffix, and
 * then the host activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.qualerix.ecbao.ui.activity.newstorebind.activity.AutherAndOrderWebActivity;

public class AuthOrderJsBridge {
    private String actionName;
    private AutherAndOrderWebActivity webActivity;

    public AuthOrderJsBridge(Activity activity, String name) {
        this.actionName = name;
        // The cast throws ClassCastException unless the activity is an AutherAndOrderWebActivity.
        this.webActivity = (AutherAndOrderWebActivity) activity;
    }

    @JavascriptInterface
    public void popViewControllerCompletion(boolean state) {
        Log.i("pop",state+"");
        if (state)
            Toast.makeText(webActivity,actionName+"成功",Toast.LENGTH_LONG).show();
        else
            Toast.makeText(webActivity,actionName+"失败",Toast.LENGTH_LONG).show();
        webActivity.finish();
    }
}
