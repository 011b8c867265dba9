/*
 * Shows a PopupWindow built from a subclass's content view, with a mask view added to the
 * activity's content frame that stays visible while the popup is up. Subclasses supply the content
 * and the animated view through PopupViews, and optional enter and exit animations through the
 * create hooks; all of these are called from the constructor. Closing runs dismiss() →
 * DismissablePopupWindow.dismiss(), which asks canDismiss() and then animateDismiss(). The window
 * closes at once, or the exit animation's listener calls dismissNow() when it ends. The real close
 * then calls onDismiss(), which notifies the interceptor, hides the mask and clears the animating
 * flag.
 */
package com.core.dependency.popup;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.core.dependency.R;
import com.core.dependency.util.Logger;

public abstract class BasePopup implements PopupWindow.OnDismissListener, PopupViews, Dismissible {

    protected Activity activity;
    private int offsetX; // 相对原位置水平偏移
    private int offsetY; // 相对原位置竖直偏移
    /**
     * True from the start of an exit animation until it ends, is cancelled or the window closes;
     * while set, canDismissNow() refuses, so repeated dismiss() calls do nothing.
     */
    private boolean animating = false;
    private DismissablePopupWindow popupWindow;
    // 遮罩
    private View maskView;
    private View popupContent;
    // 动画View
    protected View animatedView;
    private DismissInterceptor dismissListener;
    private Animation showAnimation;
    // show时的动画
    private Animator showAnimator;
    // dismiss时的动画
    private Animation dismissAnimation;
    // dismiss时的动画
    private Animator dismissAnimator;
    // touch事件拦截器
    private TouchInterceptor touchInterceptor;
    private boolean fadeEnabled = true;
    private boolean showMaskView = true; // 是否显示遮罩
    private int gravity = Gravity.NO_GRAVITY; // 显示位置
    private boolean asDropDown;
    private int contentWidth; // 内容宽度
    private int contentHeight; // 内容高度
    private int[] anchorLocation;
    private boolean applyOffset;
    /**
     * Animator监听
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The exit Animator has finished, so the window is closed directly, skipping the
            // canDismiss/animateDismiss checks; the platform then calls onDismiss().
            popupWindow.dismissNow();
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled exit animation only clears the flag and leaves the window open, so a
            // later dismiss() can start it again.
            animating = false;
        }
    };
    private boolean outsideTouchable;

    /**
     * Animation监听
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Same close path as for the Animator: the window closes once the view Animation has
            // run out.
            popupWindow.dismissNow();
            animating = false;
        }
    };

    /**
     * 初始化
     *
     * @param activity Activity
     * @param width    宽度
     * @param height   高度
     */
    public BasePopup(Activity activity, int width, int height) {
        // The activity must be stored before init(), because addMaskView() and createView()
        // inflate from it.
        this.activity = activity;
        init(activity, width, height);
    }


