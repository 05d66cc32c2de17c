/*
 * Loads the personality-analysis part of a chart and tracks whether the unlock offer should show.
 * getData must run first. It builds the payment helper and contact holder that buyAll, onSuccess
 * and onActivityResult use, posts the buy flag from the contact's paid state, then requests the
 * chart and posts its analysis section.
 */
package oms.mmc.app.baziyunshi.viewmodel

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import oms.mmc.app.baziyunshi.dialog.BaZiBuyAllDialog
import oms.mmc.app.baziyunshi.entity.PaiPanBean
import oms.mmc.app.baziyunshi.helper.BaziInput
import oms.mmc.app.baziyunshi.helper.BaziPay
import oms.mmc.app.baziyunshi.helper.ContactCallback
import oms.mmc.app.baziyunshi.paipan.PaiPanApi
import oms.mmc.fast.vm.BaseViewModel

class XingGeFenXiViewModel : BaseViewModel(), ContactCallback {
    /**
     * True while the contact has not paid, so the buy entry stays visible. getData and onSuccess
     * post it.
     */
    val buyStatus = MutableLiveData<Boolean>()
    val xingGeFenXiData = MutableLiveData<PaiPanBean.XingGeFenXiBeanX>()
    private var payHelper: BaziPay? = null
    private var contactHolder: BaziInput? = null

    fun buyAll() {
        getHostActivity()?.let { BaZiBuyAllDialog(it) { payHelper?.payAllAnalysis(contactHolder) }.showDialog() }
    }

    private fun getHostActivity(): FragmentActivity? {
        // Null when there is no context; otherwise the context is cast to FragmentActivity.
        return if (getContext() == null) null else getContext() as FragmentActivity
    }

    fun onReset() {}

    fun getData() {
        if (getContext() == null) return
        payHelper = BaziPay(getHostActivity(), this)
        //获取该界面输入数据
        contactHolder = BaziPay.getContactHolder(getContext(), true)
        buyStatus.postValue(!contactHolder!!.isPaid())
        // Gender 1 gives "male". Any other value, or a missing contact, leaves "female".
        var sex = "female"
        contactHolder?.apply {
            if (this.getContact()?.gender == 1) {
                sex = "male"
            }
        }
        PaiPanApi.fetchPaiPan(contactHolder?.getContact()?.name, contactHolder?.getContact()?.birthday, sex, "2021", "XingGeFenXi"){
            xingGeFenXiData.postValue(it.xing_ge_fen_xi)
        }
    }

    /**
     * Puts a newline after every item, so ["a","b"] gives "a\nb\n". Null gives an empty string.
     */
    fun joinLines(data: List<String>?): String {
        if (data != null) {
            val buffer = StringBuffer()
            for (item in data) {
                buffer.append(item)
                buffer.append("\n")
            }
            return buffer.toString()
        }
        return ""
    }

    override fun onSuccess(from: String?) {
        // Reads the contact again after payment so the buy flag shows the new paid state.
        contactHolder = BaziPay.getContactHolder(getContext(), true)
        buyStatus.postValue(!contactHolder!!.isPaid())
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        payHelper?.onActivityResult(requestCode, resultCode, data)
    }
}
