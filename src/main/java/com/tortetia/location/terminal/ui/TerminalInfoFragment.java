/*
 * Shows one terminal's details and lets the user act on it. The terminal comes from saved state or
 * the launching intent. On each resume it is swapped for the copy in TerminalManager.terminalMap
 * with the same id, and then updateViews redraws the bound views from it, using TerminalManager's
 * shared maps for group, merchant and header icon lookups. Clicks go through click, which either
 * opens another screen with the terminal as an extra or starts a group move or unbind request.
 * Those requests are held in subscription fields and cancelled in onDestroyView, and both treat a
 * Terminal204Exception as the path on which they update terminalMap and post on RxBus.
 */
package com.tortetia.location.terminal.ui;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyChooseDialog;
import com.tortetia.location.common.ui.DyConfirmDialog;
import com.tortetia.location.common.ui.DyItemInfoView;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.RecyclerItemClickListener;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.terminal.event.TerminalListWrapper;
import com.tortetia.location.terminal.event.TerminalWrapper;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.exception.Terminal400Exception;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.TGroup;
import com.tortetia.location.terminal.model.TMerchant;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The bound view fields below are set when onCreateView binds the layout and are nulled when
 * onDestroyView calls unbinder.unbind, so they may only be touched between those two calls.
 */
public class TerminalInfoFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.header_layout)
    LinearLayout mLayoutHeader;
    @BindView(R.id.header)
    ImageView mTerminalHeader;
    @BindView(R.id.charge)
    Button mCharge;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.imei)
    DyItemInfoView mImei;
    @BindView(R.id.type)
    DyItemInfoView mType;
    @BindView(R.id.start_time)
    DyItemInfoView mStarttime;
    @BindView(R.id.end_time)
    DyItemInfoView mEndtime;
    @BindView(R.id.remaining_time)
    DyItemInfoView mRemainingTime;
    @BindView(R.id.cost)
    DyItemInfoView mCost;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.group)
    DyItemInfoView mGroup;
    @BindView(R.id.group_divider)
    View mGroupDivider;
    @BindView(R.id.merchant)
    DyItemInfoView mMerchant;
    @BindView(R.id.card_divider)
    View mCardDivider;
    @BindView(R.id.starttime_divider)
    View mStarttimeDivider;
    @BindView(R.id.endtime_divider)
    View mEndtimeDivider;
    @BindView(R.id.history_order)
    DyItemInfoView mHistoryOrder;
    @BindView(R.id.unbind)
    TextView mUnbind;
    @BindView(R.id.history_order_divider)
    View mHistoryOrderDivider;

    /**
     * The terminal being shown. initViews sets it, onResume replaces it with the cached copy in
     * terminalMap, and onSaveInstanceState writes it to the bundle so a recreated fragment starts
     * from the same value.
     */
    Terminal terminal;

    /**
     * The pending unbind request. It is cancelled in onDestroyView, and its own onError handler
     * also releases it once an error has been handled.
     */
    Subscription unbindSubscription;

    /**
     * The pending group move request. It is cancelled in onDestroyView and released by its own
     * onError handler, the same way as unbindSubscription.
     */
    Subscription groupSubscription;

    /**
     * Returned by ButterKnife.bind in onCreateView. Calling unbind on it nulls every bound view
     * field, and a second call throws, so it is unbound exactly once per view.
     */
    Unbinder unbinder;

    /**
     * Renders content as a width-by-height QR image, with the text encoded as UTF-8. Returns null
     * when encoding throws WriterException, so callers receive null rather than an exception.
     * Pixels are filled row by row at index y*width+x; for a 500x500 code, the module at x=3, y=2
     * lands at 2*500+3 = 1003.
     */
    private Bitmap createQrCode(String content, int width, int height) {
        Bitmap bitmap = null;

        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // set modules are drawn black, the rest white
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0;
                    } else {
                        // -1 has every bit set, which is 0xFFFFFFFF in ARGB.
                        pixels[y * width + x] = -1;
                    }
                }
            }

            // The stride equals width because rows are packed with no padding. RGB_565 drops
            // alpha, so only the black or white color of each pixel matters.
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // container.
        View root = inflater.inflate(R.layout.fragment_terminal_info, null);
        // Binding must happen before initViews, because initViews and updateViews read and write
        // the bound views.
        unbinder = ButterKnife.bind(this, root);
        initViews(savedInstanceState);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any in-flight group or unbind request before unbind nulls the views, so a late
        // callback cannot reach them.
        if (groupSubscription != null && !groupSubscription.isUnsubscribed()) {
            groupSubscription.unsubscribe();
        }
        if (unbindSubscription != null && !unbindSubscription.isUnsubscribed()) {
            unbindSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    /**
     * Fills the bound views from terminal and runs both on creation and on every resume. A group
     * id of 0 shows the default group label; any other id is looked up in
     * TerminalManager.groupMap.
     */
    private void updateViews() {

        mName.setText(terminal.getName());
        mNickname.setText(terminal.getNickname());
        mImei.setItemValue(terminal.getImei());
        mTerminalHeader.setImageResource(TerminalManager.headerIconMap.get(terminal.getHeaderId()));
        mGroup.setItemValue(terminal.getGroupId() == 0 ? getString(R.string.default_group) : TerminalManager.groupMap.get(terminal.getGroupId()).getName());
        mType.setItemValue(terminal.getProtocol());

        // There are three layouts. UNACTIVE, and OVERDUE with a service time of 0, show only the
        // remaining days derived from the service time. OVERDUE with a nonzero service time, and
        // every other state, show start and end dates instead. The two date layouts differ only in
        // the status text.
        if (terminal.getState() == TerminalState.UNACTIVE) {
            mStarttime.setVisibility(View.GONE);
            mEndtime.setVisibility(View.GONE);
            mStarttimeDivider.setVisibility(View.GONE);
            mRemainingTime.setVisibility(View.VISIBLE);
            // The remaining time is DateUtil.toDays of the service time followed by the 天 suffix.
            mRemainingTime.setItemValue(DateUtil.toDays(terminal.getServiceTime()) + "天");
            mStatus.setText(R.string.not_active);
        } else {
            if (terminal.getState() == TerminalState.OVERDUE) {
                if (terminal.getServiceTime() == 0) {
                    mStarttime.setVisibility(View.GONE);
                    mEndtime.setVisibility(View.GONE);
                    mStarttimeDivider.setVisibility(View.GONE);
                    mRemainingTime.setVisibility(View.VISIBLE);
                    // The service time is 0 in this branch, so the value shown is whatever
                    // DateUtil.toDays returns for 0.
                    mRemainingTime.setItemValue(DateUtil.toDays(terminal.getServiceTime()) + "天");
                    mStatus.setText(R.string.terminal_overdue);
                } else {
                    mStatus.setText(R.string.terminal_overdue);
                    mStarttime.setVisibility(View.VISIBLE);
                    mEndtime.setVisibility(View.VISIBLE);
                    mStarttime.setItemValue(terminal.getStartTime());
                    mEndtime.setItemValue(terminal.getExpireTime());
                    mRemainingTime.setVisibility(View.GONE);
                }
            } else {
                mStatus.setText(R.string.on_service);
                mStarttime.setVisibility(View.VISIBLE);
                mEndtime.setVisibility(View.VISIBLE);
                mStarttime.setItemValue(terminal.getStartTime());
                mEndtime.setItemValue(terminal.getExpireTime());
                mRemainingTime.setVisibility(View.GONE);
            }
        }
        // The cost row formats the price string resource with the yearly price, and its value text
        // is forced to opaque red (0xffff0000).
        mCost.setItemValue(getString(R.string.price, terminal.getYearPrice()));
        mCost.getmTvValue().setTextColor(0xffff0000);

        // When the merchant id has no entry in merchantMap, the row is made unclickable and shows
        // a not-available label.
        TMerchant tMerchant = TerminalManager.merchantMap.get(terminal.getMerchantId());
        if (tMerchant != null) {
            mMerchant.setItemValue(tMerchant.getName());
        } else {
            mMerchant.setClickable(false);
            mMerchant.setItemValue(getString(R.string.not_available));
        }
    }

    /**
     * The terminal stored in savedInstanceState is preferred over the activity's intent extra, so
     * a recreated fragment keeps its last shown terminal rather than the launch value. The host
     * activity must be a BaseActivity, because the toolbar setup casts to it.
     */
    private void initViews(Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).initToolBarBack(mToolbar, getString(R.string.terminal_info_title));
        terminal = savedInstanceState != null ? savedInstanceState.getParcelable("terminal") : (Terminal) getActivity().getIntent().getParcelableExtra("terminal");

        // IMEI and TRY accounts get a read-only screen: the header is not clickable, and the
        // charge, unbind, group and history order rows are hidden.
        if (AccountStore.currentAccount.getUserType() == UserType.IMEI || AccountStore.currentAccount.getUserType() == UserType.TRY) {
            mLayoutHeader.setClickable(false);
            mHistoryOrderDivider.setVisibility(View.GONE);
            mHistoryOrder.setVisibility(View.GONE);
            mCharge.setVisibility(View.GONE);
            mUnbind.setVisibility(View.GONE);
            mGroup.setVisibility(View.GONE);
            mGroupDivider.setVisibility(View.GONE);
        }

        updateViews();
    }

    /**
     * Builds the choice list from groupMap's values and inserts a synthetic default group with id
     * 0 at index 0. Only the terminal's current group is marked selected. The click callback
     * indexes this same list by position.
     */
    private void showGroupDialog() {
        final DyChooseDialog chooseDialog = DyChooseDialog.newInstance(getString(R.string.choose_group));
        final List<TGroup> groups = new ArrayList<>(TerminalManager.groupMap.values());
        groups.add(0, new TGroup(0, getString(R.string.default_group)));
        int currentGroupId = terminal.getGroupId();
        for (TGroup group : groups) {
            if (currentGroupId == group.getId()) {
                group.setSelected(true);
            } else {
                group.setSelected(false);
            }
        }
        chooseDialog.setItems(groups);
        chooseDialog.setOnItemClickListener(new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final TGroup tGroup = groups.get(position);
                // Picking the terminal's current group does nothing. Otherwise a progress dialog
                // stays up until onNext or ErrorObserver dismisses it.
                if (tGroup.getId() != terminal.getGroupId()) {
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage(getString(R.string.loading));
                    dialog.show();
                    Observable<ResponseBody> observable = null;
                    // Moving to the default group (id 0) calls group with only the current group
                    // id. Any other target calls updateTerminalGroup with both the old and new
                    // ids. Both requests run on the io scheduler and deliver on the main thread.
                    if (tGroup.getId() == 0) {
                        observable = TerminalClient.getTerminalApi().group(AccountStore.currentAccount.getToken(), terminal.getId(), terminal.getGroupId()).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    } else {
                        observable = TerminalClient.getTerminalApi().updateTerminalGroup(AccountStore.currentAccount.getToken(), terminal.getId(), terminal.getGroupId(), tGroup.getId()).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                    // ErrorObserver receives the fragment manager and the progress dialog. onError
                    // calls super.onError before its own branches, so the base handling always
                    // runs first.
                    groupSubscription = observable.subscribe(new ErrorObserver<ResponseBody>(getFragmentManager(), dialog) {
                        @Override
                        public void onNext(ResponseBody responseBody) {
                            onSuccess(responseBody);
                        }

                        public void onSuccess(ResponseBody value) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // A Terminal204Exception is how this request's success arrives. The
                            // selection moves to the chosen group, the cached terminal gets the
                            // new group id, the row label updates, the dialog closes, and a
                            // one-item TerminalListWrapper is posted on RxBus.
                            if (throwable instanceof Terminal204Exception) {
                                for (TGroup group : groups) {
                                    group.setSelected(false);
                                }
                                tGroup.setSelected(true);
                                // The group id is written to the map's copy; onResume copies that
                                // entry into terminal.
                                TerminalManager.terminalMap.get(terminal.getId()).setGroupId(tGroup.getId());
                                mGroup.setItemValue(tGroup.getName());
                                chooseDialog.getAdapter().notifyDataSetChanged();
                                chooseDialog.dismiss();
                                List<Terminal> tmp = new ArrayList<Terminal>();
                                tmp.add(TerminalManager.terminalMap.get(terminal.getId()));
                                RxBus.getInstance().post(new TerminalListWrapper(tmp));
                            }
                            // Releases the subscription after any error, once that error has been
                            // handled.
                            if (groupSubscription != null && !groupSubscription.isUnsubscribed()) {
                                groupSubscription.unsubscribe();
                            }
                        }
                    });
                }
            }
        }

        );
        chooseDialog.show(getFragmentManager(), "chooseDialog");
    }

    /**
     * Asks for confirmation, then sends unbindTerminal with the account token and the terminal id.
     * The progress dialog follows the same lifecycle as in the group move.
     */
    private void showUnbindDialog() {
        final DyConfirmDialog confirmDialog = DyConfirmDialog.newInstance(getString(R.string.confirm), getString(R.string.terminal_unbind_confirm));
        confirmDialog.setListener(new TipsDialogListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setMessage(getString(R.string.loading));
                dialog.show();

                unbindSubscription = TerminalClient.getTerminalApi().unbindTerminal(AccountStore.currentAccount.getToken(), terminal.getId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<ResponseBody>(getFragmentManager(), dialog) {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                onSuccess(responseBody);
                            }

                            public void onSuccess(ResponseBody value) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                // A Terminal400Exception shows a not-bound tip, while a
                                // Terminal204Exception is treated as a completed unbind.
                                if (throwable instanceof Terminal400Exception) {
                                    Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.terminal_not_bind));
                                }
                                if (throwable instanceof Terminal204Exception) {
                                    // The activity only finishes when the user confirms the
                                    // success tip. The terminal is removed from terminalMap and a
                                    // TerminalWrapper is posted immediately, before that
                                    // confirmation.
                                    Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.unbind_success)).setListener(new TipsDialogListener() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onConfirm() {
                                            getActivity().finish();
                                        }
                                    });
                                    TerminalManager.terminalMap.remove(terminal.getId());
                                    RxBus.getInstance().post(new TerminalWrapper(terminal));
                                }

                                if (unbindSubscription != null && !unbindSubscription.isUnsubscribed()) {
                                    unbindSubscription.unsubscribe();
                                }
                            }
                        });
            }
        });
        confirmDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * One handler serves all seven clickable views and picks the action by view id.
     */
    @OnClick({R.id.header_layout, R.id.group, R.id.merchant, R.id.unbind, R.id.history_order, R.id.charge, R.id.imei})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.group:
                showGroupDialog();
                MobclickAgent.onEvent(DyApplication.getInstance(), "TerminalInfo_MovePacket");
                break;
            case R.id.merchant:
                Intent intent = new Intent(getActivity(), MerchantInfoActivity.class);
                // Only the merchant id is passed, not the merchant object.
                intent.putExtra("merchantId", terminal.getMerchantId());
                startActivity(intent);
                break;
            case R.id.history_order:
                startActivity(new Intent(getActivity(), HistoryOrderActivity.class).putExtra("terminal", terminal));
                break;
            case R.id.unbind:
                showUnbindDialog();
                break;
            case R.id.header_layout:
                Intent edit = new Intent(getActivity(), TerminalInfoEditActivity.class).putExtra("terminal", terminal);
                startActivity(edit);
                break;
            case R.id.charge:
                Intent chargeIntent = new Intent(getActivity(), TOnlineChargeActivity.class).putExtra("terminal", terminal);
                // The recharge-count flag is added only when both warning fields are non-null.
                if (terminal.getSupportedWarningTypes() != null && terminal.getWarningPhoneCallGivedCount() != null) {
                    chargeIntent.putExtra("extra_is_show_recharge_count", true);
                }
                startActivity(chargeIntent);
                MobclickAgent.onEvent(DyApplication.getInstance(), "TerminalInfo_Recharge");
                break;
            case R.id.imei:
                // The QR bitmap is 500x500 and encodes the IMEI. It is null if encoding failed,
                // and it is handed to the dialog as is.
                Bitmap bitmap = createQrCode(terminal.getImei(), 500, 500);
                DyTipsDialog.newInstanceWithBitmap(getString(R.string.imei) + ":" + terminal.getImei(), getString(R.string.confirm), bitmap).show(getFragmentManager(), "DyTipsDialog");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads by id so edits made in other screens show here. If the id is no longer in
        // terminalMap, the current terminal is kept.
        Terminal cached = TerminalManager.terminalMap.get(terminal.getId());
        if (cached != null) {
            terminal = cached;
        }
        // The screen is redrawn even when the terminal was not replaced, so group and merchant
        // labels reflect the current maps.
        updateViews();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "terminal" key that initViews reads back.
        outState.putParcelable("terminal", terminal);
    }
}
