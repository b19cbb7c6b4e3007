/*
 * Builds the two payment-server requests from the pay_server_url resource plus a path. Both are
 * sent through one shared OkHttp client, and the callback gets the start signal and later the
 * answer.
 */
package request;

import com.belnonia.R;
import com.belnonia.base.NetCallback;
import com.belnonia.base.ResUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Requests to the payment server, whose base address is the pay_server_url setting.
 */
public class ApiRequest {
    /**
     * One static client lets all requests share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final NetCallback callback;

    public ApiRequest(NetCallback callback) {
        this.callback = callback;
    }

    public void getAmountInfo() {
        send(new Request.Builder().url(url("amountInfo")));
    }

    public void getPayAddress(String amount) {
        // A form-encoded POST; an amount of 100 sends the body amount=100.
        send(new Request.Builder().url(url("payAddress")).post(new FormBody.Builder().add("amount", amount).build()));
    }

    private String url(String path) {
        // The path is appended as is, so the base address must end with a slash.
        return ResUtils.getString(callback.getContext(), R.string.pay_server_url) + path;
    }

    private void send(Request.Builder request) {
        // onStart runs before enqueue so the dialog is showing before any answer can be delivered.
        callback.onStart();
        CLIENT.newCall(request.build()).enqueue(callback);
    }
}
