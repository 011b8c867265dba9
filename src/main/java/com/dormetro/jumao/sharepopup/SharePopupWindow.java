/*
 * Popup offering five share targets and a cancel button. Each target's click is passed to the
 * ShareItemListener as a number from 1 to 5, and cancel only dismisses the popup.
 * bindClickListeners runs straight after the superclass constructor and reads contentView, so
 * getContentView must already have set it by then.
 */
package com.dormetro.jumao.sharepopup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.core.dependency.popup.BasePopup;
import com.dormetro.jumao.R;
import com.dormetro.jumao.listener.ShareItemListener;

public class SharePopupWindow extends BasePopup {
    private Context context;
    public View contentView;
    private ShareItemListener listener;

    public SharePopupWindow(Activity activity, int width, int height,ShareItemListener listener) {
        super(activity, width, height);
        context = activity;
        // The listener must be stored before bindClickListeners, because the click handlers read
        // this field.
        this.listener=listener;
        bindClickListeners();
    }

    /**
     * These numbers must match the switch in ShareHelper: wechat 1, wechat_friend 2, sina 3, qq 4,
     * qzone 5.
     */
    private void bindClickListeners(){
        contentView.findViewById(R.id.layout_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareItemSelected(1);
            }
        });
        contentView.findViewById(R.id.layout_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareItemSelected(2);
            }
        });
        contentView.findViewById(R.id.layout_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareItemSelected(3);
            }
        });
        contentView.findViewById(R.id.layout_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareItemSelected(4);
            }
        });
        contentView.findViewById(R.id.layout_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareItemSelected(5);
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
            }
        });
    }

    @Override
    public View getContentView() {
        // Each call inflates a new layout_share view and replaces contentView. Click listeners are
        // bound only to the view that was present during construction.
        contentView = createView(R.layout.layout_share);
        return contentView;
    }

    @Override
    public View getAnchorView() {
        return null;
    }
}
