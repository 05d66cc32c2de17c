/*
 * Turns paid orders back into contact records and re-uploads them. recoverOrders first makes sure
 * an install id is stored, then asks PayOrderManager for the orders of this device and user. Each
 * order whose appId is "baziyunshi" and whose service content type is 1 becomes a RecordModel,
 * which is either found in ContactManager or created through ContactRecordSync. The order's
 * serviceId is then mapped to product ids and sent with PayHttpHelper.uploadOrders. Orders flagged
 * in preferences after an accepted upload, or already listed in the record's services, are skipped
 * on later runs.
 */
package oms.mmc.app.baziyunshi.pay

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.talvavan.pay.DateUtils
import com.talvavan.pay.PayUtils
import com.talvavan.pay.ResultCallback
import com.talvavan.pay.http.PayHttpHelper
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.talvavan.pay.model.UploadOrderModel
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.FslpBaseApplication
import com.velviria.talvavan.login.core.LoginManager
import com.velviria.ziweibazicommon.contact.ContactManager
import com.velviria.ziweibazicommon.contact.ContactRecordSync
import oms.mmc.appinfo.AppInfoUtil
import oms.mmc.fortunetelling.independent.ziwei.util.baziContactBirthdayFormat
import oms.mmc.fortunetelling.independent.ziwei.util.formatDateTime
import oms.mmc.pay.PayOrderManager
import oms.mmc.util.DebugConfig
import oms.mmc.util.DeviceUtil
import oms.mmc.util.PrefsUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * @constructor Create empty Order recover helper
 */
class OrderRecoverHelper {

