// Stand-in for Kotlin Android Extensions' synthetic view accessors (no longer made by any compiler).
package kotlinx.android.synthetic.main.activity_exam

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zallefen.drive.lic.R

/**
 * Every read runs findViewById again, and !! throws a NullPointerException when the id is absent.
 * The plugin's generated accessors cached each view per activity and gave null for a missing id.
 */
val Activity.topBar get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.bannerView get() = findViewById<FrameLayout>(R.id.bannerView)!!
val Activity.cl_a get() = findViewById<ConstraintLayout>(R.id.cl_a)!!
val Activity.cl_b get() = findViewById<ConstraintLayout>(R.id.cl_b)!!
val Activity.cl_c get() = findViewById<ConstraintLayout>(R.id.cl_c)!!
val Activity.cl_d get() = findViewById<ConstraintLayout>(R.id.cl_d)!!
val Activity.iv_options_a get() = findViewById<ImageView>(R.id.iv_options_a)!!
val Activity.iv_options_b get() = findViewById<ImageView>(R.id.iv_options_b)!!
val Activity.iv_options_c get() = findViewById<ImageView>(R.id.iv_options_c)!!
val Activity.iv_options_d get() = findViewById<ImageView>(R.id.iv_options_d)!!
val Activity.tv_options_a get() = findViewById<TextView>(R.id.tv_options_a)!!
val Activity.tv_options_b get() = findViewById<TextView>(R.id.tv_options_b)!!
val Activity.tv_options_c get() = findViewById<TextView>(R.id.tv_options_c)!!
val Activity.tv_options_d get() = findViewById<TextView>(R.id.tv_options_d)!!
val Activity.qib_submit get() = findViewById<QMUIAlphaButton>(R.id.qib_submit)!!
val Activity.qib_pre get() = findViewById<QMUIAlphaButton>(R.id.qib_pre)!!
val Activity.qib_next get() = findViewById<QMUIAlphaButton>(R.id.qib_next)!!
val Activity.ll_answer get() = findViewById<LinearLayout>(R.id.ll_answer)!!
val Activity.tv_answer get() = findViewById<TextView>(R.id.tv_answer)!!
val Activity.tv_analysis get() = findViewById<TextView>(R.id.tv_analysis)!!
val Activity.tv_question get() = findViewById<TextView>(R.id.tv_question)!!
val Activity.tv_position get() = findViewById<TextView>(R.id.tv_position)!!
