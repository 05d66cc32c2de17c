/*
 * Loads content for the chosen year. For year 2021 and later it fetches the repository bean and
 * converts it into an MllContentBean with seventeen items. For earlier years it decrypts a bundled
 * JSON asset and parses it with Gson. setYear should run before loadContent. The default year 0
 * takes the local path and reads the 2020 file. getLocaleFlag gives 0 for a zh_CN locale and 1 for
 * any other.
 */
package oms.mmc.fortune.viewmodel

import android.content.Context
import android.os.Build
import android.os.LocaleList
import com.velviria.fengshui.lib_base.utils.GsonUtils
import com.velviria.fengshui.pass.module.bean.MllContentBean
import oms.mmc.decrypt.DecryptUtil
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.HaoYunFengShuiRepository
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

class MllFortuneViewModel : BaseViewModel() {
    /** 当前查看的年份（>=2021 使用接口数据转换，其余读取本地 json） */
    private var year: Int = 0

    /** 将 HaoYunFengShuiZhenBean 转换为 MllContentBean */
    private fun buildMllContent(bean: HaoYunFengShuiZhenBean): MllContentBean {
        val template = MllContentBean()
        // The order is fixed: jianYi entries at indices 1 to 10, then the banGongShi entry (0,0),
        // then (1,0) to (1,2), then (2,0) to (2,2). jianYi index 0 is never read.
        val contentList = listOf(
            buildJianYiItem(bean, 1),
            buildJianYiItem(bean, 2),
            buildJianYiItem(bean, 3),
            buildJianYiItem(bean, 4),
            buildJianYiItem(bean, 5),
            buildJianYiItem(bean, 6),
            buildJianYiItem(bean, 7),
            buildJianYiItem(bean, 8),
            buildJianYiItem(bean, 9),
            buildJianYiItem(bean, 10),
            buildDataBean(bean, 0, 0, true),
            buildDataBean(bean, 1, 0, false),
            buildDataBean(bean, 1, 1, false),
            buildDataBean(bean, 1, 2, false),
            buildDataBean(bean, 2, 0, false),
            buildDataBean(bean, 2, 1, false),
            buildDataBean(bean, 2, 2, false)
        )
        // The same list is used for both chData and twData, so both show identical content.
        template.chData = contentList
        template.twData = contentList
        return template
    }

    /**
     * @param globalIndex 在 bean 中的 dec 一级索引
     * @param childIndex  在 bean 中的 dec 二级索引
     * @param isShow      是否设置 isShowTitle = true
     * bean.banGongShiFengShui.dec.[globalIndex].dec.[childIndex].dec.[0]
     */
    private fun buildDataBean(
        bean: HaoYunFengShuiZhenBean,
        globalIndex: Int,
        childIndex: Int,
        isShow: Boolean
    ): MllContentBean.DataBean {
        val item = MllContentBean.DataBean()
        // The year is prefixed to the section title, so year 2021 and title "X" give "2021X".
        item.title = "${year}${bean.banGongShiFengShui?.title}"
        item.subtitle = bean.banGongShiFengShui?.dec?.get(globalIndex)?.dec?.get(childIndex)?.title
        // Only the (0,0) item is built with isShow true.
        item.setIsShowTitle(isShow)
        // bean.banGongShiFengShui.dec.[globalIndex].dec.[childIndex].dec.[0], 如果存在则赋值，否则为空
        item.content = bean.banGongShiFengShui?.dec
            ?.get(globalIndex)?.dec
            ?.get(childIndex)?.dec
            ?.firstOrNull()
        return item
    }

    private fun buildJianYiItem(bean: HaoYunFengShuiZhenBean, globalIndex: Int): MllContentBean.DataBean {
        val item = MllContentBean.DataBean()
        item.title = bean.jianYiFengShuiZhen?.title
        // bean.jianYiFengShuiZhen.dec.[globalIndex].title
        item.subtitle = bean.jianYiFengShuiZhen?.dec?.get(globalIndex)?.title
        // bean.jianYiFengShuiZhen.dec.[globalIndex].dec.first().dec.first(), 如果存在则赋值，否则为空
        item.content = bean.jianYiFengShuiZhen?.dec
            ?.get(globalIndex)?.dec?.firstOrNull()
            ?.dec?.firstOrNull()
        return item
    }

    /** 从本地加密资源读取数据（year < 2021 走这条路径） */
    private fun loadLocalContent(context: Context): MllContentBean? {
        try {
            // 2019 reads its own file. Any other year reaching here, including the default 0,
            // reads the 2020 file.
            val inputStream = if (year == 2019) {
                DecryptUtil.getInputStream(context, "mll/mll_data_info.json")
            } else {
                DecryptUtil.getInputStream(context, "mll/mll_data_info_2020.json")
            }
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var result = ""
            // Lines are concatenated without separators, so line breaks are dropped before JSON
            // parsing.
            bufferedReader.forEachLine { result += it }
            bufferedReader.close()
            inputStream.close()
            return GsonUtils.fromJson(result, MllContentBean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    /** 根据year判断数据源并加载数据 */
    fun loadContent(context: Context, callback: (MllContentBean) -> Unit) {
        // For example, 2021 goes to the repository and 2020 goes to the local file.
        if (year >= 2021) {
            HaoYunFengShuiRepository.fetchFengShuiZhen { result ->
                val content = buildMllContent(result)
                callback(content)
            }
        } else {
            val content = loadLocalContent(context)
            // When local loading returns null, the callback is never invoked.
            content?.let { callback(it) }
        }
    }

    fun getLocaleFlag(): Int {
        // On API 24 and above, the first entry of the default LocaleList is used.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        // For example, language "zh" with country "CN" gives "zh_CN" and flag 0, while "zh_TW", or
        // "zh_" with no country, gives 1.
        val languageCode = locale.language + "_" + locale.country
        return if ("zh_CN" == languageCode) {
            0
        } else {
            1
        }
    }

    fun getYear(): Int = year
    fun setYear(year: Int) {
        this.year = year
    }
}
