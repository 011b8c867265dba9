// Stand-in for part of the pull-to-refresh library (com.scwang.smartrefresh), which is not served
// here: the refresh layout's state as used by layout.d.d (e(boolean) sets a flag, h() reads one).
package com.scwang.smartrefresh.layout.a;

public interface j {
    j e(boolean enabled);

    boolean h();
}
