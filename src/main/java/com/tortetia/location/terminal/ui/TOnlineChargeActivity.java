/*
 * Lets the user pick one of three recharge options for a terminal and starts payment for it: a
 * one-year plan, a lifetime plan, or a number of calls priced per unit. onCreate binds the views
 * and fills the terminal header from the restored or passed-in Parcelable. It also fetches the
 * per-call unit price in the background, while onEtChange and that request's reply both keep
 * rechargeTotal and its label current, whichever arrives last. The selected state of the three
 * option ImageViews records the choice, and submitPrePay turns it into a charge type and price and
 * asks the server for a trade number. placeOrder2 then places the order and opens OrderPayActivity
 * with the details; progressDialog is created in submitPrePay and shared by both requests'
 * observers.
 */
package com.tortetia.location.terminal.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.http.response.CommonResponse;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyPhoneTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.FeeCallCount;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.Terminal;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TOnlineChargeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;

    @BindView(R.id.header)
    ImageView mHeader;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.imei)
    TextView mImei;

    @BindView(R.id.oneyear_iv)
    ImageView mIvOneyear;
    @BindView(R.id.oneyear_tv)
    TextView mTvOneyear;

    @BindView(R.id.forever_iv)
    ImageView mIvForever;
    @BindView(R.id.forever_tv)
    TextView mTvForever;

    @BindView(R.id.iv_recharge_count)
    ImageView ivRechargeCount;
    @BindView(R.id.tv_recharge_count)
    TextView tvRechargeCount;
    @BindView(R.id.ll_span_recharge_count)
    LinearLayout llSpanRechargeCount;
    @BindView(R.id.ll_recharge_count)
    LinearLayout llRechargeCount;
    @BindView(R.id.et_rechange_count)
    EditText etRechangeCount;
    @BindView(R.id.tv_rechange_count_total)
    TextView tvRechageCountTotal;

    /**
     * Holds only its default null until submitPrePay first creates it, so the observer built in
     * loadRechargeCount from onCreate receives null.
     */
    ProgressDialog progressDialog;
    /**
     * Comes from the saved state or the intent extra, both under the key "terminal"; initState
     * dereferences it straight away, so it must be present in one of them.
     */
    Terminal terminal;
    /**
     * Set by submitPrePay from the chosen option and passed to OrderPayActivity as the "price"
     * extra; it is never sent to appPrePay.
     */
    private double price;
    private Double rechargeUnitPrice; // 充值单价
    /**
     * Stays null until both the unit price and a non-empty count are known; submitPrePay refuses
     * the count option while it is null.
     */
    private Double rechargeTotal;  // 充值总额
    /**
     * Read from the "extra_is_recharge_count" intent extra; when true, initState preselects the
     * count option instead of one year.
     */
    private boolean isRechargeCount = false; //是否只充值话费次数
    /**
     * Read from the "extra_is_show_recharge_count" intent extra; it only controls whether the
     * count option row is visible.
     */
    private boolean showRechargeCount = false; //是否展示充值次数

    /**
     * Becomes "forever", "year" or "phoneCall-n" in submitPrePay; it stays empty until the first
     * submit.
     */
    String chargeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_online_charge);
        // Binding must come before initState, which reads bound views and calls performClick on
        // them.
        ButterKnife.bind(this);
        initState(savedInstanceState);
        // The request is asynchronous, so its reply can land before or after the user types a
        // count; that is why both its onNext and onEtChange compute the total.
        loadRechargeCount();
        setupToolbarMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates nothing here; toolbar item clicks are handled by the listener installed in
        // setupToolbarMenu.
        return true;
    }

    /**
     * 获取充值次数单价
     */
    private void loadRechargeCount() {
        // Runs the request on the io scheduler and delivers the result on the main thread, so the
        // callbacks can touch views directly.
        TerminalClient.getTerminalMgmtApi().feeCallPerCount(AccountStore.currentAccount.getToken()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<FeeCallCount>(fragmentManager,progressDialog) {
                    @Override
                    public void onNext(FeeCallCount result) {
                        // Code 0 means success; any other code shows the server's message and
                        // leaves the unit price unchanged.
                        if (result.getCode() == 0){
                            if (result == null || result.getData() == null){
                                return;
                            }
                            rechargeUnitPrice = result.getData();
                            // Formatted with two decimals in the default locale, e.g. a unit price
                            // of 0.5 shows as 0.50.
                            tvRechargeCount.setText(String.format("%.2f", result.getData()));
                            // Covers a count typed before the price arrived, e.g. unit 0.5 and
                            // count "20" give 10.0, shown as 10.00.
                            if (!TextUtils.isEmpty(etRechangeCount.getText().toString().trim())){
                                rechargeTotal =  rechargeUnitPrice* Double.parseDouble(etRechangeCount.getText().toString().trim());
                                tvRechageCountTotal.setText(String.format("%.2f",  rechargeTotal));
                            }
                        }else {
                            Dialogs.showTipsDialog(fragmentManager,result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    private void initState(Bundle savedInstanceState) {
        initToolBarBack(mToolbar, getString(R.string.charge));
        isRechargeCount = getIntent().getBooleanExtra("extra_is_recharge_count", false);
        showRechargeCount = getIntent().getBooleanExtra("extra_is_show_recharge_count", false);
        // A restored copy wins over the intent extra, so a recreated activity keeps the same
        // terminal.
        terminal = (savedInstanceState != null) ? savedInstanceState.<Terminal>getParcelable("terminal")
                : getIntent().<Terminal>getParcelableExtra("terminal");
        mHeader.setImageResource(TerminalManager.headerIconMap.get(terminal.getHeaderId()));
        mName.setText(getString(R.string.terminal_name, terminal.getName()));
        mImei.setText(getString(R.string.terminal_imei, terminal.getImei()));
        // Plain string concatenation, so the price shows in Java's default number form with no
        // rounding or currency formatting.
        mTvForever.setText(""+terminal.getForeverPrice());
        mTvOneyear.setText(""+terminal.getYearPrice());
        //默认选中一年
        mIvOneyear.setSelected(true);
        //默认只充值电话时，选中充值次数
        if (isRechargeCount) {
            ivRechargeCount.performClick();
        }else {
            mIvOneyear.performClick();
        }
        if (showRechargeCount) {
            llRechargeCount.setVisibility(View.VISIBLE);
        }else {
            llRechargeCount.setVisibility(View.GONE);
        }
    }

    @OnTextChanged({R.id.et_rechange_count})
    void onEtChange(CharSequence s, int start, int before, int count){
        // A count of exactly "0" is replaced by "10"; that setText fires this watcher again with
        // "10", and that second call computes the total.
        if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().trim().equals("0")){
            etRechangeCount.setText("10");
            return;
        }
        // With no unit price yet or empty text, the previous total and label are left as they
        // were.
        if (rechargeUnitPrice ==null || TextUtils.isEmpty(s)){
            return;
        }
        // Example: unit 0.35 and text "3" give 1.05, shown as 1.05.
        rechargeTotal =  rechargeUnitPrice* Double.parseDouble(s.toString().trim());
        tvRechageCountTotal.setText(String.format("%.2f",  rechargeTotal));
    }

    @OnClick({R.id.forever_layout, R.id.forever_iv, R.id.oneyear_layout, R.id.oneyear_iv, R.id.commit, R.id.iv_recharge_count, R.id.ll_recharge_count, R.id.tv_recharge_statement})
    public void click(View v) {
        // Each option branch acts only when a different option is currently selected, so tapping
        // the chosen option again does nothing; a switch leaves exactly one option selected.
        switch (v.getId()) {
            case R.id.oneyear_layout:
                if (mIvForever.isSelected()||ivRechargeCount.isSelected()) {
                    mIvForever.setSelected(false);
                    mIvOneyear.setSelected(true);
                    ivRechargeCount.setSelected(false);
                    // The count input row is shown only while the count option is selected.
                    llSpanRechargeCount.setVisibility(View.GONE);
                }
                break;
            case R.id.oneyear_iv:
                if (mIvForever.isSelected()||ivRechargeCount.isSelected()) {
                    mIvForever.setSelected(false);
                    mIvOneyear.setSelected(true);
                    ivRechargeCount.setSelected(false);
                    llSpanRechargeCount.setVisibility(View.GONE);

                }
                break;
            case R.id.forever_layout:
            case R.id.forever_iv:
                if (mIvOneyear.isSelected()||ivRechargeCount.isSelected()) {
                    mIvOneyear.setSelected(false);
                    mIvForever.setSelected(true);
                    ivRechargeCount.setSelected(false);
                    llSpanRechargeCount.setVisibility(View.GONE);
                }
                break;
                // Both the count icon and its row choose the count option and reveal the count
                // input row.
                case R.id.iv_recharge_count:
            case R.id.ll_recharge_count:
                if (mIvOneyear.isSelected()||mIvForever.isSelected()) {
                    mIvOneyear.setSelected(false);
                    mIvForever.setSelected(false);
                    ivRechargeCount.setSelected(true);
                    llSpanRechargeCount.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.commit:
                submitPrePay();
                break;
            case R.id.tv_recharge_statement:
                // Shows the recharge statement in a dialog; confirm dismisses it and cancel does
                // nothing.
                final DyPhoneTipsDialog dialog = DyPhoneTipsDialog.newInstance(getString(R.string.recharge_statement_detail));
                dialog.setCallback(new TipsDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(getFragmentManager(), "DyTipsDialog");
                break;
        }
    }

    /**
     * appPrePay接口获取交易订单号
     * 用户id、终端imei、套餐类型
     */
    private void submitPrePay() {
        // Validation applies only to the count option: the text must parse as an int above zero.
        if (ivRechargeCount.isSelected()){
            if (TextUtils.isEmpty(etRechangeCount.getText().toString().trim())
                    || Integer.parseInt(etRechangeCount.getText().toString().trim()) <= 0){
                Dialogs.showTipsDialog(fragmentManager,getString(R.string.please_input_right_rechange_count));
                return;
            }
            // The negated comparison rejects NaN as well as negatives, and null means no total
            // could be computed yet, e.g. the unit price never arrived.
            if (rechargeTotal == null || !(rechargeTotal >= 0)){
                Dialogs.showTipsDialog(fragmentManager,getString(R.string.please_input_right_rechange_count));
                return;
            }
        }

        // A new dialog is made on each submit and handed to both request observers; placeOrder2
        // dismisses it on success.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        //套餐类型：forever终身，year一年, phoneCall-n 拨打次数为n的话费
        if (mIvForever.isSelected()) {
            chargeType = "forever";
            price = terminal.getForeverPrice();
        } else if (mIvOneyear.isSelected()) {
            chargeType = "year";
            price = terminal.getYearPrice();
        }else if (ivRechargeCount.isSelected()) {
            // Example: count "15" gives "phoneCall-15".
            chargeType = "phoneCall-"+ Integer.parseInt(etRechangeCount.getText().toString().trim());
            // Rounds the total to two decimals using US formatting, so parseDouble always sees a
            // dot separator, e.g. 10.456 becomes "10.46" and then 10.46.
            price = Double.parseDouble(String.format(Locale.US, "%.2f", rechargeTotal));
        }
        // Only the token, the IMEI and chargeType go to appPrePay; price is kept locally for the
        // payment screen.
        TerminalClient.getTerminalMgmtApi().appPrePay(AccountStore.currentAccount.getToken(), terminal.getImei(),chargeType).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<CommonResponse>(fragmentManager,progressDialog) {
                    @Override
                    public void onNext(CommonResponse result) {
                        // On code 0 the response data string is the trade number, which goes on to
                        // placeOrder2; any other code shows the server's message.
                        if (result.getCode() == 0){
                            String data = result.getData();
                            placeOrder2(data);
                        }else {
                            Dialogs.showTipsDialog(fragmentManager,result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }



    /**
     * 下单
     * 参数：用户id、交易订单号
     */
    private void placeOrder2( final String outTradeNo) {
        // outTradeNo is the trade number returned by appPrePay; it is forwarded unchanged to
        // OrderPayActivity.
        TerminalClient.getTerminalMgmtApi().placeOrder(AccountStore.currentAccount.getToken(), outTradeNo).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<CommonResponse>(fragmentManager,progressDialog) {
                    @Override
                    public void onNext(CommonResponse result) {
                        // The dialog is closed before the payment screen opens.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent(TOnlineChargeActivity.this, OrderPayActivity.class);
                        intent.putExtra("outTradeNo",outTradeNo);// 交易订单号
                        // The order info is the raw data string of the placeOrder response.
                        intent.putExtra("orderInfo",result.getData()); //订单信息
                        intent.putExtra("price",price);
                        intent.putExtra("chargeType",chargeType);
                        intent.putExtra("terminalId",terminal.getId());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the place-order failure tip, then falls through to the observer's
                        // default error handling.
                        Dialogs.showTipsDialog(fragmentManager, getString(R.string.place_order_failed));
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initState under the same "terminal" key.
        outState.putParcelable("terminal", terminal);
    }

    private void setupToolbarMenu() {
        // Only the action_card_charge item opens TCardChargeActivity; every item returns false.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_card_charge) {
                    Intent intent = new Intent(TOnlineChargeActivity.this, TCardChargeActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
    }
}
