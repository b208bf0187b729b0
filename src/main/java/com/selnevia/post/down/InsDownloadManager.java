/*
 * Keeps one app-wide queue of media files and hands them to the Android DownloadManager one at a
 * time. The download overloads wrap posts, stories or fetched shortcodes into MediaModel objects,
 * persist them through Utility and append their ChildModel items to childModels. downloadNext then
 * enqueues the head item unless a transfer is already running. When a broadcast id reaches
 * downloadComplete, the matching item is marked done or dropped and the next one starts. start
 * captures the context and DownloadManager that the other methods rely on, and rebuilds the queue
 * from the saved models. Header downloads are tracked apart in headerRequestIds and only raise a
 * toast.
 */
package com.selnevia.post.down;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selnevia.post.dataUmeng.Umeng;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.MediaModel;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.ThumbnailMediaModel;
import com.selnevia.post.download.R;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.PostApi;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.download.CKDownloadStatusModel;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.SweetAlertManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InsDownloadManager {

    /**
     * Created eagerly with the class, and the private constructor leaves getInstance as the only
     * way to reach it, so every caller shares one queue and one set of flags.
     */
    private static final InsDownloadManager ourInstance = new InsDownloadManager();
    private Context context;
    private DownloadManager downloadManager;
    /**
     * Pending items in order: the head is the one running or the next to start. An item leaves the
     * list only in downloadComplete, on success, failure or removal.
     */
    private List<ChildModel> childModels = new ArrayList<>();
    /**
     * Ids returned for downloadHeader requests, checked first in downloadComplete so these
     * transfers never touch the media queue.
     */
    private List<Long> headerRequestIds = new ArrayList<>();
    /**
     * Copy of the posts handed to downloadPostModels, read by its worker thread.
     */
    public List<PostModel> tempPostModels = new ArrayList<>();
    /**
     * Working list for getPost, consumed from the front one fetch at a time.
     */
    public List<ThumbnailMediaModel> thumbnailMediaModels = new ArrayList<>();

    public static InsDownloadManager getInstance() {
        return ourInstance;
    }

    /**
     * True from the moment an item is started until downloadComplete sees it succeed, fail or
     * vanish; while it is true, downloadNext starts nothing.
     */
    private boolean isDownloading;
    /**
     * The item whose request id downloadComplete waits for; broadcasts for other ids are ignored.
     */
    private ChildModel currentChildModel;

    private SweetAlertDialog waitDialog;
    /**
     * Batch size when download(Context, List) began, kept so getPost can show progress as the
     * working list shrinks.
     */
    private int thumbnailSize;

    private InsDownloadManager() {

    }

    /**
     * Only the first call does any work, because the DownloadManager is stored here and the null
     * guard skips every later call.
     */
    public void start(Context context) {
        if (downloadManager == null) {
            this.context = context;
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            List<MediaModel> mediaModels = Utility.getInstance().getMediaModels(context);
            for (MediaModel mediaModel : mediaModels) {
                if (!mediaModel.isDownload) {
                    for (ChildModel childModel : mediaModel.childModels) {
                        if (!childModel.isDownload) {
                            // A zero id means the item was never given to DownloadManager, so
                            // there is no status to look up and the item is simply queued.
                            if (childModel.requestId != 0) {
                                CKDownloadStatusModel ckDownloadStatusModel = getDownloadStatus(childModel.requestId);
                                if (ckDownloadStatusModel != null) {
                                    // A transfer that completed while nothing was listening is
                                    // marked done and saved at once.
                                    if (ckDownloadStatusModel.status == DownloadManager.STATUS_SUCCESSFUL) {
                                        childModel.isDownload = true;
                                        Utility.getInstance().saveMediaModels(context);
                                    } else if (ckDownloadStatusModel.status == DownloadManager.STATUS_RUNNING) {
                                        currentChildModel = childModel;
                                        isDownloading = true;
                                    }
                                }
                            }
                            // A transfer that finished while the app was gone is not queued again.
                            if (!childModel.isDownload) {
                                childModels.add(childModel);
                            }
                        }
                    }
                }
            }

            // Starts the head of the rebuilt queue unless a running transfer was adopted above.
            // Items in other states, such as pending or failed, are queued like new ones and
            // enqueued afresh when they reach the head.
            downloadNext();
        }
    }

    /**
     * Reads bytes so far, total size and status for one id, and returns null when DownloadManager
     * has no row for it, as after the download is removed. The cursor is closed in finally on both
     * paths.
     */
    public CKDownloadStatusModel getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
        try {
            if (cursor != null && cursor.moveToFirst()) {
                CKDownloadStatusModel ckDownloadStatusModel =
                        new CKDownloadStatusModel(
                        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                return ckDownloadStatusModel;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public void download(Context context, List<ThumbnailMediaModel> thumbnailMediaModels) {
        // A null or empty list does nothing: no dialog and no fetch.
        if (thumbnailMediaModels != null && thumbnailMediaModels.size() > 0) {
            Umeng.getInstance().savedDownloads(context);
            showWait(context);
            thumbnailSize = thumbnailMediaModels.size();
            // The caller's list is copied, since getPost removes entries from this one as it goes.
            this.thumbnailMediaModels.clear();
            this.thumbnailMediaModels.addAll(thumbnailMediaModels);
            getPost(context);
        }
    }

    private void showWait(Context context) {
        waitDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    /**
     * Fetches the posts one shortcode at a time; each callback re-enters this method until the
     * list is empty or a fetch fails, and only then closes the dialog.
     */
    public void getPost(final Context context) {
        if (thumbnailMediaModels.size() > 0) {
            // Position is derived from what is left: with thumbnailSize 5 and 3 entries remaining,
            // current is 2 and the title reads "3/5".
            int current = thumbnailSize - thumbnailMediaModels.size();
            waitDialog.setTitle((current + 1) + "/" + thumbnailSize);
            InsHTTPManager.getInstance().getPost(context, thumbnailMediaModels.get(0).shortcode,
                    new CKHttpListener() {
                        @Override
                        public void run(CKRequest request) {
                            if (request.error == null) {
                                PostApi postApi = (PostApi) request;
                                // A post that comes back without a model is skipped but still
                                // removed below, so the batch moves on.
                                if (postApi.postModel != null) {
                                    download(new MediaModel(postApi.postModel));
                                }
                                thumbnailMediaModels.remove(0);
                            } else {
                                // A failed fetch ends the batch: the posts queued so far stay
                                // queued, the wait dialog closes and the error shows.
                                thumbnailMediaModels.clear();
                                waitDialog.cancel();
                                SweetAlertManager.getInstance().showError(null, request.error.getLocalizedMessage(), request.context);
                                return;
                            }
                            // Re-entered from the callback, so only one fetch is in flight at a
                            // time and entries are handled in list order.
                            getPost(request.context);
                        }
                    });
        } else {
            // Reached once the list is drained; the toast reports that items were queued, not that
            // they finished downloading.
            waitDialog.cancel();
            Utility.getInstance().showToast(context, context.getString(R.string.add_download_queue));
        }
    }

    /**
     * Wraps and saves each post on a new thread. The dialog and toast are reached through a
     * Handler on the main looper, because views belong to the main thread.
     */
    public void downloadPostModels(final Context context, final List<PostModel> postModels) {
        if (postModels != null && postModels.size() > 0) {
            Umeng.getInstance().profileDownloads(context);
            SweetAlertManager.getInstance().showWait(null, context);
            tempPostModels.clear();
            tempPostModels.addAll(postModels);

            Runnable downloadRunnable = new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < tempPostModels.size(); ++i) {
                        download(new MediaModel(tempPostModels.get(i)));
                    }

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertManager.getInstance().stopWait();
                            Utility.getInstance().showToast(context, context.getString(R.string.add_download_queue));
                        }
                    });
                }
            };

            Thread thread = new Thread(downloadRunnable);
            thread.start();
        }
    }

    /**
     * Counts the post download, queues it and confirms with a toast, all on the calling thread.
     */
    public void download(Context context, PostModel postModel) {
        Umeng.getInstance().postDownload(context);

        download(new MediaModel(postModel));
        Utility.getInstance().showToast(context, context.getString(R.string.add_download_queue));
    }

    public void download(Context context, StoryModel storyModel) {
        download(new MediaModel(storyModel));
        Utility.getInstance().showToast(context, context.getString(R.string.add_download_queue));
    }

    /**
     * The model is persisted before its children are queued, so every queued item also appears in
     * the saved list that start() reloads. Synchronized with downloadComplete, because
     * downloadPostModels queues from a worker thread.
     */
    public synchronized void download(MediaModel mediaModel) {
        // Uses the context captured by start, not the caller's.
        Utility.getInstance().addMediaModel(this.context, mediaModel);

        for (ChildModel childModel : mediaModel.childModels) {
            childModels.add(childModel);
        }

        // If a transfer is already running, the new items just wait in the queue.
        downloadNext();
    }

    private void downloadNext() {
        // The head stays in the list while it downloads, and downloadComplete removes it before
        // the next call.
        if (!isDownloading && childModels.size() > 0) {
            download(childModels.get(0));
        }
    }

    private void download(ChildModel childModel) {

        File direct = new File("Story Saver");

        if (!direct.isDirectory()) {
            direct.mkdirs();
        }

        // Marks the queue busy; only downloadComplete clears this flag.
        isDownloading = true;

        Uri downloadUri = Uri.parse(childModel.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Title and file name are both the last path segment. For a URL whose path ends in
        // /media/clip.mp4?x=1 that is "clip.mp4", because the query is not part of the path.
        request.setTitle(downloadUri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Files go into a "Story Saver" folder under the shared external storage root, named after
        // that same segment.
        request.setDestinationInExternalPublicDir("Story Saver",
                downloadUri.getLastPathSegment());

        // allow both mobile data and Wi-Fi
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        // Metered and roaming connections are allowed too, so the transfer is not held back on
        // cellular data.
        request.setAllowedOverMetered(true);
        request.setAllowedOverRoaming(true);

        if (downloadManager != null) {
            // The id is stored on the item and saved straight away, so start can query its status
            // after a restart.
            childModel.requestId = downloadManager.enqueue(request);

            Utility.getInstance().saveMediaModels(context);

            currentChildModel = childModel;
        }
    }

    /**
     * Uses the same request settings as the queue, but the id goes to headerRequestIds and
     * isDownloading is left alone, so this transfer runs beside a queued item.
     */
    public void downloadHeader(String url) {
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(downloadUri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir("Story Saver",
                downloadUri.getLastPathSegment());

        // allow both mobile data and Wi-Fi
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverMetered(true);
        request.setAllowedOverRoaming(true);

        headerRequestIds.add(downloadManager.enqueue(request));
    }

    private boolean isHeaderRequestId(long requestId) {
        for (Long id : headerRequestIds) {
            // The Long is unboxed because the other operand is a primitive long, so this compares
            // values, not references.
            if (id == requestId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized with download(MediaModel), since items can be queued from the worker thread of
     * downloadPostModels while broadcasts arrive.
     */
    public synchronized void downloadComplete(Context context, long downloadId) {
        if (isHeaderRequestId(downloadId)) {
            // Header ids are handled and returned here; a failed header download ends without any
            // message.
            CKDownloadStatusModel ckDownloadStatusModel = getDownloadStatus(downloadId);
            if (ckDownloadStatusModel != null && ckDownloadStatusModel.status == DownloadManager.STATUS_SUCCESSFUL) {
                Utility.getInstance().showToast(context, context.getString(R.string.profile_photo_download_succeed));
            }
            return;
        }

        // Broadcasts for any other id are ignored. A removed download (no status, as when the user
        // cancels it) is dropped like a failed one; any other status leaves the current item in place.
        if (currentChildModel != null && downloadId == currentChildModel.requestId) {

            // The broadcast carries only the id, so the status is read to tell success from
            // failure.
            CKDownloadStatusModel ckDownloadStatusModel = getDownloadStatus(downloadId);
            if (ckDownloadStatusModel != null && ckDownloadStatusModel.status == DownloadManager.STATUS_SUCCESSFUL) {
                isDownloading = false;
                currentChildModel.isDownload = true;

                // Removed by object, so the item goes even if it is not at the head, as with a
                // transfer adopted in start.
                childModels.remove(currentChildModel);
                currentChildModel = null;

                Utility.getInstance().saveMediaModels(context);

                // Posted after the state is saved; failed or removed items post no event.
                EventBus.getDefault().post(new DownloadCompleteEvent());
            } else if (ckDownloadStatusModel == null || ckDownloadStatusModel.status == DownloadManager.STATUS_FAILED) {
                isDownloading = false;

                // A failed or removed item is dropped without being marked, so it stays unfinished
                // in the saved models and start queues it again on the next launch.
                childModels.remove(currentChildModel);
                currentChildModel = null;
            }

            // For any other status isDownloading stays true, so this call starts nothing and the
            // same item remains current.
            downloadNext();
        }
    }
}
