/*
 * Pairs a title with the listener to run when that entry is tapped; the sheet row shows the title
 * and invokes the listener.
 */
package com.selnevia.post.section.Media;

public class AlertAction {

    private String title;
    private AlertActionListener listener;

    public AlertAction(String title, AlertActionListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public AlertActionListener getListener() {
        return listener;
    }
}
