// Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location): receives location fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
