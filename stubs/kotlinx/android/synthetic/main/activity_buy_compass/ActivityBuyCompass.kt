// Stand-in for the old Kotlin Android Extensions output: the views of activity_buy_compass, each a findViewById of its id.
package kotlinx.android.synthetic.main.activity_buy_compass

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import oms.mmc.fslp.compass.R

/**
 * Each read looks the view up anew and throws on a missing id, whereas the extensions cached
 * lookups and gave null.
 */
val Activity.vSubscribeUnlockGroup: Group get() = requireViewById(R.id.vSubscribeUnlockGroup)
val Activity.vPayChoose_Subscribe: View get() = requireViewById(R.id.vPayChoose_Subscribe)
val Activity.vPayChoose_Permanent: View get() = requireViewById(R.id.vPayChoose_Permanent)
val Activity.vCompass_Subscribe_Btn: ImageView get() = requireViewById(R.id.vCompass_Subscribe_Btn)
val Activity.vPermanent_Btn: ImageView get() = requireViewById(R.id.vPermanent_Btn)
val Activity.vSubscribe_Price_Tv: TextView get() = requireViewById(R.id.vSubscribe_Price_Tv)
val Activity.vPermanent_Price_Tv: TextView get() = requireViewById(R.id.vPermanent_Price_Tv)
val Activity.vSubscribe_Tip_Tv: TextView get() = requireViewById(R.id.vSubscribe_Tip_Tv)
val Activity.vPermanent_Tip_Tv: TextView get() = requireViewById(R.id.vPermanent_Tip_Tv)
