package oms.mmc.fu.core.data.manager;

import java.util.List;

import oms.mmc.fu.core.ui.creator.DadeFuyunItemsCreator;

/**
 * Told when the talisman groups have been (re)built from the local order store.
 */
public interface FuDataListener {
    void onDataLoaded(List<List<DadeFuyunItemsCreator.LingFuWrapper>> data);
}
