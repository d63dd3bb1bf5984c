/*
 * Renders the pending-work message list, one MessageWaittingWorkModel per row, with sceneType
 * picking the row's look: 1 task approval, 2 leave request, 3 expense request, 4 a request to join
 * the company. getView reuses rows through a MessageViewHolder kept in the view tag. It then runs
 * bindItem to set texts and styles and bindListeners to wire the taps. Taps are not handled here
 * but forwarded, with the row's model and position, to the DealListener set by the caller; while
 * no listener is set, taps do nothing.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.model.MessageWaittingWorkModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import unnamed.StringUtils;

/**
 * 消息待处理工作的Adapter
 */
public class MessageWaittingWorkAdapter extends BaseAdapter {

    private List<MessageWaittingWorkModel> models = new ArrayList<>();
    private Context context;
    /**
     * Optional receiver for row taps; it stays null until setDealListener is called.
     */
    private DealListener dealListener;

    public MessageWaittingWorkAdapter(List<MessageWaittingWorkModel> models, Context context) {
        // Keeps the caller's list itself, so changes the caller makes show up once the adapter is
        // notified.
        this.models = models;
        this.context = context;
    }

    /**
     * 绑定Item
     *
     * @param position
     * @param model
     * @param holder
     */
    private void bindItem(int position, MessageWaittingWorkModel model, MessageViewHolder holder) {
        // The create time is passed to StringUtils.textIsNull, with the current time formatted by
        // DateUtils.dateFormatAll as the alternative text.
        holder.time.setText(StringUtils.textIsNull(model.getCreateTime(), DateUtils.dateFormatAll(new Date(System.currentTimeMillis())))); //时间
        holder.face.setData(model.getThumbSrc(), model.getUserName(), 37, 37); //头像
        // Every scene except 4 shows the detail block and hides the agree and refuse block. Step 0
        // gets blue styles and the enabled indicator, and any other step is greyed out.
        if (model.getSceneType() != 4) {

            holder.dealLayout.setVisibility(View.GONE);
            holder.detailLayout.setVisibility(View.VISIBLE);
            if (model.getStep() == 0) {
                holder.typeIcon.setBackgroundResource(R.drawable.rangle_blue_bg_shape);
                holder.indicator.setImageResource(R.mipmap.icon_tag_message_enable);
                holder.typeName.setBackgroundResource(R.drawable.blue_bg_dd_line_top_small_corner_layout);
            } else {
                holder.typeIcon.setBackgroundResource(R.drawable.rangle_grey_bg_shape);
                holder.indicator.setImageResource(R.mipmap.icon_tag_message_not_enabled);
                holder.typeName.setBackgroundResource(R.drawable.d0d0d0_bg_dd_line_top_small_corner_layout);
            }
            // The step description becomes the content text, colored color_28b4f4 while step is 0
            // and color_777777 otherwise, at size 16.
            holder.content.setText(model.getStepDesc());
            //内容颜色
            holder.content.setTextColor(model.getStep() != 0 ? context.getResources().getColor(R.color.color_777777) : context.getResources().getColor(R.color.color_28b4f4));
            holder.content.setTextSize(16);

        }

        // The branches below set the icon, type label and title for each scene. A sceneType
        // outside 1 to 4 sets none of these, so a recycled row keeps the values from the model it
        // showed before.
        if (model.getSceneType() == 1) {
            holder.typeIcon.setImageResource(R.mipmap.message_wait_work_task_icon); //icon
            holder.typeName.setText("审批任务"); //类型名称
            holder.title.setText(model.getUserName() + "任务需要你审批"); //标题
        } else if (model.getSceneType() == 2) {
            holder.typeIcon.setImageResource(R.mipmap.message_wait_work_leave_icon); //icon
            holder.typeName.setText("审批申请（请假）"); //类型名称
            holder.title.setText(model.getUserName() + "请假申请"); //标题
        } else if (model.getSceneType() == 3) {
            holder.typeIcon.setImageResource(R.mipmap.message_wait_work_expenses_icon); //icon
            holder.typeName.setText("审批申请（报销）"); //类型名称
            holder.title.setText(model.getUserName() + "报销申请"); //标题
            holder.content.setTextSize(16);
        } else if (model.getSceneType() == 4) {

            // Scene 4 reverses the blocks, showing the agree and refuse block and hiding the
            // detail block.
            holder.dealLayout.setVisibility(View.VISIBLE);
            holder.detailLayout.setVisibility(View.GONE);

            holder.typeIcon.setImageResource(R.mipmap.message_wait_work_join_company_icon); //icon
            // At step 0 both buttons are shown and the state label hidden; any other step hides
            // the buttons and shows the label instead.
            if (model.getStep() == 0) {
                holder.typeIcon.setBackgroundResource(R.drawable.rangle_blue_bg_shape);
                holder.indicator.setImageResource(R.mipmap.icon_tag_message_enable);
                holder.typeName.setBackgroundResource(R.drawable.blue_bg_dd_line_top_small_corner_layout);
                holder.agree.setVisibility(View.VISIBLE);
                holder.notAgree.setVisibility(View.VISIBLE);
                holder.agreeState.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setBackgroundResource(R.drawable.rangle_grey_bg_shape);
                holder.indicator.setImageResource(R.mipmap.icon_tag_message_not_enabled);
                holder.typeName.setBackgroundResource(R.drawable.d0d0d0_bg_dd_line_top_small_corner_layout);
                holder.agree.setVisibility(View.GONE);
                holder.notAgree.setVisibility(View.GONE);
                holder.agreeState.setVisibility(View.VISIBLE);

                // Steps 1, 2 and 3 all write the step description in the same grey style. For a
                // step above 3 the label is visible but keeps the text and style of the recycled
                // row.
                if (model.getStep() == 1) {
                    holder.agreeState.setText(model.getStepDesc());
                    holder.agreeState.setTextColor(context.getResources().getColor(R.color.color_919494));
                    holder.agreeState.setBackgroundResource(R.drawable.e0e0e0_bg_corner_btn);
                } else if (model.getStep() == 2) {
                    holder.agreeState.setText(model.getStepDesc());
                    holder.agreeState.setTextColor(context.getResources().getColor(R.color.color_919494));
                    holder.agreeState.setBackgroundResource(R.drawable.e0e0e0_bg_corner_btn);
                } else if (model.getStep() == 3) {
                    holder.agreeState.setText(model.getStepDesc());
                    holder.agreeState.setTextColor(context.getResources().getColor(R.color.color_919494));
                    holder.agreeState.setBackgroundResource(R.drawable.e0e0e0_bg_corner_btn);
                }
            }

            holder.typeName.setText("加入公司申请"); //类型名称
            holder.title.setText(model.getUserName() + "加入公司申请"); //标题
            holder.content.setText("申请原因：" + model.getRemark());
            //内容颜色
            holder.content.setTextColor(context.getResources().getColor(R.color.color_777777));
            // The reason text is set to 15 sp, one below the 16 sp used for the other scenes'
            // content.
            holder.content.setTextSize(15);
        }
    }

