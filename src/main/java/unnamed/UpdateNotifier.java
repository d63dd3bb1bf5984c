/*
 * Lazily created single instance keeping listeners that each receive an Object and an int code.
 * notifyUpdate posts delivery to AijuApplication.mainHandler, so listeners run after the call
 * returns, in the order added, all with the same pair of values.
 */
package unnamed;

import com.qualerix.dianshangbao.base.AijuApplication;

import java.util.ArrayList;

public class UpdateNotifier {
	private ArrayList<UpdateListener> listeners = new ArrayList<UpdateListener>();

	private static UpdateNotifier appDataUpdate = null;

	public static UpdateNotifier getIns() {
		if (appDataUpdate == null)
			appDataUpdate = new UpdateNotifier();
		return appDataUpdate;
	}
	public void addNotifyInterface(UpdateListener l){
		this.listeners.add(l);
	}
	public void notifyUpdate(final Object data,final int code) {
		AijuApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (UpdateListener l : listeners) {
					l.NotifyInterface(data,code);
				}
			}
		});
	}
	
	public void removeNotifyInterface(UpdateListener l){
		this.listeners.remove(l);
	}
	public interface UpdateListener {
		public void NotifyInterface(Object obj,int code);
	}
}
