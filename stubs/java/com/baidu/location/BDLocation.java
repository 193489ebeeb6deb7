// Stand-in for the Baidu location SDK (com.baidu.location), a host location service that is not
// rebuilt: one location result. Here there is never a fix, so a result carries an error type, the
// SDK's invalid coordinates (4.9E-324) and no address.
package com.baidu.location;

public class BDLocation {
    /** Result type: the location server could not be reached. */
    public static final int TypeNetWorkException = 63;

    private final int locType;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Always Double.MIN_VALUE here; in the Baidu SDK a fix gives its latitude.
     */
    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }

    public String getCity() {
        return null;
    }
}
