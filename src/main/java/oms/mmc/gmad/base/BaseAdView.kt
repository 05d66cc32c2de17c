/*
 * Base layout for ad views. Its constructor reads the Google and Facebook code ids and the
 * auto-load flag from XML attributes. requestList parses an embedded JSON config and picks the
 * section that matches the view subclass. It turns that section into an ordered list of platform
 * codes by drawing weighted random entries without replacement. Subclasses keep their ad entries
 * in mRequestAdList and start each one through startRequest. setUpSettings must run while that
 * list is still empty.
 */
package oms.mmc.gmad.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import oms.mmc.gmad.R
import oms.mmc.gmad.adview.banner.BannerAdView
import oms.mmc.gmad.adview.card.NativeAdView
import oms.mmc.gmad.adview.fullscreen.FullScreenAdView
import oms.mmc.gmad.bean.AdConfig
import oms.mmc.gmad.utils.GMLog
import java.util.ArrayList
import java.util.Random

/**
 * desc   : 广告加载的基类
 */
open class BaseAdView : RelativeLayout {

    protected var currentRequestIndex: Int = 0
    /**
     * Filled only once, by addAdList. Once it is non-empty, setUpSettings throws.
     */
    protected var mRequestAdList: MutableList<BaseAdInfo>? = null
    protected var isSplashAdView = false
    protected var isAutoLoad = false

    protected var mAdViewListener: AdViewListener? = null

    protected var mGoogleCodeId: String? = null
    protected var mFacebookCodeId: String? = null

    /**
     * Contains only the defaultSetting and feed sections. requestList falls back to defaultSetting
     * whenever the section parsed for a view is null.
     */
    private val configJson = "{\"defaultSetting\":[{\"type\":\"google\",\"percent\":30},{\"type\":\"facebook\",\"percent\":70}],\"feed\":[{\"type\":\"google\",\"percent\":30},{\"type\":\"facebook\",\"percent\":70}]}"

    protected val TAG = "GM_AD_SDK"

    /**
     * 对广告平台赋值[AdConfig.PlatformBean.adTypeInt]
     */
    private fun assignAdTypes(list: List<AdConfig.PlatformBean>) {
        // The full-screen check runs before the banner check. Any other view, including
        // NativeAdView, gets the native code. An entry with a null or unrecognised type keeps
        // whatever adTypeInt it already had.
        for (bean in list) {
            val value = bean.type ?: continue
            val adType = when (value) {
                "google" -> when (this) {
                    is FullScreenAdView -> BaseAdInfo.FULL_SCREEN_AD_TYPE_GOOGLE
                    is BannerAdView -> BaseAdInfo.BANNER_AD_TYPE_GOOGLE
                    else -> BaseAdInfo.NATIVE_AD_TYPE_GOOGLE
                }
                "facebook" -> when (this) {
                    is FullScreenAdView -> BaseAdInfo.FULL_SCREEN_AD_TYPE_FACEBOOK
                    is BannerAdView -> BaseAdInfo.BANNER_AD_TYPE_FACEBOOK
                    else -> BaseAdInfo.NATIVE_AD_TYPE_FACEBOOK
                }
                else -> continue
            }
            bean.adTypeInt = adType
        }
    }

    /**
     * 根据权重选择平台
     *
     * @param list 广告平台的权重
     * @return 广告平台
     */
    private fun pickWeightedPlatform(list: MutableList<AdConfig.PlatformBean>): Int {
        val values = list.map { it.percent }
        val totalWeight = values.sum()
        // The percents must sum above zero, or nextInt throws. Example with 30/70: randomNumber is
        // 0..99, so 0..29 picks the first entry and 30..99 picks the second.
        val randomNumber = Random().nextInt(totalWeight)

        var sum = 0
        var i = 0
        for (value in values) {
            sum += value
            if (randomNumber < sum) {
                // The chosen entry is removed, so the next call draws only from what is left. For
                // example, after facebook is picked from 30/70, the list is [google 30], the total
                // is 30, and google is always picked.
                val type = list[i].adTypeInt
                list.removeAt(i)
                return type
            }
            i += 1
        }

        // Reached only when no running sum exceeds the draw. It still removes one entry, so the
        // loop in requestList always shrinks the list and ends.
        list.removeAt(0)
        return -1
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attributes that are missing from the XML leave the ids null and isAutoLoad false.
        // recycle releases the TypedArray once the values are read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BaseAdView)
        mGoogleCodeId = ta.getString(R.styleable.BaseAdView_ad_google_code_id)
        mFacebookCodeId = ta.getString(R.styleable.BaseAdView_ad_facebook_code_id)
        isAutoLoad = ta.getBoolean(R.styleable.BaseAdView_isAutoLoad, false)
        ta.recycle()
    }

