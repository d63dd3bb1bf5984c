package com.qualerix.dianshangbao.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.ecbao.R;

/**
 * 此类仅为测试   emoji字符显示的demo类  ，没有实际意义
 */
public class TestemojiActivity extends Activity {

	TextView contentView = null;
	EditText inputEdit = null;
	Button okButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testemoji);
		contentView = (TextView) findViewById(R.id.main_content_textview);
		inputEdit = (EditText) findViewById(R.id.main_text_edittext);
		okButton = (Button) findViewById(R.id.main_ok_button);
		
		String text = "U+E63E \tU+1F603\tU+E6F0\tU+E471\tU+E057\tU+FE330 Apple Emoji, 24 /Q=1F314 /R=E012-E012 +1F301 E443 O(n_n)O  /ue415 hah \\U0001F604 U+1F30x \u2663 [emoji]2600[/emoji] 1F411;;;FBC9 U+1F31F [2600] [e]2600[/e]";
		contentView.setText(text);
		try{
			Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), "fonts/DroidSansFallback.ttf");
			inputEdit.setTypeface(typeFace);
			contentView.setTypeface(typeFace);
		}catch(Exception e){
			
		}
		contentView.invalidate();
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contentView.setText(inputEdit.getText());
			}
		});
	}
}
