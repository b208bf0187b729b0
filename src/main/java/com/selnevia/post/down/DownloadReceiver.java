/*
 * Hands the download id carried by each received broadcast, or -1 when it has none, to the shared
 * InsDownloadManager, which matches it against its own requests.
 */
package com.selnevia.post.down;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        InsDownloadManager.getInstance().downloadComplete(context, completeDownloadId);
    }
}
