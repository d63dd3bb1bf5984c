/*
 * Builds small centred dialogs from inflated layouts. Two overloads show an icon with text and
 * close themselves through a java.util.Timer, one also calling back afterwards. showTip shows a
 * message with a confirm view and leaves closing it to the caller's listener. Outside touches
 * never cancel any of these dialogs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import java.util.TimerTask;

public class TipDialogs2 {
	/**
	 * Starting tick count for every timed tip dialog; each dialog's timer keeps its own counter
	 * that begins from this value.
	 */
	static int countdown = 2;

	/**
	 * showImage 0, 1 or 2 picks one of three icons; any other value leaves the image view as the
	 * layout defines it.
	 */
	public static void showShortTipDialog(Context context, int showImage,
			String showText) {
		final Dialog dialog = new Dialog(context, R.style.waitting_dialog);
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View view = mLayoutInflater.inflate(
				R.layout.tip_layput, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		TextView text=(TextView) view.findViewById(R.id.text);
		switch (showImage) {
		case 0:
			imageView.setImageResource(R.mipmap.gou);
			break;
		case 1:
			imageView.setImageResource(R.mipmap.cha1);
			break;
		case 2:
			imageView.setImageResource(R.mipmap.help);
			break;

		default:
			break;
		}
		text.setText(showText);
		dialog.setContentView(view, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));// 设置布局
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// With countdown at 2, runs at 1 s and 2 s only count ticks down to 0, and the run at 3 s
		// dismisses and cancels, so the tip stays up about three seconds.
		final java.util.Timer timer = new java.util.Timer();
		timer.schedule(new TimerTask() {
			private int ticks = countdown;
			@Override
			public void run() {
				if (ticks <= 0) {
					dialog.dismiss();
					timer.cancel();
				}
				ticks--;
			}
		}, 1000, 1000);
	}
	
	/**
	 * Same dialog and timing as the overload above; the only addition is the callback after
	 * dismissal.
	 */
	public static void showShortTipDialog(Context context,int showImage,String showText, final TipCallback callback) {
		final Dialog dialog = new Dialog(context, R.style.waitting_dialog);
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View view = mLayoutInflater.inflate(
				R.layout.tip_layput, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		TextView text=(TextView) view.findViewById(R.id.text);
		
		switch (showImage) {
		case 0:
			imageView.setImageResource(R.mipmap.gou);
			break;
		case 1:
			imageView.setImageResource(R.mipmap.cha1);
			break;
		case 2:
			imageView.setImageResource(R.mipmap.help);
			break;

		default:
			break;
		}
		
		
		text.setText(showText);
		dialog.setContentView(view, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));// 设置布局
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final java.util.Timer timer = new java.util.Timer();
		timer.schedule(new TimerTask() {
			private int ticks = countdown;
			@Override
			public void run() {
				// Same countdown as the other overload; callback runs on the main thread after
				// dismiss, so it may touch views, and must not be null.
				if (ticks <= 0) {
					dialog.dismiss();
					timer.cancel();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onDo();
						}
					});
				}
				ticks--;
			}
		}, 1000, 1000);
	}
   /**
    * Called once by the timed overload, after its dialog has been dismissed.
    */
   public interface TipCallback
   {
	   public void onDo();
   }
	
   /**
    * Nothing here dismisses the dialog; the confirm view passes the dialog to the listener, which
    * decides whether to close it.
    */
   public static void showTip(Context context,String message,final SureClickListener listener)
   {
	   final Dialog dialog=new Dialog(context,R.style.DialogPrompt);
	   LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View view = mLayoutInflater.inflate(
				R.layout.tip_layput1, null);
		TextView tipText=(TextView) view.findViewById(R.id.tipmessage);
		TextView sure=(TextView) view.findViewById(R.id.sure);
		dialog.setContentView(view, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));// 设置布局
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		tipText.setText(message);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.OnSureClickListening(dialog);
			}
		});
		
		dialog.show();
   }
   /**
    * Receives the dialog that was shown, so the implementation can dismiss it or keep it open.
    */
   public interface SureClickListener
   {
	   public void OnSureClickListening(Dialog dialog);
   }
}
