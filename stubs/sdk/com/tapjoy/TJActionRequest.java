// Stand-in for Tapjoy's TJActionRequest (com.tapjoy): a placement's purchase/reward request; this
// stand-in's offerwall never makes one.
package com.tapjoy;

public interface TJActionRequest {
}
