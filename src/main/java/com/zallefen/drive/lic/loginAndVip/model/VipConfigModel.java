/*
 * VipActivity uses the list only when code is 200 and obj is non-null; an empty list leaves
 * nothing to buy.
 */
package com.zallefen.drive.lic.loginAndVip.model;

import java.util.List;

/** Server reply whose obj is the list of VIP goods (api/getVipGoods); also read for its code alone. */
public class VipConfigModel {

    private int code;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
