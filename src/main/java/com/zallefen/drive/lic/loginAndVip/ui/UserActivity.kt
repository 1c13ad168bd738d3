package com.zallefen.drive.lic.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.util.UserManager
import com.zallefen.drive.lic.util.VipTypes
import com.zallefen.drive.lic.base.BaseActivity
import com.zallefen.drive.lic.loginAndVip.model.AdConfigModel
import com.zallefen.drive.lic.loginAndVip.model.UserEvent
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

import rxhttp.wrapper.param.RxHttp

class UserActivity : BaseActivity() {

    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    private fun deleteAccount() {
        showLoading()
        // Sends the username and password held on the saved user. The password login stores the
        // encrypted password there.
        val api = RxHttp.postForm("api/delAccount")
            .add("username", UserManager.getInstance().getUser().username)
            .add("appid", "YOUR_APP_ID")
            .add("password", UserManager.getInstance().getUser().password)
        api.asClass(AdConfigModel::class.java).to(RxLife.to(this))
            .subscribe({ adConfigModel ->
                dismissLoadingDialog()
                if (adConfigModel.getCode() == 200) {
                    //注销成功
                    UserManager.getInstance().logout()
                    EventBus.getDefault().post(UserEvent())
                    Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    showErrorTip(findViewById(R.id.topBar), "注销失败，请重试")
                }
            }) {
                dismissLoadingDialog()
                showErrorTip(findViewById(R.id.topBar), "注销失败，请重试")
            }
    }

    private fun showDeleteDialog() {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        builder.setMessage("1.注销账号不是退出登录，注销后不可恢复。\n" +
                "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" +
                "3.因您注销账号造成的会员权益损失，由用户个人承担。")
        builder.addAction("取消") { dialog, _ -> dialog.dismiss() }
        // Deletion runs only after this confirm button. The dialog closes first, then the request
        // shows its own loading dialog.
        builder.addAction("注销") { dialog, _ ->
            dialog.dismiss()
            deleteAccount()
        }
        builder.show()
    }

    private fun showUserInfo() {
        val user = UserManager.getInstance().getUser()
        // Only loginType "1" accounts show the change-password row. Other types show nickName in
        // both fields.
        if ("1" == user.loginType) {
            findViewById<TextView>(R.id.username).text = user.username
            findViewById<TextView>(R.id.nick).text = user.username
            findViewById<RelativeLayout>(R.id.changePassword).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.username).text = user.nickName
            findViewById<TextView>(R.id.nick).text = user.nickName
            findViewById<RelativeLayout>(R.id.changePassword).visibility = View.GONE
        }
    }

    private fun refreshVipState() {
        val user = UserManager.getInstance().getUser()
        if (UserManager.getInstance().isVip()) {
            findViewById<TextView>(R.id.continueVip).visibility = View.GONE
            findViewById<TextView>(R.id.vipState).text = "已开通会员"
            findViewById<TextView>(R.id.vipType).text = VipTypes.getVipTypeName(user.vipType)
            // vipType "0" shows "长期" without touching limitDayLayout. For other types, an empty
            // vipDay hides the days row.
            if (user.vipType == "0") {
                findViewById<TextView>(R.id.vipAvailableDays).text = "长期"
            } else if (TextUtils.isEmpty(user.vipDay)) {
                findViewById<View>(R.id.limitDayLayout).visibility = View.GONE
            } else {
                findViewById<View>(R.id.limitDayLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.vipAvailableDays).text = user.vipDay
            }
        } else {
            findViewById<TextView>(R.id.continueVip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.vipState).text = "未开通会员"
            findViewById<TextView>(R.id.vipType).text = "普通用户"
            findViewById<TextView>(R.id.vipAvailableDays).text = "0"
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("个人中心")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        // Registration must happen before the activity starts. A RESULT_OK from VipActivity
        // launched through it refreshes the VIP rows.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                refreshVipState()
            }
        }
        showUserInfo()
        refreshVipState()
    }

    fun userBtnClick(view: View) {
        if (view == findViewById<View>(R.id.changePassword)) {
            AnkoInternals.internalStartActivity(this, ChangePasswordActivity::class.java, emptyArray())
        } else if (view == findViewById<View>(R.id.continueVip)) {
            // Only the renew button goes through the launcher, so only this path refreshes on
            // return.
            resultLauncher?.launch(Intent(this, VipActivity::class.java))
        } else if (view == findViewById<View>(R.id.loginOut)) {
            // Logout is local only, with no server call, unlike account deletion.
            UserManager.getInstance().logout()
            EventBus.getDefault().post(UserEvent())
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
            finish()
        } else if (view == findViewById<View>(R.id.delAccount)) {
            showDeleteDialog()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

}
