/*
 * Shows a centered confirmation dialog for deleting a shop. The confirm button passes the stored
 * specialId to the registered listener, cancel dismisses, and touches outside do not close it.
 * Confirming does not dismiss the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualerix.ecbao.R;

/**
 * 删除店铺确认dialog
 */
public class DeleteShopDialog extends Dialog {

    TextView cancelView,sureView;
    public DeleteConfirmListener listener;
    String specialId;



    public DeleteShopDialog(Context context) {
        // setContentView runs before initViews because findViewById finds the buttons only once
        // the layout is set.
        super(context, R.style.DialogPrompt);
        setContentView(R.layout.shop_name_del);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity= Gravity.CENTER;
        window.setAttributes(lp);
        initViews();

    }
    void initViews(){
        cancelView = (TextView) findViewById(R.id.cancle);
        sureView = (TextView) findViewById(R.id.sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called as is, so setListener must run before the first tap.
                // specialId is read at click time, so a later setSpecialId changes the id that is
                // sent.
                listener.clickSure(specialId);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setpar();
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setListener(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setpar(){
        setCanceledOnTouchOutside(false);
    }


    public interface DeleteConfirmListener{
        void  clickSure(String id);
    }
}
