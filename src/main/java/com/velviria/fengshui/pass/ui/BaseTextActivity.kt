/*
 * Shows a screen with a top bar titled from a string resource and a body of HTML-formatted
 * subscription text. Views are found through a lazily created cache that maps view ids to views.
 */
package com.velviria.fengshui.pass.ui

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.velviria.fengshui.R
import oms.mmc.fastlist.view.TopBarView

class BaseTextActivity : AppCompatActivity() {

    private fun toHtmlText(htmlText: String): Spanned {
        // From API 24 (N) onward the overload with flags is used in legacy mode. Older versions
        // use the deprecated one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlText)
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The first call for an id runs findViewById and stores the view. Later calls return the
     * stored view. The cast is unchecked, so the caller's type argument must match the real view
     * class.
     */
    fun <T : View> findViewCached(@IdRes id: Int): T {
        if(viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache?.get(id)
        if(v == null) {
            v = findViewById<T>(id)
            viewCache?.set(id, v)
        }
        @Suppress("UNCHECKED_CAST")
        return v as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any lookup, because the cache is filled from the inflated
        // views.
        setContentView(R.layout.activity_text)
        findViewCached<TopBarView>(R.id.vTopBarView).setTitle(getString(R.string.subscribe_title))
        findViewCached<TextView>(R.id.vContent).text = toHtmlText(getString(R.string.fslp_subscribe_content))
    }
}
