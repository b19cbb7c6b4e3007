/*
 * Connects RechargeUsdtActivity's annotated fields and click handler to views in its layout. The
 * constructor fills each field from the source view by id, and Butterknife throws if a required
 * view is missing or has the wrong type. The submit button, the shareLayout view and the
 * copyLayout view get debouncing listeners that all forward to onViewClicked, which tells them
 * apart by id. The one-argument constructor uses the window's decor view as the source, so the
 * layout must already be set. unbind clears every field and listener and may run only once.
 */
package com.belnonia.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnonia.R;
import com.belnonia.widgets.CleanEditTextView;
import com.belnonia.widgets.MyOnClickTextView;
import com.belnonia.widgets.MyRecycleView;

public class RechargeUsdtActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RechargeUsdtActivity target;

  /**
   * These click-target views are kept so that unbind can remove their listeners.
   */
  private View copyLayoutView;

  private View shareLayoutView;

  private View btnSubmitView;

  @UiThread
  public RechargeUsdtActivity_ViewBinding(RechargeUsdtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeUsdtActivity_ViewBinding(final RechargeUsdtActivity target, View source) {
    this.target = target;

    // Reused for each view that is both bound to a field and wired for clicks.
    View view;
    target.layoutInputAmount = Utils.findRequiredView(source, R.id.inputAmountLayout, "field 'layoutInputAmount'");
    target.etInputAmount = Utils.findRequiredViewAsType(source, R.id.etInputAmount, "field 'etInputAmount'", CleanEditTextView.class);
    target.tvExchangeRate = Utils.findRequiredViewAsType(source, R.id.tvExchangeRate, "field 'tvExchangeRate'", TextView.class);
    target.tvTotalCoin = Utils.findRequiredViewAsType(source, R.id.tvTotalCoin, "field 'tvTotalCoin'", TextView.class);
    target.tvInputLimitTips = Utils.findRequiredViewAsType(source, R.id.tvInputLimitTips, "field 'tvInputLimitTips'", TextView.class);
    target.tvDepositNotice13 = Utils.findRequiredViewAsType(source, R.id.tvDepositNotice3, "field 'tvDepositNotice13'", TextView.class);
    target.tvDepositNotice14 = Utils.findRequiredViewAsType(source, R.id.tvDepositNotice4, "field 'tvDepositNotice14'", TextView.class);
    target.tvDepositNotice23 = Utils.findRequiredViewAsType(source, R.id.tvDepositNotice23, "field 'tvDepositNotice23'", TextView.class);
    target.tvDepositNotice24 = Utils.findRequiredViewAsType(source, R.id.tvDepositNotice24, "field 'tvDepositNotice24'", TextView.class);
    // btnSubmit is both a field and a click target, so it is looked up once, then cast and stored
    // for the field.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", MyOnClickTextView.class);
    btnSubmitView = view;
    // Butterknife's debouncing listener ignores a click that arrives while another click is still
    // pending, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutQrcode = Utils.findRequiredView(source, R.id.qrcodeLayout, "field 'layoutQrcode'");
    target.layoutNotice = Utils.findRequiredView(source, R.id.layoutNotice, "field 'layoutNotice'");
    target.tvScanPay = Utils.findRequiredViewAsType(source, R.id.tvScanPay, "field 'tvScanPay'", TextView.class);
    target.layoutDepositAmount = Utils.findRequiredView(source, R.id.layoutDepositAmount, "field 'layoutDepositAmount'");
    target.tvDepositAmountTitle = Utils.findRequiredViewAsType(source, R.id.tvDepositAmountTitle, "field 'tvDepositAmountTitle'", TextView.class);
    target.tvDepositAmount = Utils.findRequiredViewAsType(source, R.id.tvDepositAmount, "field 'tvDepositAmount'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.pay_tv1, "field 'tvAddress'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.pay_qrcode, "field 'ivQrcode'", ImageView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", ConstraintLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.share_qrcode, "field 'ivShare'", ImageView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.net_recycleView, "field 'recycleView'", MyRecycleView.class);
    // R.id.shareLayout is a different id from R.id.share_layout, which is bound to the shareLayout
    // field. This view is only a click target for sharing.
    view = Utils.findRequiredView(source, R.id.shareLayout, "method 'onViewClicked'");
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyLayout, "method 'onViewClicked'");
    copyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeUsdtActivity target = this.target;
    // A second unbind fails here with an IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.layoutInputAmount = null;
    target.etInputAmount = null;
    target.tvExchangeRate = null;
    target.tvTotalCoin = null;
    target.tvInputLimitTips = null;
    target.tvDepositNotice13 = null;
    target.tvDepositNotice14 = null;
    target.tvDepositNotice23 = null;
    target.tvDepositNotice24 = null;
    target.btnSubmit = null;
    target.layoutQrcode = null;
    target.layoutNotice = null;
    target.tvScanPay = null;
    target.layoutDepositAmount = null;
    target.tvDepositAmountTitle = null;
    target.tvDepositAmount = null;
    target.tvAddress = null;
    target.ivQrcode = null;
    target.shareLayout = null;
    target.ivShare = null;
    target.tvShare = null;
    target.recycleView = null;

    // Removing the listeners drops their references to the target activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    copyLayoutView.setOnClickListener(null);
    copyLayoutView = null;
  }
}
