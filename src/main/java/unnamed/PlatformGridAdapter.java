/*
 * Adapter for a grid of platforms that the user can bind. Each cell is a square sized from the
 * screen width and shows a logo, or the platform name if no logo resource exists. getView creates
 * a new item view on every call and fills it through fillItem. fillItem then picks exactly one of
 * three state painters from the model's url and bound count.
 */
package unnamed;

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
import com.qualerix.ecbao.core.model.BindPlantformModel;

import java.util.ArrayList;

/**
 * Shares the caller's models list, so later changes to that list show up through getCount and
 * getView.
 */
public class PlatformGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BindPlantformModel> models = null;
    private int screenWidth;

    /**
     * The context must be an Activity because it is cast for the screen-width lookup; any other
     * Context throws ClassCastException here.
     */
    public PlatformGridAdapter(Context context, ArrayList<BindPlantformModel> models) {
        this.context = context;
        this.models = models;
        this.screenWidth = AppVersionUtils.getScreenWidthPixelsByDisplay((Activity) context);
    }

    private void fillItem(int position, ViewHolder holder, BindPlantformModel model) {
        ViewGroup.LayoutParams params = holder.gridLayout.getLayoutParams();
        // Cell side is (screenWidth - 120) / 3 with integer division, e.g. 1080 px gives (1080 -
        // 120) / 3 = 320 px for both width and height.
        params.width = ((screenWidth - 120 ) / 3);
        params.height =  ((screenWidth - 120 ) / 3);
        holder.gridLayout.setLayoutParams(params);
        // The logo is given the same square size by mutating its existing layout params in place.
        holder.logoView.getLayoutParams().height = (screenWidth - 120 ) / 3;
        holder.logoView.getLayoutParams().width=  (screenWidth - 120 ) / 3;

        // A non-zero result means a logo resource exists for this id; on zero, the name text is
        // shown and the logo view stays visible.
        if (PlatformType.getLogoForBig(model.getId()) != 0) {
            holder.logoView.setVisibility(View.VISIBLE);
            holder.bindText.setVisibility(View.GONE);
            holder.logoView.setImageResource(PlatformType.getLogoForBig(model.getId()));
        } else {
            holder.logoView.setVisibility(View.VISIBLE);
            holder.bindText.setVisibility(View.VISIBLE);
            holder.bindText.setText(model.getName());
        }
       // 判断授权店铺的状态
        if (model.getUrl() != null && model.getUrl().equals("#")) {
           setNotOpenState(holder,model);
            Logger.e("setNoOpen"+model.getName(),model.getId()+"-----");
        } else if (model.getNum() > 0) {
            setBoundState(holder,model);
            Logger.e("setNoOpen"+model.getName(),model.getId()+"-----");
        } else {
            setNotBoundState(holder,model);
        }
    }

    /**
     * 未绑定的
     * @param holder
     * @param model
     */
    private void setNotBoundState(ViewHolder holder,BindPlantformModel model){
        // Alpha is reset only when fillItem set a logo resource, so the drawable is only touched
        // when an image was assigned.
        if (PlatformType.getLogoForBig(model.getId()) != 0) {
            holder.logoView.getDrawable().setAlpha(255);
        }
        holder.bindStateView.setText(context.getResources().getString(R.string.store_not_bind));
        holder.bindStateView.setTextColor(context.getResources().getColor(R.color.gray));
        holder.actionStateView.setText(context.getResources().getString(R.string.store_not_authorized));
        holder.actionStateView.getBackground().setAlpha(150);
    }

    private void setBoundState(ViewHolder holder,BindPlantformModel model){
        if (PlatformType.getLogoForBig(model.getId()) != 0) {
            holder.logoView.getDrawable().setAlpha(255);
        }
        // Label is prefix + count + suffix string resources, e.g. getNum() 3 puts "3" between the
        // two strings.
        holder.bindStateView.setText(context.getResources().getString(R.string.store_bind) + String.valueOf(model.getNum()) + context.getResources().getString(R.string.store_bind_numbers));
        holder.bindStateView.setTextColor(context.getResources().getColor(R.color.ec_blue));
        holder.actionStateView.setText(context.getResources().getString(R.string.store_not_authorized));
        holder.actionStateView.getBackground().setAlpha(150);
    }

    private void setNotOpenState(ViewHolder holder,BindPlantformModel model){
        if (PlatformType.getLogoForBig(model.getId()) != 0) {
            holder.logoView.getDrawable().setAlpha(255);
        }
        holder.bindStateView.setText(context.getResources().getString(R.string.store_not_bind));
        holder.bindStateView.setTextColor(context.getResources().getColor(R.color.ec_grey));
        holder.actionStateView.setText(context.getResources().getString(R.string.store_bind_no_open));

        // Alpha 50 fades the action background more than the 150 used by the other two states,
        // which makes not-open cells look dimmer.
        holder.actionStateView.getBackground().setAlpha(50);
    }
    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new holder is created and bound each time.
        View gridItem = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
        ViewHolder holder = new ViewHolder(gridItem);
        gridItem.setTag(holder);
        fillItem(position, holder, models.get(position));
        return gridItem;
    }

    /**
     * Caches the five child views of one inflated item so the state painters can set them
     * directly.
     */
    class ViewHolder {
        private ImageView logoView;
        private TextView actionStateView;
        private TextView bindStateView;
        private RelativeLayout gridLayout;
        private TextView bindText;
        public ViewHolder(View itemView) {
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            gridLayout= (RelativeLayout) itemView.findViewById(R.id.grid_layout);
            logoView = (ImageView) itemView.findViewById(R.id.gridview_imageView);
            actionStateView = (TextView) itemView.findViewById(R.id.gridview_action_state);
            bindStateView = (TextView) itemView.findViewById(R.id.gridview_bind_state);
            bindText= (TextView) itemView.findViewById(R.id.shop_bind_text);
        }
    }
}
