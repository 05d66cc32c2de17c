package com.velviria.ziweibazicommon;

/**
 * This module's data-binding mapper: it has no data-binding layouts of its own, so it knows none,
 * like the adapters library's.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
