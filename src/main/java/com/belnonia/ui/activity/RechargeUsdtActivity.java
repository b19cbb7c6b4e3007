/*
 * Runs a deposit screen where the user enters an integer amount, sees it converted at a
 * server-supplied rate, and then gets a payment address shown as a QR code that can be copied or
 * shared as an image. initView fetches the limits and rate through requestAmountInfo, and
 * showAmountInfo applies them to the input filter, the limit tip and the notice texts. Submitting
 * checks the amount against the min and max limits, then requestPayAddress stores the returned
 * PayAddress and switches to the payment layout. That layout asks QRCodeViewModel for a bitmap,
 * and the LiveData observer registered in initView places it in the views. The fields payMode,
 * payAddress and amountInfo hold the state that the click handler and display methods read.
 */
package com.belnonia.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import request.ApiRequest;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnonia.R;
import com.belnonia.adapter.TransferNetAdapter;
import com.belnonia.base.ZZActivity;
import com.belnonia.base.ResUtils;
import com.belnonia.base.NetCallback;
import com.belnonia.bean.AmountInfo;
import com.belnonia.bean.PayAddress;
import com.belnonia.bean.TransferNet;
import com.belnonia.utils.CommonUtils;
import com.belnonia.utils.LogUtils;
import com.belnonia.utils.NumberUtils;
import com.belnonia.utils.PermissionXUtil;
import com.belnonia.utils.SPUtil;
import com.belnonia.utils.SpannableStringUtils;
import com.belnonia.utils.StringUtils;
import com.belnonia.utils.toast.ToastUtils;
import com.belnonia.viewmodel.QRCodeViewModel;
import com.belnonia.widgets.CleanEditTextView;
import com.belnonia.widgets.MyOnClickTextView;
import com.belnonia.widgets.MyRecycleView;

import java.util.ArrayList;
import java.util.List;

public class RechargeUsdtActivity extends ZZActivity {
    /**
     * Values of payMode. In QRCODE mode the copy button copies the fetched pay address; in WALLET
     * mode it copies the wallet address stored in SPUtil.
     */
    private static final int PAY_MODE_QRCODE = 0;
    private static final int PAY_MODE_WALLET = 1;
    /**
     * Title text, also passed to onPageStart and onPageEnd for page tracking; it stays empty until
     * initView runs.
     */
    private String pageTag = "";
    @BindView(R.id.inputAmountLayout)
    View layoutInputAmount;
    @BindView(R.id.etInputAmount)
    CleanEditTextView etInputAmount;
    @BindView(R.id.tvExchangeRate)
    TextView tvExchangeRate;
    @BindView(R.id.tvTotalCoin)
    TextView tvTotalCoin;
    @BindView(R.id.tvInputLimitTips)
    TextView tvInputLimitTips;
    @BindView(R.id.layoutNotice)
    View layoutNotice;
    @BindView(R.id.tvDepositNotice3)
    TextView tvDepositNotice13;
    @BindView(R.id.tvDepositNotice4)
    TextView tvDepositNotice14;
    @BindView(R.id.tvDepositNotice23)
    TextView tvDepositNotice23;
    @BindView(R.id.tvDepositNotice24)
    TextView tvDepositNotice24;
    @BindView(R.id.btnSubmit)
    MyOnClickTextView btnSubmit;
    @BindView(R.id.qrcodeLayout)
    View layoutQrcode;
    @BindView(R.id.tvScanPay)
    TextView tvScanPay;
    @BindView(R.id.layoutDepositAmount)
    View layoutDepositAmount;
    @BindView(R.id.tvDepositAmountTitle)
    TextView tvDepositAmountTitle;
    @BindView(R.id.tvDepositAmount)
    TextView tvDepositAmount;
    @BindView(R.id.pay_tv1)
    TextView tvAddress;
    @BindView(R.id.pay_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.share_layout)
    ConstraintLayout shareLayout;
    @BindView(R.id.share_qrcode)
    ImageView ivShare;
    @BindView(R.id.tv_share)
    TextView tvShare;

    // 转账网络相关UI
    @BindView(R.id.net_recycleView)
    MyRecycleView recycleView;
    private TransferNetAdapter transferNetAdapter;

    private QRCodeViewModel qrCodeViewModel;
    /**
     * Last result of requestPayAddress. While it is null, getPayAddressText and
     * getDepositAmountText return empty strings.
     */
    private PayAddress payAddress;
    /**
     * Limits and rate from requestAmountInfo. While it is null, the getters fall back to a min of
     * 10, a max of 99999999 and a rate of 0.
     */
    private AmountInfo amountInfo;
    private int payMode = PAY_MODE_QRCODE;


