/*
 * Empty class with no members; Response declares a field of it.
 */
package com.zallefen.drive.lic.loginAndVip.alipay.net;

public class RequestParams {

}
