/*
 * Plays a downloaded video from its local file. initData finds the video record by the VIDEO_ID
 * extra, sets the title, configures the player and hands it the file path, and autoplay starts
 * playback. Lifecycle events are forwarded to the player. onPause writes back the watched
 * percentage when it exceeds the stored one. Orientation changes resize the player to 16:9 in
 * portrait or to full screen in landscape.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.norvetec.tiboshi.util.CommonUtils;
import app.contract.DataContract;
import app.util.RomUtils;
import app.util.VideoDownloadManager;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.alivideo.AliyunScreenMode;
import com.norvetec.tiboshi.alivideo.AliyunVodPlayerView;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.VideoDownloadBean;

import me.jessyan.autosize.internal.CancelAdapt;

public class VideoLocalActivity extends BaseActivity implements CancelAdapt {
    @BindView(R.id.videoLocal_player)
    public AliyunVodPlayerView videoPlayer;

    /**
     * Looked up in initData; onPause updates its study progress and saves it through
     * VideoDownloadManager.
     */
    public VideoDownloadBean currentVideo;

    @Override
    public void initData() {
        String videoId = getIntent().getStringExtra(VideoDownloadActivity.VIDEO_ID);
        // The id comes from the local video list in VideoDownloadActivity.
        currentVideo = VideoDownloadManager.getInstance().findVideo(videoId);
        setTitle(currentVideo.getVideoName());
        setupPlayer();
        setVideoSource(currentVideo.getVideoPath());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_local;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    /**
     * 设置本地路径
     */
    public void setVideoSource(String videoPath) {
        // Wraps the file path in a local source for the player.
        AliyunLocalSource.AliyunLocalSourceBuilder sourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        sourceBuilder.setSource(videoPath);
        AliyunLocalSource source = sourceBuilder.build();
        videoPlayer.setLocalSource(source);
    }

    public void setupPlayer() {
        videoPlayer.setKeepScreenOn(true);
        videoPlayer.setTheme(AliyunVodPlayerView.Theme.Red);

        videoPlayer.setCurrentSpeed(1.0f);
        // With autoplay on, playback begins once setVideoSource gives the player a source, which
        // initData does right after this.
        videoPlayer.setAutoPlay(true);
    }

    /**
     * Computes the percent watched using integer arithmetic. For example, position 30000 of
     * duration 600000 gives 30000 / 6000 = 5. A zero position returns 0; anything else is clamped
     * so it is at least 1, and values above 98 become 100 so near the end counts as finished.
     */
    private int getCurrentProgressPercent() {
        int currentPosition = videoPlayer.getCurrentPosition();
        if (currentPosition == 0) {
            return 0;
        }
        int videoDuration = videoPlayer.getDuration();
        int progressPercent = currentPosition / (videoDuration / 100);
        if (progressPercent < 1) {
            progressPercent = 1;
        } else if (progressPercent > 98) {
            progressPercent = 100;
        }
        return progressPercent;
    }

    @Override
    public void onBackPressed() {
        // In any screen mode other than Small, back returns the player to Small instead of
        // leaving.
        if (videoPlayer.getScreenMode() == AliyunScreenMode.Small) {
            super.onBackPressed();
        } else {
            videoPlayer.changeScreenMode(AliyunScreenMode.Small);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is reapplied on each configuration change to match the new orientation.
        updateLayoutForOrientation();
    }

    @Override
    public void onDestroy() {
        videoPlayer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        int percent = getCurrentProgressPercent();
        // Stored progress is only raised, never lowered by rewatching from an earlier point.
        if (percent > currentVideo.getStudyProgress()) {
            currentVideo.setStudyProgress(percent);
            VideoDownloadManager.getInstance().updateVideo(currentVideo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also applied on resume so the layout matches the orientation in effect when returning.
        updateLayoutForOrientation();
        videoPlayer.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is stopped whenever the screen is no longer visible.
        videoPlayer.stop();
    }

    /**
     * 更新屏幕方向相关layout.
     */
    private void updateLayoutForOrientation() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 播放器的自定义LayoutParams
            setFullScreen(false);
            // In portrait the fullscreen window flag is cleared and system bars are shown again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ConstraintLayout.LayoutParams playerParams
                    = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            // Height is the screen width times 9/16; a 1080-pixel-wide screen gives 607.
            playerParams.height = (int) (CommonUtils.getScreenWidth(this) * 9.0f / 16);
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
            ConstraintLayout.LayoutParams playerParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            // Devices that RomUtils lists as having no navigation bar get only the layout change.
            // Others also get the fullscreen window flag and sticky immersive flags that hide the
            // status and navigation bars.
            if (!RomUtils.isKnownNavBarlessDevice()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN); //取消状态栏
                videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
}
