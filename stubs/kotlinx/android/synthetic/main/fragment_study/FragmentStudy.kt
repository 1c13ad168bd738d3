// Stand-in for Kotlin Android Extensions' synthetic view accessors (no longer made by any compiler).
package kotlinx.android.synthetic.main.fragment_study

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zallefen.drive.lic.R

/**
 * requireView() throws IllegalStateException outside the view's lifetime, and each read searches
 * again. The plugin's accessors returned null there and cached views.
 */
val Fragment.topBar get() = requireView().findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Fragment.qib_more_yellow get() = requireView().findViewById<QMUIAlphaButton>(R.id.qib_more_yellow)!!
val Fragment.qib_more_red get() = requireView().findViewById<QMUIAlphaButton>(R.id.qib_more_red)!!
val Fragment.qib_more_blue get() = requireView().findViewById<QMUIAlphaButton>(R.id.qib_more_blue)!!
val Fragment.qib_more_black get() = requireView().findViewById<QMUIAlphaButton>(R.id.qib_more_black)!!
val Fragment.recycler_study_yellow get() = requireView().findViewById<RecyclerView>(R.id.recycler_study_yellow)!!
val Fragment.recycler_study_red get() = requireView().findViewById<RecyclerView>(R.id.recycler_study_red)!!
val Fragment.recycler_study_blue get() = requireView().findViewById<RecyclerView>(R.id.recycler_study_blue)!!
val Fragment.recycler_study_black get() = requireView().findViewById<RecyclerView>(R.id.recycler_study_black)!!
