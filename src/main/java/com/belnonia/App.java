/*
 * Sets up the toast helper and the preferences store once, before any screen can use them.
 */
package com.belnonia;

import android.app.Application;

import com.belnonia.utils.SPUtil;
import com.belnonia.utils.toast.ToastUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        SPUtil.init(this);
    }
}
