/*
 * Tests the download queue against PhotoServiceStub through TestApp's helpers. Posts are fetched
 * and queued, and DownloadManager's side is played by hand: a file is written, a status set and a
 * completion broadcast sent. restart clears the process-wide singletons and starts the manager
 * again, so the list is read back from the "posts" file the way it would be after the app was
 * killed.
 */
package com.selnevia.post.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;

import com.selnevia.post.TestApp;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.MediaModel;
import com.selnevia.post.download.R;
import com.selnevia.post.utility.Utility;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import photoservice.PhotoServiceStub;

@RunWith(RobolectricTestRunner.class)
public class InsDownloadManagerTest {

    private PhotoServiceStub stub;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new application, so the hosts and singletons are reset before the
        // manager is started against it.
        stub = TestApp.setUp();
        app = RuntimeEnvironment.getApplication();
        InsDownloadManager.getInstance().start(app);
    }

    /** Queues the sidecar alice03 (two items), then the photo vera01; returns their three items. */
    private ChildModel[] queueTwoPosts() throws Exception {
        InsDownloadManager.getInstance().download(app, TestApp.post("alice03"));
        InsDownloadManager.getInstance().download(app, TestApp.post("vera01"));
        // The list is newest first: vera01 is entry 0 and alice03 entry 1. The returned order is
        // alice03's two items, then vera01's item, which is the queue order.
        List<MediaModel> saved = Utility.getInstance().getMediaModels(app);
        return new ChildModel[]{saved.get(1).childModels.get(0), saved.get(1).childModels.get(1), saved.get(0).childModels.get(0)};
    }

    /** The list as the app reads it back from its "posts" file after a restart. */
    private List<MediaModel> restart() throws Exception {
        // TestApp.setUp nulls Utility's cached list and the manager's fields, so the next read
        // must come from the file.
        TestApp.setUp();
        InsDownloadManager.getInstance().start(app);
        return Utility.getInstance().getMediaModels(app);
    }

    @Test
    public void oneTransferAtATimeFinishedItemsMarkedFailedOnesDroppedAndNextStarted() throws Exception {
        ChildModel[] items = queueTwoPosts();
        // Only the first of the three items is handed to DownloadManager; the next still has
        // requestId 0, meaning never queued.
        assertEquals(items[0].requestId, TestApp.lastDownloadId());
        assertEquals(0, items[1].requestId);

        TestApp.finishDownload(items[0].requestId, DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(items[0].isDownload);
        // The file at getFilePath must hold exactly the bytes the service serves at the item's
        // URL.
        assertArrayEquals(TestApp.fetch(items[0].getDownloadUrl()), Files.readAllBytes(new File(items[0].getFilePath()).toPath()));
        assertEquals(items[1].requestId, TestApp.lastDownloadId());
        // A success starts alice03's second item, the video, as the newest request.
        assertEquals(stub.url() + "media/alice03_2.mp4", TestApp.lastDownloadUri());

        TestApp.finishDownload(items[1].requestId, DownloadManager.STATUS_FAILED);
        // A failed item stays not downloaded, and the queue moves on to vera01's item.
        assertFalse(items[1].isDownload);
        assertEquals(items[2].requestId, TestApp.lastDownloadId());
        // Entry 1, child 0 after the reload is alice03's first item, so its finished flag was
        // written to the file.
        assertTrue(restart().get(1).childModels.get(0).isDownload);
    }

    @Test
    public void aTransferCancelledFromTheNotificationIsDroppedAndTheNextStarted() throws Exception {
        ChildModel[] items = queueTwoPosts();
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).remove(items[0].requestId);
        // Removing the request and then broadcasting is what a cancel from the notification
        // produces; the item must count as not downloaded, not as done.
        TestApp.downloadCompleteBroadcast(items[0].requestId);
        assertFalse(items[0].isDownload);
        assertNotEquals(0, items[1].requestId);
        assertEquals(items[1].requestId, TestApp.lastDownloadId());
    }

    @Test
    public void startRebuildsTheQueueWaitingForARunningTransferAndMarkingAFinishedOne() throws Exception {
        InsDownloadManager.getInstance().download(app, TestApp.post("alice03"));
        long first = TestApp.lastDownloadId();
        // The transfer is left running with no broadcast, as if the app died mid-download; after
        // restart no new request may appear.
        TestApp.transfer(first, DownloadManager.STATUS_RUNNING);
        List<MediaModel> saved = restart();
        assertEquals(first, TestApp.lastDownloadId());

        // The broadcast for a request made before the restart is still matched and still advances
        // the queue.
        TestApp.finishDownload(first, DownloadManager.STATUS_SUCCESSFUL);
        ChildModel second = saved.get(0).childModels.get(1);
        assertNotEquals(first, second.requestId);
        assertEquals(second.requestId, TestApp.lastDownloadId());

        // This transfer ends while no broadcast is delivered; restart must see the SUCCESSFUL
        // status, mark the item done and queue nothing new.
        TestApp.transfer(second.requestId, DownloadManager.STATUS_SUCCESSFUL);
        saved = restart();
        assertTrue(saved.get(0).childModels.get(1).isDownload);
        assertEquals(second.requestId, TestApp.lastDownloadId());
    }

    @Test
    public void anUnreadableQueueFileIsKeptAsideInsteadOfOverwritten() throws Exception {
        byte[] old = "written by another version".getBytes();
        // The "posts" file holds bytes that cannot be parsed as the list.
        Files.write(app.getFileStreamPath("posts").toPath(), old);
        // An unreadable file yields an empty list rather than an exception.
        assertTrue(restart().isEmpty());
        InsDownloadManager.getInstance().download(app, TestApp.post("vera01"));
        // The first save after that moves the old bytes to posts.bak before writing the new list.
        assertArrayEquals(old, Files.readAllBytes(app.getFileStreamPath("posts.bak").toPath()));
    }

    @Test
    public void profilePhotoDownloadToastsWhenItFinishes() throws Exception {
        // A profile photo download reports only by toast and never enters the media list.
        InsDownloadManager.getInstance().downloadHeader(stub.url() + "media/pic_nova_320.png");
        TestApp.finishDownload(TestApp.lastDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(app.getString(R.string.profile_photo_download_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(Utility.getInstance().getMediaModels(app).isEmpty());
    }
}
