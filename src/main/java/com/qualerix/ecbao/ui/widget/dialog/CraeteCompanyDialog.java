/*
 * Asks for a company name in an edit field and reports it through CreateCompanyListener. The
 * isCreate flag is fixed at construction; it picks the title, either creating a company or
 * renaming one, and is passed back with the typed text on confirm.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class CraeteCompanyDialog extends BaseDialog {
	public interface CreateCompanyListener {
		/**
		 * 取消按钮监听
		 */
		void cancel();

		/**
		 * 确定按钮监听
		 * 
		 * @param content
		 *            要传递的内容
		 */
		void confirm(String content, boolean isCreate);
	}

	private Button cancelBtn;
	private Button confirmBtn;
	private EditText nameEdit;
	private CreateCompanyListener listener;
	/**
	 * Defaults to true, so the one-argument constructor always gives the create title.
	 */
	private boolean isCreate = true;
	private TextView mtitle;

	public CraeteCompanyDialog(Context context) {
		super(context);
	}

	public CraeteCompanyDialog(Context context, int themeResId, boolean isCreate) {
		super(context, themeResId);
		this.isCreate = isCreate;
	}

	private void initView() {
		mtitle = (TextView) findViewById(R.id.dialog_create_company_title);
		if (isCreate)
			mtitle.setText("创建公司");
		else
			mtitle.setText("修改公司名称");
		cancelBtn = (Button) findViewById(R.id.dialog_create_company_cancel);
		confirmBtn = (Button) findViewById(R.id.dialog_create_company_confirm);
		nameEdit = (EditText) findViewById(R.id.dialog_create_company_edittext);
		// Both buttons dismiss the dialog after calling the listener, and they dismiss it even
		// when no listener is set.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.cancel();
				}
				

				dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The text is passed as typed, so an empty or untrimmed name reaches the
					// listener unchanged.
					listener.confirm(nameEdit.getText().toString(), isCreate);
				}
				dismiss();
			}
		});

	}

	public CreateCompanyListener getListener() {
		return listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_create_company);
		initView();

	}

	public void setListener(CreateCompanyListener listener) {
		this.listener = listener;
	}

}
