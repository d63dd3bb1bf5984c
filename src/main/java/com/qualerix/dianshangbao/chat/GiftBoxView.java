/*
 * Tabbed gift picker built from the gift JSON held by ChatManager, whose "tab" array gives each
 * tab a name and the keys of its gifts. Each tab becomes a radio button and a page of GiftView
 * slots, and the pages are stacked in rlContent. Only the checked tab's page is visible, and
 * initContent checks the first tab at the end. initContent must be called after construction,
 * because it sets rlContent and tabParams.
 */
package com.qualerix.dianshangbao.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.model.GiftEntity;
import com.qualerix.ecbao.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GsonHolder;

public class GiftBoxView extends RelativeLayout implements View.OnClickListener {
	private RadioGroup rgTab;
	private RelativeLayout rlContent;
	private View root;
	private LayoutInflater inflater;
	private Context context;
	private ViewGroup.LayoutParams tabParams;

	public GiftBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GiftBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GiftBoxView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated with no parent and then added as the only child.
		root = inflater.inflate(R.layout.gift_box_view, null);
		addView(root);
		rgTab = (RadioGroup) findViewById(R.id.rgTab);
	}

	public void initContent(final GiftView.GiftInterface giftInterface) {
		// The placeholder tab's layout params are kept for every generated tab before
		// removeAllViews discards the placeholders.
		tabParams = ((RadioButton) root.findViewById(R.id.radio0)).getLayoutParams();
		rlContent = (RelativeLayout) root.findViewById(R.id.rlContent);
		rgTab.removeAllViews();

		JSONObject json = ChatManager.getIns().getGiftJson();
		if (json != null) {
			try {
				JSONArray tab = json.getJSONArray("tab");
				// Each tab needs a "name" and a "content" array; a JSON error jumps to the catch,
				// skipping the remaining tabs and the first-tab click.
				for (int i = 0; i < tab.length(); i++) {
					JSONObject t = tab.getJSONObject(i);
					String name = t.getString("name");
					JSONArray content = t.getJSONArray("content");
					addPage(giftInterface, name, content);
				}
				// Clicking the first tab checks it, and its listener then shows its page.
				rgTab.getChildAt(0).performClick();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void addPage(final GiftView.GiftInterface giftInterface, String name, JSONArray content) throws JSONException {
		RadioButton rb = new RadioButton(context);
		rb.setLayoutParams(tabParams);
		rb.setText(name);
		rb.setButtonDrawable(android.R.color.transparent);
		rb.setPadding(0, 0, 0, 0);
		rb.setBackgroundResource(R.drawable.gift_box_tab);
		rb.setGravity(Gravity.CENTER);
		rb.setTextColor(0xff666666);
		rgTab.addView(rb);

		final View contentView = inflater.inflate(R.layout.gift_box_content, null);
		contentView.findViewById(R.id.gv0);
		rlContent.addView(contentView);
		// Pages start hidden; the checked-change listener shows the page of the chosen tab.
		contentView.setVisibility(View.GONE);

		// gift views use consecutive ids starting at 2131297167
		for (int j = 0; j < content.length(); j++) {
			// Each content item is a key into the same gift JSON, and the object under that key is
			// mapped to a GiftEntity.
			GiftEntity entity = GsonHolder.getIns().fromJson(ChatManager.getIns().getGiftJson().getJSONObject(content.getString(j)).toString(), GiftEntity.class);
			GiftView giftView = (GiftView) contentView.findViewById(2131297167 + j);
			giftView.setGiftInterface(giftInterface);
			giftView.setEntity(entity);
		}
		// Unused slots are hidden from index 7 down to the gift count; with 3 gifts, slots 3 to 7
		// become INVISIBLE and keep their space.
		for (int j = 7; j >= content.length(); j--) {
			((GiftView) contentView.findViewById(2131297167 + j)).setVisibility(View.INVISIBLE);
		}

		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					contentView.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE. The pages overlap in rlContent, so only the
					// checked page is seen.
					contentView.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

	}
}
