// Stand-in for the Tapjoy SDK's action request (see Tapjoy).
package com.tapjoy;

public class TJActionRequest {
}
