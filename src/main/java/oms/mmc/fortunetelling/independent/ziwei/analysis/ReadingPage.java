/*
 * Base of the yearly detail tabs: each page keeps its tab index in its arguments, builds a
 * ScrollView holding one padded TextView in code, and fills it from buildText once the view
 * exists. Subclasses supply buildText and call refresh to refill the page when the pager reports
 * their position.
 */
package oms.mmc.fortunetelling.independent.ziwei.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A page of the yearly detail screens: one scrolling text, filled for its tab index.
 */
public abstract class ReadingPage extends Fragment {

    protected TextView textView;

    /**
     * The index travels in the arguments, so the page gets it back after the system recreates the
     * fragment.
     */
    protected static <T extends ReadingPage> T withIndex(T page, int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        page.setArguments(args);
        return page;
    }

    protected int getIndex() {
        return requireArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        textView = new TextView(inflater.getContext());
        // 16 dp in pixels, truncated: at density 2.75 this gives 44.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        scroll.addView(textView);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        textView.setText(buildText(getIndex()));
    }

    /** Refills the page when the pager reports it at this position. */
    protected void refresh(int position) {
        // Ignores the positions of other tabs, and ignores calls made before the view exists,
        // while textView is still null.
        if (position == getIndex() && textView != null) {
            textView.setText(buildText(position));
        }
    }

    protected abstract CharSequence buildText(int index);

    /**
     * Null and empty lines add nothing, so missing fields leave no blank lines.
     */
    protected static void append(StringBuilder sb, String line) {
        if (line != null && !line.isEmpty()) {
            sb.append(line).append('\n');
        }
    }
}
