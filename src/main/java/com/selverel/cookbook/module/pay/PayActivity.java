/*
 * Shows the VIP package list, lets the user pick a package and a payment channel, creates an order
 * on the server and passes the returned payment info to the Alipay or WeChat SDK. loadPackages
 * fills the adapter, and taps in the list and footer update selectedPayId and payType. The
 * footer's submit button runs startPayment, then submitOrder, then startAlipay or startWechatPay
 * according to payType. Alipay reports back through an Rx subscriber and WeChat through the
 * PayResultNotifier singleton, and both paths end in showPaySuccessDialog or showPayFailed.
 */
package com.selverel.cookbook.module.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.analytics.Analytics;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;
import com.selverel.cookbook.deeplink.LinkOpener;

import com.alipay.sdk.app.PayTask;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;

import rx.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @description: 开通VIP会员
 */
public class PayActivity extends ThemedActivity {

    private EasyRecyclerView recyclerView;//列表
    private PageTipsView tipsView;//列表状态
    private PayAdapter payAdapter;
    /**
     * Null until the package list marks one as selected or the user taps a row; startPayment
     * refuses to submit while it is empty.
     */
    private String selectedPayId;//当前选择的套餐id
    /**
     * 0 is Alipay, 1 is WeChat and 2 is the third footer option, as sent by PayFooter.onClick. The
     * default 0 matches the footer checking Alipay when it is created, so submitting without
     * tapping a channel pays by Alipay.
     */
    private int payType;//当前支付方式
    /**
     * Created anew on each startPayment and cancelled by whichever submitOrder callback runs.
     */
    private MyProgressDialog progressDialog;//加载Dialog


    /**
     * Opens with request code 0. The caller gets RESULT_OK only after the success dialog is
     * dismissed; otherwise it gets the default RESULT_CANCELED when the activity finishes.
     */
    public static void start(Activity context) {
        final Intent intent = new Intent(context, PayActivity.class);
        context.startActivityForResult(intent, 0);
    }

