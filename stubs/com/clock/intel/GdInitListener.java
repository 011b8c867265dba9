// Stand-in for the billing service's GdInitListener (com.clock.intel), which is not served here:
// told the result of GdPay.init (1 = ready, 0 = failed).
package com.clock.intel;

public interface GdInitListener {
    void onInitFinish(int resultCode, String message);

    boolean onUpdateStart();

    boolean onUpdateEnd();
}
