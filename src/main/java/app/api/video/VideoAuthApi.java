/*
 * Fetches a video's playback credential by sending the video id with the cached login identity to
 * the server, blocking until the reply arrives and returning null on failure.
 */
package app.api.video;

import app.util.RxTransformers;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.network.CommonHttpUtils;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放凭证，下载器刷新playAuth时同步调用 (在SDK的回调线程里，不在主线程)
 */
public class VideoAuthApi {

    /**
     * 向视频服务器请求该视频当前的playAuth，失败时返回null
     */
    public static String getPlayAuth(String vid) {
        // guid, userID and appID are read from the login cache at call time, so each request
        // carries the identity that is current then.
        UserLoginCache loginCache = UserLoginCache.getInstance(MyApplication.getInstance());
        Map<String, Object> params = new HashMap<>();
        params.put("vid", vid);
        params.put("guid", loginCache.getGuid());
        params.put("userID", loginCache.getUserID());
        params.put("appID", loginCache.getAppID());
        try {
            // blockingFirst waits on the calling thread for the first emitted value and rethrows a
            // stream error as a RuntimeException, which the catch below turns into null.
            return new CommonHttpUtils().getPlayAuth(params).compose(RxTransformers.handleResult()).blockingFirst();
        } catch (RuntimeException e) {
            Timber.i("getPlayAuth->%s", e.getMessage());
            return null;
        }
    }
}
