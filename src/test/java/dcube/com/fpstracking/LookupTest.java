package dcube.com.fpstracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 10 against the records service stand-in: a user's search, the card, the family. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    @BeforeClass
    public static void recordsServiceRuns() {
        // Runs once before all tests. If nothing listens there, the class fails early with one
        // clear message instead of every test timing out.
        Await.listening("epds.punjab.gov.in", 80);
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The same field takes an Aadhaar or a ration card number, depending on the mode last chosen
     * on the screen (see the ration click).
     */
    private void submit(MainActivity main, String number) {
        ((EditText) main.findViewById(R.id.input)).setText(number);
        main.findViewById(R.id.submit).performClick();
    }

    /** Follows the activity that the given one starts next. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Checks that the expected screen was started, then builds it from that same Intent so it
        // gets the extras the previous screen put in.
        Intent started = Await.started(from);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aadhaarSearchShowsTheMembersCard() throws Exception {
        MainActivity main = main();
        submit(main, "345678901238");
        InfoActivity info = next(main, InfoActivity.class);
        assertEquals("Ravi Kumar", text(info, R.id.applicant_name));
        assertEquals("Model Fair Price Shop", text(info, R.id.fpsname));
        assertEquals("FPS0101", text(info, R.id.fpscode));
        assertEquals("1000001", text(info, R.id.rc));
        assertEquals("PH", text(info, R.id.rationcardtype));
        assertEquals("Block One", text(info, R.id.block));
        assertEquals("North District", text(info, R.id.district));
        assertEquals("Green Village", text(info, R.id.vill_ward));
        assertEquals("5kg per Family Member", text(info, R.id.wheatentitlement));
    }

    @Test
    public void rationCardSearchShowsTheCard() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.ration).performClick();
        // Clicking ration switches the screen to 7-digit card numbers, shown by the prompt text.
        assertEquals("Enter 7-digit Ration Card Number", text(main, R.id.message));
        submit(main, "2000002");
        InfoActivity info = next(main, InfoActivity.class);
        assertEquals("Gurpreet Singh", text(info, R.id.applicant_name));
        assertEquals("AAY", text(info, R.id.rationcardtype));
        assertEquals("35kg per Ration Card", text(info, R.id.wheatentitlement));
    }

    @Test
    public void familyDetailsListEveryMember() throws Exception {
        MainActivity main = main();
        submit(main, "234567890124");
        InfoActivity info = next(main, InfoActivity.class);
        info.findViewById(R.id.details).performClick();
        FamilyDetailsActivity family = next(info, FamilyDetailsActivity.class);
        ListView list = family.findViewById(R.id.list);
        // One row per member Table in the reply. Positions start at 0, while sno shows 1-based
        // numbers with a dot.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1.", text(first, R.id.sno));
        assertEquals("Asha Devi", text(first, R.id.name));
        assertEquals("42", text(first, R.id.age));
        assertEquals("234567890124", text(first, R.id.aadhaar));
        assertEquals("SELF", text(first, R.id.relation));
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("Meena Kumari", text(third, R.id.name));
        assertEquals("Aadhaar Not Seeded", text(third, R.id.aadhaar));
    }

    @Test
    public void badNumbersAreRefusedAndUnknownOnesFindNoRecord() throws Exception {
        MainActivity main = main();
        // Only 11 digits, so the app refuses it before any request.
        submit(main, "23456789012");
        assertEquals("Invalid Aadhaar Number", ShadowToast.getTextOfLatestToast());
        // The reset makes sure the next assertion sees a new toast, not the previous one with the
        // same text.
        ShadowToast.reset();
        // This is the valid 234567890124 with its last digit changed, and any single-digit change
        // fails the Verhoeff check.
        submit(main, "234567890125");
        assertEquals("Invalid Aadhaar Number", ShadowToast.getTextOfLatestToast());

        submit(main, "678901234560");
        // String.valueOf turns the CharSequence message into a String for equals.
        Await.until(() -> "No Records Found".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        main.findViewById(R.id.ration).performClick();
        // Six digits where a card number needs seven.
        submit(main, "200000");
        assertEquals("Invalid Ration Card Number", ShadowToast.getTextOfLatestToast());
    }
}
