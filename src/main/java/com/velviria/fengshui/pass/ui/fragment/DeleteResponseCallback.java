package com.velviria.fengshui.pass.ui.fragment;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Handles the response to deleting one record. position is the row's index in the adapter's data.
 */
class DeleteResponseCallback extends StringCallback {
    final DeleteListener listener;
    final int position;

    DeleteResponseCallback(DeleteListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // A negative position leaves the list untouched.
        if (position >= 0) {
            listener.outerCallback.recordFragment.adapter.getData().remove(position);
            listener.outerCallback.recordFragment.adapter.notifyItemRemoved(position);
            listener.outerCallback.recordFragment.adapter.onItemRemoved();
            // If the removed row was not the last one, the range from position to the end is
            // passed to notifyItemRangeChanged. Then begin+count equals the new size. Example: 5 rows, delete at 1,
            // leaves range (1, 3).
            if (position != (listener.outerCallback.recordFragment.adapter.getData().size())) {
                //再次确保此begin+count和adapter的itemCount相同
                listener.outerCallback.recordFragment.adapter.notifyItemRangeChanged(
                        position, (listener.outerCallback.recordFragment.adapter.getData().size() - position));
            }
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }
}
