/*
 * Lets the popup window ask its owner whether it may close and whether an exit animation will
 * finish the close.
 */
package com.core.dependency.popup;

/**
 * 控制弹出框能否退出以及退出动画
 */
interface Dismissible {
    boolean canDismiss();

    boolean animateDismiss();
}
