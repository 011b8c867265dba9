/*
 * A PopupWindow whose dismiss() defers to its Dismissible owner, so the owner can block the close
 * or run an exit animation first. dismissNow() closes unconditionally. The drop-down placement is
 * rewritten as an absolute position on newer platforms.
 */
package com.core.dependency.popup;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class DismissablePopupWindow extends PopupWindow {

    /**
     * True on API 24 and above, where drop-down placement is converted to showAtLocation.
     */
    private final boolean needsAnchorOffset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    private Dismissible owner;

    public DismissablePopupWindow(View contentView, int width, int height, Dismissible owner) {
        super(contentView, width, height);
        this.owner = owner;
    }

    //供BasePopup使用，退出动画完成后调用
    void dismissNow() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // The window closes here only if there is an owner, it allows the close, and it started no
        // exit animation. With a null owner, dismiss() never closes the window and only
        // dismissNow() does.
        if (owner != null && owner.canDismiss() && owner.animateDismiss()) {
            dismissNow();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!needsAnchorOffset || anchor == null) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // From API 24 the popup is placed below the anchor at window x + xoff and window
            // y + anchor height + yoff, e.g. 300 + 48 + 0 = 348.
            super.showAtLocation(anchor, gravity, location[0] + xoff, location[1] + anchor.getHeight() + yoff);
        }
    }

}
