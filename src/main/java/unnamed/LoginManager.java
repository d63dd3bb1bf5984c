package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;

/**
 * 登录失效处理：清除本地登录信息，断开即时通讯，回到登录页
 */
public class LoginManager {

    private static LoginManager instance;

    protected LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Called when the token is missing or the server answers that the login has expired. The
     * local user is cleared at once so the login screen does not log in again by itself; the
     * XMPP logout runs on its own thread, as in BaseActivity.loginOutRequst.
     */
    public void returnToLogin(Activity activity) {
        DataManager.getInstance(AijuApplication.getContext()).logout();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmackManager.getInstance().logout();
            }
        }).start();
        Intent intent = new Intent(activity, NewLoginByPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        AijuApplication.getInstance().finishActivity();
    }
}
