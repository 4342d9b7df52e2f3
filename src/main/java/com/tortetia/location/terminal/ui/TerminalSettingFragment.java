/*
 * Shows and edits one terminal's alarm settings: the overspeed limit, geofence and out-of-area
 * alarms, and phone-call warnings. On view creation, initTerminal takes the terminal from saved
 * state or the activity intent and swaps it for the instance in TerminalManager.terminalMap. It
 * builds the phone-warning options from the terminal's supported warning types and fetches its
 * geofences into TerminalManager's static fence slots, after which refreshStatus redraws the rows.
 * Toggle states persist per terminal id through SpUtil. Max-speed and phone-warning edits go
 * through TerminalClient and change the local terminal only when the call ends in
 * Terminal204Exception.
 */
package com.tortetia.location.terminal.ui;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyCheckboxDialog;
import com.tortetia.location.common.ui.DyInputDialog;
import com.tortetia.location.common.ui.DyItemInfoRechargeView;
import com.tortetia.location.common.ui.DyPhoneTipsDialog;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.terminal.event.NameHolder;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.exception.Terminal400Exception;
import com.tortetia.location.terminal.exception.TerminalException;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.FenceResponse;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.DistinctFence;
import com.tortetia.location.terminal.model.GeoFence;
import com.tortetia.location.terminal.model.TelNotificationOption;
import com.tortetia.location.terminal.model.Terminal;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends the platform android.app.Fragment, so every getFragmentManager call that shows a dialog
 * here uses the platform fragment manager.
 */
public class TerminalSettingFragment extends Fragment {

