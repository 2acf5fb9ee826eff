/*
 * Shows a verified screen, then after a background wait of about two seconds replaces it with a
 * terms-of-service page rendered in a WebView. The page is a fixed HTML string built in onCreate
 * and loaded into the WebView straight away, while it is still hidden. A delay task then swaps the
 * visible layouts. The Accept button moves on to MainActivity and closes this screen.
 */
package dcube.com.fpstracking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Reached from OtpActivity after a successful code check; the only way forward shown here is the
 * Accept button.
 */
public class VerifiedActivity extends Activity {

    /**
     * Both layouts start visible or hidden as the layout file defines; ShowTermsTask hides them
     * with GONE once the delay ends.
     */
    RelativeLayout verifiedlayout, back;
    /**
     * Holds the terms WebView and the Accept button and becomes visible only when the delay task
     * completes.
     */
    LinearLayout conditionslayout;
    Context context;
    TextView terms, accept;
    WebserviceCall ws;
    WebView wv;
    /**
     * Built once per onCreate and passed unchanged to loadData.
     */
    String termsHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified);
        // Called right after setContentView, when usually no view has focus yet, so it often does
        // nothing.
        hideSoftKeyboard();
        verifiedlayout = findViewById(R.id.verifiedlayout);
        conditionslayout = findViewById(R.id.conditionslayout);
        accept = findViewById(R.id.accept);
        back = findViewById(R.id.back);
        wv = findViewById(R.id.terms);
        // The WebView applies this size to text without an explicit size, and the page sets none.
        wv.getSettings().setDefaultFontSize(12);
        ws = new WebserviceCall(this);
        // The page is a full HTML document with a justified body of headings and paragraphs.
        // Quotes inside it are escaped for Java, and the text is the same on every launch.
        termsHtml = "\n" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "</head>\n" +
                "\n" +
                "<body style=\"text-align:justify;\">\n" +
                "\n" +
                "\n" +
                "\n" +
                "<p>The Neela Card app has been designed, developed and hosted by Sample Trust and offers users (&quot Users &quot or &quot You &quot) support especially the Atta Daal Scheme beneficiaries, by giving them easy access to their Ration Card data i.e. family details, fair price shop attachment and wheat entitlement, thus, empowering the beneficiaries and bringing in complete transparency in Public Distribution System through the android based mobile application.</p>\n" +
                "\n" +
                "        <p>These Terms of Service (&quot Terms &quot) will govern your use of Sample Trust software applications (including the Neela Card App), websites, web service API or other online services (all collectively \"Services\"), irrespective of release version. By accessing or using any of the Services, You agree to be bound by following Terms. </p>\n" +
                "\n" +
                "        <h2>Personal Integrity</h2>\n" +
                "        <p>Being a welfare society our top-priority will always be the relationship with our community. We are therefore firmly committed to the security and protection of integrity of our Users of the Services and their contacts.</p>\n" +
                "\n" +
                "        <h2>How We Use Information</h2>\n" +
                "        <p>We use all the information we have to help us operate, provide, improve, understand, customize and support our Services.</p>\n" +
                "        <p>Our Services: We understand how people use our Services, and analyze and use the information we have to evaluate and improve our Services, research, develop, and test new services and features, and conduct troubleshooting activities.</p>\n" +
                "        <p>Safety and Security: We verify accounts and activity, and promote safety and security on and off our Services, such as by investigating suspicious activity or violations of our Terms, and to ensure our Services are being used legally.</p>\n" +
                "\n" +
                "        <h2>Consent to Use of Data</h2>\n" +
                "        <p>You agree that Neela Card app, in accordance with the Sample Trust Terms of use, may collect and use technical data such as Your IP address, device ID, usage data and related information, including but not limited to technical information about Your mobile device, system and application software, and peripherals, that is gathered periodically to facilitate the provision of software updates, product support and other services to You related to the Sample Trust Apps.</p>\n" +
                "\n" +
                "        <h2>Obligations and Restrictions to Use of Services</h2>\n" +
                "        <p>The Services or the Content may not be used in any way, which is illegal, harmful or may be considered offensive by Sample Trust, other Users or third parties. You therefore agree not to exploit the Services in any unauthorized way whatsoever, including but not limited to, trespass or burdening network capacity. You further agree not to use our Services in any manner to harass, abuse, stalk, threaten, defame or otherwise infringe or violate the rights of any other party, and You acknowledge and agree that Sample Trust is not in any way responsible for any such use by You, nor for any harassing, threatening, defamatory, offensive or illegal messages or transmissions that You may receive as a result of using the Services. Notwithstanding any other remedies available to Sample Trust, You agree that Sample Trust may suspend or terminate Your use of the Services without notice if You use the Services or the Content in any prohibited manner, and that such use will be deemed a breach of these Terms.</p>\n" +
                "        <p>You may contact Sample Trust at contact@sampletrust.example to report any violation or infringement of Your rights by Users of the Services.</p>\n" +
                "\n" +
                "\n" +
                "  <h2>Proprietary Rights </h2>\n" +
                "\n" +
                "<p>The Services are protected by copyright laws and international copyright treaties, as well as other intellectual property laws and treaties. Sample Trust and its licensors shall retain ownership in and to the Services and to all related intellectual property rights, including without limitation trademarks, trade names, database rights and patents. You are granted only a limited right to use the Services subject to these Terms.</p>\n" +
                "\n" +
                "<h2>Limitation of Liability</h2>\n" +
                "\n" +
                "<p>TO THE EXTENT NOT PROHIBITED BY LAW, YOU EXPRESSLY AGREE THAT SAMPLE TRUST SHALL IN NO EVENT BE LIABLE FOR ANY DIRECT, INDIRECT, SPECIAL, INCIDENTAL, CONSEQUENTIAL OR EXEMPLARY DAMAGES, INCLUDING BUT NOT LIMITED TO DAMAGES FOR LOSS OF PROFITS, DATA AND GOODWILL, ARISING OUT OF THE USE OR INABILITY TO USE THE SERVICES OR THE CONTENT, even if advised of the possibility of such damages. In particular, and without limitation, Sample Trust shall have no liability for any information stored or processed within the Services, including the costs of recovering such information. Your only right or remedy with respect to any problems or dissatisfaction with the Services, is to uninstall the Sample Trust Apps and cease use of the Services.</p>\n" +
                "\n" +
                "<p>SAMPLE TRUST SHALL NOT BE LIABLE FOR THE VALIDITY AND CORRECTNESS OF THE CONTENT PROVIDED THROUGH AND IN CONNECTION WITH USE OF THE SERVICES. ANY USE OF THE INFORMATION OBTAINED THROUGH THE USE OF THE SERVICES SHALL BE DONE AT YOUR OWN DISCRETION AND RISK.</p>\n" +
                "\n" +
                "<p>Sample Trust controls and monitors Content made available by the Users via the Services, but can nevertheless not guarantee its origin and correctness. Therefore, You accept that You via the Services may be exposed to information that is erroneous or otherwise objectionable. Sample Trust shall not be liable for the Content and other information disseminated or delivered through or in connection with the Services. You agree that You shall bear all risks associated with the use of such information.</p>\n" +
                "\n" +
                "<p>Nothing in this section Limitation of Liability shall, however, limit or exclude the Responsible Publishers liability under the Swedish Fundamental Law on Freedom of Expression.</p>\n" +
                "\n" +
                "<h2>Support</h2>\n" +
                "\n" +
                "<p>Sample Trust strives to provide adequate and efficient technical support, upgrades and updates for the Services. Sample Trust shall not, however, be under any obligation to provide support or maintenance for the Services under these Terms and reserves the right to limit the support, upgrades and updates provided from time to time.</p>\n" +
                "\n" +
                " <h2>Termination</h2>\n" +
                "\n" +
                "<p>Your right to use the Services continues until these Terms are terminated. Sample Trust may terminate them and Your use of the Services at any time without any prior notice. You may terminate them at any time by uninstalling the Sample Trust Apps and ceasing the use of the Services. These Terms will automatically terminate if You fail substantially to comply with them. Upon any termination, You agree to stop using the Services. Upon termination by You, or by Sample Trust due to Your breach of these Terms, You will not be refunded any part of the Services, license fees or other prepaid fees, if any. Upon termination by Sample Trust without cause, You will be refunded such prepaid fees following a written request by Yourself, provided a receipt for such fees and a clear payment instruction are included.</p>\n" +
                "<p>Provisions of sections No Warranty, Limitation of Liability, and Termination shall survive any termination of these Terms.</p>\n" +
                "\n" +
                "<h2>Assignability</h2>\n" +
                "\n" +
                "<p>Sample Trust reserves the right, at its own discretion, to freely assign and transfer the rights and duties under these Terms to any third party.</p>\n" +
                "\n" +
                "<h2>Additional and Changed Terms</h2>\n" +
                "\n" +
                "<p>Sample Trust reserves the right to modify the Services and these Terms at any time by providing revised Terms to the User or by publishing the revised Terms within the Services.</p>\n" +
                "\n" +
                "<h2>Governing Law</h2>\n" +
                "\n" +
                "<p>Your use of the Services and their various functionalities and the ensuing relationship between you and Sample Trust are governed by these Terms, which shall be construed in accordance with, and governed by, the laws of India, excluding its choice of law rules. All disputes relating to these Terms shall exclusively be adjudicated in India, with the District Court of Chandigarh as the court of first instance.</p>\n" +
                "\n" +
                "<p>By clicking \"Accept\" I agree that I have read and accepted the Terms and Conditions.</p>\n" +
                "</body>\n" +
                "</html>";
        context = this;
        // The task is started before the page loads, but its onPostExecute runs on the UI thread,
        // so the layouts cannot swap before onCreate returns. AsyncTask.execute runs tasks one at
        // a time on a shared executor, so another running task can push back the start of the
        // two-second wait.
        new ShowTermsTask().execute();

        // loadData treats the string as URL-encoded unless it is base64. Any '#' or '%' added to
        // termsHtml would need percent-encoding, or the page may be cut short or garbled.
        wv.loadData(termsHtml, "text/html", "UTF-8");
        // Accepting records nothing here; it only navigates.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MainActivity is started before finish so the transition goes straight to it.
                startActivity(new Intent(VerifiedActivity.this, MainActivity.class));
                // Finishing drops the terms screen from the back stack, so Back from MainActivity
                // does not show the terms again.
                finish();


            }
        });
    }

    // Shows the terms in place of the verified screen after a short delay
    private class ShowTermsTask extends AsyncTask<String, Integer, String> {
        /**
         * Declared but not assigned or shown in this task; onPreExecute is empty.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Sleeping on the background thread keeps the UI responsive while the verified
                // screen stays up for about two seconds.
                Thread.sleep(2000);
            } catch (Exception e) {
            }
            // The result string is not used by onPostExecute; it only satisfies the String result
            // type.
            return "";
        }

        /**
         * No dialog is shown, so the verified screen stays visible and usable during the wait.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {

            // GONE, unlike INVISIBLE, frees the space, so the terms layout can take the whole
            // screen.
            verifiedlayout.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            // The WebView already began loading in onCreate, so the terms are usually ready by the
            // time this layout appears.
            conditionslayout.setVisibility(View.VISIBLE);
        }
    }
    public void hideSoftKeyboard() {
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }



}
