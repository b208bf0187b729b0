/*
 * Callback that receives the index of the tab the user selected.
 */
package com.selnevia.post.section.Views;

public interface TabbarListener {
    public void selected(int index);
}
