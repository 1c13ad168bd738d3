/*
 * Sets up the about screen: a titled top bar with a back button, a fixed version label, and the
 * customer-service QQ contact and working hours, shown only when AppConfig.isServiceEnabled is
 * true.
 */
package com.zallefen.drive.lic.activity

import android.annotation.SuppressLint
import android.view.View
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.util.AppConfig
import com.zallefen.drive.lic.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked)
        tv_app_version.text = "V1.9.2"

        // Both service views get an explicit visibility in each branch, so the result never
        // depends on the layout's default state.
        if (AppConfig.isServiceEnabled) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${AppConfig.serviceQq}"
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n" +
                    "非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }

    private fun onBackClicked(view: View?) = onBackPressed()

    override fun getLayoutId(): Int = R.layout.activity_about_us
}
