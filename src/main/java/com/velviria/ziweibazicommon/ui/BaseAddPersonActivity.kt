/*
 * Provides a base screen where a person is entered by name, gender and solar birth date with an
 * optional hour, then saved as a contact record. Clicks pass through onClick to the gender
 * toggles, the date picker, or validateAndSave, which checks the input before calling saveRecord.
 * The picked date is held in birthCalendar and hourKnown and the gender in gender, and saveRecord
 * reads all of them to build the RecordModel. After a successful save the record becomes the
 * current contact, a change broadcast is sent and the subclass's onRecordSaved runs. Subclasses
 * may override setupViews and saveRecord.
 */
package com.velviria.ziweibazicommon.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.talvavan.pay.RecordHelper
import com.talvavan.pay.ResultCallback
import com.talvavan.pay.TimeUtils
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.request.RecordRequest
import com.velviria.fengshui.lib_base.gm.GmAdManager
import com.velviria.fengshui.lib_base.utils.NameUtils
import com.velviria.fengshui.lib_base.utils.PayPriceUtils
import com.velviria.ziweibazicommon.R
import com.velviria.ziweibazicommon.databinding.BaseActivityAddPersonBinding
import com.velviria.ziweibazicommon.contact.ContactManager
import java.util.Calendar
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.gmad.adview.banner.BannerAdView
import oms.mmc.util.DebugConfig
import oms.mmc.util.SignUtils
import oms.mmc.widget.LunarDateTimePopup
import oms.mmc.widget.LunarDateTimeView

/**
 * The activity is its own click listener; initContent registers it on four views.
 */
abstract class BaseAddPersonActivity : BaseFastActivity<BaseActivityAddPersonBinding>(), View.OnClickListener {
    /**
     * Null until the picker sets a date; validateAndSave refuses to save while it is null, and
     * saveRecord dereferences it with !!.
     */
    protected var birthCalendar: Calendar? = null
    /**
     * Set from the picker's hourSelected flag and stored inverted as the record's default-hour
     * flag.
     */
    protected var hourKnown = false
    /** 0=男, 1=女 */
    private var gender = 0
    private var name: String? = null
    private var timePicker: LunarDateTimePopup? = null
    /**
     * Alias for the activity, used where an anonymous callback needs the activity as a Context.
     */
    private val host get() = this

    /**
     * Every lookup through this override throws a NullPointerException when the id is not in the
     * current layout, so callers get either a view or a crash.
     */
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<T>(id)!!

    /**
     * Only this class assigns it, in initContent.
     */
    protected var topBarView: TopBarView? = null
        private set

    protected open fun setupViews() {
        findViewById<TopBarView>(R.id.vBaseTopBarView).setTitle(getString(R.string.base_bazi_title))
        findViewById<AppCompatImageView>(R.id.base_add_person_banner).setBackgroundResource(R.drawable.fslp_bazi_banner)
        findViewById<android.widget.TextView>(R.id.AddPerson_tvGoAnalysis).text = getString(R.string.base_start_save)
        setupBannerAd()
    }

    override fun createViewBinding(): BaseActivityAddPersonBinding {
        return BaseActivityAddPersonBinding.inflate(layoutInflater)
    }

