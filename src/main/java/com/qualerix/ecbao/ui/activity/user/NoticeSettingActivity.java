/*
 * Notification settings screen with three toggles: all new messages, sound and vibration.
 * initViews paints each icon from the flags TopMessage returns. loadNoticeSettings then asks
 * NoticeSettingManager for the push configuration, and its callback runs refreshNoticeState, which
 * repaints the icons from that configuration. A tap on the all-messages toggle switches sound and
 * vibration along with it and sends the new push state through the manager. Taps on sound or
 * vibration only call TopMessage.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qualerix.dianshangbao.chat.manage.NoticeSettingManager;
import com.qualerix.dianshangbao.chat.model.InterruptConfigModel;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.StringUtils;

/**
 * 消息通知设置界面
 */
public class NoticeSettingActivity extends BaseActivity implements
        View.OnClickListener, CommonToolbarListener {

    private NoticeSettingManager noticeSettingManager;
    /**
     * Null until the manager's callback delivers a configuration; refreshNoticeState treats null
     * as "all off".
     */
    private InterruptConfigModel interruptConfig = null;
    private CommonToolBar toolBar;
    private ImageView newMessageImage;
    private ImageView soundImage;
    private ImageView shakenImage;

    /**
     * The manager is built for the current user, and its callback is set before
     * getNoticePushSettings so the answer reaches refreshNoticeState. The result of a push change
     * is ignored in oprationSettingCallback.
     */
    private void loadNoticeSettings() {
        noticeSettingManager = new NoticeSettingManager(DataManager.getInstance(this).getUser());
        DataManager.getInstance(this).getUser();
        noticeSettingManager
                .setCallback(new NoticeSettingManager.NoticeSettingCallback() {

                    @Override
                    public void callbackForSetting(
                            InterruptConfigModel interruptConfigModel) {
                        interruptConfig = interruptConfigModel;
                        refreshNoticeState();
                    }

                    @Override
                    public void oprationSettingCallback(boolean result) {
                    }
                });
        noticeSettingManager.getNoticePushSettings();
    }

    private void refreshNoticeState() {
        // Anything other than a non-blank "1" in config_push_all switches all three toggles off.
        // That covers a null configuration, a blank value and any other value, so a value of "0"
        // turns off new messages, sound and vibration alike.
        if (interruptConfig == null
                || !StringUtils.isNotBlank(interruptConfig.getConfig_push_all())
                || !interruptConfig.getConfig_push_all().equals("1")) {
            TopMessage.noticeSetting(newMessageImage, 10, false);
            TopMessage.soundNoticeSetting(soundImage, false);
            TopMessage.shakenNoticeSetting(shakenImage, false);
        } else {
            // With push-all "1", only the new-message toggle is turned on; sound and vibration
            // keep their current state.
            TopMessage.noticeSetting(newMessageImage, 10, true);
        }

    }

    private void initViews() {
        toolBar = this.getCommonToolBar();
        toolBar.setTitle("消息通知");
        toolBar.setmListener(this);
        toolBar.showLeftImageView();

        newMessageImage = (ImageView) findViewById(R.id.notice_setting_new_message_disturb);
        soundImage = (ImageView) findViewById(R.id.notice_setting_sound_disturb);
        shakenImage = (ImageView) findViewById(R.id.notice_setting_shaken_disturb);

        newMessageImage.setOnClickListener(this);
        shakenImage.setOnClickListener(this);
        soundImage.setOnClickListener(this);

        // 10: 全部新消息通知
        newMessageImage
                .setImageResource(TopMessage
                        .getNoticeSetting(10) ? R.drawable.message_on
                        : R.drawable.message_off);

        // The sound and vibration icons come from their own flags, separate from the all-messages
        // flag.
        shakenImage
                .setImageResource(TopMessage.getShakenNoticeSetting() ? R.drawable.message_on
                        : R.drawable.message_off);
        soundImage
                .setImageResource(TopMessage.getSoundNoticeSetting() ? R.drawable.message_on
                        : R.drawable.message_off);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        // The views must exist before loadNoticeSettings, because its callback updates the three
        // ImageViews.
        initViews();
        loadNoticeSettings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_setting_new_message_disturb:
                // Sound and vibration follow the new all-messages state. If it is off now, the tap
                // turns both on; if it is on, the tap turns both off.
                if (!TopMessage
                        .getNoticeSetting(10)) {
                    TopMessage.soundNoticeSetting(soundImage, true);
                    TopMessage.shakenNoticeSetting(shakenImage, true);
                } else {
                    TopMessage.soundNoticeSetting(soundImage, false);
                    TopMessage.shakenNoticeSetting(shakenImage, false);
                }
                // Read before the flag is flipped below. The value is "0" when notifications are
                // currently on and are being turned off, and "1" when they are off, matching the
                // "1" that refreshNoticeState reads as on. It is the first argument to
                // oprationAllMessagePush; the other three are null.
                String desableNotice = null;

                if (TopMessage
                        .getNoticeSetting(10)) {
                    desableNotice = "0";
                } else {
                    desableNotice = "1";
                }
                noticeSettingManager.oprationAllMessagePush(desableNotice, null,
                        null, null);
                // Flipping last keeps both reads above tied to the state before the tap.
                TopMessage.noticeSetting(newMessageImage,
                        10,
                        !TopMessage
                                .getNoticeSetting(10));
                break;
            case R.id.notice_setting_sound_disturb:
                // Each tap inverts the stored flag and repaints the icon.
                TopMessage.soundNoticeSetting(soundImage,
                        TopMessage.getSoundNoticeSetting() ? false : true);
                break;
            case R.id.notice_setting_shaken_disturb:
                TopMessage.shakenNoticeSetting(shakenImage,
                        TopMessage.getShakenNoticeSetting() ? false : true);
                break;
        }
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // The back arrow closes the screen and returns false.
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }
}
