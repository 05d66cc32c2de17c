/*
 * Holds the root view of the add-person layout. inflate builds it with no parent and without
 * attaching it, so the caller must add the root view or set it as content itself.
 */
package com.velviria.ziweibazicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.velviria.ziweibazicommon.R;

/**
 * View binding of layout base_activity_add_person.
 */
public class BaseActivityAddPersonBinding implements ViewBinding {

    private final View root;

    private BaseActivityAddPersonBinding(View root) {
        this.root = root;
    }

    public static BaseActivityAddPersonBinding inflate(LayoutInflater inflater) {
        return new BaseActivityAddPersonBinding(inflater.inflate(R.layout.base_activity_add_person, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
