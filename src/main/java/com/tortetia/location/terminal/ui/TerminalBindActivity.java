/*
 * Binds a tracking device to the current account. The user enters or scans an IMEI, picks a header
 * icon, two name fields and a group, and then sends a bind request. On success the returned device
 * JSON becomes a Terminal stored in TerminalManager.terminalMap. A second request by IMEI then
 * fetches extra device info before success is shown and the terminal is posted on RxBus. The
 * chosen group lives in mGroup's tag, written by the chooser dialog or by GroupHolder events and
 * read when binding, while the header icon id and a scanned IMEI come back through
 * onActivityResult.
 */
package com.tortetia.location.terminal.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.ClearEditText;
import com.tortetia.location.common.ui.DyChooseDialog;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.RecyclerItemClickListener;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.common.ui.ToastUtil;
import com.tortetia.location.terminal.event.GroupHolder;
import com.tortetia.location.terminal.event.TerminalHolder;
import com.tortetia.location.terminal.event.TerminalListWrapper;
import com.tortetia.location.terminal.exception.Terminal400Exception;
import com.tortetia.location.terminal.exception.Terminal422Exception;
import com.tortetia.location.terminal.exception.TerminalException;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.ApiResult;
import com.tortetia.location.terminal.http.device.Position;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.TGroup;
import com.tortetia.location.terminal.model.Terminal;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class TerminalBindActivity extends BaseActivity {
    Intent headerIntent;
    /**
     * Icon id chosen on the header screen, 0 until one is returned; it is passed to that screen
     * and sent with the bind request.
     */
    int headerId;
    /**
     * Read from the "showList" intent extra; when true, confirming the success dialog also opens
     * TerminalListActivity with the new terminal's id.
     */
    boolean showList = false;
    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.tlogo)
    ImageView mLogo;
    @BindView(R.id.timei)
    ClearEditText mImei;
    @BindView(R.id.qrcode)
    ImageView mQrcode;
    @BindView(R.id.tname)
    DyEditText mName;
    @BindView(R.id.tbackname)
    DyEditText mBackname;
    @BindView(R.id.tgroup)
    EditText mGroup;
    /**
     * One dialog shared by the bind and device-info calls: it is handed to both ErrorObservers and
     * dismissed explicitly by showBindSuccess and showBindFailure.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_bind);
        // Must run before initViews, because the @BindView fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        initViews();
        // Subscribes to GroupHolder events for as long as the activity lives; it does not fetch
        // anything itself.
        loadGroups();
    }



    private void initViews() {
        initToolBarBack(mToolbar, getString(R.string.terminal_bind_title));
        // Tag 0 means the default group: the bind call, the response handler and the chooser all
        // read this tag as the group id, and the chooser lists id 0 as the default group.
        mGroup.setTag(0);
        progressDialog = new ProgressDialog(this);
        showList = getIntent().getBooleanExtra("showList", false);
    }

    @OnClick({R.id.tlogo, R.id.qrcode, R.id.bind, R.id.addgroup,
            R.id.tgroup, R.id.tgroup_down})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tlogo:
                headerIntent = new Intent(this, TerminalHeaderActivity.class);
                headerIntent.putExtra("headerId", headerId);

                // Request code 0 is how onActivityResult knows the reply carries a header icon id.
                startActivityForResult(headerIntent, 0);
                break;
            case R.id.qrcode:
                // Starts a ZXing scan with ScanActivity as the capture screen; the result returns
                // through onActivityResult and parseActivityResult.
                new com.google.zxing.integration.android.IntentIntegrator(this)
                        .setOrientationLocked(true)
                        .setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.ALL_CODE_TYPES)
                        .setCaptureActivity(ScanActivity.class)
                        .initiateScan();
                break;
            case R.id.bind:
                final String imei = mImei.getText().toString();
                final String name = mName.getEditText();
                final String backname = mBackname.getEditText();
                // A missing tag falls back to 0, the default group.
                final int groupId = mGroup.getTag() != null ? (int) mGroup.getTag() : 0;

                // Only the message is set here; the dialog itself is shown in doOnSubscribe, after
                // validation passes.
                progressDialog.setMessage(getString(R.string.loading));
                TerminalClient.getTerminalApi()
                        .bindTerminal(AccountStore.currentAccount.getToken(), headerId, imei, name, backname, groupId)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Validation runs at subscription, before show(), so input that
                                // fails validation never brings up the progress dialog.
                                InputValidator.validateTerminalImei(imei);
                                InputValidator.validateMaxLength8(name, backname);
                                progressDialog.show();
                            }
                        })
                        .compose(bindToLifecycle())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<ResponseBody>(fragmentManager,progressDialog) {
                            @Override
                            public void onNext(ResponseBody body) {
                                try {
                                    // body.string() reads the whole body; "device" is required,
                                    // while "position" is optional and may be absent.
                                    JSONObject jsonObject = new JSONObject(body.string());
                                    JSONObject terminalObject = jsonObject.getJSONObject("device");
                                    JSONObject positionObject = jsonObject.optJSONObject("position");
                                    Terminal terminal = TerminalManager.parseTerminal(terminalObject);
                                    // The tag is read again when the response arrives, so a group
                                    // picked while the request was in flight is the one stored on
                                    // the terminal.
                                    terminal.setGroupId(mGroup.getTag() == null ? 0 : (int) (mGroup.getTag()));
                                    if (positionObject != null) {
                                        Log.d(terminal.getImei(), "convertPosition: " + positionObject.toString(2));
                                        Position position = new Gson().fromJson(positionObject.toString(), Position.class);
                                        TerminalManager.updatePosition(position,terminal);
                                    }

                                    // The terminal is stored before the info request;
                                    // loadDeviceInfo puts the same object again once extra info is
                                    // parsed.
                                    TerminalManager.terminalMap.put(terminal.getId(),terminal);
                                    loadDeviceInfo(terminal);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The base observer handles the error first. Terminal400Exception
                                // and Terminal422Exception are tested before TerminalException, so
                                // each gets its own message even if they are subtypes of it. Any
                                // other error gets no extra dialog here.
                                super.onError(e);
                                if (e instanceof Terminal400Exception) {
                                    Dialogs.showTipsDialog(fragmentManager, getString(R.string.terminal_bind_again));
                                } else if (e instanceof Terminal422Exception) {
                                    Dialogs.showTipsDialog(fragmentManager, getString(R.string.terminal_bind_imei_not_correct));
                                } else if (e instanceof TerminalException) {
                                    Dialogs.showTipsDialog(fragmentManager, e.getMessage());
                                }

                            }
                        });

                break;
            case R.id.addgroup:
                new TerminalManager(this).addGroup();
                // Analytics event only; the group itself is added by TerminalManager.addGroup.
                MobclickAgent.onEvent(getApplicationContext(),"BindingDevice_AddPacket");
                break;
            case R.id.tgroup:
            case R.id.tgroup_down:
                showGroupChooser();
                MobclickAgent.onEvent(getApplicationContext(),"BindingDevice_MovePacket");
                break;
        }
    }

    /**
     * Each GroupHolder event sets the group field's hint to the group name and its tag to the
     * group id, the same effect as a pick in showGroupChooser.
     */
    private void loadGroups() {
        RxBus.getInstance().toObservable(GroupHolder.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ErrorObserver<GroupHolder>(fragmentManager) {
                    @Override
                    public void onNext(GroupHolder groupHolder) {
                        TGroup group = groupHolder.getGroup();
                        mGroup.setHint(group.getName());
                        mGroup.setTag(group.getId());
                    }
                });
    }

    /**
     * Looks up the device by IMEI. Code 0 parses "data" into a DeviceRecord, stores the terminal,
     * shows success and posts it on RxBus. A non-zero code, malformed JSON or a read failure all
     * show the failure dialog.
     */
    private void loadDeviceInfo(final Terminal terminal) {
        TerminalClient.getTerminalMgmtApi()
                .imeiDeviceInfo(terminal.getImei())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ResponseBody>(fragmentManager,progressDialog) {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            int code = jsonObject.getInt("code");
                            if (code==0){
                                ApiResult.DeviceRecord record = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), ApiResult.DeviceRecord.class);
                                // Only the record is passed, not the terminal from the bind
                                // response.
                                TerminalManager.parseTerminalExtraInfo(record);
                                TerminalManager.terminalMap.put(terminal.getId(),terminal);
                                showBindSuccess(terminal);
                                // Subscribers to TerminalHolder receive this single terminal.
                                RxBus.getInstance().post(new TerminalHolder(terminal));
                                // The terminal list refreshes on TerminalListWrapper, not on TerminalHolder.
                                RxBus.getInstance().post(new TerminalListWrapper(java.util.Collections.singletonList(terminal)));
                            } else {
                                showBindFailure();
                            }
                        } catch (JSONException e) {
                            showBindFailure();
                            e.printStackTrace();
                        } catch (IOException e) {
                            showBindFailure();
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showBindSuccess(final Terminal terminal) {
        // Dismissed before the tips dialog so the two do not overlap.
        progressDialog.dismiss();
        Dialogs.showTipsDialog(fragmentManager, getString(R.string.bind_success))
                .setListener(new TipsDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The activity finishes on confirm whether or not the list screen is
                        // opened; cancel leaves the screen open.
                        if (showList){
                            Intent intent = new Intent(TerminalBindActivity.this, TerminalListActivity.class);
                            intent.putExtra("new_bind",terminal.getId());
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void showBindFailure(){
        progressDialog.dismiss();
        // Shown on a non-zero code or a parse or read failure from the info request.
        Dialogs.showTipsDialog(fragmentManager, getString(R.string.bind_failed));
    }

    /**
     * The chooser lists groupMap's groups with a default group of id 0 inserted at index 0, and
     * marks the one whose id matches mGroup's tag. For example, with tag 5 and stored groups 3 and
     * 5, the list is [0, 3, 5] and only 5 is selected. Clicking position 2 sets the tag to 5.
     */
    private void showGroupChooser() {
        final DyChooseDialog chooser = DyChooseDialog.newInstance(getString(R.string.choose_group));
        // A new list, so inserting the default group leaves groupMap unchanged; the selected flags
        // are still set on the same TGroup objects that groupMap holds.
        final List<TGroup> groups = new ArrayList<>(TerminalManager.groupMap.values());
        groups.add(0, new TGroup(0, getString(R.string.default_group)));
        final int groupId = mGroup.getTag() == null ? 0 : (int) mGroup.getTag();
        for (TGroup group: groups){
            if (groupId == group.getId()) group.setSelected(true);
            else group.setSelected(false);
        }
        chooser.setItems(groups);
        chooser.setOnItemClickListener(new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // All flags are cleared first, so exactly one group is marked after a click.
                for (TGroup g: groups) g.setSelected(false);
                TGroup checked = groups.get(position);
                checked.setSelected(true);
                chooser.getAdapter().notifyDataSetChanged();
                mGroup.setHint(checked.getName());
                mGroup.setTag(checked.getId());
                chooser.dismiss();
            }
        });
        // Uses the platform getFragmentManager(), while the tips dialogs use the fragmentManager
        // field.
        chooser.show(getFragmentManager(), "chooseDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Request 4097 copies the "imei" extra into the IMEI field. Because 4097 is non-zero, it
        // also goes through the ZXing branch below.
        if (requestCode != 0) {
            if (requestCode == 4097) {
                String imei = intent.getStringExtra("imei");
                mImei.setText(imei);
            }
        }
        // request 0 returns the chosen header icon, anything else may carry a scan result
        if (requestCode == 0) {
            // A null intent here means no icon came back; the current headerId and logo stay as
            // they are.
            if (intent == null) return;
            headerId = intent.getIntExtra("data_return", 0);
            // Maps the icon id to a drawable resource; the value is unboxed to int.
            int res = TerminalManager.headerIconMap.get(headerId);
            mLogo.setImageResource(res);
        } else {
            com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                // ZXing returns null contents when the scan ends without a code; the toasts tell
                // the user the content was empty or that the scan succeeded.
                if (result.getContents() == null) {
                    ToastUtil.show("内容为空");
                } else {
                    ToastUtil.show("扫描成功");
                    String imei = result.getContents();
                    mImei.setText(imei);
                }
            } else {
                // Codes that ZXing does not recognize go to the base class.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }



}
