/*
 * Checks that a downloaded video plays from its local file and that the stored study percent never
 * goes down. After the download, the test gives the file a 200 s duration through Robolectric's
 * metadata shadow. Then watch opens VideoLocalActivity for vid-1101, advances the main looper's
 * clock by the given time, tears the activity down and reads back the study progress the manager
 * holds.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import static com.norvetec.tiboshi.AppTestSupport.texts;
import static com.norvetec.tiboshi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import app.util.VideoDownloadManager;

import com.norvetec.tiboshi.bean.VideoDownloadBean;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class VideoLocalActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = CourseFlow.start();
        CourseFlow.login("13800000001");
    }

    @After
    public void tearDown() {
        CourseFlow.stop(server);
    }

    /** Plays the downloaded video for this long, as the downloads list opens it, then leaves */
    private static int watch(Duration time) throws InterruptedException {
        // Opens the player with the same extra the downloads list puts in its Intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLocalActivity.class)
                .putExtra(VideoDownloadActivity.VIDEO_ID, "vid-1101");
        ActivityController<VideoLocalActivity> controller = Robolectric.buildActivity(VideoLocalActivity.class, intent).setup();
        VideoLocalActivity local = controller.get();
        // The player shows 暂停 once playback is running.
        waitUntil("the playing video", () -> texts(local).contains("暂停"));
        assertTrue(texts(local).contains("1.1 护理学的发展"));
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // Progress is read only after the full teardown, so whatever the activity saves on its way
        // out is included.
        controller.pause().stop().destroy();
        return VideoDownloadManager.getInstance().findVideo("vid-1101").getStudyProgress();
    }

    @Test
    public void downloadedVideoPlaysFromItsFileAndKeepsTheHighestStudyPercent() throws Exception {
        CourseFlow.downloadBook(1, 11, "基础护理学");
        waitUntil("the files", () -> VideoDownloadManager.getInstance().getDownloadList(false).size() == 3);
        VideoDownloadBean video = VideoDownloadManager.getInstance().findVideo("vid-1101");
        // the platform tells the file's length: 200 s
        ShadowMediaMetadataRetriever.addMetadata(video.getVideoPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");

        // 50 s of 200 s is 25%. A new 10 s session reaches only 5%, so the higher 25 stays. 80 s
        // gives 40%, which replaces it.
        assertEquals(25, watch(Duration.ofSeconds(50)));
        assertEquals(25, watch(Duration.ofSeconds(10)));
        assertEquals(40, watch(Duration.ofSeconds(80)));
    }
}
