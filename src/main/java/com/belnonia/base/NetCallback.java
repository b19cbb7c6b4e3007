/*
 * Bridges an OkHttp call to screen code. ApiRequest calls onStart before enqueueing, which may
 * open a modal progress dialog. OkHttp then calls onFailure or onResponse on its own thread, and
 * both lead into deliver. deliver posts to the main looper, closes the dialog and picks onSuccess
 * or onError. The setters must run before the request is sent, because onStart reads needDialog
 * and onError reads needToast.
 */
package com.belnonia.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnonia.utils.toast.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Takes the payment server's answer {code, message, data}: code "0" hands data, parsed into the
 * given class, to onSuccess; any other code, an HTTP error or a failed call goes to onError. Both
 * run on the main thread.
 */
public abstract class NetCallback<T> implements Callback {
    private static final Gson GSON = new Gson();
    /**
     * Posting through a main-looper handler lets onSuccess and onError touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ZZActivity activity;
    private final Class<T> dataClass;
    /**
     * Both flags start false, so there is no dialog and no toast unless the caller asks.
     */
    private boolean needDialog;
    private boolean needToast;
    private ProgressDialog dialog;

    public NetCallback(ZZActivity activity, Class<T> dataClass) {
        this.activity = activity;
        this.dataClass = dataClass;
    }

    public NetCallback<T> setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
        return this;
    }

    public NetCallback<T> setNeedToast(boolean needToast) {
        this.needToast = needToast;
        return this;
    }

    public Context getContext() {
        return activity;
    }

    public abstract void onSuccess(T data);

    /**
     * The default only toasts; an override that still wants the toast must call super.
     */
    public void onError(String errorCode, String errorMessage) {
        if (needToast) {
            ToastUtils.show(errorMessage);
        }
    }

    /**
     * Called as the request is sent: shows the loading dialog when one is needed.
     */
    public void onStart() {
        if (needDialog) {
            // The dialog is indeterminate, with no title or message, and is kept so that deliver
            // can close it.
            dialog = ProgressDialog.show(activity, null, null, true);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures use code "-1"; String.valueOf turns a null exception message into
        // "null".
        deliver("-1", String.valueOf(e.getMessage()), null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // try-with-resources closes the response, and so frees its connection, on every path out.
        try (Response answered = response) {
            if (!answered.isSuccessful()) {
                // The HTTP status becomes the code and the reason phrase the message, e.g. a 500
                // reaches onError as ("500", "Server Error").
                deliver(String.valueOf(answered.code()), answered.message(), null);
                return;
            }
            // Gson reads a numeric JSON code into the String field, so {"code":0} gives "0" and
            // counts as success.
            Answer answer = GSON.fromJson(answered.body().string(), Answer.class);
            // A null data element parses to null, so onSuccess can receive null data.
            deliver(answer.code, answer.message, GSON.fromJson(answer.data, dataClass));
        } catch (RuntimeException e) {
            deliver("-1", String.valueOf(e.getMessage()), null);
        }
    }

    private void deliver(String code, String message, T data) {
        mainHandler.post(() -> {
            dismissDialog();
            // A null code is not equal to "0", so it goes to onError.
            if ("0".equals(code)) {
                onSuccess(data);
            } else {
                onError(code, message);
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * data stays a raw JsonElement so it can be parsed a second time into dataClass.
     */
    private static class Answer {
        String code;
        String message;
        JsonElement data;
    }
}
