/*
 * Checks the three password fields and posts the old and new passwords, both MD5-encoded, with the
 * stored username to api/changePassword. On code 200 it saves the returned user with the new
 * encoded password and closes. Any other code, or a failed request, leaves the stored user
 * untouched and shows an error on the top bar. The loading dialog opened before the request is
 * dismissed on both paths.
 */
package com.zallefen.drive.lic.loginAndVip.ui

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.base.BaseActivity
import com.zallefen.drive.lic.loginAndVip.model.ApiModel
import com.zallefen.drive.lic.util.PasswordEncoder
import com.zallefen.drive.lic.util.UserManager
import rxhttp.wrapper.param.RxHttp

/** Changes the signed-in user's password and saves the returned user. */
class ChangePasswordActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_change_password

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("修改密码")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.btn_change_password).setOnClickListener { attemptChange() }
    }

    private fun attemptChange() {
        val old = findViewById<EditText>(R.id.et_old_password).text.toString()
        val fresh = findViewById<EditText>(R.id.et_new_password).text.toString()
        // The first failing check wins: with the old password empty and the new one "123", only
        // 请输入原密码 is shown.
        val tip = when {
            old.isEmpty() -> "请输入原密码"
            fresh.isEmpty() -> "请输入新密码"
            fresh.length < 6 -> "密码的长度不能少于6个字符"
            fresh != findViewById<EditText>(R.id.et_confirm_password).text.toString() -> "密码不一致"
            else -> null
        }
        if (tip != null) {
            showInfoTip(findViewById(R.id.topBar), tip)
            return
        }
        showLoading("请稍后...")
        // Encoded once and reused, so the value saved locally is the same string the server
        // received as newPwd.
        val newPwd = PasswordEncoder.encode(fresh)
        RxHttp.postForm("api/changePassword")
            .add("username", UserManager.getInstance().getUser().username)
            .add("pwd", PasswordEncoder.encode(old))
            .add("newPwd", newPwd)
            .asClass(ApiModel::class.java).to(RxLife.to(this))
            .subscribe({
                dismissLoadingDialog()
                if (it.getCode() == 200) {
                    val user = it.getObj()
                    // The stored copy carries the encoded new password whatever the reply held in
                    // that field.
                    user.password = newPwd
                    UserManager.getInstance().saveUser(user)
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    // An empty msg from the server falls back to the generic network message.
                    showErrorTip(findViewById(R.id.topBar), if (TextUtils.isEmpty(it.getMsg())) "网络异常，请重试！" else it.getMsg())
                }
            }) {
                // Transport or parse errors land here and leave the stored user unchanged.
                dismissLoadingDialog()
                showErrorTip(findViewById(R.id.topBar), "修改失败")
            }
    }
}
