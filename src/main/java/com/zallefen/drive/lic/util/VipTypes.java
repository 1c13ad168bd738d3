/*
 * Maps the server's vipType codes "0", "1" and "2" to the display names held in VipGoodsModel.
 */
package com.zallefen.drive.lic.util;

import com.zallefen.drive.lic.loginAndVip.model.VipGoodsModel;

/** Display names of the vipType codes the server sends. */
public final class VipTypes {
    public static String getVipTypeName(String vipType) {
        if ("0".equals(vipType)) return VipGoodsModel.FOREVER_VIP;
        if ("1".equals(vipType)) return VipGoodsModel.MONTH_VIP;
        if ("2".equals(vipType)) return VipGoodsModel.YEAR_VIP;
        // Any other value, null included, falls through to the not-opened label.
        return "未开通会员";
    }
}
