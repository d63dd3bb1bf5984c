/*
 * Lists chat sessions, one row per contact or group, with avatar, name and a position-department
 * subtitle taken from locally stored user info. Rows are recycled through a ChatContactHolder kept
 * in the view tag, so every field is reset on each bind. A tap opens the group chat for rooms and
 * the user profile for everyone else. inflater, items, context and screenWidth are inherited from
 * BaseListAdapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.GroupChatActivity;
import com.qualerix.dianshangbao.chat.manage.UserInfoDAO;
import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

public class ChatSessionAdapter2 extends BaseListAdapter<ChatSessionEntity> {

    /**
     * 屏幕1/4的尺寸
     **/
    private int quarterWidth = 0;
    private int imageSize = 0;
    private int viewType = 0;

    public ChatSessionAdapter2(Context context) {
        super(context);
        // Example: a screenWidth of 1080 gives 270 for both quarterWidth and imageSize.
        quarterWidth = screenWidth / 4;
        imageSize = quarterWidth;
    }

    /**
     * Opens the profile screen with im_no in the bundle; context must be an Activity for the cast
     * to succeed.
     */
    private void openUserInfo(String userId, String im_no, String userName, String iconUrl,
                              final String distance) {
        Bundle bundle = new Bundle();
        bundle.putString("im_no", im_no);

        BaseActivity.show((Activity)context,UserInfoActivity.class,bundle,true);
    }

    static class ChatContactHolder {
        public HeadImgWeight headImg;
        public TextView nameView;
        public TextView positionView;
        public View divider;
    }

    public void setType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatContactHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mailcontactitem, parent, false);
            holder = new ChatContactHolder();
            holder.headImg = (HeadImgWeight) convertView.findViewById(R.id.head_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.uname);
            holder.positionView = (TextView) convertView.findViewById(R.id.pname);
            holder.divider = (View) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ChatContactHolder) convertView.getTag();
        }

        // The divider is hidden only under the last row; the else branch is needed because a
        // recycled view may last have been the last row.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        final ChatSessionEntity entity = items.get(position);
        if (entity != null) {
            // Looks up cached user info by im_no. When none is stored, the subtitle is blanked so
            // that a recycled row does not keep another member's text, and a download of that
            // user's info is requested.
            User user= UserInfoDAO.getUserInfoByUid(entity.getIm_no());
            LogUtil.w("chat_user",new Gson().toJson(user)+"---------------"+new Gson().toJson(entity));
            holder.headImg.setData(entity.getAvatarUrl(), entity.getName(), 40, 40);
            holder.nameView.setText(entity.getName());

                if (user!=null){
                    // Example: position "P" with a department list that resolves to "D" shows
                    // "P-D".
                    holder.positionView.setText(user.getPosition_name()+"-"+DepartmentUtils.getDepartmentName(user.getDept_list()));
                }else {
                    holder.positionView.setText("");
                    // 本地没有用户信息时去下载
                    UserInfoDAO.downloadUserInfo(entity.getIm_no());
                }
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rooms open GroupChatActivity keyed by roomid, with the session name passed as
                // nickName; single contacts go to the profile screen.
                if (entity.isRoom()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nickName", entity.getName());
                    bundle.putString("roomid",entity.getRoomId());
                    BaseActivity.show((Activity)context,GroupChatActivity.class,bundle,true);
                } else {
                    openUserInfo("" + entity.getUserId(), entity.getIm_no(), entity.getName(), entity.getAvatarUrl(),
                            entity.getDistance());
                }

            }
        });
        return convertView;
    }
}
