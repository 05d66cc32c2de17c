// Stand-in for the maker's app SDK (not served here): the activity base that puts a title bar over the content.
package oms.mmc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.widget.MMCTopBarView;

public class BaseMMCActionBarActivity extends AppCompatActivity {
    private boolean adsRequested = true;
    private boolean floatTopView = true;
    private boolean topView = true;
    private boolean bottomView = true;
    private MMCTopBarView topBarView;
    private LinearLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /** Whether this screen asks for banner ads; this build shows none either way. */
    protected void requestAds(boolean request) {
        adsRequested = request;
    }

    protected void requestAdsSize(boolean request) {
    }

    protected void requestFloatTopView(boolean request) {
        floatTopView = request;
    }

    protected void requestBottomView(boolean request) {
        bottomView = request;
    }

    /** Shows or hides the title bar above the content (shown unless asked otherwise). */
    protected void requestTopView(boolean request) {
        topView = request;
        if (topBarView != null) {
            topBarView.setVisibility(request ? View.VISIBLE : View.GONE);
        }
    }

    public Application getMMCApplication() {
        return getApplication();
    }

    public Activity getActivity() {
        return this;
    }

    public VersionHelper getVersionHelper() {
        return VersionHelper.getInstance();
    }

    /** The title bar; made with the content view when there is none yet. */
    public MMCTopBarView getTopBarView() {
        ensureFrame();
        return topBarView;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, ensureFrame(), false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        LinearLayout holder = ensureFrame();
        while (holder.getChildCount() > 1) {
            holder.removeViewAt(1);
        }
        // The params argument is ignored here, so the view always spans the width and fills the
        // space under the title bar, whereas AppCompatActivity's setContentView(view, params)
        // applies the layout params it is given.
        holder.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(holder);
    }

    private LinearLayout ensureFrame() {
        if (frame == null) {
            frame = new LinearLayout(this);
            frame.setOrientation(LinearLayout.VERTICAL);
            topBarView = new MMCTopBarView(this);
            topBarView.setVisibility(topView ? View.VISIBLE : View.GONE);
            frame.addView(topBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            topBarView.getTopTextView().setText(getTitle());
            topBarView.getLeftButton().setOnClickListener(v -> finish());
            setupTopBarView(topBarView);
            setupTopTitle(topBarView.getTopTextView());
            setupTopLeftBottom(topBarView.getLeftButton());
            setupTopRightBottom(topBarView.getRightButton());
        }
        return frame;
    }

    /** The title bar shows the title the activity sets, also after the bar is made. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (topBarView != null) {
            topBarView.getTopTextView().setText(title);
        }
    }

    protected void setupTopBarView(MMCTopBarView topBarView) {
    }

    protected void setupTopTitle(TextView titleView) {
    }

    protected void setupTopLeftBottom(Button button) {
    }

    protected void setupTopRightBottom(Button button) {
    }
}
