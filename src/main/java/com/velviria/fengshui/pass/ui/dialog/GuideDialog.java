/*
 * A first-run guide dialog. It inflates the guide layout and closes on its one button. On every
 * dismissal it writes openGuide = false into the Config preferences, so the flag is cleared
 * however the dialog closes.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velviria.fengshui.R;

/**
 * How to hold the phone to take a direction; shown once, the first time the compass screen opens.
 */
public class GuideDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fslp_dialog_guide, container, false);
        view.findViewById(R.id.fslp_guide_know).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // After the fragment is detached getContext() is null, so the flag is written only while a
        // context is still available.
        if (getContext() != null) {
            getContext().getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putBoolean("openGuide", false).apply();
        }
    }
}
