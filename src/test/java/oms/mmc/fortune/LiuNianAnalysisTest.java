/*
 * Drives the yearly feng shui grid into its per-direction analysis screen, the share flow of that
 * screen, and the MLL page reached through a FragmentTracker route. analysisOfCell lays the grid
 * out, clicks a cell, builds the analysis activity from the intent that click started and returns
 * its position text. The tests then reach the analysis screen through that view's context. The
 * previous button moves the grid back one year before a cell is opened.
 */
package oms.mmc.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.lib_base.tracker.FragmentTracker;
import com.velviria.fengshui.pass.ui.MainActivity;

import oms.mmc.fortune.ui.activity.LiuNianActivity;
import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity;
import oms.mmc.fortune.ui.activity.MaiLingLingYunChengActivity;

@RunWith(RobolectricTestRunner.class)
public class LiuNianAnalysisTest {
    /**
     * Runs before each test, so every activity built in it starts with an orientation sensor
     * present.
     */
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** A cell of the yearly grid opens its direction's analysis, local up to 2020, from the server after. */
    @Test
    public void gridCellOpensDirectionAnalysis() {
        LiuNianActivity grid = Robolectric.buildActivity(LiuNianActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("正西 八白左辅", analysisOfCell(grid, 3).getText().toString());

        // Steps the grid back a year, so cell 7 is read for the earlier year.
        grid.findViewById(R.id.vLiuNianPreviousBtn).performClick();
        TextView position = analysisOfCell(grid, 7);
        assertEquals("正南 二黑巨门 病符", position.getText().toString());
        // The position view's context is the analysis activity, which holds the content text too.
        TextView content = ((android.app.Activity) position.getContext()).findViewById(R.id.vLiuNianAnalysisContent);
        assertTrue(content.getText().toString().startsWith("二黑巨门星为病符星"));
    }

    /** The share button sends the screenshot with the analysis text. */
    @Test
    public void shareSendsThePicture() throws Exception {
        LiuNianActivity grid = Robolectric.buildActivity(LiuNianActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        android.app.Activity analysis = (android.app.Activity) analysisOfCell(grid, 3).getContext();
        java.util.ArrayList<android.view.View> share = new java.util.ArrayList<>();
        analysis.getWindow().getDecorView().findViewsWithText(share, analysis.getString(R.string.fslp_share),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        // The first view showing the share string is taken as the button; its confirm dialog must
        // then be accepted before anything is sent.
        share.get(0).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fslp_share_confirm_ok).performClick();
        Intent chooser = null;
        // The chooser starts asynchronously, so the loop sleeps and idles the main looper up to
        // 100 times, about two seconds in all; if it never starts, chooser stays null and the next
        // line throws.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(analysis).getNextStartedActivity();
        }
        // The chooser wraps the real send intent, whose text carries the analysis and whose stream
        // extra carries the picture.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("八白左辅"));
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }

    /** The routed MLL page lists the year's arrangements and office texts from the server. */
    @Test
    public void mllRouteListsTheYearsTexts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // navigate returns true when the route is known; the intent it started is then used to
        // build the page.
        assertTrue(FragmentTracker.navigate("/fortune/mll_fortune"));
        Intent started = shadowOf(main).getNextStartedActivity();
        MaiLingLingYunChengActivity mll = Robolectric.buildActivity(MaiLingLingYunChengActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = mll.findViewById(R.id.vMllFortuneContentRv);
        // The count is read from the adapter before layout; the tall measure below lets row 10
        // exist as a laid-out child.
        assertEquals(17, list.getAdapter().getItemCount());
        list.measure(1080, 20000);
        list.layout(0, 0, 1080, 20000);
        TextView first = list.getChildAt(0).findViewById(R.id.fslp_mll_item_subtitle);
        assertEquals("催旺正财阵", first.getText().toString());
        TextView office = list.getChildAt(10).findViewById(R.id.fslp_mll_item_title);
        assertEquals("2021办公室风水", office.getText().toString());
    }

    /**
     * A GridView creates its child views only during layout, so the grid is measured and laid out
     * first. The click passes the cell as both position and id, and the analysis activity is built
     * from the intent it started.
     */
    private static TextView analysisOfCell(LiuNianActivity activity, int cell) {
        GridView grid = activity.findViewById(R.id.vLiuNianGridView);
        grid.measure(1080, 2000);
        grid.layout(0, 0, 1080, 2000);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        Intent next = shadowOf(activity).getNextStartedActivity();
        LiuNianAnalysisActivity analysis = Robolectric.buildActivity(LiuNianAnalysisActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return analysis.findViewById(R.id.vLiuNianAnalysisPosition);
    }
}
