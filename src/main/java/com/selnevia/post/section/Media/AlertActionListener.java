/*
 * Callback run after the sheet has been cancelled; it receives the tapped action itself.
 */
package com.selnevia.post.section.Media;

public interface AlertActionListener {
    public void onClick(AlertAction alertAction);
}