    /**
     * The order matters: the content view must exist before the window is built around it, and the
     * window must exist before setOutsideTouchable() configures it.
     */
    private void init(Activity activity, int width, int height) {
        addMaskView();
        // getContentView() and the other subclass hooks run inside the superclass constructor, so
        // any subclass field initializers have not run yet when they are called.
        popupContent = getContentView();
        popupWindow = new DismissablePopupWindow(popupContent, width, height, this);
        popupWindow.setOnDismissListener(this);
        setOutsideTouchable(true);

        if (this.popupContent != null) {
            int contentViewHeight;
            // 设置一下当前View的宽度高度
            ViewGroup.LayoutParams layoutParams = this.popupContent.getLayoutParams();
            // Content without a WRAP_CONTENT height is given half the screen height. A view from
            // createView() has no layout params because it is inflated without a parent, so on a
            // 1920-pixel-high screen it gets 960.
            if (layoutParams == null || layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                contentViewHeight = getScreenHeight() / 2;
            } else {
                contentViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentViewHeight);
            this.popupContent.setLayoutParams(layoutParams);
            // 求得实际大小
            this.popupContent.measure(width, height);
            contentWidth = this.popupContent.getMeasuredWidth();
            contentHeight = this.popupContent.getMeasuredHeight();

            this.popupContent.setFocusableInTouchMode(true);

        }
        // The fade window style is applied only on API 22 and below; on newer versions any enter
        // or exit effect must come from the animation hooks.
        setFadeEnabled(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1);
        // 设置动画代理
        animatedView = getAnchorView();
        if (animatedView != null) {
            // Giving the animated view a click listener makes it clickable, so taps landing on it
            // are consumed there.
            animatedView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 消费点击事件
                }
            });
        }
        //显示和退出动画
        showAnimation = createShowAnimation();
        // If both an Animation and an Animator are created, the Animation is preferred both on
        // show and on dismiss.
        showAnimator = createShowAnimator();
        dismissAnimation = createDismissAnimation();
        dismissAnimator = createDismissAnimator();

        anchorLocation = new int[2];
    }

    /**
     * 设置整个显示和消失动画
     *
     * @param styleRes 动画资源id
     */
    public void setAnimationStyle(int styleRes) {
        // Zero or negative ids are ignored and leave the current style in place, so
        // setFadeEnabled(false) does not remove a style that is already set.
        if (styleRes > 0) {
            popupWindow.setAnimationStyle(styleRes);
        }
    }

    /**
     * 设置是否使用淡入淡出动画
     */
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        setAnimationStyle(fadeEnabled ? R.style.PopupAnimationFade : 0);
    }


    public View createView(int layoutResID) {
        // Returns null for id 0. The view is inflated with no parent, so the root's XML layout
        // params are dropped.
        return layoutResID != 0 ? LayoutInflater.from(activity).inflate(layoutResID, null) : null;
    }


    /**
     * 设置是否点击外部区域消失
     *
     * @param outsideTouchable boolean
     */
    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        // With the window focusable, outside-touchable and given a transparent empty background, a
        // touch outside closes the popup through dismiss(). That call still goes through
        // canDismiss() and animateDismiss().
        if (outsideTouchable) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        } else {
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
        }
    }

    //添加自定义遮罩
    public void addMaskView() {
        // Called from the constructor, so every BasePopup adds one more mask view to the content
        // frame, on top of the existing children. Its initial visibility comes from the layout.
        maskView = LayoutInflater.from(activity).inflate(R.layout.layout_masking, null);
        ViewGroup parent = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        parent.addView(maskView);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 创建显示动画
     *
     * @return Animation
     */
    protected Animation createShowAnimation() {
        return null;
    }

    /**
     * 创建显示属性动画
     *
     * @return Animator
     */
    protected Animator createShowAnimator() {
        return null;
    }

    /**
     * 创建隐藏动画
     *
     * @return Animation
     */
    protected Animation createDismissAnimation() {
        return null;
    }

    /**
     * 创建隐藏属性动画
     *
     * @return Animator
     */
    protected Animator createDismissAnimator() {
        return null;
    }

    public void show() {
        // The popup is shown only if there is no interceptor or it returns true. No touched view
        // is passed, and the flag reports whether any show animation exists.
        if (callTouchInterceptor(null)) {
            showAt(null);
        }
    }

    private void showAt(View anchor) {
        try {
            if (anchor != null) {
                int[] location = computeLocation(anchor);
                if (asDropDown) {
                    popupWindow.showAsDropDown(anchor, location[0], location[1]);
                } else {
                    popupWindow.showAtLocation(anchor, gravity, location[0], location[1]);
                }
            } else {
                // With no anchor, the popup is placed relative to the activity's content root
                // using the stored gravity and offsets.
                popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), gravity, offsetX, offsetY);
            }
            //显示自定义遮罩
            if (showMaskView) {
                // The mask is shown after the window so it appears together with the popup;
                // onDismiss() or dismiss() hides it again.
                maskView.setVisibility(View.VISIBLE);
            }

            // The view Animation is restarted from the beginning after clearing any running one;
            // the Animator below starts only when no Animation exists.
            if (showAnimation != null && animatedView != null) {
                animatedView.clearAnimation();
                animatedView.startAnimation(showAnimation);
            }
            if (showAnimation == null && showAnimator != null && animatedView != null) {
                showAnimator.start();
            }
        } catch (Exception e) {
            // Any exception from showing is printed and swallowed, so show() fails silently.
            e.printStackTrace();
        }
    }

    private int[] computeLocation(View anchor) {
        int[] location = new int[]{0, 0};

        anchor.getLocationOnScreen(anchorLocation);
        if (applyOffset) {
            location[0] += offsetX;
            location[1] = offsetY;
        }
        return location;
    }

    /**
     * Receives the content view, the touched view and whether a show animation or animator exists;
     * true lets the caller proceed.
     */
    private boolean callTouchInterceptor(View view) {
        return touchInterceptor == null
                || touchInterceptor.interceptTouch(popupContent, view, showAnimation != null || showAnimator != null);
    }

    public void dismiss() {
        try {
            // The mask is hidden before the window is asked to close, unless the popup may not
            // close now (an interceptor refuses or an exit animation runs).
            if (canDismissNow()) {
                maskView.setVisibility(View.GONE);
            }
            popupWindow.dismiss();
        } catch (Exception e) {
            // Errors from closing are only logged and never reach the caller.
            Logger.logInfo(this.getClass().getName(), "dismiss error");
        }
    }


    @Override
    public boolean canDismiss() {
        return canDismissNow();
    }

    /**
     * 是否允许退出
     *
     * @return 是否允许退出
     */
    private boolean canDismissNow() {
        // True when no interceptor is set or it allows the close, and no exit animation is
        // running. For example, a second dismiss() during an exit animation returns false here.
        return (dismissListener == null || dismissListener.allowDismiss()) && !animating;
    }

    @Override
    public boolean animateDismiss() {
        // 返回true表示没有开始退出动画，可直接关闭
        boolean handled = false;
        // Returns true when the caller should close the window at once, false when an exit
        // animation now owns the close. The view Animation needs the animated view; the Animator
        // path does not.
        if (dismissAnimation != null && animatedView != null) {
            if (!animating) {
                dismissAnimation.setAnimationListener(animationListener);
                animatedView.clearAnimation();
                animatedView.startAnimation(dismissAnimation);
                animating = true;
                handled = true;
            }
        } else if (dismissAnimator != null && !animating) {
            // Removing the listener before adding it keeps exactly one copy registered across
            // repeated dismissals, so dismissNow() runs once per animation end.
            dismissAnimator.removeListener(animatorListener);
            dismissAnimator.addListener(animatorListener);
            dismissAnimator.start();
            animating = true;
            handled = true;
        }
        return !handled;
    }

    public int getScreenHeight() {
        // Height in pixels of the current display metrics; init() uses half of it as the default
        // content height.
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onDismiss() {
        // Runs only after the real close, either directly or at the end of an exit animation. The
        // mask therefore stays visible during the exit animation.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        maskView.setVisibility(View.GONE);
        animating = false;
    }

    /**
     * 退出拦截 - allowDismiss() 控制是否允许退出
     */
    public abstract static class DismissInterceptor implements PopupWindow.OnDismissListener {

        /**
         * Subclasses override this to block closing. They must also implement onDismiss(), which
         * BasePopup calls after the window closes.
         */
        public boolean allowDismiss() {
            return true;
        }

    }


    public interface TouchInterceptor {

        /**
         * Return true to let show() proceed. withAnimation reports whether a show animation or
         * animator exists.
         */
        boolean interceptTouch(View contentView, View touchedView, boolean withAnimation);
    }
}
