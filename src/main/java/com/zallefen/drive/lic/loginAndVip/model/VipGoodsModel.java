/*
 * Describes one purchasable membership product: the app name, keys, display name, original and
 * current price, and state, all as strings through plain getters and setters. It also defines
 * three label constants for membership durations.
 */
package com.zallefen.drive.lic.loginAndVip.model;

public class VipGoodsModel {

    /**
     * Labels for monthly, yearly and permanent membership; nothing in this class compares
     * productName against them.
     */
    public static final String MONTH_VIP = "月度会员";
    public static final String YEAR_VIP = "年度会员";
    public static final String FOREVER_VIP = "永久会员";

    private String appName;
    private String key;
    private String productKey;
    private String productName;
    /**
     * Prices are strings, so no arithmetic or currency formatting happens in this class.
     */
    private String productOriginalPrice;
    private String productPrice;
    private String productState;

    public String getAppName() {
        return appName;
    }

    public String getKey() {
        return key;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}
