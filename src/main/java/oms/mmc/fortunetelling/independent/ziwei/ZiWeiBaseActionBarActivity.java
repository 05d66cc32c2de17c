package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.app.BaseMMCActionBarActivity;

/**
 * Base of the ziwei screens: the action bar (in place of the top bar) with a back arrow and a
 * title.
 */
public class ZiWeiBaseActionBarActivity extends BaseMMCActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTopView(false);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public void setActionBarTitle(int resId) {
        setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