    // 支付成功
    private void showPaySuccessDialog() {
        Analytics.onEvent(this, "id_buy_complete");
        ToastUtil.showToast(this, "支付成功~");

        AccountHelper.addListener(getApplicationContext(), null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is the button below, which is what sets RESULT_OK
        // and finishes.
        builder.setCancelable(false);
        builder.setTitle("温馨提示");
        builder.setMessage("VIP会员到账可能存在延迟，如果1小时后还未到账，请在帮助与反馈里提交你的问题，我们会尽快为你处理~");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PayActivity.this.setResult(RESULT_OK);
                PayActivity.this.finish();
            }
        });
        builder.show();
    }

    // 开始支付宝支付
    private void startAlipay(final String orderInfo) {
        // Runs the SDK call on Schedulers.io() so it stays off the main thread, and delivers the
        // Boolean on the main thread because the success dialog and toasts touch the UI.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                PayTask payTask = new PayTask(PayActivity.this);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // Only the exact status string "9000" counts as success; any other value,
                // including null, goes to showPayFailed.
                subscriber.onNext(TextUtils.equals(resultStatus, "9000") ? true : false);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (!isSuccess) {
                            showPayFailed();
                        } else {
                            showPaySuccessDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached if the SDK call or PayResult throws. It shows a generic toast
                        // rather than a payment failure, so no cancel event is logged.
                        ToastUtil.showToast(PayActivity.this, "出了点意外，请稍后试试~");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    // 开始微信支付
    private void startWechatPay(String payInfo) {
        // Registered before the request is sent because WeChat's answer arrives later through the
        // singleton notifier. It replaces any earlier listener and is cleared in onDestroy.
        PayResultNotifier.getInstance().setListener(new PayResultNotifier.PayResultListener() {
            @Override
            public void onSuccess() {
                showPaySuccessDialog();
            }

            @Override
            public void onFail() {
                showPayFailed();
            }
        });
        try {
            // payInfo must be a JSON object holding all seven keys read below. Any missing key
            // throws JSONException, which is caught at the end, and then no request is sent.
            JSONObject json = new JSONObject(payInfo);
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // The result comes back through the notifier; a request WeChat did not take (no app) fails here.
            if (!api.sendReq(req)) {
                PayResultNotifier.getInstance().notifyFail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 选择套餐
    private void selectPackage(int position) {

        // Clearing every flag first leaves exactly one package checked after a tap, whatever the
        // server sent as preselected.
        for (PayEntity pay : payAdapter.getAllData()) {
            pay.setSelect(false);
        }

        selectedPayId = payAdapter.getItem(position).getObjectId();

        payAdapter.getItem(position).setSelect(true);

        // Rebinds every row so PayItemHolder redraws each check box from its flag.
        payAdapter.notifyDataSetChanged();
    }

    // 用户服务条款
    private void openProtocol() {
        LinkOpener.openLink(this, ApiUrls.serviceAgreement);
    }

    // 加载套餐列表
    private void loadPackages() {

        tipsView.showLoading();

        // Posts with no headers or body. Each callback checks isFinishing so that views are not
        // touched after the activity is finishing.
        ApiClient.postJson(ApiUrls.vipPayInfo, null, null, new ListCallback<PayEntity>() {
            @Override
            public void onFailed(ApiResult failedResult) {
                if (isFinishing()) return;
                tipsView.showError();
            }

            @Override
            public void onSuccess(List<PayEntity> results) {
                if (isFinishing()) return;

                // Takes the server's preselected package. If several are flagged, say items 1 and
                // 3, the last one (item 3) wins as selectedPayId, while both still show checked
                // until a row is tapped.
                for (PayEntity pack : results) {
                    if (pack.isSelect()) {
                        selectedPayId = pack.getObjectId();
                    }
                }
                recyclerView.setVisibility(View.VISIBLE);
                tipsView.hide();
                payAdapter.addAll(results);
                payAdapter.notifyDataSetChanged();
            }
        });
    }

    // 提交订单，开始支付
    private void submitOrder() {
        // Logs the chosen channel for analytics before the order is created.
        Map<String, String> options = new HashMap<String, String>();
        options.put("payType", String.valueOf(payType));
        Analytics.onEvent(this, "id_buy_confirm", options);

        // startPayment has already checked login before this runs. The user's id goes both in the
        // body and in the URL path, and the session token goes in a Bearer header.
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", user.getObjectId());
        params.put("payInfoId", selectedPayId);
        params.put("payType", String.valueOf(payType));

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.orderCreate + "/" + user.getObjectId(), headers, params, new ResultCallback<PayResponseEntity>() {
            @Override
            public void onSuccess(PayResponseEntity payResp) {
                // Each callback closes the loading dialog first, so it never stays up whatever the
                // response; a null response then ends without any message.
                progressDialog.cancel();
                if (null != payResp) {
                    // The same info string is the Alipay order string for code 0 and the JSON that
                    // startWechatPay parses for code 1.
                    if (payType== 0) { // 支付宝支付
                        startAlipay(payResp.getInfo());
                    } else if (payType == 1) { // 微信支付
                        startWechatPay(payResp.getInfo());
                    } else if(payType == 2){

                    } else {
                        ToastUtil.showToast(PayActivity.this, "出了点意外，请稍后试试~");
                    }
                }
            }

            @Override
            public void onFailed(ApiResult failedResult) {
                progressDialog.cancel();
                if (null != failedResult) {
                    // Prefers the server's message; a null result falls back to the generic toast.
                    ToastUtil.showToast(PayActivity.this, failedResult.getMessage());
                } else {
                    ToastUtil.showToast(PayActivity.this, "出了点意外，请稍后试试~");
                }
            }
        });
    }

    // 初始化套餐列表
    private void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.pay_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.SpaceDecoration(
                DensityUtils.dp2px(this, 1.0f)));

        payAdapter = new PayAdapter(this);
        recyclerView.setAdapterWithProgress(payAdapter);
        tipsView = (PageTipsView) findViewById(R.id.pay_layout_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadPackages();
            }
        });

        payAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectPackage(position);
            }
        });

        // The header goes above the packages and the footer below them; the footer holds the
        // channel check boxes, the submit button and the agreement link.
        payAdapter.addHeader(new PayHeader());

        PayFooter payFooter = new PayFooter();
        payFooter.setListener(new PayFooter.PayFooterListener() {
            @Override
            public void onSubmit() {
                startPayment();
            }

            @Override
            public void onPayTypeSelected(int type) {
                // Only records the channel; nothing is sent until submit.
                payType = type;
            }

            @Override
            public void onAgreementClick() {
                openProtocol();
            }
        });

        payAdapter.addFooter(payFooter);
    }

    // 初始化Toolbar
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.pay_layout_toolbar);
        toolbar.setTitle("开通VIP会员");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 初始化UI
    private void setupUi() {
        initToolbar();
        initViews();
    }

    // 开始提交支付
    private void startPayment() {
        // Sends a logged-out user to login and stops, because submitOrder reads the user without
        // checking.
        if (!AccountHelper.isLoggedIn(this)) {
            ToastUtil.showToast(this, "请登录后再开通VIP会员~");
            AccountHelper.startLogin(this);
            return;
        }

        if (TextUtils.isEmpty(selectedPayId)) {
            ToastUtil.showToast(this, "请先选择VIP会员套餐");
            return;
        }

        // A non-cancelable dialog blocks further taps on submit until a submitOrder callback
        // cancels it.
        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();

        submitOrder();
    }

    // 提示支付失败
    private void showPayFailed() {
        // Logged as a cancel event for each non-success result from either channel.
        Analytics.onEvent(this, "id_buy_cancel");
        ToastUtil.showToast(this, "支付失败了~");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // setupUi must run before loadPackages, which writes to tipsView, recyclerView and
        // payAdapter created there.
        setupUi();
        loadPackages();
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the singleton so a late WeChat result does not reach a
        // destroyed activity and the notifier keeps no reference to it.
        PayResultNotifier.getInstance().setListener(null);
        super.onDestroy();
    }
}
