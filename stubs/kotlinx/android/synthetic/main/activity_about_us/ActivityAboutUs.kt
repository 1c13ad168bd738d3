// Stand-in for Kotlin Android Extensions' synthetic view accessors (no longer made by any compiler).
package kotlinx.android.synthetic.main.activity_about_us

import android.app.Activity
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zallefen.drive.lic.R

/**
 * Each read looks the view up again, whereas the plugin's accessors cached views per activity.
 */
val Activity.topBar get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.tv_app_version get() = findViewById<TextView>(R.id.tv_app_version)!!
val Activity.tv_customer_service get() = findViewById<TextView>(R.id.tv_customer_service)!!
val Activity.tv_service_des get() = findViewById<TextView>(R.id.tv_service_des)!!
