// Stand-in for the Aliyun VOD SDK's player interface (com.aliyun.vodplayer.media.IAliyunVodPlayer):
// the player's states, its listeners and what a player view asks of the renderer.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle,
        Prepared,
        Started,
        Paused,
        Stopped,
        Completion,
        Released
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError(String vid, String quality);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnFirstFrameStartListener(OnFirstFrameStartListener listener);

    void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener);

    void prepareAsync(AliyunPlayAuth playAuth);

    void prepareAsync(AliyunLocalSource localSource);

    void setAutoPlay(boolean autoPlay);

    void setPlaySpeed(float speed);

    void start();

    void pause();

    void stop();

    void release();

    PlayerState getPlayerState();

    int getCurrentPosition();

    int getDuration();
}
