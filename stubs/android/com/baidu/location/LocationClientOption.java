// Stand-in for the Baidu location SDK (not served): location options; the stand-in has nothing to tune.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int millis) {
    }
}
