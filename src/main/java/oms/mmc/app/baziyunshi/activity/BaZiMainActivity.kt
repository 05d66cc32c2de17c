/*
 * Shows the current person's name and formatted birthday above a three-page ViewPager with sliding
 * tabs, and keeps them current while the screen is alive. onCreate inflates the layout, sets the
 * title, fills the header from BaziPay.getContactHolder, builds the pager, and then registers a
 * broadcast receiver. When the receiver gets the change-bazi action, it refills the header and
 * asks the first page, a PaiPanFragment, to reload. The paiPanFragment field is shared by
 * setupTabs, the adapter and the receiver, and onDestroy unregisters the receiver.
 */
package oms.mmc.app.baziyunshi.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import oms.mmc.app.baziyunshi.widget.tab.SlidingTabLayout
import oms.mmc.app.BaseMMCActionBarActivity
import oms.mmc.app.baziyunshi.R
import oms.mmc.app.baziyunshi.fragment.BaZiSecondTabFragment
import oms.mmc.app.baziyunshi.fragment.BaZiThirdTabFragment
import oms.mmc.app.baziyunshi.fragment.PaiPanFragment
import oms.mmc.app.baziyunshi.helper.BaziPay
import oms.mmc.app.baziyunshi.util.BirthdayFormatter

/**
 * 复杂的支持Fragment界面
 */
class BaZiMainActivity : BaseMMCActionBarActivity() {

    /**
     * Holds the exact instance that was registered so onDestroy can unregister it; it is null
     * before registration and after unregistration.
     */
    private var updatePersonInfoReceiver: UpdatePersonInfoReceiver? = null

    /**
     * Narrows findViewById to a non-null result, so a missing id throws a NullPointerException
     * here instead of failing later.
     */
    override fun <T : android.view.View> findViewById(id: Int): T = super.findViewById<T>(id)!!
    /**
     * Points at the fragment on page 0; setupTabs assigns it, and instantiateItem replaces it with
     * a restored fragment so that refreshData reaches the one actually shown.
     */
    private lateinit var paiPanFragment: PaiPanFragment

    inner class UpdatePersonInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action must match the IntentFilter built in registerPersonInfoReceiver; any
            // other action is ignored.
            if ("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi" == intent.action) {
                refreshUserInfo()
                paiPanFragment.refreshData()
            }
        }
    }

    private fun setupTitle() {
        setTitle(R.string.eightcharacters_tool_bar_title)
    }

    private fun onArchiveClick() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.bazi_activity_main)

        setupTitle()
        // Order matters: the views exist only after setContentView, and setupTabs must assign the
        // lateinit paiPanFragment before the receiver that reads it is registered.
        refreshUserInfo()
        setupTabs()
        registerPersonInfoReceiver()
    }

    private fun registerPersonInfoReceiver() {
        updatePersonInfoReceiver = UpdatePersonInfoReceiver()
        registerReceiver(
            updatePersonInfoReceiver,
            IntentFilter("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterPersonInfoReceiver()
    }

    private fun unregisterPersonInfoReceiver() {
        // The null check keeps a repeated call from passing null to unregisterReceiver; clearing
        // the field afterwards makes a second call a no-op.
        if (updatePersonInfoReceiver != null) {
            unregisterReceiver(updatePersonInfoReceiver)
        }
        updatePersonInfoReceiver = null
    }

    private fun refreshUserInfo() {
        val personInformationHolder = BaziPay.getContactHolder(this, false)
        // The !! on contact throws if the holder has no contact.
        findViewById<TextView>(R.id.BaZiMain_tvName).text = personInformationHolder.contact!!.name
        val defaultHour = personInformationHolder.contact!!.defaultHour()
        findViewById<TextView>(R.id.BaZiMain_tvBirth).text =
            BirthdayFormatter.formatBirthday(
                this,
                personInformationHolder.contact!!.birthday, defaultHour
            )
    }

    private fun setupTabs() {
        // getCount uses the length of this array, so it must not exceed the three fragments in the
        // list, or getItem would index past the end.
        val tabTitles = resources.getStringArray(R.array.bazi_main_tabs)
        paiPanFragment = PaiPanFragment()
        val fragments: MutableList<Fragment> = mutableListOf(
            paiPanFragment,
            BaZiSecondTabFragment(),
            BaZiThirdTabFragment()
        )
        val contentAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // After recreation the pager reuses the restored fragment instead of calling getItem.
                val fragment = super.instantiateItem(container, position)
                // Example: after a rotation, the FragmentManager restores the old PaiPanFragment,
                // getItem is skipped, and without this reassignment the field would still point at
                // the unattached instance created in setupTabs.
                if (position == 0 && fragment is PaiPanFragment) {
                    paiPanFragment = fragment
                }
                return fragment
            }
        }

        with(findViewById<ViewPager>(R.id.BaZiMain_viewPager)) {
            adapter = contentAdapter
            val tabLayout = this@BaZiMainActivity.findViewById<SlidingTabLayout>(R.id.BaZiMain_tabLayout)
            tabLayout.setViewPager(this)
        }
    }

    /**
     * Makes the base action-bar button wrap its content and turns it into the archive button; when
     * the button is null, every step is skipped through ?.
     */
    override fun setupTopRightBottom(button: Button?) {
        super.setupTopRightBottom(button)

        val layoutParams = button?.layoutParams
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // The params are assigned back so the view picks up the changed width and height.
        button?.layoutParams = layoutParams

        button?.text = "用户档案"
        button?.setTextColor(resources.getColor(R.color.eightcharacters_color_title_main))
        button?.setOnClickListener { onArchiveClick() }
    }
}
