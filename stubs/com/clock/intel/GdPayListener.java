// Stand-in for the billing service's GdPayListener (com.clock.intel), which is not served here:
// told the result of GdPay.requestPay (resultCode 100 = paid).
package com.clock.intel;

import android.content.Intent;

public interface GdPayListener {
    void onPayResult(int requestCode, int resultCode, Intent data);
}
