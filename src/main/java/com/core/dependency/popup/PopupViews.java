package com.core.dependency.popup;

import android.view.View;

/**
 * 弹出框View接口
 */
public interface PopupViews {

    /**
     * 获取弹出内容的View
     *
     * @return view
     */
    View getContentView();

    /**
     * 获取执行动画的View
     *
     * @return view
     */
    View getAnchorView();
}
