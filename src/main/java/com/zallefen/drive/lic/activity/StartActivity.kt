/*
 * Launch screen that keeps the system splash visible until a background coroutine clears
 * keepVisible, then asks for privacy consent before moving on to LauncherActivity. init uses
 * mSplashScreen, which only initStatusBar assigns, so initStatusBar must run first. Once
 * readyToLaunch is set, the dialog is shown at once if the activity is resumed and otherwise from
 * onResume. This means it is never shown while the screen is in the background.
 */
package com.zallefen.drive.lic.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.Lifecycle
import com.zallefen.drive.lic.App
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.base.BaseActivity
import com.zallefen.drive.lic.storage.LocalDatabase
import com.zallefen.drive.lic.view.OnClickBottomListener
import com.zallefen.drive.lic.view.PrivacyDialog
import com.zallefen.drive.lic.view.PrivacyDialogJz
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    private lateinit var mSplashScreen: SplashScreen
    /**
     * Read by the splash keep-on-screen condition, which keeps the splash up while this is true.
     */
    private val keepVisible: AtomicBoolean = AtomicBoolean(true)
    private lateinit var mCoroutineScope: CoroutineScope
    /**
     * Only written and read on the main thread. Once true it stays true, so every later onResume
     * calls showPrivacyDialog again.
     */
    private var readyToLaunch = false

    /**
     * Picks the dialog variant by channel name. showPrivacy returns true when it shows a dialog;
     * false means no dialog is needed, and the app goes straight on. Agreeing continues to the
     * main flow, and declining closes this screen.
     */
    private fun showPrivacyDialog(viewProvider: SplashScreenViewProvider? = null) {
        val listener = object : OnClickBottomListener {
            override fun onPositiveClick() {
                viewProvider?.remove()
                navigateToMain()
            }
            override fun onNegativeClick() {
                viewProvider?.remove()
                finish()
            }
        }

        // true when no privacy dialog is shown
        val noDialogShown = if ("vivo" == getString(R.string.channel_id_name)) {
            !PrivacyDialogJz.showPrivacy(this@StartActivity, listener)
        } else {
            !PrivacyDialog.showPrivacy(this@StartActivity, listener)
        }

        if (noDialogShown) {
            viewProvider?.remove()
            navigateToMain()
        }
    }

    private fun navigateToMain() {
        // Reports the consent as granted to the Umeng SDK before the next screen starts.
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        this.startActivity<LauncherActivity>()
        finish()
        // Zero animations, so the hand-off from the splash shows no transition.
        this.overridePendingTransition(0, 0)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        this.mSplashScreen = installSplashScreen()
    }

    override fun init() {
        LocalDatabase().openDatabase().close()
        this.mSplashScreen.setKeepOnScreenCondition(SplashScreen.KeepOnScreenCondition{this.keepVisible.get()})
        this.mCoroutineScope = CoroutineScope(Job() + Dispatchers.Main)
        // The IO coroutine only flips the flag, so the splash is released almost at once. The
        // switch back to Main is needed because the lifecycle check and the dialog must run on the
        // main thread.
        this.mCoroutineScope.launch(Dispatchers.IO) {
            keepVisible.compareAndSet(true, false)
            // Ready once the splash may go: a screen already resumed shows the dialog now,
            // otherwise onResume does.
            withContext(Dispatchers.Main) {
                readyToLaunch = true
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    showPrivacyDialog()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops a pending coroutine from showing a dialog on a destroyed
        // activity.
        this.mCoroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (this.readyToLaunch) {
            showPrivacyDialog()
        }
    }
}
