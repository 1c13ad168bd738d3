package com.zallefen.drive.lic.loginAndVip.ui

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.zallefen.drive.lic.App
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.util.PasswordEncoder
import com.zallefen.drive.lic.util.UserManager
import com.zallefen.drive.lic.activity.PrivacyActivity
import com.zallefen.drive.lic.base.BaseActivity
import com.zallefen.drive.lic.loginAndVip.model.ApiModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife

import org.jetbrains.anko.internals.AnkoInternals

import rxhttp.wrapper.param.RxHttp

class LoginPasswordActivity : BaseActivity() {

    private var fromBuy = false

    private fun requestLogin(account: String, password: String) {
        val encodePassword = PasswordEncoder.encode(password)
        val api = RxHttp.postForm("api/dologin")
            .add("appid", "YOUR_APP_ID")
            .add("username", account)
            .add("pwd", encodePassword)
            .add("loginType", "1")
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getContext().packageName)
        api.asClass(ApiModel::class.java).to(RxLife.to(this))
            .subscribe({ apiModel ->
                dismissLoadingDialog()
                if (apiModel.getCode() == 200) {
                    //登录成功
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    val user = apiModel.getObj()
                    user.password = encodePassword
                    UserManager.getInstance().saveUser(user)
                    // Only a login started from a purchase (the "isBuy" extra) by a user whose
                    // isVip is 0 also opens VipActivity. The result is still set and this screen
                    // still closes.
                    if (fromBuy && user.isVip == 0) {
                        AnkoInternals.internalStartActivity(this, VipActivity::class.java, emptyArray())
                    }
                    // RESULT_OK tells the caller the login succeeded. Back, the top bar and the
                    // code-login switch all finish without setting it.
                    setResult(RESULT_OK)
                    finish()
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showErrorTip(findViewById(R.id.topBar), "网络异常，请重试！")
                } else {
                    showErrorTip(findViewById(R.id.topBar), apiModel.getMsg())
                }
            }) {
                // The error path must dismiss the loading dialog too, or it stays on screen after
                // a failed request.
                dismissLoadingDialog()
                showErrorTip(findViewById(R.id.topBar), "登录失败")
            }
    }

    /**
     * The checks run in order: account, then password, then policy consent. The first failure
     * shows a tip and returns before any loading dialog or request.
     */
    private fun attemptLogin() {
        val account = findViewById<EditText>(R.id.login_account).text.toString()
        if (account.isEmpty()) {
            showErrorTip(findViewById(R.id.topBar), "请输入账号")
            return
        }
        val password = findViewById<EditText>(R.id.login_password).text.toString()
        if (password.isEmpty()) {
            showErrorTip(findViewById(R.id.topBar), "请输入密码")
            return
        }
        // Consent exists only as the selected state of this image, toggled in the login_policy
        // branch below.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showErrorTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        showLoading("正在登录")
        requestLogin(account, password)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_password
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addLeftImageButton(R.drawable.ic_arrow_back, R.drawable.ic_share)
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
        // This defaults to false, so a plain login never redirects to the VIP screen.
        fromBuy = intent.getBooleanExtra("isBuy", false)
    }

    /**
     * One handler serves several views and dispatches by comparing the clicked view with each id.
     */
    fun loginPasswordBtnClick(view: View) {
        if (view == findViewById<QMUIAlphaImageButton>(R.id.login_password_op)) {
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected = !findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected
            if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected) {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(R.drawable.ic_line_eye_on)
                findViewById<EditText>(R.id.login_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(R.drawable.ic_line_eye_off)
                findViewById<EditText>(R.id.login_password).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the password after switching between shown and
            // hidden text.
            findViewById<EditText>(R.id.login_password).setSelection(findViewById<EditText>(R.id.login_password).length())
        } else if (view == findViewById<QMUIAlphaTextView>(R.id.login_turn_code)) {
            finish()
        } else if (view == findViewById<QMUIAlphaTextView>(R.id.login)) {
            attemptLogin()
        } else if (view == findViewById<TextView>(R.id.login_privacy_policy)) {
            PrivacyActivity.start(context, 0)
        } else if (view == findViewById<TextView>(R.id.login_user_agreement)) {
            PrivacyActivity.start(context, 1)
        } else if (view == findViewById<LinearLayout>(R.id.login_policy)) {
            findViewById<ImageView>(R.id.login_policy_agree).isSelected = !findViewById<ImageView>(R.id.login_policy_agree).isSelected
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.drawable.ic_vote_choose)
            } else {
                findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.drawable.ic_vote_nochose)
            }
        }
    }

}
