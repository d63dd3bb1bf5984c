/*
 * Keeps one MediaPlayer and one end callback in a lazily created shared instance. playVoice calls
 * stopVoice first, so an earlier clip stops and its callback runs before the new clip starts.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * 语音消息播放：同一时间只播一条；播完、出错或被下一条/停止打断时运行传入的结束回调。
 */
public class VoicePlayer {
    private static VoicePlayer instance;
    private MediaPlayer player;
    private Runnable onStop;

    public static synchronized VoicePlayer getIns() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void playVoice(String path, Runnable onStop) {
        stopVoice();
        this.onStop = onStop;
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopVoice();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // prepare runs synchronously; if the path cannot be read or prepared, the player is
            // released and the caller's onStop runs at once.
            stopVoice();
        }
    }

    /**
     * onStop is cleared before it runs, so a callback that calls stopVoice again does not run
     * twice.
     */
    public void stopVoice() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // 还没开始播放
            }
            player.release();
            player = null;
        }
        Runnable r = onStop;
        onStop = null;
        if (r != null) {
            r.run();
        }
    }
}
