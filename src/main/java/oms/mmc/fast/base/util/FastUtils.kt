package oms.mmc.fast.base.util

import android.app.Activity
import android.view.View
import android.widget.ImageView
import oms.mmc.fast.base.click.ClickUtil

fun View.click(action: (View) -> Unit) = ClickUtil.setClickListener(this, View.OnClickListener { action(it) })

fun View.setClickListener(action: (View) -> Unit) = click(action)

object ObjectUtils {
    @JvmStatic
    fun isNull(value: Any?): Boolean = value == null || (value is CharSequence && value.isEmpty())
}

/** Texts are shown as written: the app has one script. */
object LocalizeUtil {
    @JvmStatic
    fun localize(value: String): String = value
}

/** Runs an image load only for a live screen and a model to load. */
object ImageLoadHelper {
    fun loadIntoView(activity: Activity?, model: Any?, view: ImageView?, load: (Activity, Any, ImageView) -> Unit) {
        if (activity == null || activity.isFinishing || model == null || view == null) {
            return
        }
        load(activity, model, view)
    }

    fun <R> loadFromModel(activity: Activity?, model: Any?, load: (Activity, Any) -> R?): R? {
        if (activity == null || activity.isFinishing || model == null) {
            return null
        }
        return load(activity, model)
    }
}
