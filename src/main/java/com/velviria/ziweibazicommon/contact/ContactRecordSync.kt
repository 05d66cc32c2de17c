/*
 * Sends add, delete and list requests for records of type "contact" through RecordRequest and
 * keeps ContactManager in line with the server's answers. Each method first builds the same
 * request context: the application context, a signature from SignUtils, the user id only while
 * LoginMsgHandler reports a login, and this object's simple class name. addRecord and loadRecords
 * change ContactManager inside their request callbacks. deleteRecord only reports success and
 * leaves the local contact list as it is, so a later loadRecords is what rebuilds that list.
 */
package com.velviria.ziweibazicommon.contact

import android.content.Intent
import android.text.TextUtils
import com.talvavan.pay.ResultCallback
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.request.RecordRequest
import com.velviria.fengshui.lib_base.FslpBaseApplication
import com.velviria.fengshui.lib_base.utils.NameUtils
import com.velviria.talvavan.login.core.LoginMsgHandler
import oms.mmc.util.SignUtils

/**
 * 紫微八字 — 联系人记录同步
 * 负责联系人记录的添加、删除与查询
 */
object ContactRecordSync {

    /** 添加记录，成功后更新联系人管理器 */
    @JvmStatic
    fun addRecord(recordModel: RecordModel, callback: ResultCallback<String>?) {
        val context = FslpBaseApplication.appContext
        val sign = SignUtils.getSign(context)
        // When nobody is logged in, the request is sent with a null user id.
        val userId = if (LoginMsgHandler.getMsgHandler().isLogin()) LoginMsgHandler.getMsgHandler().getUserId() else null
        val cls = javaClass.simpleName
        RecordRequest.addRecord(context, cls, sign, userId, "contact",
            recordModel, object : ResultCallback<String> {
                override fun onResult(recordId: String?) {
                    // A null or empty id counts as failure: nothing is stored and the caller's
                    // callback is not invoked at all, so a caller hears back only on success.
                    if (!TextUtils.isEmpty(recordId)) {
                        recordModel.setId(recordId)
                        ContactManager.getInstance().apply {
                            addContact(recordModel)
                            // The newly added contact also becomes the current one.
                            setCurrentId(recordId)
                        }
                        callback?.onResult(recordId)
                    }
                }
            })
    }

    /** 删除记录，回调是否删除成功 */
    @JvmStatic
    fun deleteRecord(recordId: String, callback: (Boolean) -> Unit) {
        val context = FslpBaseApplication.appContext
        val sign = SignUtils.getSign(context)
        val userId = if (LoginMsgHandler.getMsgHandler().isLogin()) LoginMsgHandler.getMsgHandler().getUserId() else null
        val cls = javaClass.simpleName
        RecordRequest.deleteRecord(context, cls, recordId, sign, userId,
            object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    // Only a positive count is reported as true; null, zero or a negative value
                    // gives false.
                    callback(result != null && result > 0)
                }
            })
    }

    /** 拉取记录列表，更新联系人管理器 */
    @JvmStatic
    fun loadRecords(callback: ((List<RecordModel>) -> Unit)?) {
        val context = FslpBaseApplication.appContext
        val sign = SignUtils.getSign(context)
        val userId = if (LoginMsgHandler.getMsgHandler().isLogin()) LoginMsgHandler.getMsgHandler().getUserId() else null
        val cls = javaClass.simpleName
        RecordRequest.getRecords(context, cls, sign, userId, "", "contact",
            1, 100, object : ResultCallback<ResultModel<RecordModel>> {
                override fun onResult(result: ResultModel<RecordModel>?) {
                    // 清除旧数据，重新建立
                    ContactManager.getInstance().apply {
                        // The list and cache are cleared before the result is examined, so even a
                        // null result leaves ContactManager empty.
                        clearContacts()
                        clearCache()
                    }
                    if (result != null) {
                        val size = result.getList().size
                        if (size == 0) {
                            ContactManager.getInstance().clearCurrentId()
                        } else {
                            val currentId = ContactManager.getInstance().getCurrentId()
                            // Example: if the current id is "42" and the list holds "7" and "9",
                            // nothing matches, so "7" becomes current, is saved through NameUtils
                            // and the change broadcast goes out; if "9" were current, nothing here
                            // changes.
                            if (result.getList().none { it.getId() == currentId }) {
                                // 当前联系人不存在，默认选中第一个
                                ContactManager.getInstance().setCurrentId(result.getList()[0].getId())
                                NameUtils.saveRecordId(context, result.getList()[0].getId())
                                // 通知切换当前八字
                                context.sendBroadcast(
                                    Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi")
                                )
                            }
                        }
                        // 保存记录列表
                        ContactManager.getInstance().saveContacts(result)
                        // The callback gets the same list that was just saved, after the current
                        // id has been settled.
                        callback?.invoke(result.getList())
                    } else {
                        // A null result is handled like an empty list: no current contact remains
                        // and the callback receives an empty list.
                        ContactManager.getInstance().clearCurrentId()
                        callback?.invoke(emptyList())
                    }
                }
            })
    }
}
