// Stand-in for the Aliyun VOD SDK's player (com.aliyun.vodplayer.media.AliyunVodPlayer): a plain
// renderer that lets the player view run. It decodes no picture: it takes a source, reads the
// media's length where the platform can tell it, and keeps the play state and a play clock
// (position grows with time and speed while started, up to the length). A play credential with
// no play auth counts as expired.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPreparedListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnTimeExpiredErrorListener onTimeExpiredErrorListener;

    private PlayerState state = PlayerState.Idle;
    private boolean autoPlay;
    private boolean startWhenPrepared;
    private boolean firstFrameShown;
    private float speed = 1.0f;
    private int duration;
    private long positionBase;
    private long startedAt;
    // Counts prepares, so a late answer for an earlier source is dropped.
    private int generation;

    public AliyunVodPlayer(Context context) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        this.onFirstFrameStartListener = listener;
    }

    @Override
    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
        this.onTimeExpiredErrorListener = listener;
    }

    @Override
    public void prepareAsync(final AliyunPlayAuth playAuth) {
        reset();
        final int current = generation;
        String auth = playAuth.getPlayAuth();
        if (auth == null || auth.isEmpty()) {
            mainHandler.post(() -> {
                if (current == generation && onTimeExpiredErrorListener != null) {
                    onTimeExpiredErrorListener.onTimeExpiredError(playAuth.getVid(), playAuth.getQuality());
                }
            });
            return;
        }
        // Unlike the SDK player, which resolves the vid and play auth through the VOD service,
        // this stub uses the play auth itself as the media address when it is an http or https
        // URL; any other play auth prepares with length 0.
        prepare(auth.startsWith("http://") || auth.startsWith("https://") ? auth : null, current);
    }

    @Override
    public void prepareAsync(AliyunLocalSource localSource) {
        reset();
        prepare(localSource.getSource(), generation);
    }

    private void reset() {
        generation++;
        state = PlayerState.Idle;
        startWhenPrepared = false;
        firstFrameShown = false;
        duration = 0;
        positionBase = 0;
    }

    private void prepare(final String source, final int current) {
        new Thread(() -> {
            final int length = readDuration(source);
            mainHandler.post(() -> {
                if (current != generation || state == PlayerState.Released) {
                    return;
                }
                duration = length;
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay || startWhenPrepared) {
                    start();
                }
            });
        }, "vod-prepare").start();
    }

    /** The media's length in ms, or 0 when the platform cannot tell it. */
    private static int readDuration(String source) {
        if (source == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setPlaySpeed(float speed) {
        positionBase = currentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    @Override
    public void start() {
        switch (state) {
            case Idle:
                startWhenPrepared = true;
                return;
            case Completion:
                positionBase = 0;
                break;
            case Started:
            case Released:
                return;
            default:
                break;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        if (!firstFrameShown) {
            firstFrameShown = true;
            mainHandler.post(() -> {
                if (onFirstFrameStartListener != null && state != PlayerState.Released) {
                    onFirstFrameStartListener.onFirstFrameStart();
                }
            });
        }
    }

    @Override
    public void pause() {
        if (getPlayerState() == PlayerState.Started) {
            positionBase = currentPosition();
            state = PlayerState.Paused;
        }
    }

    @Override
    public void stop() {
        if (state == PlayerState.Released || state == PlayerState.Idle) {
            startWhenPrepared = false;
            return;
        }
        positionBase = currentPosition();
        state = PlayerState.Stopped;
    }

    @Override
    public void release() {
        generation++;
        state = PlayerState.Released;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public PlayerState getPlayerState() {
        // Completion is only noticed here, when the state or position is read; unlike the SDK
        // player, this stub fires no callback when the end is reached.
        if (state == PlayerState.Started && duration > 0 && currentPosition() >= duration) {
            positionBase = duration;
            state = PlayerState.Completion;
        }
        return state;
    }

    @Override
    public int getCurrentPosition() {
        getPlayerState();
        return (int) currentPosition();
    }

    @Override
    public int getDuration() {
        return duration;
    }

    private long currentPosition() {
        // With length 0, as for a non-URL play auth or unreadable media, the position stays 0 and
        // Completion is never reached in this stub.
        if (duration <= 0) {
            return 0;
        }
        long position = positionBase;
        if (state == PlayerState.Started) {
            position += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        }
        return Math.min(position, duration);
    }
}
