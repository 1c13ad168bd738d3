package com.zallefen.drive.lic.loginAndVip.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.util.UserManager
import com.zallefen.drive.lic.activity.AboutUsActivity
import com.zallefen.drive.lic.activity.PrivacyActivity
import com.zallefen.drive.lic.ad.AdSdkHelper
import com.zallefen.drive.lic.adapter.LoginMineAdapter
import com.zallefen.drive.lic.base.BaseFragment
import com.zallefen.drive.lic.kefu.KfChatManager
import com.zallefen.drive.lic.loginAndVip.model.UserEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class MineFragment : BaseFragment() {

    private var mineAdapter: LoginMineAdapter? = null
    private var isPolling = false

    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        // Each call queues one message 3000 ms ahead, so the poll runs every 3 seconds.
        fun scheduleNext(): Boolean = sendEmptyMessageDelayed(0x0102, 3000)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The unread count is fetched only after the chat item was opened while logged in
            // (isPolling) and the adapter exists. Until then, ticks do nothing but reschedule.
            if (isPolling && mineAdapter != null) {
                KfChatManager.getInstance().getUnreadCount { count ->
                    mineAdapter!!.setUnreadCount(count)
                }
            }
            // This reschedules on every tick whatever the state, so once started by initData the
            // loop keeps running until the fragment is destroyed.
            scheduleNext()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    private fun openUserCenter() {
        if (UserManager.getInstance().isLoggedIn()) {
            AnkoInternals.internalStartActivity(requireActivity(), UserActivity::class.java, emptyArray())
        } else {
            RegisterActivity.start(context, false)
        }
    }

    private fun openVipCenter() {
        if (UserManager.getInstance().isLoggedIn()) {
            AnkoInternals.internalStartActivity(requireActivity(), VipActivity::class.java, emptyArray())
        } else {
            RegisterActivity.start(context, true)
        }
    }

    override fun initData() {
        // Registers before the first refresh so that later UserEvents update the name label.
        registerEventBus()
        refreshUserInfo()
        requireView().findViewById<TextView>(R.id.tv_personal).setOnClickListener { openUserCenter() }
        requireView().findViewById<ImageView>(R.id.iv_vip).setOnClickListener { openVipCenter() }

        // Items are drawable ids, and the click handler dispatches on the id, not the position, so
        // reordering keeps actions intact. The sixth ad-toggle item is added only when
        // opNoticeState() is true, and its icon reflects the current setting.
        val list = ArrayList<Int>(listOf(R.drawable.ic_line_share, R.drawable.ic_line_service, R.drawable.ic_line_about, R.drawable.ic_line_privacy, R.drawable.ic_line_file))
        if (AdSdkHelper.opNoticeState()) {
            if (AdSdkHelper.isPersonalAdsEnabled()) {
                list.add(R.drawable.ic_open)
            } else {
                list.add(R.drawable.ic_close)
            }
        }
        val adapter = LoginMineAdapter(list)
        mineAdapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            when (adapter.getItem(position)) {
                R.drawable.ic_line_share -> openUserCenter()
                R.drawable.ic_line_service -> {
                    AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity::class.java, emptyArray())
                }
                R.drawable.ic_line_about -> {
                    if (UserManager.getInstance().isLoggedIn()) {
                        KfChatManager.getInstance().initChat()
                        isPolling = true
                    } else {
                        RegisterActivity.start(activity, false)
                    }
                }
                R.drawable.ic_line_privacy -> {
                    PrivacyActivity.start(activity, 0)
                }
                R.drawable.ic_line_file -> {
                    PrivacyActivity.start(activity, 1)
                }
                // Both icons share one branch, and the stored setting decides the direction. The
                // item is replaced in place so its icon matches the new state.
                R.drawable.ic_close, R.drawable.ic_open -> {
                    if (AdSdkHelper.isPersonalAdsEnabled()) {
                        //关闭
                        adapter.setData(position, R.drawable.ic_close)
                        AdSdkHelper.setPersonalAdsEnabled(false)
                        Toast.makeText(requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                    } else {
                        //开启
                        adapter.setData(position, R.drawable.ic_open)
                        AdSdkHelper.setPersonalAdsEnabled(true)
                        Toast.makeText(requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).layoutManager = LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.recycler_mine).itemAnimator as SimpleItemAnimator).run {
            // Without change animations, replacing the toggle item in place does not cross-fade.
            supportsChangeAnimations = false
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).adapter = adapter
        pollHandler.scheduleNext()
    }

    private fun refreshUserInfo() {
        if (UserManager.getInstance().isLoggedIn()) {
            val user = UserManager.getInstance().getUser()
            // Users with loginType "1" (password login sends "1") show their username, and all
            // others show nickName.
            if ("1" == user.loginType) {
                requireView().findViewById<TextView>(R.id.tv_personal).text = user.username
            } else {
                requireView().findViewById<TextView>(R.id.tv_personal).text = user.nickName
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_personal).text = "登录/注册"
        }
    }

    override fun onDestroy() {
        pollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * MAIN is needed because refreshUserInfo writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(userEvent: UserEvent) {
        refreshUserInfo()
    }
}
