/*
 * Callback for a share choice; SharePopupWindow passes 1 to 5.
 */
package com.dormetro.jumao.listener;

public interface ShareItemListener {
    void onShareItemSelected(int item);
}
