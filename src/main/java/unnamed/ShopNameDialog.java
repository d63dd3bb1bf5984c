/*
 * Shows a centered dialog for renaming a shop. On confirm it reads the trimmed text; blank text
 * shows a toast and goes no further, and any other text goes to the listener with the stored
 * specialId. showDialog clears old text before showing, and touches outside do not close the
 * dialog, nor does confirming.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;

/**
 * 修改店铺的dialog
 */
public class ShopNameDialog extends Dialog {
    EditText editText;
    TextView cancelView,sureView;
    public ShopNameListener listener;
    String specialId;

    public ShopNameDialog(Context context) {
        super(context, R.style.DialogPrompt);
        setContentView(R.layout.shop_name_modif);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity= Gravity.CENTER;
        window.setAttributes(lp);
        initViews();
    }

    void initViews(){
        editText = (EditText)findViewById( R.id.shop_editext);
        cancelView = (TextView) findViewById(R.id.cancle);
        sureView = (TextView) findViewById(R.id.sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getEdiValue runs twice, so the name passed on is read again after the check. A
                // blank entry shows the empty-name toast from the first call and skips the
                // listener.
                if(StringUtils.isNotBlank(getEdiValue())){
                    listener.clickSureBtn(getEdiValue(),specialId);
                }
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

    public  String getEdiValue(){
        // Trimming means "  abc " returns "abc" and all-space input counts as blank.
        String editvalue = editText.getText().toString().trim();
        if(StringUtils.isBlank(editvalue)){
            Toast.makeText(AijuApplication.getContext(),"店铺名不能为空",Toast.LENGTH_LONG).show();
            editvalue = "";
        }
        return editvalue;
    }

    public String getSpecialId() {
        return specialId;
    }



    public void setEdiHint(String string){
        editText.setHint(string);
    }

    public void setListener(ShopNameListener listener) {
        this.listener = listener;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setpar(){
        setCanceledOnTouchOutside(false);
    }

    public void showDialog(){
        // Text left from an earlier use is cleared before showing, while whitespace-only text is
        // left as it is.
        if(!StringUtils.isBlank(editText.getText().toString().trim())) {
            editText.setText("");
        }
        show();
    }
    public interface ShopNameListener{
        void  clickSureBtn(String name,String id);
    }
}
