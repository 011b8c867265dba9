/*
 * Binds GuideActivity's pager, button and skip text, and routes clicks on the skip text to
 * onViewClicked. It keeps that view so unbind can detach the listener. unbind clears all fields
 * and may run only once.
 */
package com.dormetro.jumao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormetro.jumao.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View tvGomainView;

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.bindingButton = Utils.findRequiredViewAsType(source, R.id.binding_button, "field 'bindingButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.tv_gomain, "field 'tvGomain' and method 'onViewClicked'");
    target.tvGomain = Utils.castView(view, R.id.tv_gomain, "field 'tvGomain'", TextView.class);
    tvGomainView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before it re-enables, so
    // onViewClicked is not triggered twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.bindingButton = null;
    target.tvGomain = null;

    // The click listener is removed before the reference is dropped, so later taps no longer reach
    // the released activity.
    tvGomainView.setOnClickListener(null);
    tvGomainView = null;
  }
}
