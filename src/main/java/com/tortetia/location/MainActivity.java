/*
 * Shows the account's terminals on a Baidu map and keeps them current. onCreate wires the map
 * clicks, the entry buttons and the bus subscriptions before TerminalManager.refresh and the
 * socket start, because RxBus delivers only to current subscribers. Most terminal events lead to
 * drawTerminals, which redraws every marker from the shared TerminalManager.terminalMap. A
 * self-rescheduling heartbeat keeps the socket alive, and NetworkState events toggle the offline
 * tip and reconnect. Intents carrying a terminal or a changePasswordTip flag are handled both at
 * creation and in onNewIntent. The activity also receives QQ share results as the SDK's
 * IUiListener.
 */
package com.tortetia.location;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tortetia.location.account.base.AccountBase;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.account.ui.UserInfoActivity;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.event.NetworkState;
import com.tortetia.location.common.receiver.NetworkChangeReceiver;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.message.ui.MessageListActivity;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.setting.ui.BottomAppShareDialog;
import com.tortetia.location.setting.ui.ChangePasswordActivity;
import com.tortetia.location.setting.ui.SettingActivity;
import com.tortetia.location.terminal.event.TerminalFilter;
import com.tortetia.location.terminal.event.TerminalHolder;
import com.tortetia.location.terminal.event.TerminalListHolder;
import com.tortetia.location.terminal.event.TerminalListWrapper;
import com.tortetia.location.terminal.event.TerminalWrapper;
import com.tortetia.location.terminal.event.TerminalSelection;
import com.tortetia.location.terminal.event.TerminalSort;
import com.tortetia.location.terminal.event.TerminalStatus;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.manager.TerminalMapHelper;
import com.tortetia.location.terminal.manager.WebsocketManager;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.ui.TGroupActivity;
import com.tortetia.location.terminal.ui.TInfoWindowViewHolderWithMsg;
import com.tortetia.location.terminal.ui.TerminalBindActivity;
import com.tortetia.location.terminal.ui.TerminalListActivity;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The home screen: every terminal on the map, kept live from the socket, with the entries to the
 * other screens. A marker tap opens the terminal's quick actions.
 */
public class MainActivity extends BaseActivity implements IUiListener {

    /**
     * 30 * 1000 ms is 30 s; it is both the delay before the first beat and the gap between later
     * beats.
     */
    private static final long HEARTBEAT_PERIOD = 30 * 1000;

    MapView mapView;
    BaiduMap baiduMap;
    TerminalManager terminalManager;
    WebsocketManager websocketManager;
    NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
    Handler handler = new Handler();
    /**
     * Becomes true once the camera has been fitted to the terminals, so later redraws keep the
     * user's own pan and zoom.
     */
    boolean fitted;
    /**
     * Limits the bind dialog to one showing per activity instance, however often an empty map is
     * redrawn.
     */
    boolean bindOffered;

