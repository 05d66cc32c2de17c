/*
 * Recovers paid orders from the pay order service and re-uploads them to the newer order system,
 * attached to a matching contact record. recoverOrders makes sure pay is initialised, fetchOrders
 * queries the orders, createRecordAndOrder finds or creates the contact, and addOrderToRecord
 * builds and uploads the order. A boolean preference keyed by the raw order id marks each order
 * that was uploaded, so later runs skip it. Orders that are skipped or fail to upload are not
 * marked, and so are tried again on the next recovery.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.talvavan.pay.DateUtils
import com.talvavan.pay.ResultCallback
import com.talvavan.pay.http.PayApi
import com.talvavan.pay.model.PayParams.Products
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.talvavan.pay.model.UploadOrderModel
import com.velviria.fengshui.lib_base.FslpBaseApplication
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.ziweibazicommon.contact.ContactManager
import com.velviria.ziweibazicommon.contact.ContactRecordSync
import oms.mmc.appinfo.AppInfoUtil
import oms.mmc.fortunetelling.independent.ziwei.util.formatDateTime
import oms.mmc.fortunetelling.independent.ziwei.util.formatTimeKey
import oms.mmc.numerology.LunarUtil
import oms.mmc.pay.MMCPayController
import oms.mmc.pay.PayOrderManager
import oms.mmc.util.DebugConfig
import oms.mmc.util.DeviceUtil
import oms.mmc.util.PrefUtils
import org.json.JSONObject
import java.util.Calendar
import java.util.Collections

/**
 * 紫微斗数订单恢复工具
 */
class ZiWeiOrderRecoverHelper {
    /**
     * Holds the single shared instance; the synchronized lazy delegate creates it on first
     * getInstance call, and concurrent first calls still get one object.
     */
    companion object {
        private val helper: ZiWeiOrderRecoverHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ZiWeiOrderRecoverHelper() }

