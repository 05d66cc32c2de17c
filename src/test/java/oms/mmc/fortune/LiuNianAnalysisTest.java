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

import oms.mmc.fortune.ui.activity.LiuNianActivity;
import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity;

@RunWith(RobolectricTestRunner.class)
public class LiuNianAnalysisTest {

    /** C2: a cell of the yearly grid opens its direction's analysis, local up to 2020, from the server after. */
    @Test
    public void gridCellOpensDirectionAnalysis() {
        LiuNianActivity grid = Robolectric.buildActivity(LiuNianActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("正西 八白左辅", analysisOfCell(grid, 3).getText().toString());

        grid.findViewById(R.id.vLiuNianPreviousBtn).performClick();
        TextView position = analysisOfCell(grid, 7);
        assertEquals("正南 二黑巨门 病符", position.getText().toString());
        TextView content = ((android.app.Activity) position.getContext()).findViewById(R.id.vLiuNianAnalysisContent);
        assertTrue(content.getText().toString().startsWith("二黑巨门星为病符星"));
    }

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