    protected fun requestPermissions() {
        // Both permissions are requested if either one is missing. The cast fails unless the view
        // was created with an Activity context. 1414 is the request code passed back to the
        // Activity's permission result callback.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val activity = context as Activity
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1414
            )
        }
    }

    open fun destroy() {}

    fun addAdList(adList: ArrayList<BaseAdInfo>, forward: Boolean) {
        // Only the first call stores anything, and later calls are ignored. Because the new list
        // starts empty, forward = true gives the same order as appending.
        if (mRequestAdList == null) {
            mRequestAdList = mutableListOf()
            if (forward) {
                mRequestAdList!!.addAll(0, adList)
            } else {
                mRequestAdList!!.addAll(adList)
            }
        }
    }

    /**
     * 开发者测试用接口
     * @param adType   广告平台
     * @param eventType 广告形式
     */
    @Suppress("UNUSED_PARAMETER")
    fun setDebugModelAdType(adType: Int, eventType: Int) {

    }

    fun setOnAdViewListener(listener: AdViewListener) {
        this.mAdViewListener = listener
    }

    /**
     * 自主设置广告ID
     * @param googleId   google的广告id
     * @param facebookId facebook的广告id
     */
    fun setUpSettings(googleId: String?, facebookId: String?) {
        // Null or empty arguments keep the ids already read from the XML attributes.
        if (mRequestAdList != null && mRequestAdList!!.size > 0) {
            throw IllegalStateException("要在start()之前调用该方法")
        }
        if (!googleId.isNullOrEmpty()) {
            this.mGoogleCodeId = googleId
        }
        if (!facebookId.isNullOrEmpty()) {
            this.mFacebookCodeId = facebookId
        }
    }

    protected fun startRequest(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "BaseAdView , start request ad ,adInfo = $adInfo")
        // Loading itself is delegated to the entry. Results arrive through that entry's
        // AdCallbackListener.
        adInfo.requestAd()
    }

    protected val requestList: List<Int?>
        get() {
            // The JSON is parsed again on every read, so each access builds a fresh random order.
            val config = Gson().fromJson(configJson, AdConfig::class.java)
            // FullScreenAdView is tested before NativeAdView and BannerAdView, so a subclass
            // matching more than one check gets the first section.
            var list: MutableList<AdConfig.PlatformBean>? = when (this) {
                is FullScreenAdView -> config.fullScreen
                is NativeAdView -> config.feed
                is BannerAdView -> config.banner
                else -> config.defaultSetting
            }
            if (list == null) {
                list = config.defaultSetting
            }

            val result = ArrayList<Int?>(1)
            if (list != null) {
                assignAdTypes(list)
                // Example for a NativeAdView using the feed section at 30/70: the result is [10,
                // 11] with a 30% chance and [11, 10] with a 70% chance.
                while (list.isNotEmpty()) {
                    val type = pickWeightedPlatform(list)
                    result.add(type)
                }
            }
            return result
        }

    /**
     * Every callback has a logging default, so a listener overrides only the events it needs.
     */
    abstract class AdViewListener {
        open fun onSplashAdFinished() {
            GMLog.w("gm_ad_sdk", "onSplashAdFinished")
        }

        open fun onAdShow() {
            GMLog.w("gm_ad_sdk", "onAdShow")
        }

        open fun onAdClicked() {
            GMLog.w("gm_ad_sdk", "onAdClicked")
        }

        open fun onStartRequest() {
            GMLog.d("gm_ad_sdk", "onStartRequest")
        }

        open fun onLoadSuccess() {
            GMLog.d("gm_ad_sdk", "onLoadSuccess")
        }

        open fun onAdFailed(failedCount: Int) {
            GMLog.d("gm_ad_sdk", "onAdFailed failedCount:$failedCount")
        }

        open fun onCloseAd() {
            GMLog.w("gm_ad_sdk", "onCloseAd")
        }

        open fun onFullScreenAdViewStillLoading() {
            GMLog.d("gm_ad_sdk", "onFullScreenAdViewStillLoading")
        }

        open fun onLoadAdView() {
            GMLog.w("gm_ad_sdk", "onLoadAdView")
        }
    }
}