    /**
     * Add order to record
     */
    private fun addOrderToRecord(model: RecordModel, order: PayOrderManager.OrderContentData){
        val orderId = order.orderId
        // The first of two dedupe checks is the preference flag written by markOrderHandled; the
        // second is a match of orderId against the record's existing service list.
        if (isOrderHandled(orderId)) {
            return
        }
        //判断是否处理过了
        val recordId = model.id
        val services = model.services
        // found is null when the record has no services or no list; that counts as not found, so
        // the order goes on to be uploaded.
        val found = services?.list?.any { it.orderId == orderId }
        val resultModel = if (services != null && found != null) services else ResultModel<ServiceModel>()
        val isFound = found ?: false
        if (isFound) {
            return
        }
        if (resultModel.list == null) {
            resultModel.list = arrayListOf()
        }
        var times = arrayOf<String>() // 流年切割后的参数
        var months = arrayOf<String>() // 流月切割后的参数

        // Each bundle serviceId maps to a fixed set of product ids. The year and month variants
        // instead repeat one id once per parsed entry, so their array size follows times or
        // months. Any unlisted serviceId gives an empty array and ends the method below.
        val serviceIds = when (order.serviceId) {
            "bzpp_liunian_single", "bzpp_liunian_double", "baziyunshi_liunian_double", "baziyunshi_liunian_single" -> {
                // 切割到 流年
                times = parseYearBuyTimes(order.serviceContent.content)
                // Example: a buyliunian_time array with two entries gives two identical product
                // ids; the loop below pairs the first with entry 0 and the second with entry 1.
                Array(times.size) { "102820016" }
            }
            "bzpp_liuyueyuncheng", "baziyunshi_liuyueyuncheng" -> {
                // Months come from a comma-separated string, so an empty field still splits into
                // one empty entry and therefore yields one product.
                months = parseMonthBuyTimes(order.serviceContent.content)
                Array(months.size) { "102820018" }
            }
            "caiyunfenxi_jiankangfenxi_hunlianfenxi" -> arrayOf("102820013", "102820015", "102820017")
            "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi" -> arrayOf(
                "102820013", "102820014", "102820015", "102820017"
            )
            "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng" -> arrayOf(
                "102820013", "102820014", "102820017", "102820012"
            )
            "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng" -> arrayOf(
                "102820013", "102820014", "102820015", "102820017", "102820012"
            )
            "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng" -> arrayOf(
                "102820013", "102820015", "102820017", "102820012"
            )
            "caiyunfenxi_shiyefenxi_2015nianyuncheng" -> arrayOf("102820013", "102820014", "102820012")
            "caiyunfenxi_hunlianfenxi_2015nianyuncheng" -> arrayOf("102820013", "102820017", "102820012")
            "caiyunfenxi_jiankangfenxi_2015nianyuncheng" -> arrayOf("102820013", "102820015", "102820012")
            "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng" -> arrayOf("102820013", "102820014", "102820015", "102820012")
            "caiyunfenxi_shiyefenxi_jiankangfenxi" -> arrayOf(
                "102820013", "102820014", "102820015"
            )
            "caiyunfenxi_2015nianyuncheng" -> arrayOf("102820013", "102820012")
            "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng" -> arrayOf("102820014", "102820017", "102820012")
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng" -> arrayOf(
                "102820014", "102820015", "102820017", "102820012"
            )
            "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng" -> arrayOf(
                "102820015", "102820017", "102820012"
            )
            "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng" -> arrayOf(
                "102820014", "102820015", "102820012"
            )
            "bzpp_hunpeijianyi_2015yuncheng" -> arrayOf("102820017", "102820012")
            "bzpp_shiyefenxi_2015yuncheng" -> arrayOf("102820014", "102820012")
            "bzpp_jiankangfenxi_2015yuncheng" -> arrayOf("102820015", "102820012")
            "bzpp_2015yuncheng" -> arrayOf("102820012")
            "caiyunfenxi_shiyefenxi_hunlianfenxi" -> arrayOf("102820013", "102820014", "102820017")
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi" -> arrayOf(
                "102820014", "102820015", "102820017"
            )
            "bzpp_jiankangfenxi_hunpeijianyi" -> arrayOf("102820015", "102820017")
            "bzpp_hunpeijianyi" -> arrayOf("102820017")
            "bzpp_shiyefenxi_jiankangfenxi" -> arrayOf("102820014", "102820015")
            "bzpp_jiankangfenxi" -> arrayOf("102820015")
            "bzpp_shiyefenxi_hunpeijianyi" -> arrayOf("102820014", "102820017")
            "bzpp_shiyefenxi" -> arrayOf("102820014")
            "caiyunfenxi_shiyefenxi" -> arrayOf("102820013", "102820014")
            "caiyunfenxi_hunlianfenxi" -> arrayOf("102820013", "102820017")
            "caiyunfenxi_jiankangfenxi" -> arrayOf("102820013", "102820015")
            "caiyunfenxi" -> arrayOf("102820013")
            else -> arrayOf<String>()
        }

        //集合为空不处理。
        if (serviceIds.isEmpty()) {
            return
        }
        val productsList = arrayListOf<PayParams.Products>()
        // At most one of times or months is filled, because each is set in a different branch, so
        // a product gets either a year or a month parameter. For fixed-id bundles both arrays are
        // empty and the products carry no parameters.
        serviceIds.forEachIndexed { index, it ->
            val product = PayParams.Products(it)
            val map = JsonObject()
            if (times.isNotEmpty() && times.size > index) {
                map.addProperty("year", times[index])
                product.setParameters(map)
            }
            if (months.isNotEmpty() && months.size > index) {
                // Dashes are removed, so a value written as YYYY-MM is sent as YYYYMM.
                map.addProperty("month", months[index].replace("-", ""))
                product.setParameters(map)
            }
            productsList.add(product)
        }

        val order1 = UploadOrderModel().apply {
            // The uploaded order id is the original id with a BZPP prefix, while the handled flag
            // is keyed by the unprefixed id.
            this.orderId = "BZPP${order.orderId}"
            // This is the same preference key that recoverOrders checks and fills before querying;
            // if it is still unset, an empty string is used.
            this.installationId = PrefsUtil.get(
                FslpBaseApplication.instance,
                "talvavan_pay_installed_id", "") as String
            this.products = productsList
            this.recordId = recordId
            // Amount, currency, module and pay status are fixed values and are not read from the
            // recovered order.
            amount = 100f
            currency = "CNY"
            module = "bazi"
            payStatus = "paid"
            createdAt = order.payTime.formatDateTime()
        }
        // userId is set only for a logged-in user and is otherwise left unset.
        if (LoginManager.getMsgHandler().isLogin) {
            order1.userId = LoginManager.getMsgHandler().userId
        }

        val request = PayHttpHelper.uploadOrders(FslpBaseApplication.instance,
            OrderRecoverHelper::class.java.simpleName,
            listOf(order1)
        )
        request.params("is_queue", 0)
        request.execute(object : StringCallback (){
                override fun onSuccess(response: Response<String>) {
                    // Returns early when PayUtils judges the application context unusable.
                    if (PayUtils.isInvalidContext(FslpBaseApplication.instance)) {
                        return
                    }
                    try {
                        val jsonObject = JSONObject(response.body())
                        // The order is marked handled only when "jobs" equals "1". Any other
                        // reply, or a body that fails to parse, leaves it unmarked, so a later
                        // recoverOrders call sends it again.
                        if ("1" == jsonObject.optString("jobs")) {
                            markOrderHandled(orderId)
                            // Starts a reload of contact records; the empty callback ignores the
                            // outcome.
                            ContactRecordSync.loadRecords {

                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Builds a RecordModel from the order's JSON content. gender 0, which is also the optInt
     * default when the field is missing, becomes female and any other value male. datetype 0 (also
     * the default) is solar and anything else lunar. Invalid JSON throws here, and nothing in this
     * method catches it.
     */
    private fun parseOrder(order: PayOrderManager.OrderContentData): RecordModel {
        val content = order.serviceContent.content
        val json = JSONObject(content)
        val name = json.optString("name")
        val gender = json.optInt("gender")
        val birthday = json.optString("date")
        val dateType = json.optInt("datetype")

        val recordModel = RecordModel()
        recordModel.name = name
        recordModel.gender = if (gender == 0) "female" else "male"
        recordModel.birthday = birthday.baziContactBirthdayFormat()
        recordModel.calendarType =
            if (dateType == 0) "solar" else "lunar"
        recordModel.timezone = DateUtils.getTimezone()
        recordModel.setDefaultHour(false)

        return recordModel
    }

    /**
     * An existing matching contact is reused through find. Otherwise the record is created first,
     * and only a non-empty returned id lets the upload go ahead; that id is stored on the model
     * first so the upload carries it as recordId.
     */
    private fun addRecordFromContent(order: PayOrderManager.OrderContentData) {
        val model = parseOrder(order)
        if (ContactManager.getInstance().exists(model)) {
            addOrderToRecord(ContactManager.getInstance().find(model), order)
        } else {
            ContactRecordSync.addRecord(model, object : ResultCallback<String> {
                override fun onResult(result: String?) {
                    if (!TextUtils.isEmpty(result)) {
                        model.id = result
                        addOrderToRecord(model, order)
                    }
                }
            })
        }
    }

    /**
     * 解析月份信息
     */
    private fun parseMonthBuyTimes(content: String): Array<String> {
        // Any parse failure is logged and returns an empty array, which makes addOrderToRecord
        // skip the order.
        try {
            val jsonObject = JSONObject(content)
            val str = jsonObject.optString("buyliuyue_time")
            return str.split(",").toTypedArray()
        } catch (err: Exception) {
            DebugConfig.log("ServiceContent ---> 购买流月时间字符串  转换出错！")
            err.printStackTrace()
        }

        return arrayOf()
    }


    /**
     * 解析年份信息。
     */
    private fun parseYearBuyTimes(content: String): Array<String> {
        try {
            val jsonObject = JSONObject(content)
            val str = jsonObject.optString("buyliunian_time")
            // buyliunian_time holds a JSON array encoded as a string, unlike the comma list used
            // for months. A missing field gives "", which JSONArray rejects, so that case ends in
            // the empty result.
            val jsonArray = JSONArray(str)
            return Array(jsonArray.length() ) {
                jsonArray.getString(it)
            }
        } catch (err: Exception) {
            DebugConfig.log("ServiceContent ---> 购买流月时间字符串  转换出错！")
            err.printStackTrace()
        }
        return arrayOf()
    }


    /**
     * Is order handled
     */
    private fun isOrderHandled(orderId: String): Boolean {
        // The order id itself is the preference key, and unseen orders default to false.
        val handled = PrefsUtil.get(
            FslpBaseApplication.instance,
            "$orderId", false
        ) as Boolean
        return handled
    }


    /**
     * Mark order handled
     */
    private fun markOrderHandled(orderId: String) {
        PrefsUtil.put(
            FslpBaseApplication.instance,
            "$orderId", true
        )
    }

    /**
     * Query pending orders
     *
     */
    private fun queryPendingOrders(context: Context) {
        // The query uses the user id when logged in and null otherwise, together with the device
        // id, the app channel and the fixed code "3002".
        val userId = if (LoginManager.getMsgHandler().isLogin) {
            LoginManager.getMsgHandler().userId
        } else null
        val deviceId = DeviceUtil.getDeviceId(context)
        val channel = AppInfoUtil.getChannel(context)
        PayOrderManager.getInstance(context).queryOrders(userId, null, deviceId, "3002", channel,
            object : PayOrderManager.QueryCallback<PayOrderManager.OrderQueryResult>() {
                override fun onResult(result: PayOrderManager.OrderQueryResult?) {
                    // A null result does nothing.
                    result?.run {
                        this.orderContentDatas.forEach { contentData ->
                            if ("baziyunshi" == contentData.appId) {
                                val content = contentData.serviceContent
                                // Only service content of type 1 is turned into a record; every
                                // other order is ignored.
                                if (content.type == 1) {
                                    addRecordFromContent(contentData)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Refresh
     *
     */
    fun recoverOrders(context:Context) {
        // The install id is read here to decide whether one must be requested before querying.
        val installId = PrefsUtil.get(
            FslpBaseApplication.instance,
            "talvavan_pay_installed_id", ""
        ) as String
        if (TextUtils.isEmpty(installId)) {
            // The query runs inside the callback whatever the result, so it always comes after the
            // install-id request finishes.
            PayHttpHelper.requestInstallId(context, OrderRecoverHelper::class.java.simpleName, object : ResultCallback<String> {
                override fun onResult(result: String?) {
                    queryPendingOrders(context)
                }
            })
        } else {
            queryPendingOrders(context)
        }
    }


    companion object {
        /**
         * A single shared instance, created under a lock on first access.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OrderRecoverHelper()
        }
    }
}
