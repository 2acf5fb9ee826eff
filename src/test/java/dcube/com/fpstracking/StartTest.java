/*
 * Checks start-up. The Global application has set mode Aadhaar and swapped Typeface.MONOSPACE for
 * the myriad_thin asset font before any activity runs. The launcher Intent opens OtpActivity,
 * whose country spinner lists over a hundred entries with India +91 first and preselected.
 */
package dcube.com.fpstracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSignUpWithIndiaFirst() throws Exception {
        Global app = (Global) RuntimeEnvironment.getApplication();
        assertEquals("Aadhaar", app.getMode());
        // Robolectric keeps the asset path as the family name of a face made from an asset, so
        // this shows that the swap through FontsOverride took effect.
        assertEquals("fonts/myriad_thin.ttf",
                shadowOf(Typeface.MONOSPACE).getFontDescription().getFamilyName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OtpActivity.class.getName(), launch.getComponent().getClassName());
        // The activity class is taken from the launcher Intent, so the test follows the manifest
        // instead of naming a class itself.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        Spinner spinner = activity.findViewById(R.id.simpleSpinner);
        // A loose lower bound that checks the full country list loaded without fixing its exact
        // size.
        assertTrue(spinner.getAdapter().getCount() > 100);
        android.view.View first = spinner.getAdapter().getView(0, null, spinner);
        assertEquals("India", ((TextView) first.findViewById(R.id.txtViewCountryName)).getText().toString());
        assertEquals("+91", ((TextView) first.findViewById(R.id.code)).getText().toString());
        assertEquals("+91", ((TextView) activity.findViewById(R.id.selectedcode)).getText().toString());
    }
}
