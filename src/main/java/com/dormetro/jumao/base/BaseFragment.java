/*
 * Keeps the host activity from onAttach so subclasses can reach it; the field stays null before
 * attach, and the cast requires an Activity host.
 */
package com.dormetro.jumao.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
