/*
 * Lists the SKUs of a ware with their number, properties and price, each with a field where the
 * user types a custom sale price. Typed prices are kept in mSaveData keyed by sku_id, and callers
 * read them through getmSaveData. getView inflates a new row on every call, attaches one watcher
 * bound to that row's position, and restores focus to the last touched field. setInformation then
 * shows a saved price, or else set_price, only as the field's hint.
 */
package com.qualerix.ecbao.ui.fragment.setup.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.WareSkuModel;
import com.qualerix.ecbao.utils.EcBaoLogger;
import unnamed.InputValidator;
import com.qualerix.ecbao.utils.StringUtil;
import unnamed.NumberTextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 批量设置价格自定义售价大小 BaseAdapter
 * 
 *
 */
public class WareCustomAdapter extends BaseAdapter {

	/**
	 * Custom price text per sku_id. The watcher adds a value only after it passes the numeric
	 * check, and setInformation parses entries back to build the hint.
	 */
	public Map<String, String> mSaveData;
	private Context mContext;
	private ArrayList<WareSkuModel> dataLists;
	/**
	 * Last touched row, or -1 until a touch. getView uses it to give that row focus back after the
	 * list rebuilds its rows.
	 */
	private int mSelectIndex = -1;

	public WareCustomAdapter(Context context, ArrayList<WareSkuModel> dataLists) {
		this.mContext = context;
		this.dataLists = dataLists;
		mSaveData = new HashMap<>();
	}

	public Map<String, String> getmSaveData() {
		return mSaveData;
	}

	public void setmSaveData(Map<String, String> mSaveData) {
		this.mSaveData = mSaveData;
	}

	@Override
	public int getCount() {
		return dataLists.size();
	}

	@Override
	public Object getItem(int position) {
		return dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
			ViewHolder viewHolder;
			// convertView is never reused here. Each row therefore gets a new EditText with
			// exactly one watcher and no earlier text, at the cost of inflating on every call.
			convertView = (LayoutInflater.from(mContext).inflate(R.layout.item_ware_setup_custom, null));
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		viewHolder.mSetPriceEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the lift records the row. Returning false leaves the touch to the EditText,
				// so it still takes focus.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mSelectIndex = position;
				}
				return false;
			}
		});

		class MyTextWatcher implements TextWatcher {
			private ViewHolder mHolder;

			public MyTextWatcher(ViewHolder holder) {
				mHolder = holder;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text drops the SKU's entry, so clearing the field undoes a typed price.
				if (s != null && !"".equals(s.toString())) {

					// When set_price exists, the input times 100 is compared with it. For example,
					// "3.5" becomes 350.0 before formatting. A value equal to set_price is not
					// saved, and any earlier entry for the SKU is dropped.
					if (dataLists.get(position).getSet_price() != null
							&& !"".equals(dataLists.get(position)
									.getSet_price())) {
						if (InputValidator.onlyIsNum(s.toString())
								|| InputValidator.isfloat(s.toString())) {
							String nowPrice = NumberTextFormatter
									.textCutFilter(NumberTextFormatter
											.formatFloatNumber(Double.valueOf(s
													.toString()) * 100));

							// The old entry is dropped before comparing, so typing back the
							// set_price value leaves nothing saved for the SKU.
							mSaveData.remove(dataLists.get(position).getSku_id());
							if (!nowPrice.equals(dataLists.get(position)
									.getSet_price())) {

								mSaveData.put(dataLists.get(position)
										.getSku_id(), s.toString());
								EcBaoLogger.e("afterTextChanged", s.toString()
										+ "----"
										+ String.valueOf(Float.valueOf(s
												.toString()) * 100));
								
							}

						} else {
							// Non-numeric input only shows a toast, and the earlier entry for the
							// SKU stays as it was.
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.login_phone_is_bad),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// Without set_price, non-empty numeric text is saved.
						if (InputValidator.onlyIsNum(s.toString())
								|| InputValidator.isfloat(s.toString())) {
							mSaveData.put(dataLists.get(position).getSku_id(),
									s.toString());
						}
					}

				} else {
					mSaveData.remove(dataLists.get(position).getSku_id());
				}
			}
		}
		viewHolder.mSetPriceEt.addTextChangedListener(new MyTextWatcher(
				viewHolder));

		// Only the last touched row asks for focus, and every other newly made field clears it.
		if (mSelectIndex != -1 && mSelectIndex == position) {
			viewHolder.mSetPriceEt.requestFocus();
		} else {
			viewHolder.mSetPriceEt.clearFocus();
		}

		setInformation(position, viewHolder, dataLists.get(position));
		return convertView;
	}

	/**
	 * 初始化控件
	 * 
	 * @param viewHolder
	 */
	private void setInformation(int position, ViewHolder viewHolder,
			WareSkuModel datas) {
		// A saved entry is shown as the hint as typed, unscaled, while set_price is divided by
		// 100. For example, set_price "350" shows 3.5 before formatting. The field's text itself
		// is never set here.
		if (mSaveData.containsKey(datas.getSku_id())) {
			viewHolder.mSetPriceEt.setHint(NumberTextFormatter.textCutFilter(NumberTextFormatter
					.formatFloatNumber(Double.valueOf(mSaveData.get(datas
							.getSku_id())))));
		} else {
			if (StringUtil.isNotBlank(datas.getSet_price())) {
				viewHolder.mSetPriceEt.setHint(NumberTextFormatter
						.textCutFilter(NumberTextFormatter.formatFloatNumber(Double
								.valueOf(datas.getSet_price()) / 100)));
			}
		}
		// Blank values are simply skipped. This is enough because every row view is newly inflated
		// and starts with the layout's text.
		if (StringUtil.isNotBlank(datas.getInput_str())) {
			viewHolder.mWareNumbers.setText(datas.getInput_str());
		}
		if (StringUtil.isNotBlank(datas.getProperties_name())) {
			viewHolder.mWareFormat.setText(datas.getProperties_name());
		}

		if (StringUtil.isNotBlank(datas.getPrice())) {
			viewHolder.mWarePrice.setText(NumberTextFormatter
					.formatFloatNumber(Double.valueOf(datas.getPrice()) / 100));
		}
	}

	/**
	 * 设置控件
	 * 
	 */
	private class ViewHolder {

		public TextView mWareNumbers;
		public TextView mWareFormat;
		public TextView mWarePrice;
		public EditText mSetPriceEt;

		public ViewHolder(View convertView) {
			initView(convertView);
		}

		public void initView(View view) {
			mWareNumbers = (TextView) view
					.findViewById(R.id.ware_custom_ware_number);
			mWareFormat = (TextView) view
					.findViewById(R.id.ware_custom_ware_format);
			mWarePrice = (TextView) view
					.findViewById(R.id.ware_custom_ware_price);
			mSetPriceEt = (EditText) view
					.findViewById(R.id.ware_custom_ware_set);

		}
	}
}