    /**
     * Re-posts itself after each beat, which gives a fixed period until onDestroy removes it from
     * the handler.
     */
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            websocketManager.sendHeartbeat();
            handler.postDelayed(this, HEARTBEAT_PERIOD);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mapView = (MapView) findViewById(R.id.map);
        baiduMap = TerminalMapHelper.setupMap(mapView);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers with no extras are left to the map's default handling by returning
                // false.
                if (marker.getExtraInfo() == null) {
                    return false;
                }
                Terminal terminal = marker.getExtraInfo().getParcelable("terminal");
                // Shows the current entry in terminalMap for the marker's id, not the object
                // stored in the extras; an id no longer in the map yields null, which
                // showInfoWindow ignores.
                showInfoWindow(TerminalManager.terminalMap.get(terminal.getId()));
                return true;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any open info window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(com.baidu.mapapi.map.MapPoi mapPoi) {
                return false;
            }
        });
        // Views and bus subscriptions are set up before the data and socket start; RxBus keeps no
        // history, so events posted earlier would be lost.
        initEntries();
        showAccount();
        subscribeEvents();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        terminalManager = new TerminalManager(this);
        terminalManager.refresh();
        websocketManager = new WebsocketManager(this);
        websocketManager.connect();
        handler.postDelayed(heartbeat, HEARTBEAT_PERIOD);

        SettingManager.checkNewVersion(this, true, new RxPermissions(this));
        // Handles the launch intent here, since onNewIntent is called only for later intents.
        handleIntent(getIntent());
    }

    private void initEntries() {
        // One listener serves all entries and dispatches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.main_userinfo:
                        startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
                        break;
                    case R.id.main_terminal_list:
                        startActivity(new Intent(MainActivity.this, TerminalListActivity.class));
                        break;
                    case R.id.main_group:
                        startActivity(new Intent(MainActivity.this, TGroupActivity.class));
                        break;
                    case R.id.main_bind:
                        // After binding, the bind screen opens the list at the new terminal.
                        startActivity(new Intent(MainActivity.this, TerminalBindActivity.class).putExtra("showList", true));
                        break;
                    case R.id.main_message:
                        startActivity(new Intent(MainActivity.this, MessageListActivity.class));
                        break;
                    case R.id.main_setting:
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        break;
                    case R.id.main_share:
                        new BottomAppShareDialog().show(getFragmentManager(), "BottomAppShareDialog");
                        break;
                    case R.id.main_logout:
                        Dialogs.showQuitDialog(MainActivity.this);
                        break;
                }
            }
        };
        // Every id here must exist in activity_main; a missing one makes findViewById return null
        // and setOnClickListener throw.
        for (int id : new int[]{R.id.main_userinfo, R.id.main_terminal_list, R.id.main_group, R.id.main_bind,
                R.id.main_message, R.id.main_setting, R.id.main_share, R.id.main_logout}) {
            findViewById(id).setOnClickListener(listener);
        }
        // IMEI accounts hold one terminal and no groups; their terminal list and binding are fixed.
        if (AccountStore.currentAccount.getUserType() == UserType.IMEI) {
            findViewById(R.id.main_group).setVisibility(View.GONE);
            findViewById(R.id.main_bind).setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current account on each call, so it is called again when an AccountBase event
     * arrives; the header index selects a drawable from headerResources.
     */
    private void showAccount() {
        ((ImageView) findViewById(R.id.main_header)).setImageResource(
                AccountStore.headerResources.get(AccountStore.currentAccount.getHeaderIndex()));
        ((TextView) findViewById(R.id.main_nickname)).setText(AccountStore.currentAccount.getNickname());
    }

    /**
     * Each subscription runs on the main thread, because it touches the map and the views, and
     * bindToLifecycle ends it with the activity.
     */
    private void subscribeEvents() {
        Action1<Object> redraw = new Action1<Object>() {
            @Override
            public void call(Object o) {
                drawTerminals();
            }
        };
        // These six event types only need a full redraw, so they share one action.
        for (Class<?> event : new Class<?>[]{TerminalFilter.class, TerminalSort.class, TerminalStatus.class,
                TerminalListHolder.class, TerminalListWrapper.class, TerminalSelection.class}) {
            RxBus.getInstance().toObservable(event).observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle()).subscribe(redraw);
        }
        RxBus.getInstance().toObservable(TerminalHolder.class).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TerminalHolder>bindToLifecycle()).subscribe(new Action1<TerminalHolder>() {
            @Override
            public void call(TerminalHolder holder) {
                // Redraws, then opens the window for the terminal the event names, looked up again
                // in terminalMap by its id.
                drawTerminals();
                showInfoWindow(TerminalManager.terminalMap.get(holder.getTerminal().getId()));
            }
        });
        // A terminal unbound on its info tab leaves the map.
        RxBus.getInstance().toObservable(TerminalWrapper.class).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TerminalWrapper>bindToLifecycle()).subscribe(new Action1<TerminalWrapper>() {
            @Override
            public void call(TerminalWrapper wrapper) {
                // Only a terminal that was drawn has overlays to remove; the open window is closed
                // either way.
                if (wrapper.getTerminal().getMarker() != null) {
                    TerminalMapHelper.removeTerminalOverlays(wrapper.getTerminal());
                }
                baiduMap.hideInfoWindow();
            }
        });
        RxBus.getInstance().toObservable(AccountBase.class).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AccountBase>bindToLifecycle()).subscribe(new Action1<AccountBase>() {
            @Override
            public void call(AccountBase accountBase) {
                showAccount();
            }
        });
        RxBus.getInstance().toObservable(NetworkState.class).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NetworkState>bindToLifecycle()).subscribe(new Action1<NetworkState>() {
            @Override
            public void call(NetworkState state) {
                // The tip is visible only while disconnected, and every connected state that
                // arrives triggers a new connect attempt.
                findViewById(R.id.main_network_tip).setVisibility(state.getConnected() ? View.GONE : View.VISIBLE);
                if (state.getConnected()) {
                    websocketManager.connect();
                }
            }
        });
    }

    /**
     * Puts every terminal's marker and label on the map; the first time there are positions, the
     * map is fitted to them. A phone account without terminals is offered the bind screen.
     */
    private void drawTerminals() {
        LayoutInflater inflater = getLayoutInflater();
        for (Terminal terminal : TerminalManager.terminalMap.values()) {
            // Existing overlays are removed before new ones are added, so repeated redraws do not
            // stack copies of a terminal's marker.
            if (terminal.getMarker() != null) {
                TerminalMapHelper.removeTerminalOverlays(terminal);
            }
            TerminalMapHelper.addTerminalLabelMarker(baiduMap, terminal, inflater);
        }
        // Fitting waits for a non-empty map: an empty first draw leaves fitted false, so a later
        // draw still fits the camera.
        if (!fitted && !TerminalManager.terminalMap.isEmpty()) {
            fitted = true;
            TerminalMapHelper.fitTerminals(baiduMap, new ArrayList<>(TerminalManager.terminalMap.values()));
        }
        // IMEI accounts are excluded, in line with the bind entry that initEntries hides for them.
        if (!bindOffered && TerminalManager.terminalMap.isEmpty() && AccountStore.currentAccount.getUserType() != UserType.IMEI) {
            bindOffered = true;
            Dialogs.showBindTerminalDialog(this);
        }
    }

    /**
     * Builds a fresh view for each call and anchors the window at the terminal's latitude and
     * longitude; a null terminal shows nothing.
     */
    private void showInfoWindow(Terminal terminal) {
        if (terminal == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.window_terminal_real_info, null);
        new TInfoWindowViewHolderWithMsg(view, this, TInfoWindowViewHolderWithMsg.InfoWindowType.REALTIME).bindTerminal(terminal);
        baiduMap.showInfoWindow(new InfoWindow(view, new LatLng(terminal.getLat(), terminal.getLng()), -50));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A terminal extra centres the map on that terminal's current entry and opens its window; a
     * terminal not yet in terminalMap is ignored.
     */
    private void handleIntent(Intent intent) {
        Terminal terminal = intent.getParcelableExtra("terminal");
        if (terminal != null) {
            Terminal shown = TerminalManager.terminalMap.get(terminal.getId());
            if (shown != null) {
                TerminalMapHelper.moveToVisible(baiduMap, this, new LatLng(shown.getLat(), shown.getLng()));
                showInfoWindow(shown);
            }
        }
        if (intent.getBooleanExtra("changePasswordTip", false)) {
            // The flag is removed so the tip is not shown a second time if the same intent is
            // handled again.
            intent.removeExtra("changePasswordTip");
            final DyTipsDialog dialog = Dialogs.showTipsDialog(fragmentManager, getString(R.string.change_password_tip));
            dialog.setListener(new TipsDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    startActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the QQ SDK, which calls back onComplete, onError or onCancel on this
        // activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    protected void onDestroy() {
        // Removes the heartbeat first, so no pending post calls the socket manager after the
        // activity is gone.
        handler.removeCallbacks(heartbeat);
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        // Adds the SDK's error message to the localized failure text.
        Toast.makeText(this, getString(R.string.share_failed) + error.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
    }
}
