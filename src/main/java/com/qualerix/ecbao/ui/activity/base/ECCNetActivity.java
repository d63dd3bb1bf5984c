/*
 * Activity base that hands subclasses the Volley HTTP manager, cancels requests when the screen is
 * destroyed, and turns common request state codes into short toast messages.
 */
package com.qualerix.ecbao.ui.activity.base;

import android.os.Bundle;
import android.widget.Toast;

import com.qualerix.ecbao.R;

import unnamed.StringUtils;
import unnamed.VolleyHttpManager;

public abstract class ECCNetActivity extends ECClientActivity {

    /**
     * Volley 管理类
     */
    public VolleyHttpManager getVolleyHttpManager() {
        // Calls VolleyHttpManager.getInstance on each use; this class keeps no field for it.
        return VolleyHttpManager.getInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // 取消当前界面所有请求
        VolleyHttpManager.getInstance(this).cancelAll();
        super.onDestroy();
    }

    /**
     * 根据请求状态码显示通用提示，返回是否已显示
     */
    public boolean showCommonTipByRequestState(int stateCode, String msg) {
        // Starts true and only the default branch sets it false, so the return value tells the
        // caller whether it still has to handle the code itself.
        boolean isShowed = true;
        switch (stateCode) {

            // Codes 100 and 101 share one message, and so do 103 and 221.
            case 101:
                Toast.makeText(this, getString(R.string.http_error_for_other),
                        Toast.LENGTH_SHORT).show();
                break;
            case 100:
                Toast.makeText(this, getString(R.string.http_error_for_other),
                        Toast.LENGTH_SHORT).show();
                break;
            case 103:
                Toast.makeText(this, getString(R.string.http_state_103_common),
                        Toast.LENGTH_SHORT).show();
                break;
            case 221:
                Toast.makeText(this, getString(R.string.http_state_103_common),
                        Toast.LENGTH_SHORT).show();
                break;
            case 123:
                Toast.makeText(this, getString(R.string.http_state_123_common),
                        Toast.LENGTH_SHORT).show();
                break;
            case 112:
                // For 111, 112 and 321 a non-blank server message is shown in place of the code's
                // own string. Example: (112, "timeout") shows "timeout", while (112, "  ") shows
                // http_state_112; both return true.
                if(StringUtils.isNotBlank(msg)){
                    Toast.makeText(this, msg,
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, getString(R.string.http_state_112),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case 111:
                if(StringUtils.isNotBlank(msg)){
                    Toast.makeText(this, msg,
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, getString(R.string.http_state_111),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 211:
                Toast.makeText(this, getString(R.string.http_state_211_common),
                        Toast.LENGTH_SHORT).show();
                break;

            case 321:
                if(StringUtils.isNotBlank(msg)){
                    Toast.makeText(this, msg,
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, getString(R.string.http_state_321_common),
                            Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                // Example: code 200 shows nothing and returns false.
                isShowed = false;
                break;
        }
        return isShowed;
    }

}
