/*
 * Callbacks that DownloadBarHolder fires for its select-all, download and cancel buttons.
 */
package com.selnevia.post.section.Views;

public interface DownloadBarListener {
    public void selectAll();
    public void download();
    public void cancel();
}
