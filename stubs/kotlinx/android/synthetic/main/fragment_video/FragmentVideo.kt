// Stand-in for Kotlin Android Extensions' synthetic view accessors (no longer made by any compiler).
package kotlinx.android.synthetic.main.fragment_video

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zallefen.drive.lic.R

/**
 * Lookups are uncached, whereas the plugin's accessors cached views.
 */
val Fragment.topBar get() = requireView().findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Fragment.recycler_video get() = requireView().findViewById<RecyclerView>(R.id.recycler_video)!!
