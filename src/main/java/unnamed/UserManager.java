/*
 * Gives access to the app's DataManager by passing the context straight to
 * DataManager.getInstance.
 */
package unnamed;

import android.content.Context;

import com.qualerix.ecbao.core.data.DataManager;

/**
 * 用户数据入口：即应用的 DataManager（当前用户、店铺、系统设置与账号）
 */
public class UserManager {

    public static DataManager getInstance(Context context) {
        return DataManager.getInstance(context);
    }
}
