/*
 * Robolectric tests of the live view. The first test grants camera, phone-state and storage
 * permissions, opens the view from MainActivity at heading 200, and checks the mountain-facing
 * label. It then turns to 90 degrees and checks the direction text, luck mark and detail rows. It
 * saves a picture, opens ShowPicture, and expects exactly one "fslp_" file in the ImageStorage
 * directory. The second test opens the view directly, takes a screenshot, and checks the toast and
 * the button's visibility.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.impl.DataKindHelper;
import com.velviria.fengshui.pass.utils.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import com.velviria.fengshui.FileProviderRoots;
import com.velviria.fengshui.OrientationSensors;

@RunWith(RobolectricTestRunner.class)
public class ShiJingTest {
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Runs before each test so FileProvider root state from an earlier test is not reused.
        FileProviderRoots.forget();
    }


    /** From the compass tab, the live view of a south-facing house names each direction's star and saves a picture. */
    @Test
    public void liveViewShowsTheStarOfTheHeadingAndSavesAPicture() {
        // Permissions are granted before any activity is built, so the live view finds them
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrientationSensors.addOrientationSensor();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The heading is set after MainActivity exists, so the compass tab holds 200 when the
        // click starts the live view.
        OrientationSensors.turnTo(200f);
        main.findViewById(R.id.fslp_main_shijing_tv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ShiJingActivity live = Robolectric.buildActivity(ShiJingActivity.class, intent).setup().get();
        // The heading is sent again once the live view exists, so its own readings are at 200
        // before the label is checked.
        OrientationSensors.turnTo(200f);
        assertEquals("癸山丁向", ((TextView) live.findViewById(R.id.fslp_shijing_text_fangxiang2)).getText().toString());

        // a house sitting north: east is its tianyi (health) direction
        OrientationSensors.turnTo(90f);
        ShadowLooper.idleMainLooper();
        // The degree value is shown without decimals: 90f appears as 90.
        assertEquals("东：90", ((TextView) live.findViewById(R.id.fslp_shijing_text_fangxiang1)).getText().toString());
        assertEquals("吉", ((TextView) live.findViewById(R.id.fslp_shijing_image_type)).getText().toString());
        // At least one detail row has been added for this direction.
        assertTrue(((LinearLayout) live.findViewById(R.id.fslp_shijing_typedetail)).getChildCount() > 0);

        live.findViewById(R.id.fslp_shijing_save_bt).performClick();
        Intent shown = shadowOf(live).getNextStartedActivity();
        assertEquals(ShowPicture.class.getName(), shown.getComponent().getClassName());
        // ShowPicture is set up before the directory is listed, so the file count is taken after
        // that screen has run.
        Robolectric.buildActivity(ShowPicture.class, shown).setup();
        // The filter keeps only names starting with "fslp_". list() returns null if the directory
        // does not exist, and .length below then throws.
        String[] saved = new File(ImageStorage.getImageDir(live)).list((dir, name) -> name.startsWith("fslp_"));
        assertEquals(1, saved.length);
    }

    /** After a screenshot is saved, its button is shown again for the next one. */
    @Test
    public void screenshotButtonComesBackAfterASavedScreenshot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported as mounted so the screenshot has somewhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OrientationSensors.addOrientationSensor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiJingActivity.class)
                .putExtra("extra_tag", DataKindHelper.getTag(0, 5)).putExtra("extra_data", 200f);
        ShiJingActivity live = Robolectric.buildActivity(ShiJingActivity.class, intent).setup().get();
        View screenshot = live.findViewById(R.id.fslp_screenshot_tv);
        screenshot.performClick();
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        // The screenshot button is visible again after the save.
        assertEquals(View.VISIBLE, screenshot.getVisibility());
    }
}
