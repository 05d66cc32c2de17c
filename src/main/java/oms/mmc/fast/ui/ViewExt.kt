/*
 * Adapter functions that pass views to the shared image loader, click helper and localizer, or set
 * visibility.
 */
@file:JvmName("ViewExtKt")

package oms.mmc.fast.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import oms.mmc.fast.base.click.ClickUtil
import oms.mmc.fast.base.imageloader.ImageLoaderManager
import oms.mmc.fast.base.util.LocalizeUtil

/**
 * View 通用绑定方法：图片加载、点击、本地化文本与可见性。
 */

fun loadImage(view: ImageView, context: Context?, url: String?, placeholder: Int) {
    // A context that is not an Activity is passed as null; if no loader is registered, nothing is
    // loaded.
    ImageLoaderManager.getInstance().getImageLoader()?.loadImage(context as? Activity, url, view, placeholder)
}

fun setOnClickListener(view: View, listener: View.OnClickListener?) {
    ClickUtil.setClickListener(view, listener)
}

fun setLocalizedText(textView: TextView, value: String?) {
    // A null value leaves the current text unchanged.
    if (value != null) {
        textView.text = LocalizeUtil.localize(value)
    }
}

fun setVisible(view: View, visible: Boolean) {
    // false hides the view as GONE, so it takes no layout space.
    view.isVisible = visible
}