    /**
     * 设置监听事件
     *
     * @param holder
     */
    private void bindListeners(MessageViewHolder holder, final int position) {
        holder.contentLayout.setTag(position);
        holder.agree.setTag(position);
        holder.notAgree.setTag(position);

        // New listeners replace the old ones on every bind, so a recycled row reports its current
        // position. The model is fetched from models only when the tap happens, so if the list
        // changes in between, the callback gets whatever now sits at that index.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealListener != null)
                    dealListener.messageDetailListener(models.get(position), position);
            }
        });

        //同意加入公司
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAgree is true for the agree button and false for the refuse button, and both
                // go through the same callback.
                if (dealListener != null)
                    dealListener.dealJoinCompanyListener(true, models.get(position), position);
            }
        });

        //不同意加入公司
        holder.notAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealListener != null)
                    dealListener.dealJoinCompanyListener(false, models.get(position), position);
            }
        });
    }

    @Override
    public int getCount() {
        // The models list must not be null, because the constructor stores whatever it is given.
        return models.size();
    }

    public DealListener getDealListener() {
        return dealListener;
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_for_waitting_work, null);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // bindItem runs before bindListeners on every call, whether the row is new or recycled, so
        // the texts and the listeners always match this position.
        bindItem(position, models.get(position), holder);
        bindListeners(holder, position);

        return convertView;
    }

    public void setDealListener(DealListener dealListener) {
        this.dealListener = dealListener;
    }

    /**
     * Static, so it keeps no reference to the adapter; it looks up every child view once when a
     * row is inflated.
     */
    static class MessageViewHolder {
        protected TextView time, typeName, content, title, agreeState; //时间,类型,内容
        protected ImageView typeIcon, indicator; //类型Icon，是否可用的指示器
        protected HeadImgWeight face; //头像
        protected Button agree, notAgree; //同意，不同意
        protected LinearLayout dealLayout, contentLayout; //处理布局
        protected RelativeLayout detailLayout; //详情布局

        MessageViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            time = (TextView) view.findViewById(R.id.item_message_wait_work_time);
            typeIcon = (ImageView) view.findViewById(R.id.item_message_wait_work_type_icon);
            indicator = (ImageView) view.findViewById(R.id.item_message_wait_work_indicator);
            typeName = (TextView) view.findViewById(R.id.item_message_wait_work_type_name);
            face = (HeadImgWeight) view.findViewById(R.id.item_message_wait_work_face);
            title = (TextView) view.findViewById(R.id.item_message_wait_work_title);
            content = (TextView) view.findViewById(R.id.item_message_wait_work_content);

            agree = (Button) view.findViewById(R.id.item_message_wait_work_agree);
            notAgree = (Button) view.findViewById(R.id.item_message_wait_work_not_agree);
            agreeState = (TextView) view.findViewById(R.id.item_message_wait_work_agree_state);

            dealLayout = (LinearLayout) view.findViewById(R.id.item_message_wait_work_deal_layout);
            detailLayout = (RelativeLayout) view.findViewById(R.id.item_message_wait_work_detail_layout);
            contentLayout = (LinearLayout) view.findViewById(R.id.item_message_wait_work_content_layout);
        }
    }

    /**
     * 处理的接口
     */
    public interface DealListener {

        /**
         * 同意或者拒绝加入公司的操作
         *
         * @param isAgree
         */
        void dealJoinCompanyListener(boolean isAgree, MessageWaittingWorkModel model, int position);

        /**
         * 查看消息详情代替的操作
         *
         * @param model
         */
        void messageDetailListener(MessageWaittingWorkModel model, int position);
    }
}
