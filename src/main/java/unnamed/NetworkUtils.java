/*
 * Drives a NoDataTipView from connectivity. It first sets the view from the network active at call
 * time, so the right state shows before any change is reported. It then registers a listener with
 * NetworkChangeReceiver that switches between the normal view and the no-network tip on each state
 * change.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.my.baselibrary.utils.receiver.NetworkChangeReceiver;
import com.my.baselibrary.utils.receiver.NetworkStateListener;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.NoDataTipView;

/**
 * Shows the no-network tip of the cost-setting screens: once from the current connection, then on
 * every change the network receiver reports.
 */
public class NetworkUtils {

    public static void initNetworkWatcher(final Context context, final NoDataTipView stateView) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            stateView.showNormal();
        } else {
            stateView.caseNoNet();
        }

        // The listener is registered under the context's toString() and keeps stateView captured
        // for its later calls.
        NetworkChangeReceiver.addNetworkWatchListener(context.toString(), new NetworkStateListener() {
            // Changes of connection model are ignored; only the connected flag moves the view.
            public void networkConnectModelChange(boolean isConnected) {
            }

            public void networkStateChange(boolean isConnected) {
                if (isConnected) {
                    stateView.showNormal();
                } else {
                    stateView.caseNoNet();
                }
            }
        });
    }
}
