/*
 * Lists the payment history of one terminal. onCreate binds the views and calls initData. initData
 * takes the terminal from saved state or the launching intent, connects the RecyclerView to an
 * adapter over the shared orders list, and starts loadHistoryOrders. That request runs on an IO
 * thread and is handled back on the main thread, where each valid payment record becomes a
 * HistoryOrder appended to orders. The activity then either shows the empty-state text or
 * refreshes the adapter. onSaveInstanceState stores the terminal so that a recreated activity
 * loads orders for the same device.
 */
package com.tortetia.location.terminal.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.ui.BaseActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.PaymentResponse;
import com.tortetia.location.terminal.model.HistoryOrder;
import com.tortetia.location.terminal.model.Terminal;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryOrderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRvHistoryOrder;
    @BindView(R.id.no_order)
    TextView mNoHistoryOrder;

    /**
     * The adapter holds this same list. loadHistoryOrders appends to it and then notifies the
     * adapter, so it must not be replaced after initData.
     */
    List<HistoryOrder> orders;
    HistoryOrderAdapter adapter;
    Terminal terminal;

    private void loadHistoryOrders() {
        // The dialog is shown before the request starts, dismissed at the top of onResponse, and
        // also passed to ErrorObserver.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        TerminalClient.getTerminalMgmtApi()
                .historyOrder(AccountStore.currentAccount.getToken(), terminal.getImei())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver(fragmentManager, progressDialog) {
                    public void onResponse(PaymentResponse paymentResponse) {
                        progressDialog.dismiss();
                        // A non-zero code shows the server's message in a tips dialog and adds
                        // nothing to the list.
                        if (paymentResponse.getCode() == 0) {
                            for (PaymentResponse.PaymentOrder paymentOrder : paymentResponse.getData()) {
                                HistoryOrder order = new HistoryOrder();
                                // Records with a null trade number are skipped completely, even
                                // though a HistoryOrder was already created for them.
                                if (paymentOrder.getTradeNo() == null) {   //订单号为空时不是有效订单
                                    continue;
                                }
                                order.setOrderNo(paymentOrder.getTradeNo());     //解析订单号
                                order.setTime(paymentOrder.getChongZhiTime());       //解析时间
                                order.setContent(paymentOrder.getBody());    //解析订单内容
                                order.setPayAccount(paymentOrder.getBuyerLogonId()); //充值账号

                                // A null status gives not_payed. TRADE_SUCCESS gives payed_success
                                // when isChongZhiStatus is true and payed_failed otherwise. Any
                                // other status leaves the state unset on the new order.
                                if(paymentOrder.getTradeStatus() == null){
                                    order.setState(getString(R.string.not_payed));    //解析订单状态
                                }else if(paymentOrder.getTradeStatus().equals("TRADE_SUCCESS")){
                                    if(!paymentOrder.isChongZhiStatus()){
                                        order.setState(getString(R.string.payed_failed));
                                    }else{
                                        order.setState(getString(R.string.payed_success));
                                    }

                                }

                                orders.add(order);
                            }
                            // Checked after the loop, so a response whose records all lack a trade
                            // number also shows the empty-state text.
                            if (orders.size() == 0) {
                                mNoHistoryOrder.setVisibility(View.VISIBLE);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            Dialogs.showTipsDialog(fragmentManager, paymentResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base handling runs first, then the stack trace is printed and an
                        // error dialog is shown.
                        super.onError(throwable);
                        throwable.printStackTrace();
                        Dialogs.showErrorDialog(fragmentManager, throwable);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted item is cast to PaymentResponse and handled by onResponse.
                        onResponse((PaymentResponse) o);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initData under the same "terminal" key.
        outState.putParcelable("terminal", terminal);
    }

    private void initData(Bundle savedInstanceState) {
        initToolBarBack(mToolbar, getString(R.string.terminal_history_order));
        orders = new ArrayList<>();
        // Saved state takes priority over the intent. terminal must not be null before
        // loadHistoryOrders reads its IMEI.
        if (savedInstanceState != null) {
            terminal = savedInstanceState.getParcelable("terminal");
        } else {
            terminal = getIntent().getParcelableExtra("terminal");
        }

        mRvHistoryOrder.setLayoutManager(new LinearLayoutManager(this));
        // 1 is DividerItemDecoration's VERTICAL orientation, which draws a divider between stacked
        // rows.
        mRvHistoryOrder.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new HistoryOrderAdapter(R.layout.item_history_order_view, orders);
        adapter.openLoadAnimation();
        mRvHistoryOrder.setAdapter(adapter);

        loadHistoryOrders();
    }

    /**
     * Turns each HistoryOrder in the shared list into a row of item_history_order_view. convert
     * copies the order's fields into the holder's bound text views.
     */
    class HistoryOrderAdapter extends BaseQuickAdapter<HistoryOrder, HistoryOrderAdapter.HistoryOrderViewHolder> {
        public HistoryOrderAdapter(int layoutResId, List<HistoryOrder> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(HistoryOrderViewHolder helper, HistoryOrder item) {
            // Order number, time and account are shown after fixed Chinese label prefixes. Content
            // and state are shown as they are.
            helper.mOrderNo.setText("订单号：" + item.getOrderNo());
            helper.mOrderContent.setText(item.getContent());
            helper.mOrderState.setText(item.getState());
            helper.mDate.setText("充值时间：" + item.getTime());
            helper.mPayAccount.setText("充值账号：" + item.getPayAccount());
        }

        class HistoryOrderViewHolder extends BaseViewHolder {
            @BindView(R.id.order_no)
            TextView mOrderNo;
            @BindView(R.id.order_pay_type)
            TextView mPayType;
            @BindView(R.id.order_content)
            TextView mOrderContent;
            @BindView(R.id.order_state)
            TextView mOrderState;
            @BindView(R.id.order_date)
            TextView mDate;
            @BindView(R.id.order_pay_account)
            TextView mPayAccount;

            public HistoryOrderViewHolder(View view) {
                super(view);
                // Binding goes through the holder's ViewBinding class, which requires all six ids
                // to be present in the item view.
                ButterKnife.bind(this, view);
            }
        }
    }

}