    override fun initContent() {
        // Listeners are set here; setupViews, run from onContentReady, only fills in the title,
        // banner image, button text and ad.
        topBarView = findViewById(R.id.vBaseTopBarView)
        findViewById<AppCompatTextView>(R.id.AddPerson_tvSelectBirth).setOnClickListener(this)
        findViewById<android.widget.TextView>(R.id.AddPerson_tvGoAnalysis).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.AddPerson_llSexMale).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.AddPerson_llSexFemale).setOnClickListener(this)
    }

    override fun onContentReady() {
        super.onContentReady()
        setupViews()
    }

    /**
     * Called only after the server returns a non-empty record id.
     */
    abstract fun onRecordSaved()

    override fun onClick(v: View?) {
        if (v == null) return

        // Each branch looks its view up again and compares it with the clicked view; clicks on any
        // other view do nothing.
        when (v) {
            findViewById<android.widget.TextView?>(R.id.AddPerson_tvGoAnalysis) -> {
                validateAndSave()
            }
            findViewById<AppCompatTextView?>(R.id.AddPerson_tvSelectBirth) -> {
                showDatePicker()
            }
            findViewById<LinearLayout?>(R.id.AddPerson_llSexMale) -> {
                selectMale()
            }
            findViewById<LinearLayout?>(R.id.AddPerson_llSexFemale) -> {
                selectFemale()
            }
        }
    }

    /**
     * The selected side's label is disabled and the other side's enabled; selectFemale applies the
     * exact mirror, so the two must be changed together.
     */
    private fun selectMale() {
        gender = 0
        findViewById<LinearLayout>(R.id.AddPerson_llSexMale)
            .setBackgroundResource(R.drawable.base_add_person_btn_bg)
        findViewById<LinearLayout>(R.id.AddPerson_llSexFemale)
            .setBackgroundResource(R.drawable.base_add_person_sex_normal_bg)
        findViewById<AppCompatImageView>(R.id.AddPerson_ivMaleIcon)
            .setImageResource(R.drawable.base_add_person_male_sel)
        findViewById<AppCompatImageView>(R.id.AddPerson_ivFemaleIcon)
            .setImageResource(R.drawable.base_add_person_female)
        findViewById<android.widget.TextView>(R.id.AddPerson_tvMaleText).isEnabled = false
        findViewById<android.widget.TextView>(R.id.AddPerson_tvFemaleText).isEnabled = true
    }

    private fun selectFemale() {
        gender = 1
        findViewById<LinearLayout>(R.id.AddPerson_llSexMale)
            .setBackgroundResource(R.drawable.base_add_person_sex_normal_bg)
        findViewById<LinearLayout>(R.id.AddPerson_llSexFemale)
            .setBackgroundResource(R.drawable.base_add_person_btn_bg)
        findViewById<AppCompatImageView>(R.id.AddPerson_ivMaleIcon)
            .setImageResource(R.drawable.base_add_person_male)
        findViewById<AppCompatImageView>(R.id.AddPerson_ivFemaleIcon)
            .setImageResource(R.drawable.base_add_person_female_sel)
        findViewById<android.widget.TextView>(R.id.AddPerson_tvMaleText).isEnabled = true
        findViewById<android.widget.TextView>(R.id.AddPerson_tvFemaleText).isEnabled = false
    }

    private fun validateAndSave() {
        name = findViewById<AppCompatEditText>(R.id.AddPerson_etInputName).text.toString()

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.base_add_person_name_empty))
            return
        }
        // Length counts UTF-16 chars: a six-character name passes and a seven-character one is
        // rejected.
        if (name!!.length > 6) {
            showToast(getString(R.string.base_add_person_name_too_long))
            return
        }
        if (birthCalendar == null) {
            showToast(getString(R.string.base_add_person_select_birth))
            return
        }
        // Calendar.compareTo returns -1, 0 or 1: a birth time later than now shows the time error,
        // and now or earlier goes on to save.
        val compareTo = birthCalendar!!.compareTo(Calendar.getInstance())
        when {
            compareTo == 1 -> showToast(getString(R.string.base_add_person_time_error1))
            compareTo == -1 || compareTo == 0 -> {
                saveRecord(name!!)
            }
        }
    }

    private fun showDatePicker() {
        hideKeyboard()
        // A new popup is built on each tap and replaces the one held before.
        timePicker = LunarDateTimePopup(
            host,
            object : LunarDateTimeView.OnDateSetListener {
                override fun onDateSet(v: LunarDateTimeView?, dateType: Int, year: Int, month: Int, day: Int, hour: Int, str: String?, hourSelected: Boolean) {
                    // Starts from the current time and overwrites every field down to
                    // milliseconds.
                    birthCalendar = Calendar.getInstance()
                    birthCalendar?.set(Calendar.YEAR, year)
                    // Converted to Calendar's zero-based month: a picked month 3 is stored as 2.
                    birthCalendar?.set(Calendar.MONTH, month - 1)
                    birthCalendar?.set(Calendar.DAY_OF_MONTH, day)
                    birthCalendar?.set(Calendar.HOUR_OF_DAY, hour)
                    // Minutes and smaller fields are zeroed, so only the hour is kept; an hour
                    // value is stored even when none was picked, and only hourKnown records that.
                    birthCalendar?.set(Calendar.MINUTE, 0)
                    birthCalendar?.set(Calendar.SECOND, 0)
                    birthCalendar?.set(Calendar.MILLISECOND, 0)
                    // The label shows the picker's own text, not a format of birthCalendar.
                    findViewById<AppCompatTextView>(R.id.AddPerson_tvSelectBirth).text = str
                    hourKnown = hourSelected
                }
            }
        )
        // Anchored at the bottom of the window's decor view with no offset.
        timePicker?.showAt(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun hideKeyboard() {
        // Uses the birth label's window token to close any soft keyboard left open by the name
        // field.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<AppCompatTextView>(R.id.AddPerson_tvSelectBirth).windowToken, 0)
    }

    /**
     * Expects birthCalendar to be non-null, which validateAndSave ensures; an override takes over
     * the whole save flow.
     */
    protected open fun saveRecord(name: String) {
        val recordModel = RecordModel().apply {
            setName(name)
            setSolar(true)
            setMale(this@BaseAddPersonActivity.gender == 0)
            // Inverse of hourKnown: with no picked hour, the record is flagged as using a default
            // hour.
            setDefaultHour(!hourKnown)
            setTimezone(TimeUtils.getTimezone())
            setBirthday(TimeUtils.formatBirthday(birthCalendar!!.getTimeInMillis()))
        }

        val sign = SignUtils.getSign(host)
        // The user id comes from PayPriceUtils here, not from LoginMsgHandler as in
        // ContactRecordSync.
        val userId = PayPriceUtils.getUserId()

        val progressDialog = ProgressDialog(host, R.style.Theme_AppCompat_Light_Dialog)
        progressDialog.setTitle("正在操作，请稍候...")
        // The user cannot dismiss it, so it stays open until the callback closes it.
        progressDialog.setCancelable(false)
        progressDialog.show()

        RecordRequest.addRecord(
            host, javaClass.simpleName, sign, userId, "contact",
            recordModel, object : ResultCallback<String> {
                override fun onResult(recordId: String?) {
                    // Dismissed first, whatever the outcome.
                    progressDialog.dismiss()
                    if (!TextUtils.isEmpty(recordId)) {
                        recordModel.setId(recordId)
                        // Unlike ContactRecordSync.addRecord, the record is not added to
                        // ContactManager's list; the id is only stored, made current and
                        // broadcast.
                        NameUtils.saveRecordId(host, recordId)
                        ContactManager.getInstance().setCurrentId(recordId)
                        sendBroadcast(Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi"))
                        showToast(getString(R.string.base_add_person_success))
                        RecordHelper.onRecordAdded(this@BaseAddPersonActivity, recordModel, "bazi", false)
                        onRecordSaved()
                    } else {
                        // A null or empty id is shown as the network error message.
                        showToast(getString(R.string.pay_net_error))
                    }
                }
            }
        )
    }

    private fun setupBannerAd() {
        val bannerAd = findViewById<BannerAdView>(R.id.base_add__bannerAd)
        // The ad unit id depends on DebugConfig.isDebug.
        val adUnitId = if (DebugConfig.isDebug) {
            "ca-app-pub-3940256099942544/6300978111"
        } else {
            "YOUR_ADMOB_BANNER_UNIT_ID"
        }
        bannerAd.setUpSettings(adUnitId, "YOUR_FACEBOOK_PLACEMENT_ID")

        // Settings are applied either way, but the banner starts only when GmAdManager reports ads
        // as enabled.
        if (GmAdManager.getInstanceLazy().isAdEnabled()) {
            bannerAd.start()
        }
    }

    private fun showToast(message: String) {
        // Uses the short duration for every message on this screen.
        Toast.makeText(host, message, Toast.LENGTH_SHORT).show()
    }
}
