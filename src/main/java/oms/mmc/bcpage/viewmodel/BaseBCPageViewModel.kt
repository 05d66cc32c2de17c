/*
 * Loads a page's ad blocks through AdRepository.loadAdData, keyed by config.tag and config.title
 * and gated by PageState.globalEnabled and config.enabled. In the callback it keeps only the
 * enabled blocks and reports them to the base list view model, or reports failure when no data
 * arrives.
 */
package oms.mmc.bcpage.viewmodel

import com.scwang.smartrefresh.layout.api.RefreshLayout
import oms.mmc.bcpage.state.PageState
import oms.mmc.fastlist.viewmodel.BaseFastListViewModel
import oms.mmc.repository.api.AdRepository
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdDataModel

/**
 * page基类
 */
open class BaseBCPageViewModel : BaseFastListViewModel() {

    /**
     * Must be assigned before the first onLoadData call, since reading a lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var config: PageState

    override fun onLoadData(recyclerView: RefreshLayout, index: Int) {
        AdRepository.loadAdData(
            PageState.globalEnabled,
            config.tag,
            config.title,
            config.enabled
        ) { bean: AdDataModel? ->
            if (bean != null) {
                val arrayList = arrayListOf<AdBlockModel>()
                // Blocks whose isEnableType is false are dropped; for example, three blocks with
                // one disabled yield a list of two.
                for (b in bean.data) {
                    if (b.isEnableType) {
                        arrayList.add(b)
                    }
                }
                onLoadSuccess(arrayList, Integer.MAX_VALUE)
            } else {
                // A null bean is the only case that reaches onLoadFail; an empty data list still
                // counts as success.
                onLoadFail()
            }
        }
    }
}
