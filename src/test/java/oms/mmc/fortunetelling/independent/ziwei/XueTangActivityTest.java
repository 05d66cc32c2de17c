/*
 * Checks the study screen's expandable lesson list. Expanding a group and clicking a child shows
 * that lesson's text from a string array, and clicking the text opens XueTangDetailActivtiy with
 * the same text.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

@RunWith(RobolectricTestRunner.class)
public class XueTangActivityTest {

    @Test
    public void expandsAGroupAndOpensOneLessonAtATimeAndItsPage() {
        XueTangActivity activity = Robolectric.buildActivity(XueTangActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.xuetang_expandablelist_view);
        list.expandGroup(1);
        // Groups 0 and 1 sit at flat positions 0 and 1, so the first child of the expanded group 1
        // is at flat position 2.
        list.performItemClick(null, 2, 0);
        list.measure(0, 0);
        // The list creates its rows only on layout; since it starts at the top, child index equals
        // flat position.
        list.layout(0, 0, 480, 2000);
        ShadowLooper.idleMainLooper();
        TextView lesson = list.getChildAt(2).findViewById(R.id.xuetang_child_analysis_text);
        String text = activity.getResources().getStringArray(R.array.ziwei_plug_zhuxing_detail)[0];
        assertEquals(text, lesson.getText().toString());
        // the lesson's text opens its own page
        lesson.performClick();
        XueTangDetailActivtiy detail = Robolectric.buildActivity(XueTangDetailActivtiy.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(text, ((TextView) detail.findViewById(R.id.analysis_info_data_txt)).getText().toString());
        // the last groups' lessons have their pages too
        list.collapseGroup(1);
        list.expandGroup(5);
        // After collapsing group 1 and expanding group 5, groups 0 to 5 fill positions 0 to 5, so
        // position 7 is group 5's second child, which matches pinjian entry 1.
        list.performItemClick(null, 7, 0);
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(7).findViewById(R.id.xuetang_child_analysis_text).performClick();
        detail = Robolectric.buildActivity(XueTangDetailActivtiy.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getResources().getStringArray(R.array.ziwei_plug_pinjian_detail)[1],
                ((TextView) detail.findViewById(R.id.analysis_info_data_txt)).getText().toString());
    }
}
