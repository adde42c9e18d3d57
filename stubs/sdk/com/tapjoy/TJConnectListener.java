// Stand-in for Tapjoy's TJConnectListener (com.tapjoy).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
