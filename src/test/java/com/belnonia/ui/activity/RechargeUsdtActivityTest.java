/*
 * Drives the recharge screen under Robolectric against a local MockWebServer on the port of the
 * pay_server_url resource, so the app's real requests get queued answers in order. The screen
 * sends the amount-info request as it opens, so the first queued answer is INFO. Each test queues
 * responses, builds the activity and calls settle to wait until the pending request's loading
 * dialog has closed. Then it checks the views, the input filter, toasts, the clipboard, started
 * intents and the requests the server recorded.
 */
package com.belnonia.ui.activity;

import static com.belnonia.Launch.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnonia.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeUsdtActivityTest {
    /**
     * Its code is the number 0, which NetCallback reads as "0". The limits are 10 to 5000, 20000
     * an hour, at rate 7.25, and the later tests derive their figures from these, e.g. 100 × 7.25
     * = 725.00.
     */
    private static final String INFO = "{\"code\":0,\"message\":\"ok\",\"data\":{\"transferLimitMin\":10,"
            + "\"transferLimitMax\":5000,\"transferLimitHour\":20000,\"rate\":7.25}}";
    private static final String ADDRESS = "TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE";
    /**
     * A successful pay-address answer carrying ADDRESS and amount "100".
     */
    private static final String PAY = "{\"code\":0,\"message\":\"ok\",\"data\":{\"address\":\"" + ADDRESS
            + "\",\"amount\":\"100\"}}";
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();
    private RechargeUsdtActivity activity;

    @Before
    public void startServer() throws Exception {
        // Using the resource's port makes the app's own URL reach this server.
        server.start(HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.pay_server_url)).port());
    }

    @After
    public void stopServer() throws Exception {
        // Shutting down after each test frees the port for the next one.
        server.shutdown();
    }

    private void open(String... answers) {
        for (String answer : answers) {
            // Answers are queued before the activity is built because it sends amountInfo during
            // setup.
            server.enqueue(new MockResponse().setBody(answer));
        }
        activity = Robolectric.buildActivity(RechargeUsdtActivity.class).setup().get();
        // Once the dialog is gone, the answer has been handled on the main thread.
        settle();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private String string(int id, Object... args) {
        return activity.getString(id, args);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Settling after the click lets any request the click started be answered before the
        // asserts.
        settle();
    }

    private void submit(String amount) {
        // setText goes through the field's filter and watchers just as typing would.
        text(R.id.etInputAmount).setText(amount);
        click(R.id.btnSubmit);
    }

    @Test
    public void opensWithTheInputSection() {
        open(INFO);
        assertEquals(string(R.string.item_task_num_type1), text(R.id.titleBar).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputAmountLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.qrcodeLayout).getVisibility());
        // Submit starts disabled while the amount field is empty.
        assertFalse(text(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void showsTheAmountInfoOfTheServer() throws Exception {
        open(INFO);
        // The first recorded request is amountInfo, built from the base address plus the path.
        assertEquals("/amountInfo", server.takeRequest().getPath());
        assertEquals(string(R.string.kk_usdt_rate, "7.25"), text(R.id.tvExchangeRate).getText().toString());
        assertEquals(string(R.string.deposit_amount_limit_format_min_max, "10", "5000"),
                text(R.id.tvInputLimitTips).getText().toString());
        // Both views of each notice pair must show the same text.
        for (int id : new int[]{R.id.tvDepositNotice3, R.id.tvDepositNotice23}) {
            assertEquals(string(R.string.deposit_notice3, "20000"), text(id).getText().toString());
        }
        for (int id : new int[]{R.id.tvDepositNotice4, R.id.tvDepositNotice24}) {
            assertEquals(string(R.string.deposit_notice4), text(id).getText().toString());
        }
    }

    @Test
    public void listsTheDefaultNetSelected() {
        open(INFO);
        // The first row of the net list must show a network named "0" and start selected, before
        // any tap.
        TextView net = (TextView) ((ViewGroup) activity.findViewById(R.id.net_recycleView)).getChildAt(0);
        assertEquals("0", net.getText().toString());
        assertTrue(net.isSelected());
    }

    @Test
    public void theCustomerServiceLinkOpensItsPage() {
        open(INFO);
        TextView notice = text(R.id.tvDepositNotice4);
        Spanned spanned = (Spanned) notice.getText();
        // The first ClickableSpan in the notice must cover exactly the customer-service words.
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals(string(R.string.contact_customer_service),
                spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // Calling onClick directly works even without a link movement method on the view.
        link.onClick(notice);
        // Robolectric records started intents instead of launching them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(string(R.string.customer_service_url), intent.getDataString());
    }

    @Test
    public void typingShowsTheTotalAndEnablesSubmit() {
        open(INFO);
        text(R.id.etInputAmount).setText("100");
        // 100 at rate 7.25 gives 725, shown with two decimals.
        assertEquals("725.00", text(R.id.tvTotalCoin).getText().toString());
        assertTrue(text(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void theFilterDropsLeadingZerosAndValuesOverTheMaximum() {
        open(INFO);
        EditText input = activity.findViewById(R.id.etInputAmount);
        // A lone leading zero is rejected, so the field stays empty.
        input.setText("0");
        assertEquals("", input.getText().toString());
        // 5001 is over the maximum of 5000, so the whole text is refused.
        input.setText("5001");
        assertEquals("", input.getText().toString());
        input.setText("500");
        // Appending "00" to "500" would make 50000, so the append is dropped; appending "0" gives
        // 5000, which equals the maximum and is kept.
        input.getText().append("00");
        assertEquals("500", input.getText().toString());
        input.getText().append("0");
        assertEquals("5000", input.getText().toString());
    }

    @Test
    public void amountsOutsideTheLimitsToastWithoutARequest() {
        // amountInfo is already sent, but MockWebServer holds it until an answer is queued below,
        // so the limits are still unknown here.
        activity = Robolectric.buildActivity(RechargeUsdtActivity.class).setup().get();
        // typed before the amount info arrives, so no filter holds it back
        text(R.id.etInputAmount).setText("6000");
        server.enqueue(new MockResponse().setBody(INFO));
        settle();
        click(R.id.btnSubmit);
        // 6000 is over 5000, and the check runs on submit once the limits have arrived.
        assertEquals(string(R.string.money_amount_should_not_more_than_format, "5000"), ShadowToast.getTextOfLatestToast());
        // 9 passes the filter but is below the minimum of 10.
        submit("9");
        assertEquals(string(R.string.money_amount_should_not_less_than_format, "10"), ShadowToast.getTextOfLatestToast());
        // Only amountInfo reached the server, so neither rejected amount sent a request.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void theClearControlEmptiesTheField() {
        open(INFO);
        EditText input = activity.findViewById(R.id.etInputAmount);
        input.setText("100");
        assertNotNull(input.getCompoundDrawables()[2]);
        // x is the field's last pixel, inside the clear strip; DOWN then UP is sent because the
        // widget acts on UP.
        float x = input.getWidth() - 1;
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("", input.getText().toString());
        // Clearing hides the icon and turns submit off again.
        assertNull(input.getCompoundDrawables()[2]);
        assertFalse(text(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void submitSendsTheAmountAndShowsThePayAddress() throws Exception {
        open(INFO, PAY);
        submit("100");
        // Skips amountInfo so the next request taken is payAddress.
        server.takeRequest();
        assertEquals("amount=100", server.takeRequest().getBody().readUtf8());
        assertEquals(View.GONE, activity.findViewById(R.id.inputAmountLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qrcodeLayout).getVisibility());
        assertEquals(ADDRESS, text(R.id.pay_tv1).getText().toString());
        assertEquals(ADDRESS, text(R.id.tv_share).getText().toString());
        assertEquals("100", text(R.id.tvDepositAmount).getText().toString());
        // Reads back the bitmap the screen shows.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.pay_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // Decoding the shown QR with ZXing proves it encodes the address.
        assertEquals(ADDRESS, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void aFailedSubmitToastsItsMessageAndMaySendAgain() {
        // Code 7 reaches onError, and the toast proves the screen turned toasts on.
        open(INFO, "{\"code\":7,\"message\":\"Deposits are paused\",\"data\":null}");
        submit("100");
        assertEquals("Deposits are paused", ShadowToast.getTextOfLatestToast());
        // Queues a 500 for the retry; the button still works after a failed submit.
        server.enqueue(new MockResponse().setResponseCode(500));
        click(R.id.btnSubmit);
        // Three requests: amountInfo plus two payAddress.
        assertEquals(3, server.getRequestCount());
        // "Server Error" is MockWebServer's reason phrase for 500, passed on as the message.
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheAddressOnTheClipboard() {
        open(INFO, PAY);
        submit("100");
        click(R.id.copyLayout);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly ADDRESS on the clipboard.
        assertEquals(ADDRESS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareWithThePermissionOffersTheStoredImage() throws Exception {
        // Granting the three media permissions up front means PermissionX finds them held and
        // shows no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        open(INFO, PAY);
        submit("100");
        click(R.id.shareLayout);
        // The share goes out as a chooser wrapping a SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reads the stored image back through the content resolver; its width matching
        // share_layout shows it is a picture of that view.
        Bitmap stored = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertEquals(activity.findViewById(R.id.share_layout).getWidth(), stored.getWidth());
    }

    @Test
    public void shareRefusedShowsTheDeniedMessageAndStartsNothing() {
        open(INFO, PAY);
        submit("100");
        click(R.id.shareLayout);
        // With nothing granted, PermissionX asks, and the test answers denied for every permission
        // asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        assertEquals(string(R.string.please_allow_photo_audio_video_permission), ShadowToast.getTextOfLatestToast());
        // The permission request itself is recorded as a started activity, so it is taken off
        // first.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        // Nothing else started, so no share chooser followed the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