    /**
     * After initTerminal this is the object held in TerminalManager.terminalMap at that moment, so
     * its setters change that shared entry too. It is saved in onSaveInstanceState so a recreated
     * fragment can look it up again.
     */
    Terminal terminal;

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.overspeed_textview)
    TextView mTvOverspeed;
    @BindView(R.id.fence_exist)
    TextView mTvFence;
    @BindView(R.id.overspeed_toggle)
    ToggleButton mTbOverspeed;
    @BindView(R.id.fence_toggle)
    ToggleButton mTbFence;
    @BindView(R.id.outarea_textview)
    TextView mTvOutarea;
    @BindView(R.id.outarea_toggle)
    ToggleButton mTbOutarea;
    /**
     * Row showing how many warning phone calls the terminal has; its recharge view is shown only
     * when both the supported types and the count are present.
     */
    @BindView(R.id.telSetting)
    DyItemInfoRechargeView mTelSetting;
    @BindView(R.id.layout_telSetting)
    LinearLayout mLayoutTelSetting;
    @BindView(R.id.tv_phone_tips)
    TextView tvPhoneTips;

    /**
     * Labels beside each value; they are made clickable or not alongside the value, and both open
     * the same editor in click.
     */
    @BindView(R.id.overspeed_key_textview)
    TextView mTvKeyOverspeed;
    @BindView(R.id.fence_key_textview)
    TextView mTvKeyFenc;
    @BindView(R.id.outarea_key_textview)
    TextView mTvKeyOutarea;


    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Kept in a field because the listener callbacks read it after showSpeedDialog returns; each
     * call to showSpeedDialog replaces it.
     */
    DyInputDialog inputDialog;
    /**
     * All three flags are loaded from SpUtil in initTerminal with a default of true; only the
     * fence and out-area listeners reassign their flags later.
     */
    boolean overspeedEnabled;
    boolean fenceEnabled;
    boolean outareaEnabled;
    TelephonyManager telephonyManager;

    /**
     * Built in initTerminal and passed to DyCheckboxDialog; showTelDialog reads the checked state
     * back from these same objects.
     */
    List<TelNotificationOption> telNotificationOptions = new ArrayList<>();
    /**
     * Held so onDestroyView can end the bus subscription.
     */
    Subscription warningCountSubscription;

    /**
     * Binding must come first because initTerminal writes to the bound views. initTerminal sets
     * the overspeed toggle before setToggleListeners attaches listeners, so that first setChecked
     * does not write SpUtil.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terminal_setting, null);
        unbinder = ButterKnife.bind(this, view);
        initTerminal(savedInstanceState);
        setToggleListeners();
        subscribeWarningCount();
        return view;
    }

    /**
     * Listens for NameHolder events on RxBus and redisplays the call count. It subscribes on the
     * io scheduler and observes on the main thread, so setItemValue runs on the UI thread.
     */
    private void subscribeWarningCount() {
        warningCountSubscription = RxBus.getInstance()
                .toObservable(NameHolder.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver(getFragmentManager()) {
                    // The event's content is not read. The shown value always comes from the count
                    // currently stored on terminal, and nothing changes if that count is null.
                    public void onNameHolder(NameHolder nameHolder) {
                        if (terminal != null && terminal.getWarningPhoneCallGivedCount() != null) {
                            mTelSetting.setItemValue(terminal.getWarningPhoneCallGivedCount() + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object value) {
                        // onNext receives Object; the cast relies on the stream coming from
                        // toObservable(NameHolder.class).
                        onNameHolder((NameHolder) value);
                    }
                });
    }

    /**
     * Requires the host to be a BaseActivity and requires a "terminal" parcelable in saved state
     * or the intent. Its id must also be present in TerminalManager.terminalMap, otherwise the
     * calls on terminal below throw NullPointerException.
     */
    private void initTerminal(Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).initToolBarBack(mToolbar, getString(R.string.terminal_setting_title));

        // Saved state is preferred over the intent so a recreated fragment uses the terminal
        // written in onSaveInstanceState.
        terminal = savedInstanceState != null ? savedInstanceState.getParcelable("terminal") :
                getActivity().getIntent().getParcelableExtra("terminal");


        // Clears the options and all four static fence slots so that nothing from an earlier
        // terminal is listed. Until the request below fills the slots, refreshStatus shows
        // not_available for both fence rows.
        telNotificationOptions.clear();
        TerminalManager.currentGeoFence = null;
        TerminalManager.lastGeoFence = null;
        TerminalManager.tempGeoFence = null;
        TerminalManager.distinctFence = null;


        // The parceled terminal is used only for its id; from here on the shared map instance is
        // edited.
        terminal = TerminalManager.terminalMap.get(terminal.getId());

        // A null list of supported types hides the whole phone-warning section. Otherwise one
        // option is added per recognised key, in the fixed order vibration, powerCut, removing,
        // movement, each preset with the terminal's current call flag. For example, types
        // containing only "powerCut" and "movement" yield two options.
        if (terminal.getSupportedWarningTypes() == null) {
            mLayoutTelSetting.setVisibility(View.GONE);
            tvPhoneTips.setVisibility(View.GONE);
        } else {
            mLayoutTelSetting.setVisibility(View.VISIBLE);
            tvPhoneTips.setVisibility(View.VISIBLE);
            if (terminal.getSupportedWarningTypes().contains("vibration")) {
                telNotificationOptions.add(new TelNotificationOption("vibration", getString(R.string.vibration_tel), terminal.getCallWhenVibration()));
            }
            if (terminal.getSupportedWarningTypes().contains("powerCut")) {
                telNotificationOptions.add(new TelNotificationOption("powerCut", getString(R.string.powercut_tel), terminal.getCallWhenPowerCut()));
            }
            if(terminal.getSupportedWarningTypes().contains("removing")){
                telNotificationOptions.add(new TelNotificationOption("removing",getString(R.string.removing_tel),terminal.getCallWhenRemoving()));
            }
            if(terminal.getSupportedWarningTypes().contains("movement")){
                telNotificationOptions.add(new TelNotificationOption("movement",getString(R.string.movement_tel),terminal.getCallWhenMovement()));
            }
        }


        if (terminal.getWarningPhoneCallGivedCount() != null) {
            mTelSetting.setItemValue(terminal.getWarningPhoneCallGivedCount() + "");
        }

        // Recharge needs both values; it opens TOnlineChargeActivity with the terminal and both
        // recharge-count flags set to true.
        if (terminal.getSupportedWarningTypes() != null && terminal.getWarningPhoneCallGivedCount() != null) {
            mTelSetting.getRechargeView().setVisibility(View.VISIBLE);
            mTelSetting.getRechargeView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TOnlineChargeActivity.class);
                    intent.putExtra("terminal", terminal);
                    intent.putExtra("extra_is_recharge_count", true);
                    intent.putExtra("extra_is_show_recharge_count", true);
                    startActivity(intent);

                }
            });
        } else {
            mTelSetting.getRechargeView().setVisibility(View.GONE);
        }

        // Keys are a prefix plus the id; for example, id 42 gives "terminal_overspeed_setting42".
        // A key never written reads as true.
        overspeedEnabled = SpUtil.getBooleanOrDefault("terminal_overspeed_setting" + terminal.getId(), true);
        fenceEnabled = SpUtil.getBooleanOrDefault("terminal_fence_setting" + terminal.getId(), true);
        outareaEnabled = SpUtil.getBooleanOrDefault("terminal_outarea_setting" + terminal.getId(), true);

        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // A max speed of 0 is treated as unset, so the toggle shows off whatever the stored flag
        // says. Turning it on later opens the speed dialog instead.
        if (!overspeedEnabled || terminal.getMaxSpeed() == 0) {
            mTbOverspeed.setChecked(false);
            mTvOverspeed.setVisibility(View.INVISIBLE);
            mTvKeyOverspeed.setClickable(false);
        } else {
            mTbOverspeed.setChecked(true);
            mTvOverspeed.setText(terminal.getMaxSpeed() + "");
            mTvOverspeed.setVisibility(View.VISIBLE);
            mTvKeyOverspeed.setClickable(true);
        }

        // Shown until the fence list arrives; onFenceList dismisses it before sorting the fences.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        TerminalClient.getTerminalApi().geofences(AccountStore.currentAccount.getToken(), terminal.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver(getFragmentManager(), progressDialog) {
                    // Each fence goes to a slot by tabNum: 1 to currentGeoFence, 2 to
                    // lastGeoFence, 3 to tempGeoFence. Any other tabNum is kept only when its
                    // fencetype is "district", as distinctFence. A repeated tabNum overwrites the
                    // earlier fence, and refreshStatus then redraws both rows.
                    public void onFenceList(List<FenceResponse> fenceResponses) {

                        progressDialog.dismiss();
                        for (FenceResponse fence : fenceResponses) {
                            if (fence.getAttributes().getTabNum() == 1) {
                                TerminalManager.currentGeoFence = new GeoFence(fence);
                            } else if (fence.getAttributes().getTabNum() == 2) {
                                TerminalManager.lastGeoFence = new GeoFence(fence);
                            } else if (fence.getAttributes().getTabNum() == 3) {
                                TerminalManager.tempGeoFence = new GeoFence(fence);
                            } else {
                                if (fence.getAttributes().getFencetype().equals("district")) {
                                    TerminalManager.distinctFence = new DistinctFence(fence);
                                }
                            }
                        }
                        refreshStatus();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(Object value) {
                        // Unchecked cast; onFenceList assumes the geofences call emits a List of
                        // FenceResponse.
                        onFenceList((List<FenceResponse>) value);
                    }
                });

    }

    private void setToggleListeners() {
        mTbOverspeed.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on with no limit set opens the speed dialog and stores nothing; that
                // dialog's cancel turns the toggle back off while the limit is still 0. The
                // setChecked(true) call below does not fire this listener again, because the state
                // is already checked.
                if (isChecked) {
                    if (terminal.getMaxSpeed() == 0) {
                        showSpeedDialog();
                    } else {
                        mTbOverspeed.setChecked(true);
                        mTvOverspeed.setText(terminal.getMaxSpeed() + "");
                        mTvOverspeed.setVisibility(View.VISIBLE);
                        mTvKeyOverspeed.setClickable(true);
                        SpUtil.putBoolean("terminal_overspeed_setting" + terminal.getId(), true);
                    }
                } else {
                    // Turning off hides the value, makes the label unclickable and stores false
                    // under this terminal's key.
                    mTbOverspeed.setChecked(false);
                    mTvOverspeed.setVisibility(View.INVISIBLE);
                    mTvKeyOverspeed.setClickable(false);
                    SpUtil.putBoolean("terminal_overspeed_setting" + terminal.getId(), false);
                }
            }
        });

        mTbFence.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state, updates fenceEnabled for refreshStatus, and redraws.
                // refreshStatus calls setChecked with the same value, and that does not fire this
                // listener again, so the loop ends.
                boolean enabled;
                if (isChecked) {
                    enabled = true;
                    SpUtil.putBoolean("terminal_fence_setting" + terminal.getId(), true);
                } else {
                    enabled = false;
                    SpUtil.putBoolean("terminal_fence_setting" + terminal.getId(), false);
                }

                fenceEnabled = enabled;

                refreshStatus();
            }
        });

        mTbOutarea.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the fence toggle, driving outareaEnabled and the out-area row.
                boolean enabled;
                if (isChecked) {
                    enabled = true;
                    SpUtil.putBoolean("terminal_outarea_setting" + terminal.getId(), true);
                } else {
                    enabled = false;
                    SpUtil.putBoolean("terminal_outarea_setting" + terminal.getId(), false);
                }

                outareaEnabled = enabled;
                refreshStatus();
            }
        });
    }

    /**
     * Redraws both fence rows from the flags and the static fence slots. It runs after the fence
     * request, on each toggle and in onResume. Calling setChecked here can fire the toggle
     * listeners only when the state differs, and those listeners store the same value.
     */
    private void refreshStatus() {
        if (!fenceEnabled) {
            mTvFence.setText("");
            mTvFence.setClickable(false);
            mTbFence.setChecked(false);
            mTvKeyFenc.setClickable(false);
        } else {
            mTbFence.setChecked(true);
            mTvFence.setClickable(true);
            mTvKeyFenc.setClickable(true);
            // Names are joined with commas and the trailing comma is cut off. For example, current
            // "Home" plus temp "Office" builds "Home,Office," and shows "Home,Office". No fences
            // shows not_available.
            StringBuffer names = new StringBuffer();
            if (TerminalManager.currentGeoFence != null) {
                names.append(TerminalManager.currentGeoFence.getName() + ",");
            }
            if (TerminalManager.lastGeoFence != null) {
                names.append(TerminalManager.lastGeoFence.getName() + ",");
            }
            if (TerminalManager.tempGeoFence != null) {
                names.append(TerminalManager.tempGeoFence.getName() + ",");
            }
            if (names.length() > 0) {
                mTvFence.setText(names.substring(0, names.length() - 1));
            } else {
                mTvFence.setText(getString(R.string.not_available));
            }
        }

        if (!outareaEnabled) {
            mTvOutarea.setText("");
            mTvOutarea.setClickable(false);
            mTbOutarea.setChecked(false);
            mTvKeyOutarea.setClickable(false);
        } else {
            mTbOutarea.setChecked(true);
            mTvOutarea.setClickable(true);
            mTvKeyOutarea.setClickable(true);
            // Only distinctFence feeds this row; it is null until the fence request finds a
            // district fence.
            mTvOutarea.setText(TerminalManager.distinctFence != null ? TerminalManager.distinctFence.getName() : getString(R.string.not_available));
        }

        // Runs after both branches, so for IMEI users it overrides any clickable set above, and
        // the value and label rows never open editors. The toggles themselves stay usable.
        if (AccountStore.currentAccount.getUserType() == UserType.IMEI) {
            mTvKeyOverspeed.setClickable(false);
            mTvOverspeed.setClickable(false);
            mTvFence.setClickable(false);
            mTvKeyFenc.setClickable(false);
            mTvOutarea.setClickable(false);
            mTvKeyOutarea.setClickable(false);
        }

    }

    /**
     * Redraws on every return to this screen, picking up whatever the static fence slots hold at
     * that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

    /**
     * ButterKnife attaches these listeners during bind, before initTerminal and refreshStatus run,
     * so later setClickable(false) calls disable the clicks. Each editor is opened before its
     * analytics event is recorded.
     */
    @OnClick({R.id.overspeed_textview, R.id.overspeed_key_textview, R.id.fence_exist, R.id.fence_key_textview, R.id.outarea_textview, R.id.outarea_key_textview, R.id.telSetting, R.id.tv_phone_tips})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.overspeed_textview:
            case R.id.overspeed_key_textview:
                showSpeedDialog();
                MobclickAgent.onEvent(DyApplication.getInstance(),"TerminalSetting_SpeedAlarm");
                break;
            case R.id.fence_key_textview:
            case R.id.fence_exist:
                openFenceSetting();
                MobclickAgent.onEvent(DyApplication.getInstance(),"TerminalSetting_FenceSetting");
                break;
            case R.id.outarea_textview:
            case R.id.outarea_key_textview:
                openOutareaSetting();
                MobclickAgent.onEvent(DyApplication.getInstance(),"TerminalSetting_OutZoneAlarm");
                break;
            case R.id.telSetting:
                showTelDialog();
                break;
            case R.id.tv_phone_tips:
                // Shows the phone tips text; confirm closes it and cancel does nothing.
                final DyPhoneTipsDialog dialog = DyPhoneTipsDialog.newInstance(getString(R.string.phone_tips_detail));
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
     * Passes the three slots as fence1 to fence3, matching tabNum 1 to 3; a slot not yet loaded is
     * passed as null.
     */
    private void openFenceSetting() {

        Intent intent = new Intent(getActivity(), TSFenceActivity.class);
        intent.putExtra("terminal", terminal);
        intent.putExtra("fence1", TerminalManager.currentGeoFence);
        intent.putExtra("fence2", TerminalManager.lastGeoFence);
        intent.putExtra("fence3", TerminalManager.tempGeoFence);
        startActivity(intent);
    }

    private void openOutareaSetting() {
        Intent intent = new Intent(getActivity(), TSOutareaActivity.class);
        intent.putExtra("terminal", terminal);
        startActivity(intent);
    }

    /**
     * Opens the phone-warning dialog with the current number and the shared option list. On
     * confirm it sends every option's checked state to the server.
     */
    private void showTelDialog() {
        final DyCheckboxDialog checkboxDialog = DyCheckboxDialog.newInstance(getString(R.string.tel_warning_setting), terminal.getWarningPhoneNO(), telNotificationOptions);
        checkboxDialog.setListener(new TipsDialogListener() {
            @Override
            public void onConfirm() {
                // A blank number skips validation and is sent untrimmed. A validation error shows
                // its message and returns with the dialog still open.
                final String phoneNum = checkboxDialog.getPhoneNumEdit().getEditText();
                try {
                    if (!phoneNum.trim().equals(""))
                        InputValidator.validatePhone(phoneNum);
                } catch (Exception e) {
                    Dialogs.showTipsDialog(getFragmentManager(), e.getMessage());
                    return;
                }
                // Types the terminal does not support stay null and are sent as null; the last
                // argument is always null. The call's argument order is powerCut, vibration,
                // movement, removing, which differs from the order these variables are declared
                // in.
                Boolean vibration = null;
                Boolean powerCut = null;
                Boolean removing = null;
                Boolean movement = null;
                for (TelNotificationOption o : telNotificationOptions) {
                    if (o.getKey().equals("vibration")) {
                        vibration = o.isChecked();
                    }
                    if (o.getKey().equals("powerCut")) {
                        powerCut = o.isChecked();
                    }
                    if (o.getKey().equals("removing")) {
                        removing = o.isChecked();
                    }
                    if (o.getKey().equals("movement")) {
                        movement = o.isChecked();
                    }
                }
                TerminalClient.getTerminalApi().phoneWarningSetting(AccountStore.currentAccount.getToken(), terminal.getId(), phoneNum, powerCut, vibration, movement, removing, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver(getFragmentManager()) {
                            public void onWarningSaved(ResponseBody responseBody) {

                            }

                            // a successful save arrives as Terminal204Exception
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                // Copies the number and every option's checked state onto
                                // terminal, so the next dialog and the shared map entry show the
                                // saved values.
                                if (e instanceof Terminal204Exception) {
                                    checkboxDialog.dismiss();

                                    terminal.setWarningPhoneNO(phoneNum);
                                    for (TelNotificationOption o : telNotificationOptions) {
                                        if (o.getKey().equals("vibration")) {
                                            terminal.setCallWhenVibration(o.isChecked());
                                        }
                                        if (o.getKey().equals("powerCut")) {
                                            terminal.setCallWhenPowerCut(o.isChecked());
                                        }
                                        if(o.getKey().equals("removing")){
                                            terminal.setCallWhenRemoving(o.isChecked());
                                        }
                                        if(o.getKey().equals("movement")){
                                            terminal.setCallWhenMovement(o.isChecked());
                                        }
                                    }
                                    Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.save_success));
                                }

                                // A 400 response closes the dialog and shows save_failed without
                                // changing terminal.
                                if (e instanceof Terminal400Exception) {
                                    checkboxDialog.dismiss();
                                    Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.save_failed));
                                }


                            }

                            @Override
                            public void onNext(Object value) {
                                onWarningSaved((ResponseBody) value);
                            }
                        });
            }

            @Override
            public void onCancel() {
                checkboxDialog.dismiss();
            }
        });

        checkboxDialog.show(getFragmentManager(), "DyCheckboxDialog");

    }

    /**
     * Prefills the input with the current limit when one is set; a limit of 0 opens an empty
     * input.
     */
    private void showSpeedDialog() {

        if (terminal.getMaxSpeed() != 0) {
            inputDialog = DyInputDialog.newInstance(getString(R.string.max_speed), getString(R.string.input_max_speed_tip), terminal.getMaxSpeed() + "");
        } else {
            inputDialog = DyInputDialog.newInstance(getString(R.string.max_speed), getString(R.string.input_max_speed_tip));
        }

        // The listener is attached right after showing, in the same call, before any user input
        // can reach it.
        inputDialog.show(getFragmentManager(), "TSOverSpeedDialog");
        inputDialog.setListener(new TipsDialogListener() {
            @Override
            public void onConfirm() {
                // The input is trimmed before validation. An entry equal to the current limit
                // closes the dialog without a request.
                final String speedStr = inputDialog.getInputText().trim();

                try {
                    InputValidator.validateMaxSpeed(speedStr);
                    if (Integer.parseInt(speedStr) == terminal.getMaxSpeed()) {
                        inputDialog.dismiss();
                        return;
                    }

                    // For example, 100 entered sends 100 / 1.852, about 53.996.
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.show();

                    // entered in km/h, sent in knots
                    TerminalClient.getTerminalApi().maxSpeed(AccountStore.currentAccount.getToken(), terminal.getId(), (float) (Float.parseFloat(speedStr) / 1.852))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorObserver(getFragmentManager(), progressDialog) {
                                public void onMaxSpeedSaved(ResponseBody responseBody) {
                                    progressDialog.dismiss();
                                    inputDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {

                                    // The dialog closes on every error. On 204 the map entry and
                                    // terminal get the new limit before setChecked, so if the
                                    // toggle fires its listener, it takes the non-zero branch and
                                    // stores true instead of reopening this dialog.
                                    inputDialog.dismiss();
                                    super.onError(e);
                                    if (e instanceof Terminal204Exception) {
                                        TerminalManager.terminalMap.get(terminal.getId()).setMaxSpeed(Integer.parseInt(speedStr));
                                        terminal.setMaxSpeed(Integer.parseInt(speedStr));
                                        mTbOverspeed.setChecked(true);
                                        mTvOverspeed.setText(speedStr + "");
                                        mTvOverspeed.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onNext(Object value) {
                                    onMaxSpeedSaved((ResponseBody) value);
                                }
                            });

                } catch (Exception e) {
                    // Only TerminalException messages are shown; any other exception leaves the
                    // input dialog open with no message.
                    if (e instanceof TerminalException) {
                        DyTipsDialog.newInstance(e.getMessage()).show(getFragmentManager(), "tipdialog");
                    }
                }
            }

            // With no limit set, cancelling reverts the toggle. That change fires the overspeed
            // listener, which stores false.
            @Override
            public void onCancel() {
                inputDialog.dismiss();
                if (terminal.getMaxSpeed() == 0) {
                    mTbOverspeed.setChecked(false);
                }
            }
        });
    }

    /**
     * Unbinds the views and ends the bus subscription, so later NameHolder events cannot reach
     * views that are no longer bound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (warningCountSubscription != null && !warningCountSubscription.isUnsubscribed()) {
            warningCountSubscription.unsubscribe();
        }
    }

    /**
     * Pairs with initTerminal, which reads this "terminal" entry before the intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("terminal", terminal);
    }

}
