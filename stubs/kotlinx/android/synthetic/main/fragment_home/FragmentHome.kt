// Stand-in for Kotlin Android Extensions' synthetic view accessors (no longer made by any compiler).
package kotlinx.android.synthetic.main.fragment_home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zallefen.drive.lic.R

/**
 * Throws while the fragment has no view, whereas the plugin's accessors returned null then.
 */
val Fragment.topBar get() = requireView().findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Fragment.qib_subject1 get() = requireView().findViewById<QMUIAlphaButton>(R.id.qib_subject1)!!
val Fragment.qib_subject4 get() = requireView().findViewById<QMUIAlphaButton>(R.id.qib_subject4)!!
val Fragment.recycler_home get() = requireView().findViewById<RecyclerView>(R.id.recycler_home)!!
