// Stand-in for the location service's BDAbstractLocationListener (com.baidu.location), which is not
// served here: told each position a LocationClient finds.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
