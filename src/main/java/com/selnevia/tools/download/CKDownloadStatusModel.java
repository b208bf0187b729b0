/*
 * Holds one poll of a download: bytes received so far, total bytes and the download service's
 * status code, as filled by CKDownloadManager.getDownloadStatus.
 */
package com.selnevia.tools.download;

import java.io.Serializable;

public class CKDownloadStatusModel implements Serializable {
    public long downloadBytes;
    public long totalBytes;
    public int status;
    public CKDownloadStatusModel(long downloadBytes, long totalBytes, int status){
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
        this.status = status;
    }
}
