package com.belnonia.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belnonia.R;
import com.belnonia.utils.LogUtils;
import com.belnonia.utils.toast.ToastUtils;
import com.belnonia.widgets.TitleBar;

/**
 * Base of the app's screens: sets the layout, binds it with ButterKnife and calls initView.
 */
public abstract class ZZActivity extends AppCompatActivity {
    protected TitleBar titleBar;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        titleBar = findViewById(R.id.titleBar);
        initView();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * Hook for screens that need work once initView has set up the views.
     */
    public void afterInitView() {
    }

    /**
     * Page analytics stand-in: logs the page instead of reporting it to an analytics service.
     */
    public void onPageStart(String pageTag) {
        LogUtils.d("page start: " + pageTag);
    }

    public void onPageEnd(String pageTag) {
        LogUtils.d("page end: " + pageTag);
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public void openCustomerService() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.customer_service_url))));
    }
}
