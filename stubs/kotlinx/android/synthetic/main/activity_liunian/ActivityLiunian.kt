// Stand-in for the old Kotlin Android Extensions output: the views of activity_liunian, each a findViewById of its id.
package kotlinx.android.synthetic.main.activity_liunian

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortune.R
import oms.mmc.fortune.view.NestGridView

val Fragment.vLiuNianTopBar: TopBarView get() = requireView().requireViewById<TopBarView>(R.id.vLiuNianTopBar)
val Fragment.vLiuNianGridView: NestGridView get() = requireView().requireViewById<NestGridView>(R.id.vLiuNianGridView)
val Fragment.vLiuNianTitle: TextView get() = requireView().requireViewById<TextView>(R.id.vLiuNianTitle)
val Fragment.vLiuNianPreviousBtn: ImageView get() = requireView().requireViewById<ImageView>(R.id.vLiuNianPreviousBtn)
val Fragment.vLiuNianNextBtn: ImageView get() = requireView().requireViewById<ImageView>(R.id.vLiuNianNextBtn)
