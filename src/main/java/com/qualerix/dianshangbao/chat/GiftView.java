/*
 * One gift cell that shows a gift's picture, price and name and passes touches to a GiftInterface
 * supplied by the owning box. A tap asks the interface to hide the gift view, and a long press
 * asks it to preview the gift's picture. setGiftInterface and setEntity must both be called before
 * the cell is touched.
 */
package com.qualerix.dianshangbao.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.model.GiftEntity;
import com.qualerix.ecbao.R;

import unnamed.ImageCacheUtil;

public class GiftView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
	private View root;
	private ImageView ivGift;
	private TextView tvPrice;
	private TextView tvName;
	private GiftInterface giftInterface;

	private GiftEntity entity;

	Handler giftHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if ((1 == msg.arg1) || (100 != msg.arg1)) {

			}
		}
	};

	public GiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GiftView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent and added as the single child, and the click and long-click
		// listeners are set on this inner root.
		root = inflater.inflate(R.layout.gift_view, null);
		ivGift = (ImageView) root.findViewById(R.id.ivGift);
		tvPrice = (TextView) root.findViewById(R.id.tvPrice);
		tvName = (TextView) root.findViewById(R.id.tvName);
		root.setOnClickListener(this);
		root.setOnLongClickListener(this);
		addView(root);
	}

	public void setGiftInterface(GiftInterface _giftInterface) {
		this.giftInterface = _giftInterface;
	}

	@Override
	public void onClick(View v) {
		// giftInterface is null until setGiftInterface has been called.
		giftInterface.hideGiftView();
	}

	public void setEntity(GiftEntity e) {
		entity = e;
		// The price number is followed by the unit "葫芦币".
		tvPrice.setText(e.getPrice() + "葫芦币");
		tvName.setText(e.getGiftName());
		// The same gif address is later handed to the long-press preview.
		ImageCacheUtil.setImageSrc(ivGift, e.getGifImg());
	}

	@Override public boolean onLongClick(View v) {
		// setEntity must have been called first. Returning true consumes the press, so onClick does
		// not run on release.
		giftInterface.showPreviewPop(entity.getGifImg(), v);
		return true;
	}

	public interface GiftInterface {
		public void hideGiftView();

		public void sendGiftMsg(String giftMessage);

		public void showPreviewPop(String gifImg, View v);
	}

}
