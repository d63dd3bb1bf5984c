/*
 * Wraps a time picker popup that is shown at the bottom of an anchor view and reports the outcome
 * to a callback. Each constructor builds the popup. startPopou(tag) records which of two pickers
 * (tag 1 or 2) is open and shows it with defaultDate. The listener then forwards the chosen date,
 * or a cancel, with that tag and dismisses the popup. showing mirrors whether the popup is open.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Date;

public class TimePopupHelper2 {
	private Date defaultDate;
	private Context context;
	private View anchorView;
	private TimeSelectCallback callback;
	private int pickerTag = 1;
	private boolean showing = false;
	private TimePopupWindow.Type pickerType = TimePopupWindow.Type.MONTH_DAY_HOUR_MIN;

	public TimePopupHelper2(Context context, View anchorView, Date defaultDate) {
		this.context = context;
		this.anchorView = anchorView;
		this.defaultDate = defaultDate;
		// defaultDate must not be null, since toString is called on it here.
		Log.e("TimePopupHelper", defaultDate.toString());
		Log.e("TimePopupHelper", this.defaultDate.toString());
		initPopup(context);
	}


	public TimePopupHelper2(Context context, View anchorView, Date defaultDate, TimePopupWindow.Type style) {
		this.context = context;
		this.anchorView = anchorView;
		this.defaultDate = defaultDate;
		// Set before initPopup so that the popup is built with this type.
		this.pickerType = style;
		Log.e("TimePopupHelper", defaultDate.toString());
		Log.e("TimePopupHelper", this.defaultDate.toString());
		initPopup(context);
	}

	private void initPopup(Context context) {
		// 时间选择器
		popupWindow = new TimePopupWindow(context, pickerType);
		popupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void candel() {
				// showing is cleared only when a callback is set; the popup is dismissed either
				// way.
				if (callback != null) {
					callback.cancel(pickerTag);
					showing = false;
				}
				popupWindow.dismiss();
			}

			@Override
			public void onTimeSelect(Date date, boolean isStart, String alearm) {
				if (callback != null) {
					callback.callBackForData(pickerTag, date, isStart, alearm);
					showing = false;
				}
				popupWindow.dismiss();
			}
		});
	}
	public void close() {
		showing = false;
		popupWindow.dismiss();
	}
	TimePopupWindow popupWindow;

	public Date getDefaultDate() {
		return defaultDate;
	}

	public TimeSelectCallback getmInterface() {
		return callback;
	}

	public boolean isShow() {
		return showing;
	}

	public void setDefaultDate(Date defaultDate) {
		this.defaultDate = defaultDate;
	}

	public void setmInterface(TimeSelectCallback mInterface) {
		this.callback = mInterface;
	}

	public void startPopou(int tag) {
		// Any other tag is only logged, and nothing is shown.
		if (tag != 1 && tag != 2) {
			Log.e("TimePopupHelper", "tag init fail");
		} else {
			showing = true;
			pickerTag = tag;
			if (popupWindow == null) {
				initPopup(context);
			}
			// Passes defaultDate as it stands now, so a setDefaultDate call made before this is
			// picked up.
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0, defaultDate);
		}
	}

	public interface TimeSelectCallback {
		void callBackForData(int tag, Date date, boolean isStart, String arlam);
		void cancel(int tag);
	}
}
