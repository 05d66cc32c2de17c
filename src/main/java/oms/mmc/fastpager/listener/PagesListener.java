/*
 * Single-method callback that is handed the list of FastPagerItem pages.
 */
package oms.mmc.fastpager.listener;

import java.util.List;

import oms.mmc.fastpager.FastPagerItem;

public interface PagesListener {
  void onPagesLoaded(List<FastPagerItem> items);
}
