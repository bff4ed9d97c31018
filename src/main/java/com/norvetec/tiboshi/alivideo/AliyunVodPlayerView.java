/*
 * A FrameLayout that builds its child views in code around a single AliyunVodPlayer. A cover image
 * sits underneath a bottom bar holding the play/pause text, the time text and the screen toggle.
 * Clicks and player callbacks all lead to updatePlayState, which relabels the play button,
 * rewrites the time, and re-posts a 500 ms refresh only while playing. Screen mode is kept in a
 * field changed by the toggle and by configuration changes, and is applied by requesting a fixed
 * orientation from the enclosing Activity. The host must forward its lifecycle through stop,
 * onResume and onDestroy; after onDestroy the player is released.
 */
package com.norvetec.tiboshi.alivideo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * 阿里云点播播放器的界面：封面、播放/暂停、播放时间、全屏切换。
 * 播放源为在线视频(setAuthInfo)或本地文件(setLocalSource)，全屏切换通过横竖屏完成。
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** 播放器皮肤 */
    public enum Theme {
        /**
         * ARGB value used only as the text colour of the play and screen buttons.
         */
        Red(0xFFE53935);

        final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    /**
     * Created once in the constructor and never replaced; every playback method forwards to it.
     */
    private final AliyunVodPlayer player;
    private final ImageView coverView;
    private final TextView playBtn;
    private final TextView timeTv;
    private final TextView screenBtn;

    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private OnUrlTimeExpiredListener onUrlTimeExpiredListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    //界面不可见前是否在播放
    private boolean playingBeforeStop;

    //播放中每500ms刷新一次播放时间
    private final Runnable progressUpdater = this::updatePlayState;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Black fills any area the cover image or video does not cover.
        setBackgroundColor(Color.BLACK);
        player = new AliyunVodPlayer(context);

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is added first, so the control bar added later draws on top of it.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x99000000);
        int pad = dp(8);
        controlBar.setPadding(pad, pad, pad, pad);
        playBtn = controlText(context, "播放");
        controlBar.addView(playBtn);
        timeTv = controlText(context, "00:00/00:00");
        timeTv.setTextColor(Color.WHITE);
        // Zero width with weight 1 makes the time text take all the space between the two buttons,
        // which pushes the screen button to the right edge.
        controlBar.addView(timeTv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        screenBtn = controlText(context, "全屏");
        controlBar.addView(screenBtn);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Must come after playBtn and screenBtn exist, since setTheme colours both.
        setTheme(Theme.Red);

        playBtn.setOnClickListener(v -> {
            // Every state other than Started, including paused or merely prepared, goes to the
            // start branch.
            if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                player.pause();
            } else {
                start();
            }
            // Refreshed before notifying, so the label already matches the state passed to the
            // listener.
            updatePlayState();
            if (onPlayStateBtnClickListener != null) {
                onPlayStateBtnClickListener.onPlayBtnClick(player.getPlayerState());
            }
        });
        // Each click flips to the other mode, which changeScreenMode then applies.
        screenBtn.setOnClickListener(v -> changeScreenMode(
                screenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small));

        // Refreshing when preparation finishes shows the duration as soon as the player knows it.
        player.setOnPreparedListener(this::updatePlayState);
        player.setOnFirstFrameStartListener(() -> {
            // The cover is hidden only when real frames appear, so an online video keeps its cover
            // while loading.
            coverView.setVisibility(GONE);
            updatePlayState();
            if (onFirstFrameStartListener != null) {
                onFirstFrameStartListener.onFirstFrameStart();
            }
        });
        // Only forwarded; this view does not prepare the source again by itself.
        player.setOnTimeExpiredErrorListener((vid, quality) -> {
            if (onUrlTimeExpiredListener != null) {
                onUrlTimeExpiredListener.onUrlTimeExpired(vid, quality);
            }
        });
    }

    private TextView controlText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(dp(8), 0, dp(8), 0);
        return tv;
    }

    /**
     * 设置播放缓存
     *
     * @param enable      是否缓存
     * @param saveDir     缓存目录
     * @param maxDuration 能缓存的单个视频最大时长(秒)
     * @param maxSize     缓存目录的最大空间(MB)
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        // 播放器不做播放缓存，没有要设置的
    }

    /**
     * Only the two buttons change colour; the time text stays white.
     */
    public void setTheme(Theme theme) {
        playBtn.setTextColor(theme.color);
        screenBtn.setTextColor(theme.color);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setCurrentSpeed(float speed) {
        player.setPlaySpeed(speed);
    }

    public void setCoverUri(String uri) {
        // Made visible again because an earlier first frame may have hidden it. Glide loads the
        // image asynchronously.
        coverView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(uri).into(coverView);
    }

    /**
     * 在线播放：按vid和playAuth准备视频
     */
    public void setAuthInfo(AliyunPlayAuth playAuth) {
        // Cancels a refresh still pending from the previous source before the new one is prepared.
        removeCallbacks(progressUpdater);
        player.prepareAsync(playAuth);
        // The refresh loop is started here only if the player already reports Started; otherwise a
        // later callback or click starts it.
        updatePlayState();
    }

    /**
     * 本地播放：按文件路径准备视频
     */
    public void setLocalSource(AliyunLocalSource localSource) {
        removeCallbacks(progressUpdater);
        // A local source hides the cover immediately, whereas an online source keeps it until its
        // first frame.
        coverView.setVisibility(GONE);
        player.prepareAsync(localSource);
        updatePlayState();
    }

    public void start() {
        // Also used by the play button and by onResume, so all three paths refresh the controls
        // the same way.
        player.start();
        updatePlayState();
    }

    /**
     * 界面不可见时暂停，记下是否在播放
     */
    public void stop() {
        // Read before pausing, so a video the user had already paused stays paused on onResume.
        playingBeforeStop = player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started;
        player.pause();
        updatePlayState();
    }

    /**
     * 界面恢复时继续之前的播放
     */
    public void onResume() {
        if (playingBeforeStop) {
            // Cleared so that a second onResume without a stop in between does not restart
            // playback.
            playingBeforeStop = false;
            start();
        }
    }

    /**
     * 释放播放器
     */
    public void onDestroy() {
        // The pending refresh is cancelled before release so it never queries a released player.
        removeCallbacks(progressUpdater);
        player.release();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * 切换全屏/小屏：全屏横屏显示，小屏竖屏显示
     */
    public void changeScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
        screenBtn.setText(mode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
        // The view's Context may be a wrapper, so it is unwrapped to find the Activity. If none is
        // found, the mode and label still change but the orientation does not.
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Runs when the configuration changes while this view stays attached. The mode is taken
        // from the new orientation, whatever set it.
        super.onConfigurationChanged(newConfig);
        // 转动手机时屏幕模式跟随横竖屏
        screenMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AliyunScreenMode.Full : AliyunScreenMode.Small;
        screenBtn.setText(screenMode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the refresh loop when the view leaves the window. Only a later call into
        // updatePlayState starts it again.
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        this.onFirstFrameStartListener = listener;
    }

    public void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener listener) {
        this.onUrlTimeExpiredListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        this.onPlayStateBtnClickListener = listener;
    }

    private void updatePlayState() {
        boolean playing = player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started;
        playBtn.setText(playing ? "暂停" : "播放");
        // Example: position 65 500 ms and duration 600 000 ms display as 01:05/10:00.
        timeTv.setText(formatTime(player.getCurrentPosition()) + "/" + formatTime(player.getDuration()));
        removeCallbacks(progressUpdater);
        // Removing first keeps at most one refresh pending. Each run calls updatePlayState, which
        // posts the next one, and an unknown duration of 0 stops the loop.
        if (playing && player.getDuration() > 0) {
            postDelayed(progressUpdater, 500);
        }
    }

    private static String formatTime(int ms) {
        // Integer division drops the milliseconds, and minutes are not wrapped into hours: 3 723
        // 000 ms shows as 62:03.
        int seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts until it finds an Activity or reaches a context that is
        // not a wrapper, which yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates, so dp(8) at density 2.75 gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 播放地址(playAuth)过期 */
    public interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String vid, String quality);
    }

    /** 点击播放/暂停按钮，参数为点击后的播放状态 */
    public interface OnPlayStateBtnClickListener {
        /**
         * The state is read after the click has paused or started the player.
         */
        void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState);
    }
}
