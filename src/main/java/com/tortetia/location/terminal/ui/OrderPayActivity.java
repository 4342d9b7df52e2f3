/*
 * Runs the payment step of a charge order. onCreate reads the extras and shows the trade number
 * and price, and pay() runs the SDK call off the main thread. Only a paid result calls
 * TerminalManager.renewService with the terminal id and charge type, then offers to close the
 * screen. Any other result leaves the screen open so the user can pay again.
 */
package com.tortetia.location.terminal.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.terminal.manager.TerminalManager;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pays an order placed by TOnlineChargeActivity through the payment SDK. The extras are the trade
 * number, the signed order info, the price, the charge type ("year", "forever" or "phoneCall-N")
 * and the terminal id; a paid order renews that terminal's service by the charge type.
 */
public class OrderPayActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.order_no)
    TextView mOrderNo;
    @BindView(R.id.order_price)
    TextView mPrice;

    /**
     * Only shown on screen; the payment itself uses orderInfo.
     */
    String outTradeNo;
    /**
     * Passed as is to the SDK, which gets no other order data from this screen.
     */
    String orderInfo;
    double price;
    String chargeType;
    int terminalId;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);
        initToolBarBack(mToolbar, getString(R.string.order_pay_title));
        outTradeNo = getIntent().getStringExtra("outTradeNo");
        orderInfo = getIntent().getStringExtra("orderInfo");
        // A missing extra reads as 0 and is shown as such; nothing checks it.
        price = getIntent().getDoubleExtra("price", 0);
        chargeType = getIntent().getStringExtra("chargeType");
        // A missing extra reads as 0, and that 0 then reaches TerminalManager.renewService after a
        // paid result.
        terminalId = getIntent().getIntExtra("terminalId", 0);
        mOrderNo.setText(getString(R.string.order_no, outTradeNo));
        // The price is formatted by the price string resource, so its decimals come from that
        // format.
        mPrice.setText(getString(R.string.price, price));
        // Built once and shown again on each pay tap.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
    }

    /**
     * The SDK call blocks, so it runs on the io scheduler; its answer comes back on the main
     * thread. Only resultStatus "9000" counts as paid.
     */
    @OnClick(R.id.pay)
    public void pay() {
        // Shown before the work starts; onSuccess dismisses it, and the ErrorObserver receives it
        // for the failure path.
        progressDialog.show();
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                // payV2 blocks until the SDK returns, which is why it runs inside fromCallable on
                // the io scheduler.
                return new PayTask(OrderPayActivity.this).payV2(orderInfo, true);
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(this.<Map<String, String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Map<String, String>>(fragmentManager, progressDialog) {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        progressDialog.dismiss();
                        // Written as a literal's equals, so a missing resultStatus reads as not
                        // paid instead of throwing.
                        if ("9000".equals(result.get("resultStatus"))) {
                            // Renewal runs before the dialog, so it does not wait for the user to
                            // confirm.
                            TerminalManager.renewService(terminalId, chargeType);
                            Dialogs.showTipsDialog(fragmentManager, getString(R.string.pay_success))
                                    .setListener(new TipsDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The screen closes only when the dialog is confirmed;
                                            // cancelling leaves it open.
                                            finish();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        } else {
                            // Any other status, whether cancelled or unknown, only shows a tip;
                            // nothing is renewed.
                            Dialogs.showTipsDialog(fragmentManager, getString(R.string.pay_not_finished));
                        }
                    }
                });
    }
}
