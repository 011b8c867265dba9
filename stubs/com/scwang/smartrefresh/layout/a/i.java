// Stand-in for part of the pull-to-refresh library (com.scwang.smartrefresh), which is not served
// here: the refresh layout as seen by layout.d.d; a() gives its state (j).
package com.scwang.smartrefresh.layout.a;

public interface i {
    j a();
}
