/*
 * Hosts one fragment chosen at launch time. launch packs a title, a fragment class and an optional
 * argument bundle into the intent. onCreate builds that class by reflection, gives it the bundle,
 * shows or hides the top bar title, and puts the fragment into the container. Activity results
 * reach the hosted fragment through onActivityResult.
 */
package com.velviria.fengshui.lib_base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.velviria.fengshui.lib_base.R;

import oms.mmc.app.fragment.AppFragment;

/**
 *
 * 用来承载 Fragment 的通用Activity
 *
 */
public class BaseDisPlayActivity extends FslpLibBaseActivity {
    private AppFragment fragment;

    private static final String extraData = "extraData";

    private static final String extraClass = "extraClass";

    private static final String extraTitle = "extraTitle";

    /**
     * The class must be an AppFragment subclass with a public no-argument constructor, or the
     * opened activity finishes at once. A Class is Serializable, so it can travel as an intent
     * extra.
     */
    public static void launch(Activity activity, String title, Class<?> cl, Bundle data) {
        Intent it = new Intent(activity, BaseDisPlayActivity.class);
        it.putExtra(extraTitle, title);
        it.putExtra(extraClass, cl);
        it.putExtra(extraData, data);
        activity.startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment stays null when onCreate finished early without building it.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        requestAdsSize(false);
        setContentView(R.layout.activity_contain);

        Intent intent = getIntent();
        if (intent != null) {
            // Reads back the Class stored by launch; a missing extra gives null, which ends the
            // activity.
            Class fcl = (Class) intent.getSerializableExtra(extraClass);
            Bundle fd = intent.getBundleExtra(extraData);
            if (fcl != null) {
                try {
                    // newInstance throws for abstract classes or a missing or inaccessible
                    // no-argument constructor, and the catch below finishes the activity.
                    Object object = fcl.newInstance();
                    if (object != null && object instanceof AppFragment) {
                        fragment = (AppFragment) object;
                        if(fd != null){
                            fragment.setArguments(fd);
                        }
                    } else {
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }

            String title = intent.getStringExtra(extraTitle);
            // A missing or empty title hides the whole top view instead of showing blank text.
            if(!TextUtils.isEmpty(title)){
                getTopBarView().getTopTextView().setText(title);
            }else{
                requestTopView(false);
            }
        }else {
            finish();
            return;
        }
        // Reached only after every check above passed, so the fragment is non-null here.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fslp_contain_ft, fragment);
        ft.commit();
    }
}
