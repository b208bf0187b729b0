/*
 * Wraps the Android system download service in a process-wide singleton that starts, cancels and
 * polls downloads by id. Every public method first calls setup with a Context, which fetches the
 * service once and keeps it in downloadManager. The id returned by download is the key that stop
 * and getDownloadStatus take. Progress comes back as a CKDownloadStatusModel snapshot, or null
 * when the id is unknown.
 */
package com.selnevia.tools.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CKDownloadManager {
    private static final CKDownloadManager ourInstance = new CKDownloadManager();
    public static CKDownloadManager getInstance() {
        return ourInstance;
    }
    private CKDownloadManager() {

    }

    private DownloadManager downloadManager;

    /**
     * Only the first call's context is used for the lookup; later calls reuse the stored service
     * and ignore their context.
     */
    private void setup(Context context){
        if (downloadManager == null){
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
    }

    public long download(Context context, String url, String saveInPath){
        setup(context);

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setTitle(uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        // The URL's last path segment is both the title and the file name, saved in the external
        // storage folder saveInPath.
        request.setDestinationInExternalPublicDir(saveInPath,uri.getLastPathSegment());
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverMetered(true);
        request.setAllowedOverRoaming(true);

        return downloadManager.enqueue(request);
    }

    public void stop(Context context, long id){
        setup(context);
        // Removes the entry with this id from the download service; after that, getDownloadStatus
        // for the id finds no row and returns null.
        downloadManager.remove(id);
    }

    /**
     * Reads one row filtered by id. It returns null when the cursor is null or has no row, for
     * example after stop. The cursor is closed in the finally block on every path.
     */
    public CKDownloadStatusModel getDownloadStatus(Context context, long id){
        setup(context);

        DownloadManager.Query query = new DownloadManager.Query();
        Cursor c = downloadManager.query(query.setFilterById(id));
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // Get the download progress
                    return new CKDownloadStatusModel(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                            c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                            c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                }
            } finally {
                c.close();
            }
        }
        return null;
    }
}
