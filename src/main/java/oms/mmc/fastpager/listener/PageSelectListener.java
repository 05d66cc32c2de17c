/*
 * Single-method callback that receives a page position as an int.
 */
package oms.mmc.fastpager.listener;

public interface PageSelectListener {
    void onPageSelected(int position);
}
