/*
 * Binds each CommissionModel to a row with a platform icon, a store name and an editable
 * commission field, and collects what the user types into mSaveData keyed by special_id. getView
 * reuses recycled rows, swaps in a new TextWatcher tied to the current position, and restores
 * focus to the last touched row. It then calls setInformation, whose setText runs that watcher
 * once with the row's saved text. The watcher stores a value only when it differs from the row's
 * seller_plus after scaling by 100, and callers read the result through getmSaveData.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.enumeration.LogoEnum;
import com.qualerix.ecbao.core.model.CommissionModel;
import com.qualerix.ecbao.utils.EcBaoLogger;
import unnamed.InputValidator;
import com.qualerix.ecbao.utils.StringUtil;
import unnamed.NumberTextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 佣金设置 BaseAdapter
 * 
 *
 */
public class CommissionAdapter extends BaseAdapter{
	
	/**
	 * The row watcher adds and removes entries here, and setInformation reads them back to refill
	 * each field when a row is bound.
	 */
	public Map<String ,String>  mSaveData;
	private Context mContext;
	private ArrayList<CommissionModel> dataLists;
	/**
	 * Position of the row whose field was last touched, or -1 before any touch. getView uses it to
	 * give that row focus again after the list rebinds its rows.
	 */
	private int mSelectIndex = -1;
	
	public CommissionAdapter(Context context,ArrayList<CommissionModel> dataLists){
		this.mContext = context;
		this.dataLists = dataLists;
		mSaveData = new HashMap<>();
	}
	
	
	public Map<String, String> getmSaveData() {
		return mSaveData;
	}


	/**
	 * Replaces the map. Later watcher calls and setInformation use the new one, because both read
	 * this field at call time.
	 */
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
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_commission, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mComissionNumbersEt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift records the row. Returning false lets the EditText still
				// handle the touch and take focus.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mSelectIndex = position;
				}
				return false;
			}
		});
		
		// Each watcher captures the position of the getView call that created it, so it must be
		// detached once the row view is bound to another item.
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
				// Empty text removes any earlier entry for this row from the map.
				if (s != null&&!"".equals(s.toString())) {
					// With a stored seller_plus, the input times 100 is compared against it. For
					// example, "2.5" becomes 250.0 before formatting. A value equal to seller_plus
					// is not saved and removes any earlier entry.
					if (dataLists.get(position).getSeller_plus()!=null&&!"".equals(dataLists.get(position).getSeller_plus())) {
						if (InputValidator.onlyIsNum(s.toString())||InputValidator.isfloat(s.toString())) {
							String nowPrice=NumberTextFormatter.textCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf(s.toString())*100));
							
							if (!nowPrice.equals(dataLists.get(position).getSeller_plus())) {
								
								mSaveData.put(dataLists.get(position).getSpecial_id(),  s.toString());
								EcBaoLogger.e("afterTextChanged",   s.toString()+"----"+String.valueOf(Float.valueOf(s.toString())*100));
							} else {
								mSaveData.remove(dataLists.get(position).getSpecial_id());
							}
						}else {
							Toast.makeText(mContext,
									mContext.getResources().getString(R.string.login_phone_is_bad), Toast.LENGTH_SHORT).show();
						}
						
						}else {
							mSaveData.put(dataLists.get(position).getSpecial_id(),	 s.toString());
						}
				} else {
					mSaveData.remove(dataLists.get(position).getSpecial_id());
				}
			}
		}
		// Removing the previous watcher first stops a recycled field from writing the new row's
		// text under the old row's special_id. A newly inflated row has no previous watcher yet.
		viewHolder.mComissionNumbersEt.removeTextChangedListener(viewHolder.textWatcher);
		viewHolder.mComissionNumbersEt.addTextChangedListener(viewHolder.textWatcher = new MyTextWatcher(viewHolder));
		// Every row except the touched one drops focus, so a recycled field does not keep the
		// cursor of the row it showed before.
		if (mSelectIndex != -1 && mSelectIndex == position) {
			viewHolder.mComissionNumbersEt.requestFocus();
		} else {
			viewHolder.mComissionNumbersEt.clearFocus();
		}
		
		setInformation(position,viewHolder,dataLists.get(position));
		return convertView;
	}

	
	/**
	 * 初始化控件
	 * @param position 
	 * @param viewHolder
	 */
	private void setInformation(int position, ViewHolder viewHolder, CommissionModel datas) {
		
		viewHolder.mPlantfromIcon.setImageResource(LogoEnum.getLogoForCorner(datas.getPlat_from()));
		EcBaoLogger.e("setInformation"+position, datas.getNick());
		// The field shows this row's saved text; blank values clear the hint or name left by a
		// recycled row.
		viewHolder.mComissionNumbersEt.setText(mSaveData.get(datas.getSpecial_id()));
		if(StringUtil.isNotBlank(datas.getSeller_plus())){
			// seller_plus is stored scaled by 100, so the hint divides it back. For example, "250"
			// gives 2.5 before formatting, and a non-numeric seller_plus makes Double.valueOf
			// throw.
			viewHolder.mComissionNumbersEt.setHint(NumberTextFormatter.textCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf(datas.getSeller_plus())/100)));
		} else {
			viewHolder.mComissionNumbersEt.setHint(null);
		}
		
		if(StringUtil.isNotBlank(datas.getNick())){
			viewHolder.mStoreNameTv.setText(datas.getNick());
		} else {
			viewHolder.mStoreNameTv.setText("");
		}
	}

	/**
	 * 设置控件
	 *
	 */
	private class ViewHolder {

		public TextView  mStoreNameTv;
		public EditText mComissionNumbersEt;
		public ImageView  mPlantfromIcon;
		public TextWatcher textWatcher;
		
		public ViewHolder(View convertView) {
			initView(convertView);
		}

		public void initView(View view) {
			mStoreNameTv = (TextView)view.findViewById(R.id.select_store_name_tv);
			mComissionNumbersEt = (EditText)view.findViewById(R.id.commission_number_et);
			mPlantfromIcon = (ImageView)view.findViewById(R.id.select_store_icon_iv);
		}
	}
}
