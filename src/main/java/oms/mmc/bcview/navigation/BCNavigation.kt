/*
 * Inflates the layout named by the config into this RadioGroup, then styles up to five tab
 * buttons. Background, gravity and orientation are applied even without an activity. Text styling
 * and icons need a non-null activity. bind should run after SelectorHelper.navigationData has been
 * filled, because each tab takes its icon and title from the entry at its own index there.
 */
package oms.mmc.bcview.navigation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import oms.mmc.bcview.R
import oms.mmc.bcview.config.NavigationConfig
import oms.mmc.bcview.util.SelectorHelper
import oms.mmc.fast.base.util.DisplayUtil

/**
 * BC导航视图
 */
class BCNavigation(ctx: Context?, attrs: AttributeSet?) :
    RadioGroup(ctx, attrs) {

    /**
     * inflate with attachToRoot true returns the root it was given, so this holds this view itself
     * and the cast to RadioGroup holds.
     */
    private var navigationGroup: RadioGroup? = null

    /**
     * Tabs are found by fixed ids; a layout without one of them leaves that field null, and its
     * styling block below is skipped.
     */
    private var tab1: RadioButton? = null
    private var tab2: RadioButton? = null
    private var tab3: RadioButton? = null
    private var tab4: RadioButton? = null
    private var tab5: RadioButton? = null

    fun bind(activity: Activity?, config: NavigationConfig) {
        navigationGroup =
            LayoutInflater.from(context).inflate(config.layoutRes, this, true)
                    as RadioGroup
        tab1 = findViewById(R.id.vBCNavigationTab1)
        tab2 = findViewById(R.id.vBCNavigationTab2)
        tab3 = findViewById(R.id.vBCNavigationTab3)
        tab4 = findViewById(R.id.vBCNavigationTab4)
        tab5 = findViewById(R.id.vBCNavigationTab5)

        navigationGroup?.setBackgroundResource(config.backgroundRes)
        navigationGroup?.gravity = config.gravity
        navigationGroup?.orientation = config.orientation

        // Returning here leaves every tab with the text size, colour and icons defined in the
        // layout.
        if (activity == null) return

        // textSize is taken as pixels, and the index passed on must match the tab's position in
        // navigationData: tab1 reads entry 0, and tab5 reads entry 4.
        tab1?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            setTextColor(DisplayUtil.colorStateList(config.textColor))
            SelectorHelper.bindTabButton(activity, 0, this)
        }

        tab2?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            setTextColor(DisplayUtil.colorStateList(config.textColor))
            SelectorHelper.bindTabButton(activity, 1, this)
        }

        tab3?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            setTextColor(DisplayUtil.colorStateList(config.textColor))
            SelectorHelper.bindTabButton(activity, 2, this)
        }

        tab4?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            setTextColor(DisplayUtil.colorStateList(config.textColor))
            SelectorHelper.bindTabButton(activity, 3, this)
        }

        tab5?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
            setTextColor(DisplayUtil.colorStateList(config.textColor))
            SelectorHelper.bindTabButton(activity, 4, this)
        }
    }

}
