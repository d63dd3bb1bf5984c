/*
 * Fills a grid with one cell per platform model, showing the platform logo and one of three status
 * looks. getView builds each cell, wraps its child views in a holder and passes it to
 * setInformation. setInformation sizes the cell from the screen width and picks the state painter
 * by the model's url and count. The model list and screen width are captured once in the
 * constructor and read for every cell.
 */
package com.qualerix.ecbao.ui.fragment.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.enumeration.LogoEnum;
import com.qualerix.ecbao.core.model.BindPlantformModel;
import com.qualerix.ecbao.utils.EcBaoLogger;
import com.qualerix.ecbao.utils.Utils;

import java.util.ArrayList;

public class StoreGridViewAdapter extends BaseAdapter {
    private ArrayList<BindPlantformModel> dataLists = null;
    private Context mContext;
    private int mScrenWidth;


    /**
     * The context must be an Activity, because it is cast to one to read the screen width. The
     * list is kept by reference, so later changes to it are seen by getCount and getView.
     */
    public StoreGridViewAdapter(Context c, ArrayList<BindPlantformModel> stringsList) {
        super();
        this.mContext = c;
//        初始化gridView的数据
        dataLists = stringsList;
//        获取屏幕宽度
        mScrenWidth = Utils.getScreenWidthPixelsByDisplay((Activity) c);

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
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is not reused, so each cell gets a
        // fresh holder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        setInformation(position, viewHolder, dataLists.get(position));
        return view;
    }

    private void setInformation(int position, ViewHolder viewHolder, BindPlantformModel datas) {

        viewHolder.mPlantfromIcon.setImageResource(LogoEnum.getLogoForBig(datas.getId()));
//            动态设置gridView的长宽要依据实际屏幕大小为准
        ViewGroup.LayoutParams layoutParams =
                viewHolder.mGridLayout.getLayoutParams();
        // Each cell is a square of (width - 120) / 3 pixels; on a 1080-pixel-wide screen that is
        // 960 / 3 = 320.
        layoutParams.width = (int) (mScrenWidth - 120) / 3;
        layoutParams.height = (int) (mScrenWidth - 120) / 3;
        viewHolder.mGridLayout.setLayoutParams(layoutParams);

        // Url "#" takes priority over the count, so such a platform shows as not open even with
        // bound stores. Otherwise a positive count shows it as bound, and zero or less as not
        // bound.
        if (datas.getUrl() != null && datas.getUrl().equals("#")) {
            setNoOpen(viewHolder, datas);
            EcBaoLogger.e("setNoOpen" + datas.getName(), datas.getId() + "-----");
        } else if (datas.getNum() > 0) {
            setBinding(viewHolder, datas);
            EcBaoLogger.e("setNoOpen" + datas.getName(), datas.getId() + "-----");
        } else {
            setNotBind(viewHolder, datas);
        }
    }

    private void setNotBind(ViewHolder viewHolder, BindPlantformModel datas) {
        // Full opacity is set again because the not-open state dims the icon to 50.
        viewHolder.mPlantfromIcon.getDrawable().setAlpha(255);

        viewHolder.mBindStoreNumbers
                .setText(mContext.getResources().getString(R.string.store_not_bind));
        viewHolder.mBindStoreNumbers
                .setTextColor(mContext.getResources().getColor(R.color.gray));
        viewHolder.mPlantformBindState.
                setText(mContext.getResources().getString(R.string.store_not_authorized));
        viewHolder.mPlantformBindState.getBackground().setAlpha(150);

    }

    private void setBinding(ViewHolder viewHolder, BindPlantformModel datas) {
        viewHolder.mPlantfromIcon.getDrawable().setAlpha(255);

        // The label joins the bind prefix, the count and the suffix; for example, a count of 3
        // sits between the two strings.
        viewHolder.mBindStoreNumbers.
                setText(mContext.getResources().getString(R.string.store_bind)
                        + String.valueOf(datas.getNum())
                        + mContext.getResources().getString(R.string.store_bind_numbers));
        viewHolder.mBindStoreNumbers.
                setTextColor(mContext.getResources().getColor(R.color.ec_blue));
        viewHolder.mPlantformBindState.setText(mContext.getResources().getString(R.string.store_not_authorized));
        viewHolder.mPlantformBindState.getBackground().setAlpha(150);
    }

    private void setNoOpen(ViewHolder viewHolder, BindPlantformModel datas) {
        // The icon and the status background are dimmed to alpha 50 out of 255 to mark the
        // platform as unavailable.
        viewHolder.mPlantfromIcon.getDrawable().setAlpha(50);

        viewHolder.mBindStoreNumbers.
                setText(mContext.getResources().getString(R.string.store_not_bind));
        viewHolder.mBindStoreNumbers
                .setTextColor(mContext.getResources().getColor(R.color.ec_grey));
        viewHolder.mPlantformBindState.
                setText(mContext.getResources().getString(R.string.store_bind_no_open));
        viewHolder.mPlantformBindState.getBackground().setAlpha(50);
    }

    /**
     * Holds the four child views looked up once per cell so setInformation can fill them.
     */
    class ViewHolder {
        private ImageView mPlantfromIcon;
        private TextView mPlantformBindState;
        private TextView mBindStoreNumbers;
        private RelativeLayout mGridLayout;

        public ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            mGridLayout = (RelativeLayout) view.findViewById(R.id.grid_layout);
            mPlantfromIcon = (ImageView) view.findViewById(R.id.gridview_imageView);
            mPlantformBindState = (TextView) view.findViewById(R.id.gridview_action_state);
            mBindStoreNumbers = (TextView) view.findViewById(R.id.gridview_bind_state);
        }
    }
}
