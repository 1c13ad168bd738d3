/*
 * Marker interface with no methods; Response stores one per request.
 */
package com.zallefen.drive.lic.loginAndVip.alipay.net;

public interface HttpListener {

}
