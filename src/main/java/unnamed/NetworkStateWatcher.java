/*
 * Sets a NetworkStateView from the network state reported by another installed package, then
 * registers a listener that keeps the view in step with later changes. That package is used only
 * if its signatures match this app's. Its class is loaded through the package's class loader, a
 * fresh instance is created, and isNetworkState is invoked on it. Any of the listed exceptions
 * along that path is printed and leaves the view showing no network.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.utils.receiver.NetworkChangeReceiver;
import com.my.baselibrary.utils.receiver.NetworkStateListener;
import com.my.baselibrary.weidiget.NetworkStateView;

import java.lang.reflect.InvocationTargetException;

public class NetworkStateWatcher {

    /**
     * Throws NameNotFoundException when signatures do not match, so a signature mismatch ends in
     * the same catch as a missing package.
     */
    private static Context createVerifiedPackageContext(String packageName) throws PackageManager.NameNotFoundException {
        Context base = BaseApplication.getContext();
        if (base.getPackageManager().checkSignatures(base.getPackageName(), packageName) != PackageManager.SIGNATURE_MATCH) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        // CONTEXT_INCLUDE_CODE gives this context a class loader for the package's classes.
        return base.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
    }

    public static void initNetworkWatcher(final Context context, final NetworkStateView stateView) {
        // Stays false if any step below throws, which leads to caseNoNet.
        boolean connected = false;
        final BaseApplication app = BaseApplication.getInstance();

        try {
            // Query the network state from the host application via reflection
            Class appClass;
            Object appInstance;
            // Both branches do the same lookup, so whether app is null does not change the result.
            if (app == null) {
                appClass = createVerifiedPackageContext("com.qualerix.ecbao").getClassLoader().loadClass("com.qualerix.dianshangbao.base.AijuApplication");
                // Reflection creates a separate object here, so the state is read from this new
                // instance, not from a running application object.
                appInstance = appClass.newInstance();
                connected = (Boolean) appClass.getMethod("isNetworkState").invoke(appInstance);
            } else {
                appClass = createVerifiedPackageContext("com.qualerix.ecbao").getClassLoader().loadClass("com.qualerix.dianshangbao.base.AijuApplication");
                appInstance = appClass.newInstance();
                connected = (Boolean) appClass.getMethod("isNetworkState").invoke(appInstance);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (connected) {
            stateView.showNormal();
        } else {
            stateView.caseNoNet();
        }

        // The listener is keyed by context.toString(). Only networkStateChange updates the view,
        // and connection-model changes are ignored.
        NetworkChangeReceiver.addNetworkWatchListener(context.toString(), new NetworkStateListener() {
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