        fun getInstance(): ZiWeiOrderRecoverHelper {
            return helper
        }
    }

    val logTag = ZiWeiOrderRecoverHelper::class.java.simpleName

    /**
     * Uploads one order for the given record. It returns early without uploading when the order id
     * is already flagged in preferences, when the record's services list already contains the
     * order id, or when the service id yields no product ids.
     */
    private fun addOrderToRecord(record: RecordModel, contentResult: PayOrderManager.OrderContentData) {
        val orderId = contentResult.orderId
        if (isOrderRecorded(orderId)) {//如果该订单已经保存到 record,则不录入
            return
        }
        //判断资料是否已关联商品
        var serviceResult = record.services
        var isFind = false
        // A record with no services, or a null list, counts as not yet linked, so the method
        // continues to the upload.
        if (serviceResult == null || serviceResult.list == null) {
            serviceResult = ResultModel<ServiceModel>()
        } else {
            isFind = serviceResult.list.map { it.orderId }
                    .contains(orderId)
        }

        //如果找到了该商品记录，则说明已关联商品到资料
        if (isFind) {
            return
        }
        if (serviceResult.list == null) {
            serviceResult.list = ArrayList<ServiceModel>()
        }

        // These three arrays are matched by index: product i gets year buys[i] and month moths[i]
        // when those entries exist.
        var productIds: Array<out String?> = emptyArray()
        var buys: Array<out String?> = emptyArray()
        var moths: Array<out String?> = emptyArray() // 流月 paypoint上报对应的数据
        // Each combined service id maps to one product id per single service it contains, in the
        // same order, so "hunyinganqingqingshiyefazhan" gives two products. Yearly services give
        // one product per purchased year. Monthly services give one product with a single
        // month-range string.
        when (contentResult.serviceId) {
            "hunyinganqingqing" -> productIds = arrayOf("102820019")
            "caiyunzhuangkuang" -> productIds = arrayOf("102820022")
            "shiyefazhan" -> productIds = arrayOf("102820021")
            "jiankangzhuyi" -> productIds = arrayOf("102820020")
            "dadaishizengyan" -> productIds = arrayOf("102820023")

            "hunyinganqingqingcaiyunzhuangkuang" -> productIds = arrayOf("102820019", "102820022")
            "hunyinganqingqingshiyefazhan" -> productIds = arrayOf("102820019", "102820021")
            "hunyinganqingqingjiankangzhuyi" -> productIds = arrayOf("102820019", "102820020")
            "hunyinganqingqingdadaishizengyan" -> productIds = arrayOf("102820019", "102820023")
            "caiyunzhuangkuangjiankangzhuyi" -> productIds = arrayOf("102820022", "102820020")
            "caiyunzhuangkuangdadaishizengyan" -> productIds = arrayOf("102820022", "102820023")
            "shiyefazhancaiyunzhuangkuang" -> productIds = arrayOf("102820021", "102820022")
            "shiyefazhanjiankangzhuyi" -> productIds = arrayOf("102820021", "102820020")
            "shiyefazhandadaishizengyan" -> productIds = arrayOf("102820021", "102820023")
            "jiankangzhuyidadaishizengyan" -> productIds = arrayOf("102820020", "102820023")

            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyi" -> productIds = arrayOf("102820019", "102820022", "102820020")
            "hunyinganqingqingcaiyunzhuangkuangdadaishizengyan" -> productIds = arrayOf("102820019", "102820022", "102820023")
            "hunyinganqingqingshiyefazhanjiankangzhuyi" -> productIds = arrayOf("102820019", "102820021", "102820020")
            "hunyinganqingqingshiyefazhandadaishizengyan" -> productIds = arrayOf("102820019", "102820021", "102820023")
            "hunyinganqingqingshiyefazhancaiyunzhuangkuang" -> productIds = arrayOf("102820019", "102820021", "102820022")
            "hunyinganqingqingjiankangzhuyidadaishizengyan" -> productIds = arrayOf("102820019", "102820020", "102820023")
            "shiyefazhancaiyunzhuangkuangjiankangzhuyi" -> productIds = arrayOf("102820021", "102820022", "102820020")
            "shiyefazhancaiyunzhuangkuangdadaishizengyan" -> productIds = arrayOf("102820021", "102820022", "102820023")
            "caiyunzhuangkuangjiankangzhuyidadaishizengyan" -> productIds = arrayOf("102820022", "102820020", "102820023")
            "shiyefazhanjiankangzhuyidadaishizengyan" -> productIds = arrayOf("102820021", "102820020", "102820023")

            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> productIds = arrayOf("102820019", "102820022", "102820020", "102820023")
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyi" -> productIds = arrayOf("102820019", "102820021", "102820022", "102820020")
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangdadaishizengyan" -> productIds = arrayOf("102820019", "102820021", "102820022", "102820023")
            "hunyinganqingqingshiyefazhanjiankangzhuyidadaishizengyan" -> productIds = arrayOf("102820019", "102820021", "102820020", "102820023")
            "shiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> productIds = arrayOf("102820021", "102820022", "102820020", "102820023")

            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan" -> productIds = arrayOf("102820019", "102820021", "102820022", "102820020", "102820023")

            "liunianyuncheng_single_year" -> {
                //年运程
                val content = contentResult.serviceContent.content
                // For content holding ziwei_liunian_buy_year ["Y1","Y2"], buys has two entries and
                // productIds holds two copies of the same id, so each year becomes its own
                // product.
                buys = parseBuyYears(content)
                productIds = Array(buys.size) { "102820024" }
            }
            "liunian_package_type1" -> {
                //年运程
                val content = contentResult.serviceContent.content
                buys = parseBuyYears(content)
                productIds = Array(buys.size) { "102820024" }
            }
            "liuyue_detail_one_month" -> {
                productIds = arrayOf("102820034")
                val content = contentResult.serviceContent.content
                // buildLunarMonths returns at most one string, so only product 0 gets a month
                // parameter, holding the whole comma-separated range.
                moths = buildLunarMonths(content, 1)
            }
            "liuyue_detail_three_month" -> {
                productIds = arrayOf("102820035")
                val content = contentResult.serviceContent.content
                moths = buildLunarMonths(content, 3)
            }
            "liuyue_detail_six_month" -> {
                productIds = arrayOf("102820036")
                val content = contentResult.serviceContent.content
                moths = buildLunarMonths(content, 6)
            }
            "liunian_future_year" -> {
                //年运程
                val content = contentResult.serviceContent.content
                buys = parseBuyYears(content)
                productIds = Array(buys.size) { "102820024" }
            }
            else -> {
            }
        }
        // An unknown service id, or a year list that failed to parse, ends here without saving the
        // flag.
        if (productIds.isEmpty()) {
            return
        }
        val products = ArrayList<Products>()
        for (i in productIds.indices) {
            var productId: String? = productIds[i]
            var product = Products(productId)
            var objParam = JsonObject()
            // Year and month go into the same JsonObject, and setParameters is called after each
            // addition, so a product can carry both keys.
            if (buys.isNotEmpty() && buys.size > i) {
                objParam.addProperty("year", buys[i])
                product.setParameters(objParam)
            }
            if (moths.isNotEmpty() && moths.size > i) {
                objParam.addProperty("month", moths[i])
                product.setParameters(objParam)
            }
            products.add(product)
        }


        var uploadOrderModel = UploadOrderModel()
        // The uploaded id carries a "ZWDS" prefix, while the local flag uses the unprefixed
        // orderId.
        uploadOrderModel.setOrderId("ZWDS${contentResult.getOrderId()}")
        // recoverOrders calls initPay first when this preference is empty; whatever value is
        // stored here, including an empty one, is sent unchanged.
        var installedId = PrefUtils.getValue(FslpBaseApplication.instance, "talvavan_pay_installed_id", "") as String
        uploadOrderModel.setInstallationId(installedId)
        uploadOrderModel.setProducts(products)

        uploadOrderModel.setRecordId(record.getId())
        uploadOrderModel.setAmount(100f)
        uploadOrderModel.setCurrency("CNY")
        uploadOrderModel.setModule("ziwei")
        uploadOrderModel.setPayStatus("paid")
        var createTime = contentResult.getCreatedTime().formatDateTime()
        uploadOrderModel.setCreatedAt(createTime)
        // A user id is attached only while logged in; otherwise the order is tied only to the
        // installation id and record id.
        if (LoginMsgHandler.getMsgHandler().isLogin()) {
            uploadOrderModel.setUserId(LoginMsgHandler.getMsgHandler().userId)
        }

        var orderCall = object : ResultCallback<String> {
            override fun onResult(orderResult: String?) {
                // Only the result "1" counts as success. Any other value leaves the order
                // unflagged, so a later recovery uploads it again.
                if (orderResult == "1") {
                    saveRecordedFlag(orderId)
                    // Reloads contact records so the new service link becomes visible; the reload
                    // result is ignored.
                    ContactRecordSync.loadRecords { }
                }
            }
        }
        PayApi.uploadOrders(FslpBaseApplication.instance, ZiWeiOrderRecoverHelper::class.java.simpleName, Collections.singletonList(uploadOrderModel), orderCall)
    }

    /**
     * Writes the flag under the same key that isOrderRecorded reads, the order id without the
     * upload prefix.
     */
    private fun saveRecordedFlag(orderId: String) {
        PrefUtils.putValue(FslpBaseApplication.instance, orderId, true)
    }


    /**
     * Rebuilds a contact record from the order's content JSON. Missing fields fall back to the
     * opt* defaults: an empty name and zero for the numbers.
     */
    private fun createRecordAndOrder(it: PayOrderManager.OrderContentData) {
        val content = it.serviceContent.content
        val obj = JSONObject(content)
        val name: String = obj.optString("name")
        val gender: Int = obj.optInt("gender")
        // The birthday field holds seconds, so it is multiplied by 1000 before formatting; a
        // missing field gives 0.
        val birthday = obj.optLong("birthday") * 1000
        val calendarType: Int = obj.optInt("datetype")
        var record = RecordModel()
        record.name = name
        // A gender of 0, including a missing value, maps to female and anything else to male;
        // datetype follows the same rule, with 0 meaning solar.
        record.gender = if (gender == 0) "female" else "male"
        record.birthday = formatTimeKey(birthday)
        record.calendarType = if (calendarType == 0) "solar" else "lunar"
        record.timezone = DateUtils.getTimezone()
        record.setDefaultHour(false)
        // An existing contact is taken from ContactManager so the upload uses its stored id. A new
        // contact is added first, and the order is uploaded only if the add returns a non-empty
        // record id.
        val exists = ContactManager.getInstance().exists(record)
        if (exists) {
            addOrderToRecord(ContactManager.getInstance().find(record), it)
        } else {
            ContactRecordSync.addRecord(record, object : ResultCallback<String> {
                override fun onResult(recordId: String?) {
                    if (!TextUtils.isEmpty(recordId)) {
                        record.id = recordId
                        addOrderToRecord(record, it)
                    }
                }
            })
        }
    }

    /**
     * Builds comma-separated yyyyMM-style entries starting at the purchase month. For example,
     * year N, month 11 and a count of 3 give "N11,N12,(N+1)01", because month 12 rolls over to 1
     * of the next year.
     */
    private fun buildMonthRange(year: Int, purchaseMonth: Int, monthCount: Int): String {
        var year = year
        var purchaseMonth = purchaseMonth
        val buys = StringBuilder()
        // Months below 10 get a leading zero, so month 3 becomes "03".
        val ms = (if (purchaseMonth < 10) "0" else "") + purchaseMonth
        buys.append(year).append(ms)
        val monthCountRegular = monthCount
        // A count of 1, or any count below 2, leaves the range empty and returns only the first
        // month.
        if (monthCountRegular != 1) {
            for (i in 1 until monthCountRegular) {
                buys.append(",")
                if (purchaseMonth == 12) {
                    purchaseMonth = 1
                    year++
                } else {
                    purchaseMonth++
                }
                val month = (if (purchaseMonth < 10) "0" else "") + purchaseMonth
                buys.append(year).append(month)
            }
        }
        return buys.toString()
    }

    private fun buildLunarMonths(content: String?, monthCount: Int): Array<String> {
        return try {
            // liuyue_pay_time1 is used directly as milliseconds, unlike birthday, which is in
            // seconds; a missing value gives 0. That instant is converted to a lunar year and
            // month.
            val payTimeMillis = JSONObject(content).optLong("liuyue_pay_time1")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = payTimeMillis
            val lunarCalendar = LunarUtil.solarToLunar(calendar)
            val purchaseYear = lunarCalendar.getLunarYear()
            val purchaseMonth = lunarCalendar.getLunarMonth()
            arrayOf(buildMonthRange(purchaseYear, purchaseMonth, monthCount))
        } catch (e: Exception) {
            DebugConfig.logError("ServiceContent ---> 购买流月时间字符串  转换出错！")
            e.printStackTrace()
            emptyArray<String>()
        }
    }

    /**
     * Queries orders by user id, which is null when logged out, along with the device id, the
     * channel and the fixed product id.
     */
    private fun fetchOrders(context: Context) {
        val userId: String? = if (LoginMsgHandler.getMsgHandler().isLogin()) LoginMsgHandler.getMsgHandler().userId else null
        val devicesId = DeviceUtil.getDeviceId(context)
        val channel = AppInfoUtil.getChannel(context)
        val productId = "3002"
        PayOrderManager.getInstance(context).queryOrders(userId, null, devicesId, productId, channel, object : PayOrderManager.QueryCallback<PayOrderManager.OrderQueryResult>() {
            override fun onResult(orderContentResult: PayOrderManager.OrderQueryResult?) {
                // A null result or null list does nothing. Only orders from the "ziwei" module go
                // on to record creation.
                orderContentResult?.orderContentDatas?.forEach {
                    if ("ziwei" == it.module) {
                        val serviceContent: MMCPayController.ServiceContent = it.serviceContent
                        if (serviceContent.type == 1) { //type 1 表示资料
                            createRecordAndOrder(it)
                        }
                    }
                }
            }
        })
    }

    /**
     * Reads the purchased years as strings. If the key is missing, optJSONArray gives null,
     * length() throws, and the catch returns an empty array, which makes addOrderToRecord skip the
     * order.
     */
    private fun parseBuyYears(contentJson: String?): Array<String?> {
        return try {
            val obj = JSONObject(contentJson)
            val years = obj.optJSONArray("ziwei_liunian_buy_year")
            val size = years.length()
            Array(size) { years.getString(it) }
        } catch (e: Exception) {
            DebugConfig.logError("ServiceContent ---> 购买流月时间字符串  转换出错！")
            e.printStackTrace()
            arrayOfNulls(0)
        }
    }

    /**
     * 订单是否已录入
     */
    private fun isOrderRecorded(orderId: String) =
            PrefUtils.getValue(FslpBaseApplication.instance, orderId, false) as Boolean

    /**
     * Entry point. The installation id must exist before orders are fetched, so when it is empty,
     * pay is initialised first, and fetchOrders runs from that callback whatever the result.
     */
    fun recoverOrders(context: Context) {
        var installedId = PrefUtils.getValue(FslpBaseApplication.instance, "talvavan_pay_installed_id", "") as String
        if (TextUtils.isEmpty(installedId)) {
            PayApi.initPay(context, ZiWeiOrderRecoverHelper::class.java.simpleName, object : ResultCallback<String?> {
                override fun onResult(result: String?) {
                    fetchOrders(context)
                }
            })
        } else {
            fetchOrders(context)
        }
    }
}
