/*
 * Shows a screen of remote commands for one tracking terminal, built from the command table of the
 * terminal's protocol. onCreateView binds the views, then loadTerminal resolves the shared
 * Terminal and its command table, then subscribeCommandEvents starts listening, and finally each
 * section is enabled or hidden from that table and the terminal's stored flags. Clicks turn
 * CommandInfo JSON templates into parameter maps, post them through
 * TerminalClient.dispatchControl, and record a CommandReceipt under its flow id in
 * TerminalManager.commandReceiptMap. Later SelectionState events on RxBus look those receipts up
 * and flip the paired layouts. Locate-mode and listening-number changes are saved first, and the
 * device command is dispatched only when the save ends in a Terminal204Exception.
 */
package com.tortetia.location.terminal.ui;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyConfirmDialog;
import com.tortetia.location.common.ui.DyInputDialog2;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.terminal.event.SelectionState;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.exception.Terminal400Exception;
import com.tortetia.location.terminal.exception.Terminal422Exception;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.DeviceInfo;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.CommandInfo;
import com.tortetia.location.terminal.model.CommandReceipt;
import com.tortetia.location.terminal.model.LocateModeSetting;
import com.tortetia.location.terminal.model.ProtocolInfoType;
import com.tortetia.location.terminal.model.StatusModeSetting;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;
import com.tortetia.location.terminal.model.Variable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samskivert.mustache.Mustache;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TerminalControlFragment extends Fragment {
    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    /**
     * Clickable only while enabled, since controlClick checks isEnabled before sending. A
     * successful command event for this layout disables it and enables hfydLayout.
     */
    @BindView(R.id.layout_dyd)
    LinearLayout dydLayout;

    /**
     * Counterpart of dydLayout: a successful hfyd command disables this layout and re-enables
     * dydLayout.
     */
    @BindView(R.id.layout_hfyd)
    LinearLayout hfydLayout;
    /**
     * Made visible only when the protocol has no command table, in which case every command
     * section is hidden.
     */
    @BindView(R.id.tips)
    TextView txTips;
    @BindView(R.id.txt_dyd)
    TextView dydTxt;
    @BindView(R.id.txt_hfyd)
    TextView hfydTxt;
    @BindView(R.id.txt_shf)
    TextView shfTxt;
    @BindView(R.id.txt_chf)
    TextView chfTxt;
    @BindView(R.id.name)
    TextView tName;
    @BindView(R.id.nickname)
    TextView tNickname;
    @BindView(R.id.tno)
    TextView tTno;
    /**
     * Paired with chfLayout in the same way as the dyd/hfyd pair, driven by the terminal's defence
     * flag.
     */
    @BindView(R.id.layout_shf)
    LinearLayout shfLayout;
    @BindView(R.id.layout_chf)
    LinearLayout chfLayout;
    /**
     * Holds the "from" number for listening. It is locked once a stored number is shown and
     * unlocked only while btnEdit is in its edit mode.
     */
    @BindView(R.id.et_jtFrom)
    EditText etJtFrom;
    /**
     * Holds the monitor SIM number that btnDial calls and that is saved together with etJtFrom.
     */
    @BindView(R.id.et_jtTo)
    EditText etJtTo;
    @BindView(R.id.layout_ycjt)
    LinearLayout ycjtLayout;

    @BindView(R.id.layout_dingshi)
    LinearLayout dingshiLayout;
    @BindView(R.id.txt_ycjt)
    TextView ycjtTxt;
    @BindView(R.id.alarm_toggle)
    ToggleButton alarmToggle;
    @BindView(R.id.track_toggle)
    ToggleButton trackToggle;
    @BindView(R.id.xingqi_toggle)
    ToggleButton xingqiToggle;
    /**
     * Tracking interval typed by the user. locateModelSet parses it as an int and range-checks it
     * according to the protocol type.
     */
    @BindView(R.id.track_duration)
    EditText trackDuration;
    /**
     * Alarm time text, set by the time picker through DateUtil.timeFormat. It reads "00:00" when
     * the stored alarm is off.
     */
    @BindView(R.id.first_naozhong)
    TextView firstAlarm;
    @BindView(R.id.second_naozhong)
    TextView secondAlarm;
    @BindView(R.id.third_naozhong)
    TextView thirdAlarm;
    @BindView(R.id.fourth_naozhong)
    TextView fourthAlarm;
    /**
     * Decides whether the first alarm is sent. When unchecked, locateModelSet stores "-1" for
     * time1 in place of the text.
     */
    @BindView(R.id.alarm1_cb)
    CheckBox alarm1Checkbox;
    @BindView(R.id.alarm2_cb)
    CheckBox alarm2Checkbox;
    @BindView(R.id.alarm3_cb)
    CheckBox alarm3Checkbox;
    @BindView(R.id.alarm4_cb)
    CheckBox alarm4Checkbox;
    /**
     * Each xq checkbox, when checked, adds its own digit (1 to 7) to the week string that
     * locateModelSet builds.
     */
    @BindView(R.id.xq1_cb)
    CheckBox xq1Checkbox;
    @BindView(R.id.xq2_cb)
    CheckBox xq2Checkbox;
    @BindView(R.id.xq3_cb)
    CheckBox xq3Checkbox;
    @BindView(R.id.xq4_cb)
    CheckBox xq4Checkbox;
    @BindView(R.id.xq5_cb)
    CheckBox xq5Checkbox;
    @BindView(R.id.xq6_cb)
    CheckBox xq6Checkbox;
    @BindView(R.id.xq7_cb)
    CheckBox xq7Checkbox;

    @BindView(R.id.xingqi_time)
    TextView xingqiTime;
    /**
     * Its label doubles as its mode. lingTingSet checks whether the text equals "修改" to choose
     * between unlocking the fields and saving them.
     */
    @BindView(R.id.btnEdit)
    Button btnEdit;
    /**
     * Dials terminal.getMonitorSimNo(). It is disabled while the listening numbers are being
     * edited or when either stored number is missing.
     */
    @BindView(R.id.btnDial)
    Button btnDial;
    @BindView(R.id.tv_track_duration_tips)
    TextView tvTrackDurationTips;
    /**
     * Each section layout below is hidden in onCreateView when its command keys are absent from
     * commandInfos.
     */
    @BindView(R.id.layout_naozhong)
    LinearLayout naozhongLayout;
    @BindView(R.id.layout_listening)
    LinearLayout listeningLayout;
    @BindView(R.id.layout_listening_offline)
    LinearLayout listenSettingLayout;
    @BindView(R.id.layout_auto_model)
    LinearLayout autoModelLayout;
    @BindView(R.id.layout_trace_model)
    LinearLayout traceModelLayout;
    @BindView(R.id.layout_model)
    LinearLayout modelLayout;
    @BindView(R.id.layout_xingqi)
    LinearLayout xingqiLayout;
    @BindView(R.id.layout_defence)
    LinearLayout defenceLayout;
    @BindView(R.id.layout_wireless)
    LinearLayout wirelessLayout;
    @BindView(R.id.layout_ignition)
    LinearLayout ignitionLayout;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Replaced in loadTerminal by the entry in TerminalManager.terminalMap, so the setters called
     * here (ignition, defence, numbers, locate mode) change the shared map object.
     */
    Terminal terminal;


    /**
     * Maps command keys such as "dyd", "sf" or "alarmClock" to CommandInfo for the terminal's
     * protocol. It is null when commandInfoMap has no entry for that protocol, and onCreateView
     * then treats the terminal as having no commands.
     */
    Map<String, CommandInfo> commandInfos;

    /**
     * Created in loadTerminal. Request paths show it before a call and dismiss it in the
     * callbacks.
     */
    ProgressDialog progressDialog;

    /**
     * Command built by locateModelSet. Each enabled mode block overwrites it, so when several
     * modes are on, the week command wins over tracking, which wins over alarmClock.
     */
    JSONObject commandJson;

    /**
     * Assigned from terminal.getLocateModeSetting() in onCreateView and edited in place by
     * selectSetting and locateModelSet.
     */
    LocateModeSetting locateModeSetting;


    /**
     * Used only to read the phone's own line number for the listening dialog.
     */
    TelephonyManager telephonyManager;

    /**
     * Kept so that onDestroyView can stop the RxBus listener.
     */
    Subscription eventSubscription;


    /**
     * Prefill values for the listening dialog. simNumber keeps its last value when the terminal
     * has no monitor SIM.
     */
    String phoneNumber = "";
    String simNumber = "";

    /**
     * Turns command results into UI changes. Each SelectionState carries a flow id in its position
     * and the outcome in its checked flag. The flow id selects the CommandReceipt stored by a
     * dispatch callback, and a toast shows the device name, the command description and the
     * outcome. Results arrive on the main thread, so the layouts can be changed directly.
     */
    public void subscribeCommandEvents() {
        eventSubscription = RxBus.getInstance().toObservable(SelectionState.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<SelectionState>(getFragmentManager()) {
                    @Override
                    public void onSuccess(SelectionState s) {
                        // The position field is reused as the flow id key into commandReceiptMap.
                        int requestCode = s.getPosition();
                        boolean succeeded = s.isChecked();
                        // Receipts are put into this map by the dispatch success callbacks in this
                        // class, keyed by getCmdFlowId().
                        CommandReceipt receipt = TerminalManager.commandReceiptMap.get(requestCode);
                        Toast.makeText(getActivity(), receipt.getDeviceName() + ", " + receipt.getCommandDesc() + "执行" + (succeeded ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
                        // Receipts built with a null view, such as those from the listening-number
                        // and locate-mode paths, only produce the toast. A failed result never
                        // changes the layouts.
                        if (receipt.getView() != null && succeeded) {

                            // The dyd and hfyd pair is switched, and the terminal's ignition flag
                            // is set, only when the command for these views succeeded.
                            if (receipt.getView().getId() == R.id.layout_dyd) {
                                dydLayout.setEnabled(false);
                                hfydLayout.setEnabled(true);
                                terminal.setIgnition(true);
                            } else if (receipt.getView().getId() == R.id.layout_hfyd) {
                                dydLayout.setEnabled(true);
                                hfydLayout.setEnabled(false);
                                terminal.setIgnition(false);
                            }

                            // The shf and chf pair follows the same pattern and records the
                            // defence flag. Because of that flag, onCreateView enables the right
                            // layout the next time the view is built.
                            if (receipt.getView().getId() == R.id.layout_shf) {
                                shfLayout.setEnabled(false);
                                chfLayout.setEnabled(true);
                                terminal.setDefence(true);
                            } else if (receipt.getView().getId() == R.id.layout_chf) {
                                shfLayout.setEnabled(true);
                                chfLayout.setEnabled(false);
                                terminal.setDefence(false);
                            }

                            // The mode pair changes no terminal field here, because
                            // storeStatusMode already recorded the mode when the save succeeded.
                            if (receipt.getView().getId() == R.id.layout_trace_model) {
                                traceModelLayout.setEnabled(false);
                                autoModelLayout.setEnabled(true);
                            } else if (receipt.getView().getId() == R.id.layout_auto_model) {
                                autoModelLayout.setEnabled(false);
                                traceModelLayout.setEnabled(true);
                            }


                        }


                    }

                    @Override
                    public void onError(Throwable t) {
                        // ErrorObserver's own handling runs first, then the trace is printed.
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Must run after ButterKnife.bind, because it writes to the bound toolbar and text views. The
     * Terminal from the saved state or intent extra is used only for its id. The working copy is
     * the one held in TerminalManager.terminalMap, so edits made elsewhere to that entry are seen
     * here.
     */
    public void loadTerminal(Bundle savedState) {
        ((BaseActivity) getActivity()).initToolBarBack(mToolbar, "指令");
        // Saved state takes priority: it exists only after onSaveInstanceState has stored the
        // terminal under the same key.
        terminal = savedState != null ? (Terminal) savedState.getParcelable("terminal")
                : (Terminal) getActivity().getIntent().getParcelableExtra("terminal");
        // If the id is missing from terminalMap, this yields null and the text calls below throw.
        terminal = TerminalManager.terminalMap.get(terminal.getId());

        tName.setText(terminal.getName());
        tNickname.setText(terminal.getNickname());
        // The tno field is filled with the protocol value.
        tTno.setText(terminal.getProtocol());


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("发送中...");
        // The protocol string is the key into commandInfoMap. A missing key leaves commandInfos
        // null.
        commandInfos = TerminalManager.commandInfoMap.get(terminal.getProtocol());
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Clears any command left from an earlier build of the view, so locateModelSet starts from
        // none.
        if (commandJson != null) {
            commandJson = null;
        }


    }

    /**
     * Handles every command layout in one place. Offline and overdue terminals stop here with a
     * tips dialog. Otherwise each layout acts only while enabled, and ycjt always opens the
     * listening dialog.
     */
    @OnClick({R.id.layout_dyd, R.id.layout_hfyd, R.id.layout_shf, R.id.layout_chf
            , R.id.layout_trace_model, R.id.layout_auto_model, R.id.layout_ycjt})
    public void controlClick(final LinearLayout l) {

        // Offline is checked before overdue. Both return before any request, so not even the
        // listening dialog opens.
        if (terminal.getState() == TerminalState.OFFLINE) {
            Dialogs.showTipsDialog(getFragmentManager(), "设备不在线");
            return;
        }

        if (terminal.getState() == TerminalState.OVERDUE) {
            Dialogs.showTipsDialog(getFragmentManager(), "设备已欠费，请给设备充值");
            return;
        }

        try {

            switch (l.getId()) {
                // The sf and cf templates are sent as they stand, without a confirmation. The
                // layout is passed on so that the result event can flip the pair.
                case R.id.layout_shf:
                    if (shfLayout.isEnabled()) {
                        CommandInfo toAdd = commandInfos.get("sf");
                        JSONObject json = toAdd.getJson();
                        sendCommand(json, shfLayout);
                    }


                    break;
                case R.id.layout_chf:
                    if (chfLayout.isEnabled()) {
                        JSONObject json = commandInfos.get("cf").getJson();
                        sendCommand(json, chfLayout);
                    }

                    break;
                // The dyd and hfyd commands are dispatched only after the warning dialog in
                // confirmAndSendCommand is confirmed.
                case R.id.layout_dyd:
                    if (dydLayout.isEnabled())
                        confirmAndSendCommand("dyd", dydLayout);

                    break;
                case R.id.layout_hfyd:
                    if (hfydLayout.isEnabled())
                        confirmAndSendCommand("hfyd", hfydLayout);

                    break;
                // Works in two steps. First the status mode "positionPeriodic" is saved through
                // locateModeSetting. Only when that save ends in a Terminal204Exception is the
                // mode stored on the terminal and the setRealTimeTrackingMode command dispatched.
                case R.id.layout_trace_model:
                    if (traceModelLayout.isEnabled()) {


                        // The request carries a LocateModeSetting holding only the status mode.
                        // storeStatusMode later merges just that part into the terminal's setting.
                        final LocateModeSetting locateSetting = new LocateModeSetting();
                        StatusModeSetting setting = new StatusModeSetting();
                        setting.setDeviceId(terminal.getId());
                        setting.setType("positionPeriodic");
                        locateSetting.setStatusModeSetting(setting);


                        Map<String, Object> params = new HashMap<>();
                        params.put("deviceId", terminal.getId());
                        params.put("locateModeSetting", locateSetting);


                        TerminalClient.getTerminalApi().locateModeSetting(AccountStore.currentAccount.getToken(), params)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<ResponseBody>(getFragmentManager()) {
                            // Success needs no action here: the follow-up dispatch runs from the
                            // Terminal204Exception branch of onError.
                            @Override
                            public void onSuccess(ResponseBody body) {
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // A Terminal204Exception is the branch that records the mode and
                                // goes on to the device command.
                                if (t instanceof Terminal204Exception) {

                                    storeStatusMode(locateSetting);

                                    JSONObject json = commandInfos.get("setRealTimeTrackingMode").getJson();
                                    Map<String, Object> params = new HashMap<>();
                                    // With a null template the parameters stay an empty map
                                    // without a deviceId, and the dispatch is still made.
                                    if (json != null) {
                                        params = new Gson().fromJson(commandInfos.get("setRealTimeTrackingMode").getJson().toString(), new TypeToken<Map<String, Object>>() {
                                        }.getType());
                                        params.put("deviceId", terminal.getId());
                                    }
                                    TerminalClient.getTerminalApi().dispatchControl(AccountStore.currentAccount.getToken(), params)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<DeviceInfo>(getFragmentManager()) {
                                        @Override
                                        public void onSuccess(DeviceInfo deviceInfo) {
                                            progressDialog.dismiss();
                                            CommandReceipt receipt = new CommandReceipt();
                                            receipt.setCommandDesc(deviceInfo.getAttributes().getDesc());
                                            receipt.setCommandKey("setLingTingPhone");
                                            receipt.setDeviceId(terminal.getId());
                                            receipt.setDeviceName(terminal.getName());
                                            receipt.setFlowId(deviceInfo.getAttributes().getCmdFlowId());
                                            // Setting the view lets the result event disable this
                                            // layout and enable autoModelLayout.
                                            receipt.setView(traceModelLayout);
                                            receipt.setOffline(deviceInfo.getAttributes().isOffline());
                                            receipt.setCached(deviceInfo.getAttributes().isCached());
                                            // Registered under its flow id so that the later
                                            // SelectionState can find it.
                                            TerminalManager.commandReceiptMap.put(receipt.getFlowId(), receipt);
                                            String msg;
                                            // The server's cached flag picks between the "cached,
                                            // waiting" message and the "sent" message.
                                            if (receipt.isCached()) {
                                                msg = "指令已缓存,等待执行";

                                            } else {
                                                msg = "指令已下发";
                                            }
                                            Dialogs.showTipsDialog(getFragmentManager(), msg);
                                        }
                                    });
                                } else if (t instanceof Terminal400Exception) {
                                    progressDialog.dismiss();
                                    Dialogs.showTipsDialog(getFragmentManager(), "保存失败,请重试!");
                                }
                            }
                        });


                    }

                    break;
                case R.id.layout_auto_model:


                    // Same two-step flow as the trace mode, with the status mode "locMode", the
                    // setAutoMode command and autoModelLayout as the receipt view.
                    if (autoModelLayout.isEnabled()) {
                        final LocateModeSetting locateSetting = new LocateModeSetting();
                        StatusModeSetting setting = new StatusModeSetting();
                        setting.setDeviceId(terminal.getId());
                        setting.setType("locMode");
                        locateSetting.setStatusModeSetting(setting);


                        Map<String, Object> params = new HashMap<>();
                        params.put("deviceId", terminal.getId());
                        params.put("locateModeSetting", locateSetting);
                        TerminalClient.getTerminalApi().locateModeSetting(AccountStore.currentAccount.getToken(), params)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<ResponseBody>(getFragmentManager()) {
                            @Override
                            public void onSuccess(ResponseBody body) {
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                if (t instanceof Terminal204Exception) {

                                    // Merges only the status mode, so the alarm, tracking and week
                                    // parts of the terminal's setting are kept.
                                    storeStatusMode(locateSetting);

                                    JSONObject json = commandInfos.get("setAutoMode").getJson();
                                    Map<String, Object> params = new HashMap<>();
                                    if (json != null) {
                                        params = new Gson().fromJson(commandInfos.get("setAutoMode").getJson().toString(), new TypeToken<Map<String, Object>>() {
                                        }.getType());
                                        params.put("deviceId", terminal.getId());
                                    }
                                    TerminalClient.getTerminalApi().dispatchControl(AccountStore.currentAccount.getToken(), params)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<DeviceInfo>(getFragmentManager()) {
                                        @Override
                                        public void onSuccess(DeviceInfo deviceInfo) {
                                            progressDialog.dismiss();
                                            CommandReceipt receipt = new CommandReceipt();
                                            receipt.setCommandDesc(deviceInfo.getAttributes().getDesc());
                                            receipt.setCommandKey("setLingTingPhone");
                                            receipt.setDeviceId(terminal.getId());
                                            receipt.setDeviceName(terminal.getName());
                                            receipt.setFlowId(deviceInfo.getAttributes().getCmdFlowId());
                                            // With autoModelLayout as the view, a successful
                                            // result disables it and re-enables traceModelLayout.
                                            receipt.setView(autoModelLayout);
                                            receipt.setOffline(deviceInfo.getAttributes().isOffline());
                                            receipt.setCached(deviceInfo.getAttributes().isCached());
                                            TerminalManager.commandReceiptMap.put(receipt.getFlowId(), receipt);
                                            String msg;
                                            if (receipt.isCached()) {
                                                msg = "指令已缓存,等待执行";

                                            } else {
                                                msg = "指令已下发";
                                            }
                                            Dialogs.showTipsDialog(getFragmentManager(), msg);
                                        }
                                    });

                                } else if (t instanceof Terminal400Exception) {
                                    progressDialog.dismiss();
                                    Dialogs.showTipsDialog(getFragmentManager(), "保存失败,请重试!");
                                }
                            }
                        });
                    }


                    break;
                case R.id.layout_ycjt:
                    // the result is not used: the listening dialog opens either way
                    ycjtLayout.isEnabled();
                    break;
            }

            // The listening dialog is prefilled with the phone's own number and the terminal's
            // monitor SIM.
            if (l.getId() == R.id.layout_ycjt) {

                // getLine1Number may return null or empty, which is handled by the check below.
                phoneNumber = telephonyManager.getLine1Number();

                // simNumber changes only when the terminal has a non-empty monitor SIM. Otherwise
                // the previous value, initially "", is kept.
                if (terminal.getMonitorSimNo() != null && !terminal.getMonitorSimNo().equals("")) {
                    simNumber = terminal.getMonitorSimNo();
                }

                if (phoneNumber != null && !phoneNumber.equals("")) {
                    // Strips the country prefix, so "+8612345678901" becomes "12345678901".
                    if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.substring(3);
                    }
                }


                final DyInputDialog2 dialog = DyInputDialog2.newInstance("确认聆听信息", phoneNumber, simNumber);

                dialog.setCallback(new TipsDialogListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // Input 1 is the from number and input 2 the number to call.
                        final String from = dialog.getInput1();
                        final String to = dialog.getInput2();

                        try {

                            // Both numbers must pass validation. On any exception a tips dialog
                            // appears and the input dialog stays open for correction.
                            InputValidator.validatePhone(from);
                            InputValidator.validatePhone(to);
                        } catch (Exception e) {
                            String errorTips = getString(R.string.please_input_corrent_phone);
                            Dialogs.showTipsDialog(getFragmentManager(), errorTips);
                            return;
                        }


                        dialog.dismiss();

                        // When both numbers match what the terminal already stores, the dialer
                        // opens directly without a server call.
                        if (from.equals(terminal.getWhitePhoneNo()) && to.equals(terminal.getMonitorSimNo())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + to));
                            startActivity(intent);


                        } else {
                            progressDialog.show();
                            // The server receives the new pair. A Terminal204Exception means it
                            // was accepted.
                            TerminalClient.getTerminalApi().jtPhone(AccountStore.currentAccount.getToken(), terminal.getId(), from, to)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<ResponseBody>(getFragmentManager()) {
                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    progressDialog.dismiss();
                                    // On acceptance the new numbers are written to the map entry
                                    // and to the terminal field, and then the dialer opens on the
                                    // new number after a two-second pause.
                                    if (throwable instanceof Terminal204Exception) {
                                        try {
                                            Thread.sleep(2000);
                                            TerminalManager.terminalMap.get(terminal.getId()).setWhitePhoneNo(from);
                                            TerminalManager.terminalMap.get(terminal.getId()).setMonitorSimNo(to);
                                            terminal.setWhitePhoneNo(from);
                                            terminal.setMonitorSimNo(to);


                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + to));
                                            startActivity(intent);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (throwable instanceof Terminal400Exception) {
                                        Dialogs.showTipsDialog(getFragmentManager(), "数据保存失败");
                                    } else if (throwable instanceof Terminal422Exception) {
                                        Dialogs.showTipsDialog(getFragmentManager(), "设备不在线，聆听失败");
                                    } else {
                                        Dialogs.showTipsDialog(getFragmentManager(), "发生错误");
                                    }
                                }
                            });
                        }

                    }
                });
                // Returning here leaves the try block before the catch.
                dialog.show(getFragmentManager(), "");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * btnEdit switches between edit and save modes through its label, while btnDial calls the
     * stored monitor SIM. Saving goes through setLingTingPhone. On a Terminal204Exception the
     * fields are locked again, the numbers are stored on the terminal, and the device command is
     * dispatched with the from number in its attributes.
     */
    @OnClick({R.id.btnEdit, R.id.btnDial})
    public void lingTingSet(final Button button) {

        if (button.getId() == R.id.btnEdit) {
            if (button.getText().equals("修改")) {
                etJtFrom.setEnabled(true);
                etJtTo.setEnabled(true);

                etJtFrom.requestFocus();
                // Puts the cursor after the existing text so the number can be edited at its end.
                etJtFrom.setSelection(etJtFrom.getText().length());
                // Dialing stays off while the numbers are unsaved.
                btnDial.setEnabled(false);
                button.setText("保存");
            } else {
                final String from = etJtFrom.getText().toString();
                final String to = etJtTo.getText().toString();

                // Unchanged numbers just leave edit mode, with no request.
                if (from.equals(terminal.getWhitePhoneNo()) && to.equals(terminal.getMonitorSimNo())) {

                    etJtFrom.setEnabled(false);
                    etJtTo.setEnabled(false);
                    button.setText("修改");
                    btnDial.setEnabled(true);
                    return;
                }

                try {

                    InputValidator.validatePhone(from);
                    InputValidator.validatePhone(to);
                } catch (Exception e) {
                    // The validator's own exception message is shown.
                    Dialogs.showTipsDialog(getFragmentManager(), e.getMessage());
                    return;
                }

                progressDialog.show();
                TerminalClient.getTerminalApi().setLingTingPhone(AccountStore.currentAccount.getToken(), terminal.getId(), from, to)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<ResponseBody>(getFragmentManager()) {
                    @Override
                    public void onSuccess(ResponseBody body) {

                        progressDialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The fields are locked and the label restored only after this acceptance,
                        // so a failed save leaves the fields in edit mode.
                        if (t instanceof Terminal204Exception) {
                            etJtFrom.setEnabled(false);
                            etJtTo.setEnabled(false);
                            button.setText("修改");
                            btnDial.setEnabled(true);
                            terminal.setWhitePhoneNo(from);
                            terminal.setMonitorSimNo(to);
                            JSONObject json = commandInfos.get("setLingTingPhone").getJson();
                            Map<String, Object> params = new HashMap<>();
                            if (json != null) {
                                // Gson decodes the template into nested maps. The attributes
                                // object therefore comes back as a Map whose phone entry is
                                // replaced with the from number.
                                params = new Gson().fromJson(json.toString(), new TypeToken<Map<String, Object>>() {
                                }.getType());
                                params.put("deviceId", terminal.getId());
                                ((Map) params.get("attributes")).put("phone", from);
                            }
                            TerminalClient.getTerminalApi().dispatchControl(AccountStore.currentAccount.getToken(), params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<DeviceInfo>(getFragmentManager()) {
                                @Override
                                public void onSuccess(DeviceInfo deviceInfo) {
                                    progressDialog.dismiss();
                                    CommandReceipt receipt = new CommandReceipt();
                                    receipt.setCommandDesc(deviceInfo.getAttributes().getDesc());
                                    receipt.setCommandKey("setLingTingPhone");
                                    receipt.setDeviceId(terminal.getId());
                                    receipt.setDeviceName(terminal.getName());
                                    receipt.setFlowId(deviceInfo.getAttributes().getCmdFlowId());
                                    // No view, so the result event only shows a toast.
                                    receipt.setView(null);
                                    receipt.setOffline(deviceInfo.getAttributes().isOffline());
                                    receipt.setCached(deviceInfo.getAttributes().isCached());
                                    TerminalManager.commandReceiptMap.put(receipt.getFlowId(), receipt);
                                    String payloadTips;
                                    // The message with the time estimate appears only when the
                                    // terminal is offline and the command was cached. A cached
                                    // command for an online terminal shows the plain "sent"
                                    // message.
                                    if (terminal.getState() == TerminalState.OFFLINE && receipt.isCached()) {
                                        payloadTips = "指令缓存,等待执行（约5分钟）";
                                    } else {
                                        payloadTips = "指令已下发";
                                    }
                                    Dialogs.showTipsDialog(getFragmentManager(), payloadTips);

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    progressDialog.dismiss();
                                }
                            });

                        } else if (t instanceof Terminal400Exception) {
                            progressDialog.dismiss();
                            Dialogs.showTipsDialog(getFragmentManager(), "保存失败,请重试!");
                        } else {
                            progressDialog.dismiss();
                        }

                    }
                });


            }
        } else if (button.getId() == R.id.btnDial) {
            // Dials whatever monitor SIM the terminal holds, including a number saved earlier in
            // this screen.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + terminal.getMonitorSimNo()));
            startActivity(intent);
        }

    }

    /**
     * Sends the wireless locate modes. At least one of alarm clock, tracking or week must be on.
     * Each mode that is on fills its part of locateModeSetting from the views and renders its
     * command into commandJson. The whole setting is then saved, and only a Terminal204Exception
     * stores it on the terminal and dispatches commandJson.
     */
    @OnClick(R.id.sendCommand)
    public void locateModelSet() {

        if (!locateModeSetting.getAlarmClock().isOn() && !locateModeSetting.getTracking().isOn()
                && !locateModeSetting.getWeek().isOn()) {
            Dialogs.showTipsDialog(getFragmentManager(), "请开启相应定位模式开关");
            return;
        }


        try {

            if (locateModeSetting.getAlarmClock().isOn()) {
                // Counts the checked alarms. The count goes into the command after the first two
                // template fields.
                int easy = 0;
                if (alarm1Checkbox.isChecked()) {
                    easy += 1;
                    String alarm1 = firstAlarm.getText().toString();
                    locateModeSetting.getAlarmClock().getSetting().setTime1(alarm1);
                } else {
                    //设置默认值
                    locateModeSetting.getAlarmClock().getSetting().setTime1("-1");
                }
                if (alarm2Checkbox.isChecked()) {
                    easy += 1;
                    String alarm2 = secondAlarm.getText().toString();
                    locateModeSetting.getAlarmClock().getSetting().setTime2(alarm2);
                } else {
                    locateModeSetting.getAlarmClock().getSetting().setTime2("-1");
                }
                if (alarm3Checkbox.isChecked()) {
                    easy += 1;
                    String alarm3 = thirdAlarm.getText().toString();
                    locateModeSetting.getAlarmClock().getSetting().setTime3(alarm3);

                } else {
                    locateModeSetting.getAlarmClock().getSetting().setTime3("-1");
                }
                if (alarm4Checkbox.isChecked()) {
                    easy += 1;
                    String alarm4 = fourthAlarm.getText().toString();
                    locateModeSetting.getAlarmClock().getSetting().setTime4(alarm4);
                } else {
                    locateModeSetting.getAlarmClock().getSetting().setTime4("-1");
                }


                // Each Variable's Mustache template is rendered against the alarm setting. Only
                // its first two comma-separated fields are kept, then the count and the times of
                // the checked alarms follow, ending with "#". For example, a rendering "A,B,..."
                // with alarms 1 and 3 at 08:00 and 12:00 gives "A,B,2,08:00,12:00#". The rendering
                // must contain at least one comma, or val[1] throws.
                CommandInfo toAdd = commandInfos.get("alarmClock");
                commandJson = toAdd.getJson();
                if (toAdd.getVariables() != null && toAdd.getVariables().size() > 0)

                    for (Variable v : toAdd.getVariables()) {
                        String template = v.getTemplate();
                        String result = Mustache.compiler().compile(template).execute(locateModeSetting.getAlarmClock().getSetting());
                        String[] val = result.split(",");
                        StringBuffer alarmBuff = new StringBuffer("");
                        alarmBuff.append(val[0]);
                        alarmBuff.append(",");
                        alarmBuff.append(val[1]);
                        alarmBuff.append(",");
                        alarmBuff.append(easy);

                        // The set gathers each checked time. A time seen twice sets the flag, so
                        // 08:00 on two alarms stops the method with a tips dialog before anything
                        // is saved.
                        boolean isEqualsPBK = false;
                        Set set = new HashSet<>();

                        if (!locateModeSetting.getAlarmClock().getSetting().getTime1().equals("-1")) {
                            alarmBuff.append(",");
                            alarmBuff.append(locateModeSetting.getAlarmClock().getSetting().getTime1());
                            isEqualsPBK = set.contains(locateModeSetting.getAlarmClock().getSetting().getTime1());
                            set.add(locateModeSetting.getAlarmClock().getSetting().getTime1());
                        }
                        if (!locateModeSetting.getAlarmClock().getSetting().getTime2().equals("-1")) {
                            alarmBuff.append(",");
                            alarmBuff.append(locateModeSetting.getAlarmClock().getSetting().getTime2());
                            isEqualsPBK = set.contains(locateModeSetting.getAlarmClock().getSetting().getTime2()) || isEqualsPBK;
                            set.add(locateModeSetting.getAlarmClock().getSetting().getTime2());
                        }
                        if (!locateModeSetting.getAlarmClock().getSetting().getTime3().equals("-1")) {
                            alarmBuff.append(",");
                            alarmBuff.append(locateModeSetting.getAlarmClock().getSetting().getTime3());
                            isEqualsPBK = set.contains(locateModeSetting.getAlarmClock().getSetting().getTime3()) || isEqualsPBK;
                            set.add(locateModeSetting.getAlarmClock().getSetting().getTime3());
                        }
                        if (!locateModeSetting.getAlarmClock().getSetting().getTime4().equals("-1")) {
                            alarmBuff.append(",");
                            alarmBuff.append(locateModeSetting.getAlarmClock().getSetting().getTime4());

                            isEqualsPBK = set.contains(locateModeSetting.getAlarmClock().getSetting().getTime4()) || isEqualsPBK;
                            set.add(locateModeSetting.getAlarmClock().getSetting().getTime4());
                        }
                        alarmBuff.append("#");
                        if (isEqualsPBK) {
                            Dialogs.showTipsDialog(getFragmentManager(), "闹钟时间不能相同");
                            return;
                        }
                        // Writes into the template's attributes object under the variable's key. A
                        // template without attributes throws a JSONException, which the catch
                        // below prints.
                        commandJson.getJSONObject("attributes").put(v.getKey(), alarmBuff.toString());
                    }
            }
            if (locateModeSetting.getTracking().isOn()) {

                String duration = trackDuration.getText().toString();
                try {
                    // A non-numeric entry throws NumberFormatException, and the method returns
                    // with only a printed trace.
                    int interval = Integer.parseInt(duration);
                    locateModeSetting.getTracking().getSetting().setInterval(interval);

                    // For wireless protocols the allowed range is the terminal's own minimum and
                    // maximum. Otherwise it is fixed at 10 to 300, so an interval of 5 is
                    // rejected.
                    if (terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {
                        if (interval < terminal.getMinDuration() || interval > terminal.getMaxDuration()) {
                            String msg = getString(R.string.tips_range_mins, terminal.getMinDuration(),
                                    terminal.getMaxDuration());
                            Dialogs.showTipsDialog(getFragmentManager(), msg);
                            return;
                        }
                    } else {

                        if (interval < 10 || interval > 300) {
                            Dialogs.showTipsDialog(getFragmentManager(), "追踪范围为10-300秒");
                            return;
                        }
                    }


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }

                CommandInfo toAdd = commandInfos.get("tracking");
                commandJson = toAdd.getJson();
                if (toAdd.getVariables() != null && toAdd.getVariables().size() > 0)
                    for (Variable v : toAdd.getVariables()) {
                        String template = v.getTemplate();
                        // Tracking variables are rendered against the tracking setting, and each
                        // result is stored in attributes as it stands.
                        String result = Mustache.compiler().compile(template).execute(locateModeSetting.getTracking().getSetting());
                        commandJson.getJSONObject("attributes").put(v.getKey(), result);
                    }
            }
            if (locateModeSetting.getWeek().isOn()) {
                // The digits of the checked days are appended in order, so days 1, 3 and 7 give
                // "137".
                StringBuffer weekBuff = new StringBuffer();
                if (xq1Checkbox.isChecked()) {
                    locateModeSetting.getWeek().getSetting().getXq().setXq1(true);
                    weekBuff.append("1");
                } else {
                    locateModeSetting.getWeek().getSetting().getXq().setXq1(false);
                }

                if (xq2Checkbox.isChecked()) {
                    locateModeSetting.getWeek().getSetting().getXq().setXq2(true);
                    weekBuff.append("2");
                } else {
                    locateModeSetting.getWeek().getSetting().getXq().setXq2(false);
                }
                if (xq3Checkbox.isChecked()) {
                    weekBuff.append("3");
                    locateModeSetting.getWeek().getSetting().getXq().setXq3(true);
                } else {
                    locateModeSetting.getWeek().getSetting().getXq().setXq3(false);
                }
                if (xq4Checkbox.isChecked()) {
                    weekBuff.append("4");
                    locateModeSetting.getWeek().getSetting().getXq().setXq4(true);
                } else {
                    locateModeSetting.getWeek().getSetting().getXq().setXq4(false);
                }
                if (xq5Checkbox.isChecked()) {
                    weekBuff.append("5");
                    locateModeSetting.getWeek().getSetting().getXq().setXq5(true);
                } else {
                    locateModeSetting.getWeek().getSetting().getXq().setXq5(false);
                }
                if (xq6Checkbox.isChecked()) {
                    weekBuff.append("6");
                    locateModeSetting.getWeek().getSetting().getXq().setXq6(true);
                } else {
                    locateModeSetting.getWeek().getSetting().getXq().setXq6(false);
                }
                if (xq7Checkbox.isChecked()) {
                    weekBuff.append("7");
                    locateModeSetting.getWeek().getSetting().getXq().setXq7(true);
                } else {
                    locateModeSetting.getWeek().getSetting().getXq().setXq7(false);
                }

                // The time and the digit string are stored on the setting before rendering, so the
                // templates can read them.
                locateModeSetting.getWeek().getSetting().setTime(xingqiTime.getText().toString());
                locateModeSetting.getWeek().getSetting().setXingqi(weekBuff.toString());

                CommandInfo toAdd = commandInfos.get("week");
                commandJson = toAdd.getJson();
                if (toAdd.getVariables() != null && toAdd.getVariables().size() > 0)

                    for (Variable v : toAdd.getVariables()) {
                        String template = v.getTemplate();
                        // Week variables are rendered against the week setting, whose xingqi field
                        // holds the digit string.
                        String result = Mustache.compiler().compile(template).execute(locateModeSetting.getWeek().getSetting());
                        commandJson.getJSONObject("attributes").put(v.getKey(), result);
                    }

            }
        } catch (JSONException e) {
            // Only a JSONException is caught here. The save below then runs with whatever
            // commandJson holds.
            e.printStackTrace();
        }


        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", terminal.getId());
        // Sends the whole setting, not just the part that changed.
        params.put("locateModeSetting", locateModeSetting);
        TerminalClient.getTerminalApi().locateModeSetting(AccountStore.currentAccount.getToken(), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<ResponseBody>(getFragmentManager()) {
            @Override
            public void onSuccess(ResponseBody body) {
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On acceptance the terminal takes this setting object, so a later onCreateView
                // reads back these values.
                if (t instanceof Terminal204Exception) {

                    terminal.setLocateModeSetting(locateModeSetting);

                    Map<String, Object> params = new HashMap<>();
                    // With no command built, the dispatch is made with an empty map.
                    if (commandJson != null) {
                        params = new Gson().fromJson(commandJson.toString(), new TypeToken<Map<String, Object>>() {
                        }.getType());
                        params.put("deviceId", terminal.getId());
                    }
                    TerminalClient.getTerminalApi().dispatchControl(AccountStore.currentAccount.getToken(), params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<DeviceInfo>(getFragmentManager()) {
                        @Override
                        public void onSuccess(DeviceInfo deviceInfo) {
                            progressDialog.dismiss();
                            CommandReceipt receipt = new CommandReceipt();
                            receipt.setCommandDesc(deviceInfo.getAttributes().getDesc());
                            receipt.setCommandKey("setLingTingPhone");
                            receipt.setDeviceId(terminal.getId());
                            receipt.setDeviceName(terminal.getName());
                            receipt.setFlowId(deviceInfo.getAttributes().getCmdFlowId());
                            // No view, so the result event only shows a toast.
                            receipt.setView(null);
                            receipt.setOffline(deviceInfo.getAttributes().isOffline());
                            receipt.setCached(deviceInfo.getAttributes().isCached());
                            TerminalManager.commandReceiptMap.put(receipt.getFlowId(), receipt);
                            String payload;
                            if (receipt.isCached()) {
                                payload = "指令已缓存,等待执行";

                            } else {
                                payload = "指令已下发";
                            }
                            Dialogs.showTipsDialog(getFragmentManager(), payload);
                        }
                    });

                } else if (t instanceof Terminal400Exception) {
                    progressDialog.dismiss();
                    Dialogs.showTipsDialog(getFragmentManager(), "保存失败,请重试!");
                }
            }
        });

    }

    /**
     * Binding must come before loadTerminal, which writes to views, and before
     * subscribeCommandEvents, whose handler touches them. Every command layout starts disabled.
     * Trial users return early, so they see the sections but cannot use them. Otherwise each
     * section is enabled, relabelled or hidden according to commandInfos and the terminal's flags.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_terminal_control2, null);
        unbinder = ButterKnife.bind(this, view);
        loadTerminal(savedInstanceState);

        subscribeCommandEvents();

        dydLayout.setEnabled(false);
        hfydLayout.setEnabled(false);
        shfLayout.setEnabled(false);
        chfLayout.setEnabled(false);
        ycjtLayout.setEnabled(false);
        autoModelLayout.setEnabled(false);


        if (AccountStore.currentAccount.getUserType() == UserType.TRY)
            return view;

        // A null or empty command table falls through to the else branch, which hides every
        // section and shows the tips text.
        if (commandInfos != null && commandInfos.size() > 0) {
            txTips.setVisibility(View.GONE);
            // An auto command only changes the label and leaves the layout disabled. A manual one
            // is enabled unless ignition is already true. A null ignition leaves both dyd and hfyd
            // enabled.
            if (commandInfos.containsKey("dyd")) {
                if (commandInfos.get("dyd").isAuto()) {
                    dydTxt.setText("断开油电(自动)");
                } else {
                    dydLayout.setEnabled(true);
                    if(terminal.getIgnition()!=null &&terminal.getIgnition()){
                        dydLayout.setEnabled(false);
                    }

                }
            } else {
                // The ignition section is hidden when either the dyd or the hfyd key is missing.
                ignitionLayout.setVisibility(View.GONE);
            }
            if (commandInfos.containsKey("hfyd")) {
                if (commandInfos.get("hfyd").isAuto()) {
                    hfydTxt.setText("恢复油电(自动)");
                } else {
                    hfydLayout.setEnabled(true);
                    if (terminal.getIgnition() !=null && !terminal.getIgnition()) {
                        hfydLayout.setEnabled(false);
                    }
                }
            } else {
                ignitionLayout.setVisibility(View.GONE);
            }
            // An sf command that is present but auto also hides the whole defence section, unlike
            // dyd, which keeps its section and only relabels.
            if (commandInfos.containsKey("sf") && !commandInfos.get("sf").isAuto()) {
                shfLayout.setEnabled(true);
                if (terminal.getDefence() != null && terminal.getDefence()) {
                    shfLayout.setEnabled(false);
                }
            } else {
                defenceLayout.setVisibility(View.GONE);
            }
            if (commandInfos.containsKey("cf") && !commandInfos.get("cf").isAuto()) {
                chfLayout.setEnabled(true);
                if (terminal.getDefence()!= null && !terminal.getDefence()) {
                    chfLayout.setEnabled(false);
                }
            } else {
                defenceLayout.setVisibility(View.GONE);
            }
            if (commandInfos.containsKey("setRealTimeTrackingMode") && !commandInfos.get("setRealTimeTrackingMode").isAuto()) {
                traceModelLayout.setEnabled(true);
                // Trace mode stays enabled unless the stored status type is "positionPeriodic".
                if(terminal.getLocateModeSetting() !=null && terminal.getLocateModeSetting().getStatusModeSetting()!=null) {
                    if (terminal.getLocateModeSetting().getStatusModeSetting().getType().equals("positionPeriodic")) {
                        traceModelLayout.setEnabled(false);

                    }
                }
            } else {
                modelLayout.setVisibility(View.GONE);
            }
            if (commandInfos.containsKey("setAutoMode") && !commandInfos.get("setAutoMode").isAuto()) {
                autoModelLayout.setEnabled(true);
                // Auto mode is enabled only when a status type is stored and it is not "locMode".
                // A missing setting or status mode disables it. For a stored "positionPeriodic",
                // trace is disabled and auto enabled.
                if (terminal.getLocateModeSetting() == null || terminal.getLocateModeSetting().getStatusModeSetting() == null
                        || (terminal.getLocateModeSetting().getStatusModeSetting() != null
                        && terminal.getLocateModeSetting().getStatusModeSetting().getType().equals("locMode"))) {
                    autoModelLayout.setEnabled(false);

                }
            } else {
                modelLayout.setVisibility(View.GONE);
            }
            // Unlike the other sections, an auto jt command only relabels, and ycjt stays
            // disabled.
            if (commandInfos.containsKey("jt")) {
                if (commandInfos.get("jt").isAuto()) {

                    ycjtTxt.setText("远程聆听(自动)");
                } else {
                    ycjtLayout.setEnabled(true);
                }
            } else {
                listeningLayout.setVisibility(View.GONE);
            }
            if (commandInfos.containsKey("setLingTingPhone")) {

                // A stored number is shown and locked. A missing one leaves its field editable.
                if (terminal.getWhitePhoneNo() != null && !terminal.getWhitePhoneNo().equals("")) {
                    etJtFrom.setText(terminal.getWhitePhoneNo());
                    etJtFrom.setEnabled(false);
                }
                if (terminal.getMonitorSimNo() != null && !terminal.getMonitorSimNo().equals("")) {
                    etJtTo.setText(terminal.getMonitorSimNo());
                    etJtTo.setEnabled(false);
                }
                // Dialing needs both numbers. With either missing, btnEdit starts in save mode.
                if (terminal.getWhitePhoneNo() != null && terminal.getMonitorSimNo() != null
                        && !terminal.getWhitePhoneNo().equals("") && !terminal.getMonitorSimNo().equals("")) {
                    btnDial.setEnabled(true);
                    btnEdit.setText("修改");
                } else {
                    btnEdit.setText("保存");
                    btnDial.setEnabled(false);
                }
            } else {
                listenSettingLayout.setVisibility(View.GONE);

            }

            // Shares the terminal's own setting object, so the edits in selectSetting and
            // locateModelSet are made on it directly.
            locateModeSetting = terminal.getLocateModeSetting();

            // The wireless section appears only when all three locate-mode commands exist, and it
            // is filled from the stored setting.
            if (commandInfos.containsKey("alarmClock") && commandInfos.containsKey("tracking")
                    && commandInfos.containsKey("week")) {
                wirelessLayout.setVisibility(View.VISIBLE);

                alarmToggle.setChecked(locateModeSetting.getAlarmClock().isOn());
                trackToggle.setChecked(locateModeSetting.getTracking().isOn());
                xingqiToggle.setChecked(locateModeSetting.getWeek().isOn());

                if (locateModeSetting.getAlarmClock().isOn()) {
                    // "-1" marks an alarm as unused. It is shown as "00:00" with its box
                    // unchecked, the reverse of what locateModelSet writes.
                    if (locateModeSetting.getAlarmClock().getSetting().getTime1().equals("-1")) {
                        firstAlarm.setText("00:00");
                        alarm1Checkbox.setChecked(false);

                    } else {
                        firstAlarm.setText(locateModeSetting.getAlarmClock().getSetting().getTime1());
                        alarm1Checkbox.setChecked(true);
                    }
                    if (locateModeSetting.getAlarmClock().getSetting().getTime2().equals("-1")) {
                        secondAlarm.setText("00:00");
                        alarm2Checkbox.setChecked(false);

                    } else {
                        secondAlarm.setText(locateModeSetting.getAlarmClock().getSetting().getTime2());
                        alarm2Checkbox.setChecked(true);
                    }
                    if (locateModeSetting.getAlarmClock().getSetting().getTime3().equals("-1")) {
                        thirdAlarm.setText("00:00");
                        alarm3Checkbox.setChecked(false);

                    } else {
                        thirdAlarm.setText(locateModeSetting.getAlarmClock().getSetting().getTime3());
                        alarm3Checkbox.setChecked(true);
                    }
                    if (!locateModeSetting.getAlarmClock().getSetting().getTime4().equals("-1")) {
                        fourthAlarm.setText(locateModeSetting.getAlarmClock().getSetting().getTime4());
                        alarm4Checkbox.setChecked(true);

                    } else {
                        fourthAlarm.setText("00:00");
                        alarm4Checkbox.setChecked(false);

                    }
                } else {
                    firstAlarm.setText("00:00");
                    alarm1Checkbox.setChecked(false);
                    secondAlarm.setText("00:00");
                    alarm2Checkbox.setChecked(false);
                    thirdAlarm.setText("00:00");
                    alarm3Checkbox.setChecked(false);
                    fourthAlarm.setText("00:00");
                    alarm4Checkbox.setChecked(false);
                }
                // Wireless protocols show their own interval range in the tips text.
                if (terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {

                    String msg = getString(R.string.tips_range_mins, terminal.getMinDuration(),
                            terminal.getMaxDuration());
                    tvTrackDurationTips.setText(msg);

                }

                // The interval is shown only for an active tracking mode. Otherwise the field is
                // left blank.
                trackDuration.setText(locateModeSetting.getTracking().isOn() ?
                        String.valueOf(locateModeSetting.getTracking().getSetting().getInterval()) : "");

                // Week days and time are restored only when the week mode is on. Otherwise they
                // reset to "00:00" with no days checked.
                if (locateModeSetting.getWeek().isOn()) {
                    xingqiTime.setText(locateModeSetting.getWeek().getSetting().getTime());
                    xq1Checkbox.setChecked(locateModeSetting.getWeek().getSetting().getXq().isXq1());
                    xq2Checkbox.setChecked(locateModeSetting.getWeek().getSetting().getXq().isXq2());
                    xq3Checkbox.setChecked(locateModeSetting.getWeek().getSetting().getXq().isXq3());
                    xq4Checkbox.setChecked(locateModeSetting.getWeek().getSetting().getXq().isXq4());
                    xq5Checkbox.setChecked(locateModeSetting.getWeek().getSetting().getXq().isXq5());
                    xq6Checkbox.setChecked(locateModeSetting.getWeek().getSetting().getXq().isXq6());
                    xq7Checkbox.setChecked(locateModeSetting.getWeek().getSetting().getXq().isXq7());
                } else {
                    xingqiTime.setText("00:00");
                    xq1Checkbox.setChecked(false);
                    xq2Checkbox.setChecked(false);
                    xq3Checkbox.setChecked(false);
                    xq4Checkbox.setChecked(false);
                    xq5Checkbox.setChecked(false);
                    xq6Checkbox.setChecked(false);
                    xq7Checkbox.setChecked(false);
                }


            }

        } else {
            txTips.setVisibility(View.VISIBLE);
            wirelessLayout.setVisibility(View.GONE);
            ignitionLayout.setVisibility(View.GONE);
            modelLayout.setVisibility(View.GONE);
            defenceLayout.setVisibility(View.GONE);
            listeningLayout.setVisibility(View.GONE);
            listenSettingLayout.setVisibility(View.GONE);


        }

        return view;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by loadTerminal under the same "terminal" key.
        outState.putParcelable("terminal", terminal);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding before unsubscribing, together with the unsubscribe below, stops later command
        // events from reaching released views.
        unbinder.unbind();
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
    }

    /**
     * The three toggles act as one exclusive choice: each click turns its mode on and the other
     * two off, both in locateModeSetting and on screen. Alarm checkboxes keep their own checked
     * state, which locateModelSet reads later.
     */
    @OnClick({R.id.alarm_toggle, R.id.track_toggle, R.id.xingqi_toggle,
            R.id.alarm1_cb, R.id.alarm2_cb, R.id.alarm3_cb, R.id.alarm4_cb})
    public void selectSetting(View view) {
        switch (view.getId()) {
            case R.id.alarm_toggle:
                // Forces the toggle back to checked, so clicking an active toggle does not turn
                // the mode off.
                locateModeSetting.getAlarmClock().setOn(true);
                locateModeSetting.getTracking().setOn(false);
                locateModeSetting.getWeek().setOn(false);
                alarmToggle.setChecked(true);
                trackToggle.setChecked(false);
                xingqiToggle.setChecked(false);
                break;
            case R.id.track_toggle:
                locateModeSetting.getAlarmClock().setOn(false);
                locateModeSetting.getTracking().setOn(true);
                locateModeSetting.getWeek().setOn(false);
                alarmToggle.setChecked(false);
                trackToggle.setChecked(true);
                xingqiToggle.setChecked(false);
                break;
            case R.id.xingqi_toggle:
                locateModeSetting.getAlarmClock().setOn(false);
                locateModeSetting.getTracking().setOn(false);
                locateModeSetting.getWeek().setOn(true);
                alarmToggle.setChecked(false);
                trackToggle.setChecked(false);
                xingqiToggle.setChecked(true);
                break;
            case R.id.alarm1_cb:
            case R.id.alarm2_cb:
            case R.id.alarm3_cb:
            case R.id.alarm4_cb:
                break;
        }

    }

    /**
     * Opens a time picker and writes the chosen time into the clicked view as DateUtil.timeFormat
     * text. The setType array enables only the hour and minute columns, and the empty labels leave
     * those columns without unit text.
     */
    @OnClick({R.id.first_naozhong, R.id.second_naozhong, R.id.third_naozhong,
            R.id.fourth_naozhong, R.id.xingqi_time})
    public void showDateSelector(final View clickedView) {
        new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (clickedView.getId()) {
                    case R.id.first_naozhong:
                        firstAlarm.setText(DateUtil.timeFormat.format(date));
                        // Picking an alarm time also checks its box, so the picked time is
                        // included when locateModelSet runs.
                        alarm1Checkbox.setChecked(true);
                        break;
                    case R.id.second_naozhong:
                        secondAlarm.setText(DateUtil.timeFormat.format(date));
                        alarm2Checkbox.setChecked(true);
                        break;
                    case R.id.third_naozhong:
                        thirdAlarm.setText(DateUtil.timeFormat.format(date));
                        alarm3Checkbox.setChecked(true);
                        break;
                    case R.id.fourth_naozhong:
                        fourthAlarm.setText(DateUtil.timeFormat.format(date));
                        alarm4Checkbox.setChecked(true);
                        break;
                    case R.id.xingqi_time:
                        // The week time has no checkbox of its own. Whether it is sent depends
                        // only on the week toggle.
                        xingqiTime.setText(DateUtil.timeFormat.format(date));

                        break;
                }

            }
        })

                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .build()
                .show();
    }

    /**
     * Asks for confirmation before dispatching. Cancel only closes the dialog, while confirm
     * closes it and sends the template stored under the given key, passing the view on to the
     * receipt.
     */
    private void confirmAndSendCommand(final String s, final View v) {


        final DyConfirmDialog dialog = DyConfirmDialog.newInstance("警告", "请确保在安全的情况下使用该指令！");
        dialog.setListener(new TipsDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                JSONObject json = commandInfos.get(s).getJson();
                sendCommand(json, v);
            }
        });
        dialog.show(getFragmentManager(), "DyConfirmDialog");


    }

    /**
     * Converts the template into a parameter map through Gson, adds the deviceId and dispatches
     * it. A null template leaves the map empty, and nothing is sent or shown. On success a receipt
     * with the given view is registered under its flow id, so the result event can flip the
     * matching pair.
     */
    private void sendCommand(final JSONObject json, final View v) {

        Map<String, Object> params = new HashMap<>();
        if (json != null) {
            params = new Gson().fromJson(json.toString(), new TypeToken<Map<String, Object>>() {
            }.getType());
            params.put("deviceId", terminal.getId());
        }
        // Skips the request and the progress dialog when there is nothing to send.
        if (params.size() > 0) {
            progressDialog.show();
            TerminalClient.getTerminalApi().dispatchControl(AccountStore.currentAccount.getToken(), params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<DeviceInfo>(getFragmentManager()) {
                @Override
                public void onSuccess(DeviceInfo deviceInfo) {
                    progressDialog.dismiss();
                    CommandReceipt receipt = new CommandReceipt();
                    receipt.setCommandDesc(deviceInfo.getAttributes().getDesc());
                    receipt.setDeviceId(terminal.getId());
                    receipt.setDeviceName(terminal.getName());
                    receipt.setFlowId(deviceInfo.getAttributes().getCmdFlowId());
                    receipt.setView(v);
                    receipt.setOffline(deviceInfo.getAttributes().isOffline());
                    TerminalManager.commandReceiptMap.put(receipt.getFlowId(), receipt);
                    Dialogs.showTipsDialog(getFragmentManager(), "指令已下发");
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    progressDialog.dismiss();
                    // Only a Terminal400Exception gets the offline message. Other errors rely on
                    // ErrorObserver's default handling.
                    if (throwable instanceof Terminal400Exception)
                        Dialogs.showTipsDialog(getFragmentManager(), "设备不在线");

                }
            });
        }
    }



    /**
     * Stores a new status mode on the terminal's setting and keeps its other parts; a terminal
     * without a setting takes the new one.
     */
    private void storeStatusMode(LocateModeSetting locateSetting) {
        if (terminal.getLocateModeSetting() != null) {
            terminal.getLocateModeSetting().setStatusModeSetting(locateSetting.getStatusModeSetting());
        } else {
            terminal.setLocateModeSetting(locateSetting);
        }
    }
}
