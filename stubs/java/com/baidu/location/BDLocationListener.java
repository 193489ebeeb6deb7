// Stand-in for the Baidu location SDK (com.baidu.location), a host location service that is not
// rebuilt: receives each location result of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
