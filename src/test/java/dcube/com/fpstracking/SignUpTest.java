package dcube.com.fpstracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 6 against the OTP service stand-in, whose printed SMS the build keeps in target/sms.log. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @BeforeClass
    public static void otpServiceRuns() {
        Await.listening("otp-service.example", 443);
    }

    private OtpActivity signUp() {
        OtpActivity activity = Robolectric.buildActivity(OtpActivity.class).setup().get();
        // India (+91) is the default selection. Waiting for it ensures the first selection event
        // has been handled before a test picks another country.
        awaitSelectedCode("+91");
        return activity;
    }

    private static void awaitSelectedCode(String code) {
        Await.until(() -> code.equals(((Global) RuntimeEnvironment.getApplication()).getSelectedCode()));
    }

    private void pick(OtpActivity activity, String entry) {
        Spinner spinner = activity.findViewById(R.id.simpleSpinner);
        // Entries look like "44,GB"; an entry's index in R.array.CountryCodes is its spinner
        // position.
        spinner.setSelection(List.of(activity.getResources().getStringArray(R.array.CountryCodes)).indexOf(entry));
        // "44,GB" splits to "44", so the test waits for "+44".
        awaitSelectedCode("+" + entry.split(",")[0]);
    }

    private void requestCode(OtpActivity activity, String name, String number) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.number)).setText(number);
        activity.findViewById(R.id.detailsubmit).performClick();
    }

    /** The codes that the stand-in sent to that number so far, as its SMS lines show them, waiting for the count. */
    private static List<String> smsTo(String number, int count) {
        // Matches lines such as "SMS to +919876500001: Dear Asha, 123456 is your OTP" and captures
        // the six digits. Pattern.quote keeps the number's leading + literal.
        Pattern line = Pattern.compile("SMS to " + Pattern.quote(number) + ": .*?(\\d{6}) is your OTP");
        List<String> codes = new java.util.ArrayList<>();
        Await.until(() -> {
            // The list is rebuilt from the whole file on every poll, so it holds every code sent
            // to the number so far, oldest first. The log spans all tests in a run, so each test
            // uses a number of its own.
            codes.clear();
            try {
                for (String l : Files.readAllLines(Paths.get("target/sms.log"))) {
                    Matcher m = line.matcher(l);
                    if (m.matches()) {
                        codes.add(m.group(1));
                    }
                }
            } catch (IOException e) {
                // A missing or unreadable log fails the test at once instead of polling until
                // timeout.
                throw new AssertionError(e);
            }
            return codes.size() >= count;
        });
        return codes;
    }

    @Test
    public void pickingACountrySetsTheDialCode() {
        OtpActivity activity = signUp();
        pick(activity, "44,GB");
        assertEquals("+44", ((TextView) activity.findViewById(R.id.selectedcode)).getText().toString());
        Spinner spinner = activity.findViewById(R.id.simpleSpinner);
        View row = spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner);
        assertEquals("United Kingdom", ((TextView) row.findViewById(R.id.txtViewCountryName)).getText().toString());
        assertEquals("+44", ((TextView) row.findViewById(R.id.code)).getText().toString());
        assertEquals(R.drawable.gb, shadowOf(((ImageView) row.findViewById(R.id.imgViewFlag)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void getOtpRequestsACodeAndShowsTheOtpLayout() {
        OtpActivity activity = signUp();
        requestCode(activity, "Asha", "9876500001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otplayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.detailslayout).getVisibility());
        assertEquals(1, smsTo("+919876500001", 1).size());
    }

    @Test
    public void resendRequestsANewCode() {
        OtpActivity activity = signUp();
        requestCode(activity, "Ravi", "9876500002");
        smsTo("+919876500002", 1);
        activity.findViewById(R.id.resend).performClick();
        // Resend prints a second SMS line for the same number, so the wait is for two codes.
        assertEquals(2, smsTo("+919876500002", 2).size());
    }

    @Test
    public void theSmsCodeVerifiesForThePickedCountry() {
        OtpActivity activity = signUp();
        pick(activity, "44,GB");
        requestCode(activity, "Meena", "7700900003");
        List<String> codes = smsTo("+447700900003", 1);
        ((EditText) activity.findViewById(R.id.otptext)).setText(codes.get(0));
        activity.findViewById(R.id.otpsubmit).performClick();
        assertEquals(VerifiedActivity.class.getName(), Await.started(activity).getComponent().getClassName());
        // The app records a successful check as VERIFIED in the MyPref preferences.
        assertTrue(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("VERIFIED", false));
    }

    @Test
    public void termsFollowTheDelayAndAcceptOpensTheSearch() {
        Activity verified = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
        View conditions = verified.findViewById(R.id.conditionslayout);
        // The terms layout appears only after a delay that runs through the looper, so the test
        // waits instead of asserting at once.
        Await.until(() -> conditions.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, verified.findViewById(R.id.verifiedlayout).getVisibility());
        verified.findViewById(R.id.accept).performClick();
        // Accept starts the search screen directly on click, so no wait is needed.
        assertEquals(MainActivity.class.getName(), shadowOf(verified).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingOrWrongEntriesAreRefused() {
        OtpActivity activity = signUp();
        activity.findViewById(R.id.detailsubmit).performClick();
        // Both fields are empty here.
        assertEquals("Enter Mobile Number and name", ShadowToast.getTextOfLatestToast());
        requestCode(activity, "Asha", "98765abcde");
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        // Digits only, but too short.
        requestCode(activity, "Asha", "12");
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());

        requestCode(activity, "Asha", "9876500004");
        smsTo("+919876500004", 1);
        activity.findViewById(R.id.otpsubmit).performClick();
        // An empty code is refused locally.
        assertEquals("Enter Otp", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.otptext)).setText("12345");
        activity.findViewById(R.id.otpsubmit).performClick();
        // Five digits, refused by the app itself, hence a toast and not the server's alert below.
        assertEquals("Otp Mismatch", ShadowToast.getTextOfLatestToast());
        String wrong = smsTo("+919876500004", 1).get(0).equals("000000") ? "000001" : "000000";
        ((EditText) activity.findViewById(R.id.otptext)).setText(wrong);
        activity.findViewById(R.id.otpsubmit).performClick();
        Await.until(() -> "Otp mismatch, Try again".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
