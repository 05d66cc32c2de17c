/*
 * Adapter functions for RecyclerView: items go to an existing MultiTypeAdapter, null data or any
 * other adapter type is ignored, and a null adapter keeps the current one.
 */
@file:JvmName("RecyclerViewExtKt")

package oms.mmc.fast.ui

import androidx.recyclerview.widget.RecyclerView
import oms.mmc.fast.multitype.MultiTypeAdapter

fun setItems(recyclerView: RecyclerView, data: List<Any>?, typePool: MultiTypeAdapter.TypePool?) {
    (recyclerView.adapter as? MultiTypeAdapter)?.submitItems(data ?: return, typePool)
}

fun setAdapter(recyclerView: RecyclerView, mAdapter: RecyclerView.Adapter<*>?) {
    if (null != mAdapter) {
        recyclerView.adapter = mAdapter
    }
}