    // 转账网络数据
    private List<TransferNet> transferNets = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_usdt;
    }

    @Override
    public void initView() {
        pageTag = ResUtils.getString(getContext(), R.string.item_task_num_type1);
        titleBar.init(pageTag);

        // The observer writes each non-null bitmap into both the visible QR image and the image
        // inside shareLayout, so the screenshot taken for sharing carries the same code.
        qrCodeViewModel = new ViewModelProvider(this).get(QRCodeViewModel.class);
        qrCodeViewModel.getQrCodeBitmap()
                .observe(this, bitmap -> {
                    if (bitmap != null) {
                        ivQrcode.setImageBitmap(bitmap);
                        ivShare.setImageBitmap(bitmap);
                    }
                });

        // 转账网络相关初始化
        transferNetAdapter = new TransferNetAdapter(getActivityContext(), transferNets, RechargeUsdtActivity::onNetSelected);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        recycleView.setAdapter(transferNetAdapter);

        // showAmountInput runs before the amount request returns, so its showAmountInfo call sees
        // a null amountInfo and returns early. The limits are applied later, when onSuccess calls
        // showAmountInfo again.
        showAmountInput();
        afterInitView();
        requestAmountInfo();
        // 添加默认转账网络
        transferNets.add(new TransferNet("0", true));
        transferNetAdapter.setData(transferNets);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageEnd(pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageStart(pageTag);
    }

    @OnClick({R.id.btnSubmit, R.id.copyLayout, R.id.shareLayout})
    public void onViewClicked(View view) {
        // An address is requested only after validateAmount passes, and the amount sent is the
        // trimmed input text.
        if (view.getId() == R.id.btnSubmit) {
            if (!validateAmount()) {
                return;
            }
            requestPayAddress(getInputAmount());
        } else if (view.getId() == R.id.copyLayout) {
            CommonUtils.copyText(getContext(), payMode == PAY_MODE_QRCODE ? getPayAddressText() : SPUtil.getUserWalletAddress());
        } else if (view.getId() == R.id.shareLayout) {
            checkStoragePermissionAndShare();
        }
    }


    /**
     * Drops repeat calls while a request is in flight. Both callbacks reset the flag, so a failed
     * request can be retried.
     */
    private boolean amountInfoLoading = false;
    private void requestAmountInfo() {
        if (amountInfoLoading) return;
        amountInfoLoading = true;
        new ApiRequest(new NetCallback<AmountInfo>(this, AmountInfo.class) {
            @Override
            public void onSuccess(AmountInfo data) {
                amountInfoLoading = false;
                // A null response leaves the previous amountInfo and its display unchanged.
                if (data != null) {
                    amountInfo = data;
                    showAmountInfo(amountInfo);
                }
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                amountInfoLoading = false;
            }
        }.setNeedDialog(true)).getAmountInfo();
    }

    /**
     * Same in-flight guard as amountInfoLoading, so repeated taps on submit send one request at a
     * time.
     */
    private boolean payAddressLoading = false;
    private void requestPayAddress(String amount) {
        if (payAddressLoading) return;
        payAddressLoading = true;
        new ApiRequest(new NetCallback<PayAddress>(this, PayAddress.class) {
            @Override
            public void onSuccess(PayAddress data) {
                payAddressLoading = false;
                payAddress = data;
                tvAddress.setText(data.getAddress());
                tvShare.setText(data.getAddress());
                // payMode is QRCODE here, so the QR code is built from the new address before the
                // layout switches.
                if (payMode == PAY_MODE_QRCODE) {
                    qrCodeViewModel.createQrCode(data.getAddress());
                }
                showPaymentState();
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                payAddressLoading = false;
            }
        }.setNeedDialog(true).setNeedToast(true)).getPayAddress(amount);
    }

    private void showAmountInfo(AmountInfo amountInfo) {
        if (amountInfo == null) {
            return;
        }
        // The max limit becomes the input's length cap and value cap. For example, a max of 5000
        // allows at most 4 digits and no value above 5000.
        applyInputLimit(etInputAmount, String.valueOf(amountInfo.getTransferLimitMax()));
        tvInputLimitTips.setText(getString(R.string.deposit_amount_limit_format_min_max, String.valueOf(amountInfo.getTransferLimitMin()), String.valueOf(amountInfo.getTransferLimitMax())));
        String tips = getString(R.string.deposit_notice3, String.valueOf(amountInfo.getTransferLimitHour()));
        tvDepositNotice13.setText(tips);
        tvDepositNotice23.setText(tips);
        // Highlights the customer-service phrase inside notice 4 and makes it clickable. The
        // LinkMovementMethod set below is what lets the click span receive touches.
        SpannableString tips2 = SpannableStringUtils.highlightTextWithColor(getString(R.string.deposit_notice4), getString(R.string.contact_customer_service), getResources().getColor(R.color.colorPrimary), true, this::onContactServiceClick);
        tvDepositNotice14.setText(tips2);
        tvDepositNotice24.setText(tips2);
        tvDepositNotice14.setMovementMethod(LinkMovementMethod.getInstance());
        tvDepositNotice24.setMovementMethod(LinkMovementMethod.getInstance());
        tvExchangeRate.setText(getString(R.string.kk_usdt_rate, NumberUtils.formatToTwoDecimal(amountInfo.getRate())));
    }

    public void checkStoragePermissionAndShare() {
        String deniedMessage = getString(R.string.storage_jurisdiction);
        // From Android 13 (TIRAMISU) on, the denial message names photo, audio and video access
        // instead of storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            
            deniedMessage = getString(R.string.please_allow_photo_audio_video_permission);
        }

        // PermissionXUtil calls shareQrcode with the overall grant result once the permission flow
        // ends.
        PermissionXUtil.requestStoragePermission(this, deniedMessage, this::shareQrcode);
    }

    private void shareQrcode(Boolean allGranted) {
        // A null or false result means permission was refused, and nothing is shared.
        if (allGranted != null && allGranted) {
            try {
                // 获取要分享的布局截图
                Bitmap bitmap = getViewBitmap(shareLayout);

                // 将bitmap保存到系统媒体库
                String tempPath = MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        bitmap,
                        "qrcode_" + System.currentTimeMillis() + ".jpg",
                        "二维码图片"
                );
                Uri uri = Uri.parse(tempPath);

                // 创建分享意图
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                // Lets the app the user picks read the image through the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // 启动分享面板
                startActivity(Intent.createChooser(shareIntent, "扫码向我付款"));
            } catch (Exception e) {
                // Logs the stack trace and shows a failure toast, so the user stays on the screen.
                LogUtils.e(Log.getStackTraceString(e));
                ToastUtils.show("分享失败");
            }
        }
    }


    /**
     * Takes a snapshot of a laid-out view through its drawing cache and returns a copy. It returns
     * null when the cache could not be built.
     */
    public static Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        // 通过获取DrawingCache的方式生成bitmap
        Bitmap bitmap = view.getDrawingCache();
        Bitmap resultBitmap = null;
        if (bitmap != null) {
            // 创建bitmap副本
            resultBitmap = Bitmap.createBitmap(bitmap);
            // 关闭DrawingCache
            view.setDrawingCacheEnabled(false);
        }
        return resultBitmap;
    }

    /**
     * Returns the trimmed field text, or an empty string when the Editable is null.
     */
    private String getInputAmount() {
        Editable editable = etInputAmount.getText();
        return editable != null ? editable.toString().trim() : "";
    }

    /**
     * 充值汇率
     */
    private float getRate() {
        return amountInfo != null ? amountInfo.getRate() : 0.0f;
    }

    private int getMaxLimit() {
        return amountInfo == null ? 99999999 : amountInfo.getTransferLimitMax();
    }

    private int getMinLimit() {
        return amountInfo == null ? 10 : amountInfo.getTransferLimitMin();
    }

    /**
     * Parses the trimmed input and checks it against the current limits. For example, with a min
     * of 10 and a max of 5000, an input of 5 fails the first check, 6000 fails the second, and 500
     * passes.
     */
    private boolean validateAmount() {
        int minAmount = getMinLimit();
        int maxAmount = getMaxLimit();
        int amount = NumberUtils.stringToInt(getInputAmount());
        if (amount < minAmount) {
            showToast(getString(R.string.money_amount_should_not_less_than_format, String.valueOf(minAmount)));
            return false;
        }
        if (amount > maxAmount) {
            showToast(getString(R.string.money_amount_should_not_more_than_format, String.valueOf(maxAmount)));
            return false;
        }
        return true;
    }

    /**
     * ET 过滤校验
     *
     * @param editText        目标EditText
     * @param maxInputLimit   最大输入值
     */
    private void applyInputLimit(EditText editText, String maxInputLimit) {
        // 限制为整数输入
        editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);

        // 设置过滤器
        InputFilter filter = new InputFilter() {
            // Builds the text the edit would produce and accepts the edit by returning null. It
            // accepts only an empty string or a positive integer with no leading zero that is at
            // most getMaxLimit. Returning an empty string rejects the edit, so with a max of 5000,
            // typing 0 into an empty field or typing 1 after 500 is refused.
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // 构造新的字符串
                String before = dest.subSequence(0, dstart).toString();
                String add = source.subSequence(start, end).toString();
                String after = dest.subSequence(dend, dest.length()).toString();
                String newStr = before + add + after;

                // 允许空字符串
                if (newStr.isEmpty()) {
                    // An empty result is allowed so the user can delete every digit.
                    return null;
                }

                // 只允许不以0开头且不超过最大值的整数
                if (newStr.matches("[1-9][0-9]*")) {
                    int number = NumberUtils.stringToInt(newStr);
                    // The limit is read from getMaxLimit on each keystroke, not from the
                    // maxInputLimit argument, so it follows any later amountInfo.
                    if (number <= RechargeUsdtActivity.this.getMaxLimit()) {
                        return null;
                    }
                }
                // Rejecting returns an empty replacement, which cancels the insertion and leaves
                // dest unchanged.
                return "";
            }
        };

        // 提取整数部分并计算最大长度
        String maxIntegerPart = maxInputLimit.contains(".") ?
                maxInputLimit.substring(0, maxInputLimit.indexOf(".")) :
                maxInputLimit;

        LogUtils.d("maxInputLimit: " + maxInputLimit);
        LogUtils.d("maxWithoutDot: " + maxIntegerPart);

        // The length cap is the digit count of the integer part, or 8 when that part is blank. For
        // example, "5000" gives 4.
        int maxLength = StringUtils.isNotBlank(maxIntegerPart) ? maxIntegerPart.length() : 8;

        // Both filters run on each edit: the first checks the value and the second caps the
        // length.
        editText.setFilters(new InputFilter[]{
                filter,
                new InputFilter.LengthFilter(maxLength)
        });
    }

    /**
     * Returns to the entry state: amount input and submit button shown, QR layout hidden.
     */
    private void showAmountInput() {
        payMode = PAY_MODE_QRCODE;
        layoutInputAmount.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        layoutQrcode.setVisibility(View.GONE);
        // Each text change recomputes the converted total and enables submit only when the input
        // is not blank.
        etInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotalCoin();
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnSubmit.setEnabled(StringUtils.isNotBlank(getInputAmount()));
            }
        });
        // Reapplies the limits and notices if amountInfo is already loaded; otherwise this call
        // does nothing.
        showAmountInfo(amountInfo);
    }

    /**
     * Switches to the payment state: hides the input and shows the QR code, the deposit amount and
     * the notices for the fetched address.
     */
    private void showPaymentState() {
        payMode = PAY_MODE_QRCODE;
        layoutInputAmount.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        layoutQrcode.setVisibility(View.VISIBLE);
        layoutNotice.setVisibility(View.VISIBLE);
        layoutDepositAmount.setVisibility(View.VISIBLE);
        tvDepositAmountTitle.setVisibility(View.VISIBLE);
        tvScanPay.setVisibility(View.GONE);
        tvDepositAmount.setText(getDepositAmountText());
        tvAddress.setText(getPayAddressText());
        tvShare.setText(getPayAddressText());
        // Builds the QR code from the stored payAddress; the observer in initView then updates
        // both images.
        qrCodeViewModel.createQrCode(getPayAddressText());
        showAmountInfo(amountInfo);
    }

    /**
     * Shows a QR code for the user's stored wallet address with the notices and amount hidden. It
     * sets WALLET mode so the copy button uses that address.
     */
    private void showWalletState() {
        payMode = PAY_MODE_WALLET;
        layoutInputAmount.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        layoutQrcode.setVisibility(View.VISIBLE);
        layoutNotice.setVisibility(View.GONE);
        layoutDepositAmount.setVisibility(View.GONE);
        tvDepositAmountTitle.setVisibility(View.GONE);
        tvScanPay.setVisibility(View.VISIBLE);
        tvAddress.setText(SPUtil.getUserWalletAddress());
        tvShare.setText(getPayAddressText());
        qrCodeViewModel.createQrCode(SPUtil.getUserWalletAddress());
    }

    private String getPayAddressText() {
        return payAddress == null ? "" : payAddress.getAddress();
    }

    private String getDepositAmountText() {
        return payAddress == null ? "" : payAddress.getAmount();
    }

    /**
     * Multiplies the integer input by the rate and shows the result with two decimals. For
     * example, 100 at a rate of 7.25 gives 725. Before amountInfo arrives the rate is 0, so the
     * total is 0.
     */
    private void updateTotalCoin() {
        int usdtCount = NumberUtils.stringToInt(getInputAmount());
        float totalKubi = usdtCount * getRate();
        tvTotalCoin.setText(NumberUtils.formatToTwoDecimal(totalKubi));
    }

    private static void onNetSelected(TransferNet item) {
    }

    private void onContactServiceClick(View v) {
        openCustomerService();
    }

}
