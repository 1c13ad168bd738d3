/*
 * Fetches the VIP goods for this app name into a single-select list and pays for the selected row
 * through PayService. A successful payment calls api/setVip with the goods key. A code-200 reply
 * is saved as the user, keeping the stored encoded password. A failed payment offers a feedback
 * screen instead. The selection index and the adapter's data are the shared state between the
 * list, pay and setVip.
 */
package com.zallefen.drive.lic.loginAndVip.ui

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.activity.PrivacyActivity
import com.zallefen.drive.lic.base.BaseActivity
import com.zallefen.drive.lic.loginAndVip.model.ApiModel
import com.zallefen.drive.lic.loginAndVip.model.VipConfigModel
import com.zallefen.drive.lic.loginAndVip.model.VipGoodsModel
import com.zallefen.drive.lic.util.UserManager
import org.jetbrains.anko.internals.AnkoInternals
import pay.PayService
import rxhttp.wrapper.param.RxHttp

/** Lists the VIP goods and pays for the selected one; RESULT_OK once the server has made the user VIP. */
class VipActivity : BaseActivity() {

    /**
     * Index into adapter.data. It starts at 0, so the first goods item is preselected, and it is
     * not reset when the list is replaced.
     */
    private var selected = 0

    private val adapter = object : BaseQuickAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_goods) {
        override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
            holder.setText(R.id.tv_goods_name, item.productName)
                .setText(R.id.tv_goods_original_price, "¥" + item.productOriginalPrice)
                .setText(R.id.tv_goods_price, "¥" + item.productPrice)
            // Only the row whose position equals selected is tinted; every other row is redrawn
            // white.
            holder.itemView.setBackgroundColor(if (holder.layoutPosition == selected) Color.parseColor("#FFF3E0") else Color.WHITE)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("开通会员")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            selected = position
            // The whole list is redrawn, so the previously tinted row is cleared as well.
            adapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.recycler_vip_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_vip_goods).adapter = adapter
        findViewById<TextView>(R.id.tv_vip_notes).setOnClickListener { PrivacyActivity.start(this, 2) }
        findViewById<TextView>(R.id.btn_vip_pay).setOnClickListener { pay() }
        loadGoods()
    }

    private fun loadGoods() {
        showLoading("加载中...")
        RxHttp.postForm("api/getVipGoods").add("appName", getString(R.string.app_name))
            .asClass(VipConfigModel::class.java).to(RxLife.to(this))
            .subscribe({
                dismissLoadingDialog()
                // The list is replaced only on code 200 with a non-null obj; otherwise the
                // previous list, empty at first, stays.
                if (it.getCode() == 200 && it.getObj() != null) {
                    adapter.setList(it.getObj())
                } else {
                    showErrorTip(findViewById(R.id.topBar), "会员信息加载失败")
                }
            }) {
                dismissLoadingDialog()
                showErrorTip(findViewById(R.id.topBar), "网络异常，请重试！")
            }
    }

    private fun pay() {
        // This guard keeps data[selected] from throwing when no goods were loaded.
        if (adapter.data.isEmpty()) {
            showInfoTip(findViewById(R.id.topBar), "暂无可开通的会员")
            return
        }
        val goods = adapter.data[selected]
        // PayService.pay answers synchronously. true sends the goods key as vipType; false opens
        // the unpaid dialog.
        if (PayService.pay(goods.key)) setVip(goods.key) else showUnpaid()
    }

    private fun setVip(vipType: String) {
        showLoading("开通中...")
        // The current user is read before the request, so its encoded password can be copied onto
        // the reply user.
        val old = UserManager.getInstance().getUser()
        RxHttp.postForm("api/setVip").add("username", old.username).add("vipType", vipType)
            .asClass(ApiModel::class.java).to(RxLife.to(this))
            .subscribe({
                dismissLoadingDialog()
                if (it.getCode() == 200 && it.getObj() != null) {
                    // The reply user is given the stored encoded password before it replaces the
                    // saved user.
                    it.getObj().password = old.password
                    UserManager.getInstance().saveUser(it.getObj())
                    // RESULT_OK is set only after the server confirms and the user is saved.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    showErrorTip(findViewById(R.id.topBar), "会员开通失败，请联系客服")
                }
            }) {
                dismissLoadingDialog()
                showErrorTip(findViewById(R.id.topBar), "网络异常，请重试！")
            }
    }

    private fun showUnpaid() {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("支付未完成")
            .setMessage("支付未完成。如已付款但会员未开通，请反馈给我们。")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("反馈") { dialog, _ ->
                dialog.dismiss()
                // Opens VipFeedbackActivity with no extras.
                AnkoInternals.internalStartActivity(this, VipFeedbackActivity::class.java, emptyArray())
            }
            .show()
    }
}
