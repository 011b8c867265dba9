// Stand-in for part of the pull-to-refresh library (com.scwang.smartrefresh), which is not served
// here: the listener layout.d.d tells whether the app bar is fully expanded / fully collapsed.
package com.scwang.smartrefresh.layout.d;

public interface a_2 {
    void a(boolean expanded, boolean collapsed);
}
