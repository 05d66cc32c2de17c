/*
 * Shows a daily fortune screen for the current contact profile. The screen sends the contact's
 * name, formatted birthday and gender to the server, decrypts and parses the reply with Gson, and
 * fills texts, progress bars, a twelve-slot hour list and a seven-point weekly chart.
 * onViewCreated initialises the almanac library, registers the change receiver and builds the
 * adapter and listeners; after that, onLazyLoad checks for a contact and starts a load. A
 * returning add-person screen or a change broadcast triggers a reload. The four weekly score lists
 * are written by the success callback and read by the radio-group listener, so switching the chart
 * subject needs no new request.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.talvavan.pay.ToastUtil
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.velviria.alg.huangli.core.HuangliInit
import com.velviria.alg.lunar.Lunar
import com.velviria.alg.lunar.LunarCalendarUtil
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.core.CryptoUtils
import com.velviria.fengshui.lib_base.core.FengShuiApi
import com.velviria.fengshui.lib_base.ui.LazyFragment
import com.velviria.fengshui.pass.adapter.ShichenAdapter
import com.velviria.fengshui.pass.callback.MessageCallback
import com.velviria.fengshui.pass.module.bean.DayYunshiBean
import com.velviria.fengshui.pass.ui.dialog.LoadingDialog
import com.velviria.fengshui.pass.utils.BannerLoader
import com.velviria.fengshui.pass.utils.YunshiChartDrawer
import com.velviria.fengshui.pass.view.HorizontalProgressBarWithNumber
import com.velviria.huangli.bean.AlmanacData
import com.velviria.huangli.util.AlmanacUtil
import com.velviria.huangli.util.GanZhiStringProvider
import com.velviria.huangli.util.NumeralConverter
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.ziweibazicommon.contact.ContactManager

import java.util.Calendar

import oms.mmc.app.baziyunshi.activity.AddPersonActivity
import oms.mmc.app.baziyunshi.activity.PersonManagerActivity
import oms.mmc.app.baziyunshi.helper.BaziPay
import oms.mmc.app.baziyunshi.util.BaziInfoHelper
import oms.mmc.app.baziyunshi.util.BirthdayFormatter
import oms.mmc.fast.base.util.ObjectUtils
import oms.mmc.fortunetelling.independent.ziwei.util.parseBirthday
import oms.mmc.util.DebugConfig
import oms.mmc.util.DisplayUtils
import oms.mmc.widget.graphics.SimpleAnimView

import org.json.JSONObject

/**
 * 每日运势fragment
 */
