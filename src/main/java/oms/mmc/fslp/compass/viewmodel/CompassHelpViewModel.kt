/*
 * Loads the compass list once and publishes the image URLs at list positions 1, 2 and 7 as
 * LiveData for a help screen to bind. Each value starts as an empty string and becomes null if the
 * list has no item at that position.
 */
package oms.mmc.fslp.compass.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velviria.fengshui.pass.compass.CompassRepository
import oms.mmc.fast.vm.BaseViewModel

/**
 * Compass help view model
 *
 */
class CompassHelpViewModel : BaseViewModel() {

    private val firstCompassUrl = MutableLiveData<String>("")
    private val secondCompassUrl = MutableLiveData<String>("")
    private val seventhCompassUrl = MutableLiveData<String>("")

    fun loadCompassUrls() {
        CompassRepository.getInstance().loadCompassList { list ->
            firstCompassUrl.value = list.getOrNull(1)?.img
            secondCompassUrl.value = list.getOrNull(2)?.img
            seventhCompassUrl.value = list.getOrNull(7)?.img
        }
    }

    fun getFirstCompassUrl(): MutableLiveData<String> = firstCompassUrl
    fun getSecondCompassUrl(): MutableLiveData<String> = secondCompassUrl
    fun getSeventhCompassUrl(): MutableLiveData<String> = seventhCompassUrl
}
