/*
 * Shows one day's almanac page and its purchase entry. onViewCreated registers an order-sync
 * receiver, styles the buy button, binds clicks, then calls onLazyLoad. onLazyLoad picks the
 * VIP-dependent buy layout, fills string fields and arrays through loadAlmanacData, and writes
 * them into fixed views and into TextView rows it builds. Every view lookup goes through
 * findCachedView, a lazily filled id-to-view map that onDestroyView empties. A payment result and
 * the order-sync broadcast both hide the bottom buy layout, and the VIP flag from CityCache also
 * decides where the huangli_zeri entry leads.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.velviria.alg.lunar.Lunar
import com.velviria.alg.lunar.LunarCalendarUtil
import com.velviria.alg.huangli.core.HuangliInit
import com.velviria.fengshui.lib_base.cache.CityCache
import com.velviria.fengshui.lib_base.gm.GmAdManager
import com.velviria.fengshui.lib_base.order.PaymentParams
import com.velviria.fengshui.lib_base.utils.OrderUtils
import com.velviria.huangli.R
import com.velviria.huangli.activity.HuangliBuyActivity
import com.velviria.huangli.activity.HuangliDetailActivity
import com.velviria.huangli.activity.ZeRiMainActivity
import com.velviria.huangli.bean.AlmanacData
import com.velviria.huangli.contants.HuangliConstants
import com.velviria.huangli.fragment.PayBaseFragment
import com.velviria.huangli.impl.MarkerInterface
import com.velviria.huangli.impl.PayCallback
import com.velviria.huangli.util.AlmanacStatistics
import com.velviria.huangli.util.AlmanacUtil
import com.velviria.huangli.util.FengShuiOrderSync
import com.velviria.huangli.util.GanZhiStringProvider
import com.velviria.huangli.util.NumeralConverter
import com.velviria.huangli.util.PayCallbackHandler
import oms.mmc.util.DebugConfig
import oms.mmc.gmad.adview.banner.BannerAdView
import java.util.Calendar

class HuangliFragment : PayBaseFragment(), View.OnClickListener, PayCallback, MarkerInterface {
    /**
     * Index into shichenList, which starts with a header entry, so slot i of the day is stored as
     * i + 1; 0 points at the header.
     */
    private var selectedShichenIndex = 0
    private var yiText: String? = null
    private var jiText: String? = null
    private var luckyZodiacText: String? = null
    private var animalTopText: String? = null
    private var animalBottomText: String? = null
    /**
     * Header line, then the year/month/day/hour stems line, then the matching branches line.
     */
    private val baziTexts = arrayOfNulls<String>(3)
    private var animalIconOne = 0
    private var animalIconTwo = 0
    private val huangdaoTexts = arrayOfNulls<String>(2)
    /**
     * Header plus up to two lines, each holding a pair of entries; slots a given day does not
     * reach keep their earlier content, which starts as null.
     */
    private val jishenTexts = arrayOfNulls<String>(3)
    private val xiongshenTexts = arrayOfNulls<String>(3)
    private val taishenTexts = arrayOfNulls<String>(2)
    private var xishenText: String? = null
    private var caishenText: String? = null
    private var guishenText: String? = null
    private var shengmenText: String? = null
    /**
     * Header plus five "label value" lines; onLazyLoad colours each value from the last space
     * onward.
     */
    private val wuxingTexts = arrayOfNulls<String>(6)
    private var syncReceiver: OrderSyncReceiver? = null
    private var vipHelper: CityCache? = null
    private var activityResultDelegate: PayCallbackHandler? = null

    /**
     * With both flags equal to 1, getAnimalIconRes always takes the red prefix.
     */
    private val redThemeFlag = 1
    private val greenThemeFlag = 1
    private val jxydADID = "YOUR_FACEBOOK_PLACEMENT_ID"

    /**
     * Lazily created by findCachedView and emptied in onDestroyView so views of a destroyed
     * hierarchy are not handed out again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater must be non-null here, or the !! throws.
        return inflater!!.inflate(R.layout.activity_haungli, container, false)
    }

    override fun onContentViewCreated(contentView: View) {

    }

    /**
     * Fills the caller's params in place and returns the same object; a null argument skips the
     * assignments and then throws at the final !!.
     */
    override fun buildPaymentParams(paymentParams: PaymentParams?): PaymentParams {
        paymentParams?.shopName = OrderUtils.getLocalizedString(activity, "黄历择日")
        // -1 is used for both degree fields.
        paymentParams?.degree = -1
        paymentParams?.preciseDegrees = -1
        paymentParams?.fangwei = "黄历择日"
        paymentParams?.shopContent = "黄历择日"
        return paymentParams!!
    }

    private var dateText: String? = null
    private var dayText: String? = null
    private var lunarText: String? = null
    private var weekText: String? = null

    private var shichenList: MutableList<String>? = null
    private var lunarHour = 0
    private var tianGanIndex = 0
    private var diZhiIndex = 0

    private var ganZhiHelper: GanZhiStringProvider? = null
    private var almanacData: AlmanacData? = null

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * A cached entry is returned directly; otherwise the id is looked up in getView() and the
     * result is stored. A null lookup is stored too, but it is retried on the next call because of
     * the null check. It returns null while the fragment has no view.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val cView = getView() ?: return null
            view = cView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    @SuppressLint("WrongConstant")
    private fun loadAlmanacData() {
        // Defaults to -1 both when the extra is absent and when there is no activity, and -1 means
        // "use the current time".
        val time = activity?.intent?.getLongExtra("ext_data", -1) ?: -1
        val calendar = Calendar.getInstance()

        // A caller-supplied day hides the huangli_zeri entry.
        if (time != -1L) {
            calendar.timeInMillis = time
            (findCachedView(R.id.huangli_zeri) as TextView).visibility = View.GONE
        }

        // Calendar.MONTH is zero-based, so 1 is added. The month is then padded to two digits, for
        // example 3 becomes "03" and 11 stays "11".
        val month = calendar[Calendar.MONTH] + 1
        weekText = NumeralConverter.convertDigitToChinese(calendar[Calendar.DAY_OF_WEEK].toString() + "")
        dateText =
                calendar[Calendar.YEAR].toString() + "/" + (if (month >= 10) month.toString() + "" else "0$month") + " 星期" + weekText
        dayText = calendar[Calendar.DAY_OF_MONTH].toString() + ""
        // The hour of day is turned into a slot index, and 12 is folded to 0 so that it matches
        // the 0..11 loop below.
        lunarHour = Lunar.getLunarTime(calendar.get(Calendar.HOUR_OF_DAY)).toInt()
        if (lunarHour == 12) {
            lunarHour = 0
        }

        //老黄历
        HuangliInit.init(getActivity())
        // Requires a non-null result with a non-null solar field, or the !! that follows throws.
        almanacData = AlmanacUtil.getAlmanacData(getHostContext(), calendar, false)
        val almanac = almanacData!!
        // Resets to the almanac's own solar day at midnight before the lunar conversion, so the
        // cyclical indexes below are taken from hour 0 of that day.
        calendar.clear()
        calendar.timeInMillis = almanac.solar!!.timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 0
        val lunar = LunarCalendarUtil.solarToLunar(calendar)

        lunarText = Lunar.getLunarDateString(lunar)
        ganZhiHelper = GanZhiStringProvider(getHostContext())
        var tianGan = ""
        var diZhi = ""

        val cyclicalTime = lunar.cyclicalTime
        tianGanIndex = Lunar.getTianGanIndex(cyclicalTime)
        diZhiIndex = Lunar.getDiZhiIndex(cyclicalTime)

        // The header is index 0, so the twelve slots occupy indexes 1..12, giving the 13 entries
        // the render loop in onLazyLoad reads.
        shichenList = mutableListOf("吉祥时辰")
        val xiongLabel = "凶"
        val jiLabel = "吉"

        for (i in 0..11) {
            val currentTianGan = Lunar.getTianGanString(tianGanIndex + i, ganZhiHelper)
            val currentDiZhi = Lunar.getDiZhiString(diZhiIndex + i, ganZhiHelper)
            // A value of -1 in shichenxiongji marks the slot as 凶, and any other value marks it as
            // 吉.
            val text = if (-1 == almanac.shichenxiongji[i]) xiongLabel else jiLabel
            val ganzhi = "$currentTianGan\n$currentDiZhi\n\n$text"
            shichenList?.add(ganzhi)
            // If lunarHour falls outside 0..11, no slot matches: selectedShichenIndex keeps its
            // old value and the hour stem and branch stay empty.
            if (i == lunarHour) {
                selectedShichenIndex = i + 1
                tianGan = currentTianGan
                diZhi = currentDiZhi
            }
        }
        /*宜,忌*/
        val yidata =
            almanacData?.yidata.toString().split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val jidata =
            almanacData?.jidata.toString().split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        //宜
        val yiStringbuffer = StringBuffer("")
        // The break at i > 3 keeps at most four entries, so "a#b#c#d#e#" becomes "a b c d " (yi
        // uses one space, ji uses two).
        for (i in yidata.indices) {
            if (i > 3) {
                break
            }
            yiStringbuffer.append(yidata[i] + " ")
        }
        yiText = yiStringbuffer.toString()
        //忌
        val jiStringbuffer = StringBuffer("")
        for (i in jidata.indices) {
            if (i > 3) {
                break
            }
            jiStringbuffer.append(jidata[i] + "  ")
        }
        jiText = jiStringbuffer.toString()

        //幸运生肖
        val shengXiao = resources.getStringArray(R.array.huangli_shengxiao)
        // luckyzodiac needs at least three entries, each a valid index into the huangli_shengxiao
        // array.
        val shengXiao1 = shengXiao[almanac.luckyzodiac[0]]
        val shengXiao2 = shengXiao[almanac.luckyzodiac[1]]
        val shengXiao3 = shengXiao[almanac.luckyzodiac[2]]
        luckyZodiacText = "$shengXiao1 $shengXiao2 $shengXiao3"

        //生肖冲
        var animalzc = almanac.animalzcStr
        // Newlines become full-width spaces so the text stays on one line.
        animalzc = animalzc.replace("\n".toRegex(), "　")
        val animal = almanac.animal
        val animalzc1 = almanac.animalzc

        animalIconOne = getAnimalIconRes(animal)
        animalIconTwo = getAnimalIconRes(animalzc1)
        animalBottomText = almanac.animalcsnsStr
        animalTopText = animalzc

        baziTexts[0] = "今日八字"
        // Once "#" is removed, character 0 of each cyclical string is its stem and character 1 is
        // its branch. Each string therefore needs at least two characters left, or substring
        // throws.
        val y1 = almanac.cyclicalYearStr.replace("#", "").substring(0, 1)
        val y2 = almanac.cyclicalMonthStr.replace("#", "").substring(0, 1)
        val y3 = almanac.cyclicalDayStr.replace("#", "").substring(0, 1)
        val t1 = "$y1 $y2 $y3 $tianGan"
        baziTexts[1] = t1
        val d1 = almanac.cyclicalYearStr.replace("#", "").substring(1, 2)
        val d2 = almanac.cyclicalMonthStr.replace("#", "").substring(1, 2)
        val d3 = almanac.cyclicalDayStr.replace("#", "").substring(1, 2)
        val dizhiLine = "$d1 $d2 $d3 $diZhi"
        baziTexts[2] = dizhiLine
        val tianGanLabel = getString(R.string.almanac_huangli_tiangan)
        val dizhiLabel = getString(R.string.almanac_huangli_dizhi)
        val nayinLabel = getString(R.string.almanac_huangli_nayin)
        val xingXiuLabel = getString(R.string.almanac_huangli_xingxiu)
        val chongLabel = getString(R.string.almanac_huangli_jianchu)

        // Takes the second character of each five-element string, which needs a length of at least
        // 2.
        val tianGanSymbol =
            (almanac.tianGanWuXingStr.toString() + "")[1].toString()
        val diZhiSymbol = (almanac.diZhiWuXingStr.toString() + "")[1].toString()

        val tGS2: String
        val dZS: String

        tGS2 = tianGanSymbol
        // cyclicalDayStr must contain "#", because indexOf returning -1 would make substring(0,
        // -1) throw. For "A#B", gzs1 is "A" plus the stem symbol and gzs2 is "B" plus the branch
        // symbol.
        val colorCharIndexTG = almanac.cyclicalDayStr.indexOf("#")
        val gzs1 = almanac.cyclicalDayStr.substring(0, colorCharIndexTG) + tGS2

        dZS = diZhiSymbol
        val gzs2 =
            almanac.cyclicalDayStr.substring(almanac.cyclicalDayStr.indexOf("#") + 1, almanac.cyclicalDayStr.length) + dZS

        //纳音
        var nayinwuxingStr = almanac.nayinwuxingStr
        // The value is cut at the first "#" and its first two characters are dropped, so
        // "WXYZ#..." becomes "YZ", then gets a leading full-width space.
        if (nayinwuxingStr.contains("#")) {
            nayinwuxingStr = nayinwuxingStr.substring(0, nayinwuxingStr.indexOf("#"))
        }
        if (nayinwuxingStr.length >= 2) {
            nayinwuxingStr = nayinwuxingStr.substring(2, nayinwuxingStr.length)
        }
        nayinwuxingStr = "　$nayinwuxingStr"

        wuxingTexts[0] = "今日五行"
        // Each line puts an ASCII space between label and value, so the lastIndexOf(" ") colouring
        // in onLazyLoad always finds a start index.
        wuxingTexts[1] = "$tianGanLabel $gzs1"
        wuxingTexts[2] = "$dizhiLabel $gzs2"
        wuxingTexts[3] = "$nayinLabel $nayinwuxingStr"
        wuxingTexts[4] = "$xingXiuLabel ${almanac.xingXiuStr}"
        wuxingTexts[5] = "$chongLabel ${almanac.jianChuStr}"

        huangdaoTexts[0] = almanac.huangdaoStr
        huangdaoTexts[1] = almanac.xingshenStr

        /*吉神*/
        val j = almanac.jishen.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        //吉神
        jishenTexts[0] = "吉神"
        // shiji is the output slot, and each pair of entries fills one slot. For entries a#b#c#d:
        // i=0 sets slot 1 to "a ", i=1 makes it "a b" and moves to slot 2, then c and d fill slot
        // 2 the same way.
        var shiji = 1
        for (i in j.indices) {
            if (i > 3) {
                break
            }
            val context = j[i]
            // Odd positions (1, 3) complete a pair; even positions start a new slot.
            if ((i + 1) % 2 == 0) {
                jishenTexts[shiji] = (jishenTexts[shiji]+context)
                shiji++
            } else {
                jishenTexts[shiji] = (j[i] + " ")
            }
        }

        /*凶煞*/
        val x = almanac.xiongshen.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        //凶煞
        xiongshenTexts[0] = "凶煞"
        // The pairing loop reuses the same slot counter, so it must be reset to 1 first.
        shiji = 1
        for (i in x.indices) {
            if (i > 3) {
                break
            }
            val context = x[i]
            if ((i + 1) % 2 == 0) {
                xiongshenTexts[shiji] = (xiongshenTexts[shiji]+context)
                shiji++
            } else {
                xiongshenTexts[shiji] = (x[i] + " ")
            }
        }
        //胎神
        val taishen = almanac.taishen
        taishenTexts[0] = "今日胎神"
        taishenTexts[1] = taishen

        xishenText = almanac.xishenfwStr
        caishenText = almanac.caishenfwStr
        guishenText = almanac.guishenfwStr
        shengmenText = almanac.shengmenfwStr
    }

    /**
     * 获取动物背景资源
     *
     * @return 图片资源id
     */
    fun getAnimalIconRes(index: Int): Int {
        // The name is the colour prefix followed by the index, for example "almanac_animal_red_5".
        // getIdentifier returns 0 for an unknown name, so the green fallback only applies when the
        // lookup throws, such as when resources are read while detached.
        return try {
            val temp = if (redThemeFlag == greenThemeFlag) "almanac_animal_red_" else "almanac_animal_green_"
            val resName = temp + index
            val resID = resources.getIdentifier(resName, "drawable", activity?.packageName)
            resID
        } catch (e: Exception) {
            R.drawable.almanac_animal_green_0
        }

    }

    /**
     * 横幅广告
     */
    private fun setupBannerAd() {
        // Debug builds and release builds pass different first ids to setUpSettings.
        if (DebugConfig.isDebug) { //测试所有用测试id
            (findCachedView(R.id.vHuangLiBannerView) as BannerAdView).setUpSettings(
                "ca-app-pub-3940256099942544/6300978111", jxydADID
            )
        } else {
            (findCachedView(R.id.vHuangLiBannerView) as BannerAdView).setUpSettings(
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", jxydADID
            )
        }

        // The banner is started and shown only when ads are enabled; otherwise it is hidden.
        if (GmAdManager.getInstanceLazy().isAdEnabled()) {
            (findCachedView(R.id.vHuangLiBannerView) as BannerAdView).start()
            (findCachedView(R.id.vHuangLiBannerView) as BannerAdView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.vHuangLiBannerView) as BannerAdView).visibility = View.GONE
        }
    }

    /**
     * Routes the buy button, the huangli_zeri entry and the yi/ji texts to onClick, which tells
     * them apart by identity.
     */
    private fun bindClickListeners() {
        /* 购买按钮 */
        (findCachedView(R.id.fslp_huangli_buy_bottom_box) as Button).setOnClickListener(this)
        (findCachedView(R.id.huangli_zeri) as TextView).setOnClickListener(this)
        /*宜*/
        (findCachedView(R.id.huangli_yi_tv) as TextView).setOnClickListener(this)
        /*忌*/
        (findCachedView(R.id.huangli_ji_tv) as TextView).setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before loading so a sync broadcast arriving later can hide the buy layout.
        registerOrderReceiver()

        // The whole label gets one colour, a 14dp size and bold.
        val huangliTXT = SpannableString(getString(R.string.luopan_pay_huangli_txt))
        huangliTXT.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE9CC")),
            0,
            huangliTXT.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        huangliTXT.setSpan(
            AbsoluteSizeSpan(14, true),
            0,
            huangliTXT.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        huangliTXT.setSpan(StyleSpan(Typeface.BOLD), 0, huangliTXT.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val priceColorSpan = ForegroundColorSpan(Color.parseColor("#FFBA5F"))
        val priceSizeSpan = AbsoluteSizeSpan(10, true)
        val builder = SpannableStringBuilder()

        builder.append(huangliTXT)
        val bottomBtn = findCachedView(R.id.fslp_huangli_buy_bottom_box) as Button
        bottomBtn.text = builder

        // findCachedView depends on getView(), which is available from onViewCreated onward, so
        // click binding, loading and the banner run here.
        bindClickListeners()
        onLazyLoad()
        setupBannerAd()
    }

    override fun onPayResult(outOrderModel: PayOrderModel?) {
        // Records and order JSON are built with the "fengshui_zeri" tag and the order id, then
        // synced with this fragment passed as the last argument.
        val data = FengShuiOrderSync.buildFengShuiRecords(outOrderModel, "fengshui_zeri")
        // Any exception from building, syncing or the view cast is caught and ignored, and the buy
        // layout keeps its visibility.
        try {
            val ex = FengShuiOrderSync.buildOrderJson("fengshui_zeri", outOrderModel?.orderId)

            FengShuiOrderSync.createInstance()
                .syncOrders(activity, ex, data, this)

            //隐藏购买按钮
            val vBottomBuyLayout = findCachedView(R.id.bottom_buy_layout) as ViewGroup
            vBottomBuyLayout.visibility = View.GONE
        } catch (e: Exception) {
        }

    }

    override fun onPayCancel() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The handler is created in onLazyLoad; before that, results are only passed to super.
        val handler = activityResultDelegate
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        v?.run {
            var intent: Intent? = null
            when {
                // Matched by reference against cached views, so the cache must still hold the
                // views bound in bindClickListeners.
                this === findCachedView(R.id.huangli_zeri) -> {
                    AlmanacStatistics.onEvent(activity, "huangli_zeri_enter_click")
                    // When payment is required, VIP users go straight to ZeRiMainActivity and
                    // others to HuangliBuyActivity. vipHelper must already be set by onLazyLoad or
                    // onResume, or the !! throws.
                    if (HuangliConstants.zeriNeedPay) {
                        intent = if (vipHelper!!.isVip()) {
                            Intent(activity, ZeRiMainActivity::class.java)
                        } else {
                            Intent(activity, HuangliBuyActivity::class.java)
                        }
                    } else {
                        intent = Intent(activity, ZeRiMainActivity::class.java)
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                this === findCachedView(R.id.huangli_yi_tv) -> {
                    AlmanacStatistics.onEvent(activity, "huangli_yi_enter_click")
                    // The yi and ji branches are identical: both open the detail screen for the
                    // current time with ext_data_1 set to 0.
                    intent = Intent(activity, HuangliDetailActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    val calendar = Calendar.getInstance()
                    intent.putExtra("ext_data", calendar.timeInMillis)
                    intent.putExtra("ext_data_1", 0)
                }
                this === findCachedView(R.id.huangli_ji_tv) -> {
                    AlmanacStatistics.onEvent(activity, "huangli_ji_enter_click")
                    intent = Intent(activity, HuangliDetailActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    val calendar = Calendar.getInstance()
                    intent.putExtra("ext_data", calendar.timeInMillis)
                    intent.putExtra("ext_data_1", 0)
                }
                this === findCachedView(R.id.fslp_huangli_buy_bottom_box) -> { //点击购买，进入支付
                    AlmanacStatistics.onEvent(activity, "zeri_lock_buy_click")

                    val productsList = ArrayList<PayParams.Products>()

                    val products = PayParams.Products()
                    products.setId("102820037")
                    val parameters = JsonObject()
                    parameters.addProperty("degree", "-1")
                    products.setParameters(parameters)
                    productsList.add(products)
                    // Payment runs through PayBaseFragment.startPay with 20, and the result
                    // returns via onPayResult or onPayCancel.
                    startPay(20)
                }
            }
            // Only the navigation branches set an intent; the buy branch leaves it null.
            if (intent != null) {
                startActivity(intent)
            }
        }
    }

    //广播接收者
    private inner class OrderSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //隐藏购买按钮
            val vBottomBuyLayout = findCachedView(R.id.bottom_buy_layout) as ViewGroup?
            vBottomBuyLayout?.visibility = View.GONE
        }
    }

    private fun registerOrderReceiver() {
        // Guards against registering a second receiver if the view is recreated.
        if (syncReceiver != null) {
            return
        }
        syncReceiver = OrderSyncReceiver()
        val filter = IntentFilter()
        filter.addAction("com.velviria.fengshui.pass.receiver.syncorder")
        // From API 33 a dynamically registered receiver must declare export status, and this one
        // is not exported to other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            activity?.registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity?.registerReceiver(syncReceiver, filter)
        }

    }

    override fun onResume() {
        super.onResume()
        // A fresh CityCache on each resume, so the VIP check in onClick uses an instance made
        // after returning from other screens.
        vipHelper = CityCache(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering needs the activity the receiver was registered with; without one, the step
        // is skipped.
        if (activity == null) {
            return
        }
        if (syncReceiver != null) {
            activity!!.unregisterReceiver(syncReceiver)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onViewCreated calls onLazyLoad itself.
    }

    /**
     * Index 0 is a 15sp red header and later lines are 13sp. All lines are centred horizontally,
     * and a null entry gives an empty TextView.
     */
    fun addTextLines(linearLayout: LinearLayout?, texts: Array<String?>) {
        for (i in texts.indices) {
            val text = texts[i]
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_HORIZONTAL
            val lineOneTextView = TextView(getActivity())
            lineOneTextView.text = text
            if (i == 0) {
                lineOneTextView.textSize = 15f
                lineOneTextView.setTextColor(Color.RED)
            } else {
                lineOneTextView.textSize = 13f
            }
            lineOneTextView.layoutParams = params
            linearLayout?.addView(lineOneTextView)
        }
    }

    override fun onLazyLoad() {
        activityResultDelegate = PayCallbackHandler(this)

        vipHelper = CityCache(getActivity())
        // VIP users never see the bottom buy layout; everyone else does.
        if (vipHelper!!.isVip()) {
            //隐藏购买按钮
            (findCachedView(R.id.bottom_buy_layout) as ViewGroup?)?.visibility = View.GONE
        } else {
            //显示购买按钮
            (findCachedView(R.id.bottom_buy_layout) as ViewGroup?)?.visibility = View.VISIBLE
        }

        // Must run before the view writes below, which read the fields and arrays it fills.
        loadAlmanacData()

        (findCachedView(R.id.huangli_top_date) as TextView?)?.text = dateText
        (findCachedView(R.id.huangli_top_day) as TextView?)?.text = dayText
        (findCachedView(R.id.huangli_top_lunar) as TextView?)?.text = lunarText
        /*宜*/
        (findCachedView(R.id.huangli_yi_tv) as TextView?)?.text = yiText
        /*忌*/
        (findCachedView(R.id.huangli_ji_tv) as TextView?)?.text = jiText
        (findCachedView(R.id.huangli_luck_shengxiao) as TextView?)?.text = luckyZodiacText
        (findCachedView(R.id.huangli_animal_bottom) as TextView?)?.text = animalBottomText
        (findCachedView(R.id.huangli_animal_top) as TextView?)?.text = animalTopText

        (findCachedView(R.id.huanglli_lunar_sx_one) as ImageView?)?.setImageResource(animalIconOne)
        (findCachedView(R.id.huanglli_lunar_sx_two) as ImageView?)?.setImageResource(animalIconTwo)

        (findCachedView(R.id.huangli_xi_tv) as TextView?)?.text = xishenText
        (findCachedView(R.id.huangli_cai_tv) as TextView?)?.text = caishenText
        (findCachedView(R.id.huangli_gui_tv) as TextView?)?.text = guishenText
        (findCachedView(R.id.huangli_sheng_tv) as TextView?)?.text = shengmenText

        (findCachedView(R.id.huangli_lunar_wuxing) as LinearLayout?)?.removeAllViews()
        // The five-element container is emptied first, then rebuilt as a red header with a bottom
        // margin followed by five lines.
        for (i in wuxingTexts.indices) {
            val text = wuxingTexts[i]
            val lineOneTextView: TextView
            if (i == 0) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = 17
                lineOneTextView = TextView(getActivity())
                lineOneTextView.setTextColor(Color.RED)
                lineOneTextView.textSize = 15f
                lineOneTextView.text = text
                lineOneTextView.layoutParams = params
            } else {
                // The colour span runs from the last space to the end. For "label value" the space
                // and "value" are coloured; for nayin the full-width space after it is included
                // too.
                val index = text!!.lastIndexOf(" ")
                val wuXingSpannable = SpannableStringBuilder(text)
                wuXingSpannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#AE845B")),
                    index, text.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                lineOneTextView = TextView(getActivity())
                lineOneTextView.text = wuXingSpannable
            }
            (findCachedView(R.id.huangli_lunar_wuxing) as LinearLayout?)?.addView(lineOneTextView)
        }
        //添加八字
        for (i in baziTexts.indices) {
            val text = baziTexts[i]
            val lineOneTextView: TextView
            if (i == 0) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = 17
                params.leftMargin = 0
                params.gravity = Gravity.LEFT
                lineOneTextView = TextView(getActivity())
                lineOneTextView.setTextColor(Color.RED)
                lineOneTextView.textSize = 15f
                lineOneTextView.text = text
                lineOneTextView.layoutParams = params
            } else {
                lineOneTextView = TextView(getActivity())
                lineOneTextView.text = text
            }
            (findCachedView(R.id.huangli_lunar_bazi) as LinearLayout?)?.addView(lineOneTextView)
        }
        //添加时辰
        for (i in 0..12) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // A zero width with weight 1 gives all 13 cells equal shares of the row.
            params.weight = 1f
            params.width = 0
            val textView = TextView(getActivity())
            textView.text = shichenList!![i]
            if (i == 0) {
                params.setMargins(19, 0, 18, 0)
                textView.textSize = 15f
                textView.setTextColor(Color.RED)
            } else {
                textView.textSize = 13f
            }
            // Also applies to index 0, so when no slot matched the header simply stays red.
            if (i == selectedShichenIndex) {
                textView.setTextColor(Color.RED)
            }
            textView.layoutParams = params
            (findCachedView(R.id.huangli_lunar_shichen) as LinearLayout?)?.addView(textView)
        }

        // Each array's element 0 becomes the red header line; the huangdao array has no separate
        // header, so its first value is shown as one.
        addTextLines(findCachedView(R.id.huangli_lunar_huangdao) as LinearLayout?, huangdaoTexts)
        addTextLines(findCachedView(R.id.huangli_lunar_jishen) as LinearLayout?, jishenTexts)
        addTextLines(findCachedView(R.id.huangli_lunar_xs) as LinearLayout?, xiongshenTexts)
        addTextLines(findCachedView(R.id.huangli_lunar_ts) as LinearLayout?, taishenTexts)
    }

}
