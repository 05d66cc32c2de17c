/*
 * Forwards the adapter's delete action to the server: the record id is sent as a string, and a
 * DeleteResponseCallback holding this listener and the row position handles the reply.
 */
package com.velviria.fengshui.pass.ui.fragment;

import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.pass.adapter.RecordAdapter;

class DeleteListener implements RecordAdapter.OnDeleteListener {
    //* 外部的callback引用
    final RecordLoadCallback outerCallback;

    DeleteListener(RecordLoadCallback outerCallback) {
        this.outerCallback = outerCallback;
    }

    //* 1.进行网络请求
    @Override
    public void onDelete(int position, int id) {
        FengShuiApi.deleteHouseRecord(String.valueOf(id), new DeleteResponseCallback(this, position));
    }

}
