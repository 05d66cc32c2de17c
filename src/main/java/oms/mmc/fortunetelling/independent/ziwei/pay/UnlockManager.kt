/*
 * Decides whether a person or contact may open a paid feature by scanning its order list. Each
 * public check except hasOrders first lets example records through, then looks for an order whose
 * service string matches exactly. The year and month checks also parse the order's extendInfo as
 * JSON and compare the stored year or month text. One shared instance is created lazily and
 * returned by getInstance.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo
import org.json.JSONObject

class UnlockManager private constructor() {

    companion object {
        /**
         * The instance is created on first access under a lock, so concurrent first calls from
         * several threads still yield a single instance.
         */
        val ins: UnlockManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UnlockManager()
        }

        @JvmStatic
        fun getInstance(): UnlockManager {
            return ins
        }
    }


    /**
     * 检查是否有指定服务
     * @param orders 订单列表
     * @param service 服务名称
     */
    private fun hasService(orders: List<OrderWrapper>?, service: String): Boolean {
        // A null list or no match gives false. The comparison is exact and case-sensitive, so
        // "Fortune" would not unlock "fortune".
        return orders?.any { it.service == service } ?: false
    }

    /**
     * These private wrappers only fix the service string passed to hasService; the public
     * hasPerson methods call them after the example check.
     */
    private fun hasFortuneService(orders: List<OrderWrapper>?): Boolean {
        return this.hasService(orders, "fortune")
    }

    private fun hasMasterService(orders: List<OrderWrapper>?): Boolean {
        return this.hasService(orders, "master")
    }

    private fun hasMarriageService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, "marriage")
    }

    private fun hasHealthService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, "health")
    }

    /**
     * 检查是否有某年的命盘权限
     * @param orders 订单列表
     * @param year 年份
     */
    private fun hasYearOrder(orders: List<OrderWrapper>?, year: Int): Boolean {
        // Only orders with service "ziwei_year" count. Any exception while building the JSONObject
        // from extendInfo makes just that order fail to match, and the scan moves on. The year is
        // compared as text, so year 2020 needs "year" to read exactly "2020".
        return orders?.any { order ->
            if (order.service == "ziwei_year") {
                try {
                    val json = JSONObject(order.extendInfo)
                    val ordered = json.optString("year")
                    ordered == year.toString()
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
        } ?: false
    }

    /**
     * 检查是否有某月的命盘权限
     * @param orders 订单列表
     * @param month 月份
     * @param year 年份
     */
    private fun hasMonthOrder(orders: List<OrderWrapper>?, month: Int, year: Int): Boolean {
        // The month is padded to two digits and appended to the year: month 3 of 2020 gives
        // "202003", and month 11 gives "202011".
        val monthStr = if (month < 10) "0$month" else "$month"
        val requested = "$year${monthStr}"
        return orders?.any { order ->
            if (order.service == "ziwei_month") {
                try {
                    val json = JSONObject(order.extendInfo)
                    val ordered = json.optString("month")
                    // month 字段可能是以逗号分隔的多个月份
                    if (ordered.contains(",")) {
                        val list = ordered.split(",")
                        list.contains(requested)
                    } else {
                        ordered == requested
                    }
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
        } ?: false
    }

    /**
     * 检查是否有 cause 服务权限
     * @param orders 订单列表
     */
    private fun hasCauseService(orders: List<OrderWrapper>?): Boolean {
        return hasService(orders, "cause")
    }

    /**
     * 检查任意服务是否解锁 - 通过PersonInfo
     * @param person 角色信息
     * @param serviceName 服务名称
     */
    fun hasPersonService(person: PersonInfo, serviceName: String): Boolean {
        // Example records count as fully unlocked whatever their orders hold.
        if (person.isExample) return true
        return hasService(person.orders, serviceName)
    }

    /**
     * 检查联系人是否有订单
     * @param contactWrapper 联系人信息
     */
    fun hasOrders(contactWrapper: ContactWrapper): Boolean {
        // This is true only when the contact's order list is non-null and has at least one entry;
        // the service of each order is not checked.
        return !contactWrapper.orders.isNullOrEmpty()
    }

    /**
     * 检查 fortune 服务是否解锁 - 通过PersonInfo
     * @param person 角色信息
     */
    fun hasPersonFortuneService(person: PersonInfo): Boolean {
        if (person.isExample) return true
        return this.hasFortuneService(person.orders)
    }

    /**
     * 检查 master 服务是否解锁 - 通过PersonInfo
     * @param person 角色信息
     */
    fun hasPersonMasterService(person: PersonInfo): Boolean {
        if (person.isExample) return true
        return hasMasterService(person.orders)
    }

    /**
     * 检查婚姻服务是否解锁 - 通过PersonInfo
     * @param person 角色信息
     */
    fun hasPersonMarriageService(person: PersonInfo): Boolean {
        if (person.isExample) return true
        return hasMarriageService(person.orders)
    }

    /**
     * 检查健康服务是否解锁 - 通过PersonInfo
     * @param person 角色信息
     */
    fun hasPersonHealthService(person: PersonInfo): Boolean {
        if (person.isExample) return true
        return hasHealthService(person.orders)
    }

    /**
     * 检查 cause 服务是否解锁 - 通过PersonInfo
     * @param person 角色信息
     */
    fun hasPersonCauseService(person: PersonInfo): Boolean {
        if (person.isExample) return true
        return hasCauseService(person.orders)
    }


    /**
     * 检查某年的命盘是否解锁 - 通过ContactWrapper（直接从contact获取）
     * @param contact 联系人信息
     * @param year 年份
     */
    fun canAccessYear(contact: ContactWrapper, year: Int): Boolean {
        // Unlike the other checks, this one reads a ContactWrapper rather than a PersonInfo, but
        // it applies the same example shortcut.
        if (contact.isExample) return true
        return hasYearOrder(contact.orders, year)
    }

    /**
     * 检查某月的命盘是否解锁 - 通过PersonInfo
     * @param person 角色信息
     * @param month 月份
     * @param year 年份
     */
    fun canAccessMonth(person: PersonInfo, month: Int, year: Int): Boolean {
        if (person.isExample) return true
        return hasMonthOrder(person.orders, month, year)
    }
}