class MeiriYunShiFragment : LazyFragment(), View.OnClickListener {
    /**
     * The layout is inflated without attaching it; the container is used only for layout
     * parameters.
     */
    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.activity_meiri_yunshi, container, false)
    }

    /**
     * Replaced with a new dialog on every load, so it is initialised only after the first call to
     * loadYunshiData.
     */
    private lateinit var loadingDialog: LoadingDialog
    /**
     * The profile whose fortune is shown. It is set by ensureContact, the change receiver and
     * onActivityResult, and loadYunshiData reads it.
     */
    private var contact: ContactWrapper? = null
    /**
     * View lookups keyed by resource id. The map is created on first use and emptied in
     * onDestroyView, so a new view hierarchy never gets views from an old one.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Because getOrPut treats a stored null as absent, a failed lookup is tried again on the next
     * call. A view of another type than T yields null through the safe cast, and callers then hit
     * their own !!.
     */
    fun <T : View> findCachedView(id: Int): T? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { view?.findViewById<View>(id) } as? T
    }


    /**
     * Returns true only when no contact exists and the add-person screen was launched with request
     * code 100, which onActivityResult checks. Callers then stop. A lookup that throws is
     * swallowed and returns false, so loading still goes ahead.
     */
    private fun ensureContact(): Boolean {
        try {
            contact = ContactManager.getInstance().getCurrentContact(true)
            if (contact == null) {
                startActivityForResult(Intent(activity, AddPersonActivity::class.java), 100)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * The banner also gets this fragment as listener, but onClick has no branch for it.
     */
    private fun bindClickListeners() {
        (findCachedView<TextView>(R.id.bazi_sendto_huangli))!!.setOnClickListener(this)
        (findCachedView<Button>(R.id.meiriUserManager))!!.setOnClickListener(this)
        (findCachedView<ImageView>(R.id.banner))!!.setOnClickListener(this)
    }

    /**
     * lateinit, so setupYunshiViews must run before any load succeeds; onSuccess calls into this
     * adapter.
     */
    private lateinit var shichengAdapter: ShichenAdapter
    /**
     * Starts at slot 0 and is moved to the current hour slot when the list of twelve hours is
     * built.
     */
    private var selectedTimeIndex: Int? = 0
    /**
     * The four weekly score lists stay empty until a load succeeds, so a chart switch before that
     * draws all-zero levels.
     */
    private var careerScores: List<Int> = ArrayList()
    private var emotionScores: List<Int> = ArrayList()
    private var dailyScores: List<Int> = ArrayList()
    private var wealthScores: List<Int> = ArrayList()

    private fun setupYunshiViews() {
        // The adapter reports a slot's text through this callback, and the text is shown after the
        // "当前：" prefix.
        shichengAdapter = ShichenAdapter(MessageCallback {
            val textView = findCachedView<TextView>(R.id.bazi_yuncheng_dangqiang)
            textView!!.text = "当前：$it"
        })
        val yuncheng_dangqiang_detail = findCachedView<RecyclerView>(R.id.bazi_yuncheng_dangqiang_detail)
        yuncheng_dangqiang_detail!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        yuncheng_dangqiang_detail.adapter = shichengAdapter
        val lingji_yunshi_chart_subject = findCachedView<RadioGroup>(R.id.lingji_yunshi_chart_subject)
        // On each subject change the chart is cleared and filled again under the same two keys the
        // success path uses, then redrawn. A checked id that matches no branch leaves only the
        // margin in the data.
        lingji_yunshi_chart_subject!!.setOnCheckedChangeListener { group, checkedId ->
            val animView = findCachedView<SimpleAnimView>(R.id.lingji_yunshiu_chart)
            val chartView = animView!!.drawManager
            chartView.clearData()

            // Nine dp converted to pixels for the current screen density.
            val margin = DisplayUtils.dipToPx(activity, 9f)
            chartView.putData("margin", margin)

            if (checkedId == R.id.lingji_yunshi_subject1) {
                chartView.putData("yunshi_piont", toScoreLevels(dailyScores as List<Int>))
            }
            else if (checkedId == R.id.lingji_yunshi_subject4) {
                chartView.putData("yunshi_piont", toScoreLevels(careerScores as List<Int>))
            }
            else if (checkedId == R.id.lingji_yunshi_subject2) {
                chartView.putData("yunshi_piont", toScoreLevels(emotionScores as List<Int>))
            }
            else if (checkedId == R.id.lingji_yunshi_subject3) {
                chartView.putData("yunshi_piont", toScoreLevels(wealthScores as List<Int>))
            }
            chartView.draw(YunshiChartDrawer())
        }

    }

    private var almanacData: AlmanacData? = null


    private var baziChangeReceiver: BroadcastReceiver? = null
    /**
     * On the bazi change action, the current contact is read again. A new contact reloads the
     * data; with no contact the tab stays as it is (its host is the main screen).
     */
    private fun registerChangeReceiver() {
        // The filter holds a single action string, so no other broadcast reaches this receiver.
        val changeFilter = IntentFilter()
        changeFilter.addAction("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi")
        baziChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                contact = ContactManager.getManager().getCurrentContact(false)
                if (contact != null) loadYunshiData()
            }
        }
        // Registered on the host activity rather than the fragment. onDestroyView unregisters it,
        // so every view creation is matched by one removal.
        activity?.registerReceiver(baziChangeReceiver, changeFilter)
    }

    //将分数映射为图表等级，最多取7天
    fun toScoreLevels(yunshi: List<Int>): IntArray {
        // The result always has seven slots. Slots without a score stay 0, so a list of three
        // scores gives four trailing zeros.
        val score: IntArray = intArrayOf(0, 0, 0, 0, 0, 0, 0)
        val MAX_records = yunshi.size

        // Only the first seven scores are used; any extra entries are ignored.
        var number = if (MAX_records > 7) 7 else MAX_records

        for (i in 0 until number) {
            // Scores fall into bands 17 wide: up to 17 gives 1, 18 to 34 gives 2, 35 to 51 gives
            // 3, 52 to 68 gives 4, 69 to 85 gives 5, and anything higher gives 6. For example [10,
            // 40, 90] maps to [1, 3, 6, 0, 0, 0, 0], and a negative score also maps to 1.
            when {
                yunshi[i] <= 17 -> {
                    score[i] = 1
                }
                yunshi[i] <= 34 && yunshi[i] > 17 -> {
                    score[i] = 2
                }
                yunshi[i] <= 51 && yunshi[i] > 34 -> {
                    score[i] = 3
                }
                yunshi[i] <= 68 && yunshi[i] > 51 -> {
                    score[i] = 4
                }
                yunshi[i] <= 85 && yunshi[i] > 68 -> {
                    score[i] = 5
                }
                else ->
                    score[i] = 6
            }
        }
        return score;
    }


    fun loadYunshiData() {
        // A new dialog is made on every load, so a reload replaces the one the callbacks will
        // dismiss. An earlier dialog is dismissed first.
        if (::loadingDialog.isInitialized) loadingDialog.dismiss()
        loadingDialog = LoadingDialog(activity)
        loadingDialog.setLoadingText(resources.getString(R.string.meiri_loading_tip))

        (findCachedView<TextView>(R.id.meiriUserName))!!.text = contact?.name

        val strBirthday = contact?.birthday
        val birthday = if (strBirthday != null) strBirthday.parseBirthday() else null

        // Covers a missing contact and a missing birthday. The user is told to create a profile;
        // the main screen that holds this tab stays.
        if (ObjectUtils.isNull(birthday)) {
            ToastUtil.show(activity, "请创建用户信息")
            return
        }

        // The birthday is formatted with the date format shared with BaziPay and sent to the
        // server as the date argument.
        val dfTime = BaziPay.dateFormat.format(birthday)
        val birthdayContent = if (birthday != null) BirthdayFormatter.format(activity, birthday) else null
        (findCachedView<TextView>(R.id.meiriUserBirthday))!!.text = birthdayContent

        val meiriGenderImg = findCachedView<ImageView>(R.id.meiriGenderImg)
        meiriGenderImg!!.setImageResource(if (contact?.gender == 1) R.drawable.bazi_person_man else R.drawable.bazi_person_woman)

        loadingDialog.show()

        // contact!! cannot fail here: a parsed birthday exists only when contact is non-null, and
        // the early return above covers every other case.
        FengShuiApi.getYunshi(contact?.name, dfTime, contact!!.gender, object : StringCallback() {

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // The dialog is dismissed only while the fragment is attached and the activity is
                // not finishing.
                if (activity?.isFinishing == false) loadingDialog.dismiss()
                if (response != null) {
                    val s = "reason=====>" + response.exception
                }
            }

            override fun onSuccess(response: Response<String>?) {
                response?.apply {
                    // Any exception in this block, parsing and decryption included, is printed
                    // and skips everything after it; the catch then dismisses the dialog. The
                    // screen may then be partly filled.
                    try {
                        // The reply's "data" field holds an encrypted string. It is decrypted with
                        // the fixed key and IV, and the resulting JSON maps onto DayYunshiBean.
                        val data = JSONObject(this.body())
                        val string = data.getString("data")
                        val strRaw = CryptoUtils.decrypt(string, "YOUR_AES_KEY", "YOUR_AES_IV")
                        val gson = Gson()
                        val strResult = gson.fromJson(strRaw, DayYunshiBean::class.java)

                        // getYiJi is expected to return at least two strings, one for suitable and
                        // one for unsuitable activities, each separated by "、".
                        val strYi = BaziInfoHelper.getYiJi(activity)[0].split("、")
                        val strJi = BaziInfoHelper.getYiJi(activity)[1].split("、")
                        val sbYi = StringBuffer()
                        val sbJi = StringBuffer()
                        // Only the first four items are kept, each followed by a space, so
                        // "a、b、c、d、e" becomes "a b c d ".
                        for (i in strYi.indices) {
                            if (i > 3) {
                                break
                            }
                            val item_yi = strYi[i]
                            sbYi.append("$item_yi ")
                        }
                        for (i in strJi.indices) {
                            if (i > 3) {
                                break
                            }
                            val item_ji = strJi[i]
                            sbJi.append("$item_ji ")
                        }


                        (findCachedView<TextView>(R.id.bazi_yi))!!.setText(sbYi)
                        (findCachedView<TextView>(R.id.bazi_ji))!!.setText(sbJi)


                        val node = findCachedView<TextView>(R.id.bazi_today_advise)
                        node!!.text = getString(R.string.fslp_yunshi_today_tip) + "：\n${strResult.today.emotion_commentary}"
                        (findCachedView<TextView>(R.id.bazi_score_detail))!!.text = "${strResult.today.score_today}分"
                        // The two-argument, animated setProgress exists only from API 24. Older
                        // devices set the value without animation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            (findCachedView<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_caifu_progress))!!.setProgress(strResult.today.score_wealth, true)
                            (findCachedView<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_shiye_progress))!!.setProgress(strResult.today.score_career, true)
                            (findCachedView<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_aiqing_progress))!!.setProgress(strResult.today.score_emotion, true)
                        } else {
                            (findCachedView<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_caifu_progress))!!.setProgress(strResult.today.score_wealth)
                            (findCachedView<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_shiye_progress))!!.setProgress(strResult.today.score_career)
                            (findCachedView<HorizontalProgressBarWithNumber>(R.id.lingji_yunshi_aiqing_progress))!!.setProgress(strResult.today.score_emotion)
                        }

                        (findCachedView<TextView>(R.id.tv_duanpin))!!.text = strResult.today.commentary

                        // Each label is plain text followed by the value in a red font tag.
                        // Html.fromHtml turns this into styled text, with the flag variant used
                        // from API 24 on.
                        val luck_coloer = getHostContext().getString(R.string.bazi_luck_color) + "：<font color='red'>" + strResult.today.color + "</font>"
                        val luck_num = getHostContext().getString(R.string.bazi_luck_num) + "：<font color='red'>" + strResult.today.num + "</font>"
                        val luck_position = getHostContext().getString(R.string.bazi_luck_position) + "：<font color='red'>" + strResult.today.cai_wei + "</font>"
                        val luck_flower = getHostContext().getString(R.string.bazi_luck_flower) + "：<font color='red'>" + strResult.today.tao_hua_wei + "</font>"
                        val luck_food = getHostContext().getString(R.string.bazi_luck_food) + "：<font color='red'>" + strResult.today.food + "</font>"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            (findCachedView<TextView>(R.id.bazi_kaiyun_jixiang_title))!!.text = Html.fromHtml(luck_coloer, Html.FROM_HTML_MODE_LEGACY)
                            (findCachedView<TextView>(R.id.bazi_kaiyun_xingyun_title))!!.text = Html.fromHtml(luck_num, Html.FROM_HTML_MODE_LEGACY)
                            (findCachedView<TextView>(R.id.bazi_kaiyun_position_title))!!.text = Html.fromHtml(luck_position, Html.FROM_HTML_MODE_LEGACY)
                            (findCachedView<TextView>(R.id.bazi_kaiyun_taohua_title))!!.text = Html.fromHtml(luck_flower, Html.FROM_HTML_MODE_LEGACY)
                            (findCachedView<TextView>(R.id.bazi_kaiyun_food_title))!!.text = Html.fromHtml(luck_food, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            (findCachedView<TextView>(R.id.bazi_kaiyun_jixiang_title))!!.text = Html.fromHtml(luck_coloer)
                            (findCachedView<TextView>(R.id.bazi_kaiyun_xingyun_title))!!.text = Html.fromHtml(luck_num)
                            (findCachedView<TextView>(R.id.bazi_kaiyun_position_title))!!.text = Html.fromHtml(luck_position)
                            (findCachedView<TextView>(R.id.bazi_kaiyun_taohua_title))!!.text = Html.fromHtml(luck_flower)
                            (findCachedView<TextView>(R.id.bazi_kaiyun_food_title))!!.text = Html.fromHtml(luck_food)
                        }
                        (findCachedView<TextView>(R.id.bazi_kaiyun_jixiang_content))!!.text = strResult.today.color_content
                        (findCachedView<TextView>(R.id.bazi_kaiyun_xingyun_content))!!.text = strResult.today.num_content
                        (findCachedView<TextView>(R.id.bazi_kaiyun_taohua_content))!!.text = strResult.tao_hua.today.dec
                        (findCachedView<TextView>(R.id.bazi_kaiyun_position_content))!!.text = strResult.cai_shen.today.dec
                        (findCachedView<TextView>(R.id.bazi_kaiyun_food_content))!!.text = strResult.today.food_content

                        val strList = ArrayList<String>()
                        val oneDayCalendar = Calendar.getInstance()
                        // The almanac entry for the current time. Its solar date is used below as
                        // the base for the hour list.
                        almanacData = AlmanacUtil.getAlmanacData(getHostContext(), oneDayCalendar, false)//皇历数据
                        val time = oneDayCalendar.get(Calendar.HOUR_OF_DAY)
                        // The current hour is mapped to an hour-slot index. A result of 12 is
                        // folded to 0 so it fits the twelve slots 0 to 11.
                        var todayTime = Lunar.getLunarTime(time)
                        if (12 == todayTime) todayTime = 0
                        // The calendar is reset to midnight of the almanac's solar date, so the
                        // lunar cyclical time is taken from the first hour slot of that day.
                        oneDayCalendar.clear()
                        oneDayCalendar.timeInMillis = almanacData!!.solar.timeInMillis
                        oneDayCalendar.set(Calendar.HOUR_OF_DAY, 0)
                        val lunarCalendar = LunarCalendarUtil.solarToLunar(oneDayCalendar)
                        val provider = GanZhiStringProvider(getHostContext())
                        val simpleDate = AlmanacUtil.getAlmanacData(getHostContext(), oneDayCalendar, false)
                        val todayCyclicalTime = lunarCalendar.getCyclicalTime()
                        val tianIndex = Lunar.getTianGanIndex(todayCyclicalTime)//天干索引
                        val diIndex = Lunar.getDiZhiIndex(todayCyclicalTime)//地支索引
                        // Each of the twelve slots advances the stem and branch index by one from
                        // the day's first slot. Its text has three lines: stem, branch, and "凶"
                        // when shichenxiongji is -1 for that slot or "吉" otherwise.
                        for (i in 0..11) {
                            val content = Lunar.getTianGanString(tianIndex + i, provider) + "\n" +
                                    Lunar.getDiZhiString(diIndex + i, provider) + "\n" + if (-1 == simpleDate.shichenxiongji[i]) "凶" else "吉"
                            strList.add(content)
                            if (i == todayTime) {
                                selectedTimeIndex = i
                            }
                        }
                        // The current time and the selected position are passed to the adapter
                        // before the list itself.
                        shichengAdapter.setCurrentTime(todayTime)
                        shichengAdapter.setSelectedPosition(selectedTimeIndex!!)
                        shichengAdapter.setData(strList)


                        //获取点的分数组合


                        val animView = findCachedView<SimpleAnimView>(R.id.lingji_yunshiu_chart)
                        val chartView = animView!!.drawManager
                        chartView.clearData()

                        val margin = DisplayUtils.dipToPx(activity, 9f)
                        chartView.putData("margin", margin)

                        // These lists are kept in fields because the radio-group listener rebuilds
                        // the chart from them on each subject change.
                        dailyScores = strResult.week.daily_scores
                        careerScores = strResult.week.career_scores//事业
                        emotionScores = strResult.week.emotion_scores//恋爱
                        wealthScores = strResult.week.wealth_scores//财富

                        //默认显示每日分数
                        chartView.putData("yunshi_piont", toScoreLevels(dailyScores as List<Int>))



                        chartView.draw(YunshiChartDrawer())


                        // Calendar months start at 0, hence the +1. DAY_OF_WEEK runs from 1
                        // (Sunday) to 7 (Saturday), and that digit is what gets converted.
                        val calendar = Calendar.getInstance()
                        (findCachedView<TextView>(R.id.bazi_month))!!.text = "${calendar.get(Calendar.MONTH) + 1}月"
                        (findCachedView<TextView>(R.id.bazi_day))!!.text = "${calendar.get(Calendar.DAY_OF_MONTH)}"
                        (findCachedView<TextView>(R.id.bazi_week))!!.text = "星期" + NumeralConverter.convertDigitToChinese(calendar.get(Calendar.DAY_OF_WEEK).toString())
                        (findCachedView<TextView>(R.id.bazi_nongli))!!.text = Lunar.getLunarDateString(lunarCalendar)

                        // The inner check repeats the outer one, so a non-null contact with gender
                        // 1 gives the male image and every other case gives the female one.
                        if (contact != null) {
                            (findCachedView<ImageView>(R.id.meiriUserImg))!!.setImageResource(if (contact != null && contact!!.gender == 1) R.drawable.male_sel else R.drawable.female_sel)
                        } else {
                            (findCachedView<ImageView>(R.id.meiriUserImg))!!.setImageResource(R.drawable.female_sel)
                        }

                        // If the fragment is detached, activity!! throws. The catch below then
                        // handles the dialog.
                        if (!activity!!.isFinishing) loadingDialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (activity?.isFinishing == false) loadingDialog.dismiss()
                    }



                }
            }

            // A cached answer is handled as a fresh one, so both callbacks run the same parsing and binding.
            override fun onCacheSuccess(response: Response<String>?) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 comes from ensureContact. Any result code except 200 reads the contact
        // again and reloads; loadYunshiData shows a toast if there is still no profile.
        if (requestCode == 100 && resultCode != 200) {
            contact = ContactManager.getInstance().getCurrentContact(true)
            loadYunshiData()
        }
    }

    override fun onClick(v: View?) {
        // Clicks are matched by comparing the view against the cached instances. Only two views
        // have a branch, so any other click does nothing.
        if (v == this.findCachedView<TextView>(R.id.bazi_sendto_huangli)) {
            // The broadcast carries no data, only its action name.
            val intent = Intent("scrollToHuangli")
            activity?.sendBroadcast(intent)
        } else if (v == this.findCachedView<Button>(R.id.meiriUserManager)) {
            val intent = Intent(activity, PersonManagerActivity::class.java)
            // SINGLE_TOP reuses the manager screen if it is already on top instead of stacking
            // another copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
    }

    // The main screen's pager creates every tab at start and resumes only the one shown: the
    // person is asked for and the fortune loaded once this tab is first shown.
    override fun onResume() {
        super.onResume()
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The almanac library is initialised before any load, because the success path reads
        // almanac data.
        HuangliInit.initialize(activity)
        registerChangeReceiver()
        // Must run before any load so that shichengAdapter is set when onSuccess uses it.
        setupYunshiViews()
        bindClickListeners()
    }

    override fun onLazyLoad() {
        // When the add-person screen was launched, the load and the section flags below are
        // skipped until a later call.
        if (ensureContact()) return
        loadYunshiData()
        // Both flags default to true, so each section stays visible unless its flag is stored as
        // false.
        val weekOpen = BannerLoader.getBoolean("openWeekYunshi", true)
        val todayOpen = BannerLoader.getBoolean("openTodayYunshi", true)


        if (!weekOpen) {
            findCachedView<LinearLayout>(R.id.weekYunshi)!!.visibility = View.GONE
        }
        if (!todayOpen) {
            findCachedView<ConstraintLayout>(R.id.kaiyunTwo)!!.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Any exception from unregistering is logged instead of propagated, so tearing down
            // the view goes on.
            activity?.unregisterReceiver(baziChangeReceiver)
        } catch (e: Exception) {
            DebugConfig.log("erorLog", "reason==============>" + e.localizedMessage)
        }
        // Emptying the cache drops references to the destroyed views, so the next view gets fresh
        // lookups.
        clearViewCache()
    }
}
