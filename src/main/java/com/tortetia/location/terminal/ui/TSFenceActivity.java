/*
 * Edits up to three circular geofences for one terminal on a Baidu map, one fence per tab.
 * Choosing a tab loads that tab's fence, or a default circle if it has none, through redrawMap;
 * panning the map moves the circle's center and the seek bar sets its radius. Save either creates
 * a fence and then binds it to the terminal, or updates the existing one, and delete removes it.
 * Each server success is written to the tab's slot and mirrored into a TerminalManager static
 * field, chosen by currentTab. onCreate must bind the views, run initData, then initListeners,
 * then select tab 0.
 */
package com.tortetia.location.terminal.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.CoordConverter;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyInputDialog;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.common.ui.ToastUtil;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.exception.TerminalException;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.FenceResponse;
import com.tortetia.location.terminal.manager.BaiduLocationManager;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.manager.TerminalMapHelper;
import com.tortetia.location.terminal.model.GeoFence;
import com.tortetia.location.terminal.model.Terminal;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TSFenceActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    DyToolbar mToolbar;

    @BindView(R.id.bmapView)
    MapView mMapView;

    @BindView(R.id.fence1)
    TextView mFenceTab1;

    @BindView(R.id.fence2)
    TextView mFenceTab2;

    @BindView(R.id.fence3)
    TextView mFenceTab3;

    @BindView(R.id.fence_activity_zoomin)
    ImageView mZoomin;

    @BindView(R.id.fence_activity_zoomout)
    ImageView mZoomout;

    @BindView(R.id.radius)
    TextView mRadius;

    @BindView(R.id.seekBar)
    SeekBar mSeekBar;

    @BindView(R.id.mylocation)
    ImageView mMylocation;

    @BindView(R.id.terminallocation)
    ImageView mTerminallocation;

    @BindView(R.id.del)
    Button mDel;

    @BindView(R.id.save)
    Button mSave;

    /**
     * Kept in a field so the listener's callbacks can read the typed text and dismiss the same
     * dialog.
     */
    DyInputDialog inputDialog;

    /**
     * The selected tab's fence, or null when that tab has none. Null puts the buttons in create
     * mode, and non-null puts them in update/delete mode.
     */
    GeoFence currentFence;

    /**
     * One nullable server fence per tab, for tab indexes 0, 1 and 2. They are filled from saved
     * state or the intent, and replaced after each create, update or delete.
     */
    GeoFence tab1Fence;

    GeoFence tab2Fence;

    GeoFence tab3Fence;

    BaiduMap baiduMap;

    LatLng deviceLocation;

    /**
     * The point the fence circle sits on and the center sent by createFence and by the update from
     * the save button. Map panning, both location buttons and redrawMap all overwrite it.
     */
    LatLng mapCenter;

    /**
     * Created lazily by the "my location" button. redrawMap sets it back to null because
     * baiduMap.clear() removes all overlays.
     */
    Marker deviceMarker;

    Marker terminalMarker;

    /**
     * The editable circle. It is recreated on each redrawMap, and the map and seek-bar listeners
     * move and resize it.
     */
    Circle fenceCircle;

    BDLocationListener locationListener;

    /**
     * The application-wide location service. It is started in initData and stopped in onDestroy.
     */
    BaiduLocationManager locationService;

    Terminal terminal;

    /**
     * Created in initListeners, so its callback runs on that thread's looper (the main thread,
     * from onCreate).
     */
    Handler locationHandler;

    /**
     * Starts at -1, so the first selectTab(0) from onCreate passes the "tab changed" check and
     * draws the map.
     */
    int currentTab = -1;

    boolean pendingRedraw = false;

    /**
     * Wires the map, seek-bar and location listeners. It must run after initData, because it uses
     * baiduMap and locationService.
     */
    private void initListeners() {
        locationHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what == 1 is the only message sent, posted by locationListener with a BDLocation
                // in obj.
                switch (msg.what) {
                    case 1:
                        BDLocation location = (BDLocation) msg.obj;
                        // On these error types it shows the permission tip and breaks early, so
                        // deviceLocation keeps its previous value (or stays null).
                        if (location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == BDLocation.TypeNone) {
                            ToastUtil.show(getString(R.string.location_permission_tip));
                            break;
                        }
                        // A zero latitude or longitude only triggers the tip; the fix is still
                        // stored below.
                        if ((location.getLatitude() == 0) || (location.getLongitude() == 0)) {
                            ToastUtil.show(getString(R.string.location_permission_tip));
                        }
                        deviceLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        break;
                }
                return false;
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // While the map moves, the circle follows the map's target, so it stays under the
                // screen center. Any move of an existing fence shows the update button.
                mapCenter = mapStatus.target;
                fenceCircle.setCenter(mapCenter);
                if (currentFence != null) {
                    mSave.setText(R.string.fence_update);
                    mSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Coordinates are compared as strings with five decimals. For example, 39.915820
                // and 39.9158204 both format to "39.91582" and count as unchanged.
                DecimalFormat fnum = new DecimalFormat("#.00000");
                if (currentFence == null) {
                    return;
                }
                // If the center and radius both match the saved fence again, the update button is
                // hidden; otherwise it stays visible from onMapStatusChange.
                if (!fnum.format(mapCenter.latitude).equals(fnum.format(currentFence.getLat())) || !fnum.format(mapCenter.longitude).equals(fnum.format(currentFence.getLng())) || mSeekBar.getProgress() != currentFence.getRadius()) {

                } else {
                    mSave.setVisibility(View.GONE);
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sets a 100 m floor. setProgress(100) calls this listener again with 100, and
                // that call updates the label and circle.
                if (progress < 100) {
                    mSeekBar.setProgress(100);
                    return;
                }
                mRadius.setText(progress + "m");
                if (fenceCircle != null) {
                    fenceCircle.setRadius(progress);
                }
                // Shows the update button on any radius change, then hides it again when radius
                // and center match the saved fence, using the same five-decimal test as the map
                // listener.
                if (currentFence != null) {
                    mSave.setText(R.string.fence_update);
                    mSave.setVisibility(View.VISIBLE);
                    DecimalFormat fnum = new DecimalFormat("#.00000");
                    if (!fnum.format(mapCenter.latitude).equals(fnum.format(currentFence.getLat())) || !fnum.format(mapCenter.longitude).equals(fnum.format(currentFence.getLng())) || mSeekBar.getProgress() != currentFence.getRadius()) {

                    } else {
                        mSave.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Forwards each fix to locationHandler as a what == 1 message, so deviceLocation is only
        // written from the handler.
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = bdLocation;
                locationHandler.sendMessage(msg);
            }

            @Override
            public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

            }
        };

        // Registered on the shared service; onDestroy removes it again.
        locationService.addLocationListener(locationListener);
    }

    /**
     * Does nothing when the tab is already selected, so tapping the active tab does not redraw and
     * throw away unsaved circle edits. Index 0 and 1 pick the first two tabs, and any other value
     * picks the third.
     */
    private void selectTab(int tabIndex) {
        if (currentTab != tabIndex) {
            currentTab = tabIndex;

            if (tabIndex == 0) {
                mFenceTab1.setBackgroundResource(R.mipmap.tab1_pressed);
                mFenceTab2.setBackgroundResource(R.mipmap.tab3_normal);
                mFenceTab3.setBackgroundResource(R.mipmap.tab2_normal);
                // Only the selected tab is long-clickable, so the rename dialog opens only for the
                // active tab.
                mFenceTab1.setLongClickable(true);
                mFenceTab2.setLongClickable(false);
                mFenceTab3.setLongClickable(false);
                currentFence = tab1Fence;
                redrawMap();
            } else if (tabIndex == 1) {
                mFenceTab1.setBackgroundResource(R.mipmap.tab1_normal);
                mFenceTab2.setBackgroundResource(R.mipmap.tab3_pressed);
                mFenceTab3.setBackgroundResource(R.mipmap.tab2_normal);
                mFenceTab1.setLongClickable(false);
                mFenceTab2.setLongClickable(true);
                mFenceTab3.setLongClickable(false);
                currentFence = tab2Fence;
                redrawMap();
            } else {
                mFenceTab1.setBackgroundResource(R.mipmap.tab1_normal);
                mFenceTab2.setBackgroundResource(R.mipmap.tab3_normal);
                mFenceTab3.setBackgroundResource(R.mipmap.tab2_pressed);
                mFenceTab1.setLongClickable(false);
                mFenceTab2.setLongClickable(false);
                mFenceTab3.setLongClickable(true);
                currentFence = tab3Fence;
                redrawMap();
            }
        }
    }

    /**
     * Sets up the toolbar and map and loads the terminal and three fences. It also starts location
     * updates.
     */
    private void initData(Bundle savedInstanceState) {
        initToolBarBack(mToolbar, getString(R.string.fence));

        baiduMap = TerminalMapHelper.setupMap(mMapView);

        // Saved state takes priority over the intent, so fences changed this session survive
        // recreation. onSaveInstanceState writes the same four keys.
        if (savedInstanceState != null) {
            terminal = savedInstanceState.getParcelable("terminal");
            tab1Fence = savedInstanceState.getParcelable("fence1");
            tab2Fence = savedInstanceState.getParcelable("fence2");
            tab3Fence = savedInstanceState.getParcelable("fence3");
        } else {
            terminal = getIntent().getParcelableExtra("terminal");
            tab1Fence = getIntent().getParcelableExtra("fence1");
            tab2Fence = getIntent().getParcelableExtra("fence2");
            tab3Fence = getIntent().getParcelableExtra("fence3");
        }

        mFenceTab1.setText(tab1Fence != null ? tab1Fence.getName() : getString(R.string.fence_one));
        mFenceTab2.setText(tab2Fence != null ? tab2Fence.getName() : getString(R.string.fence_two));
        mFenceTab3.setText(tab3Fence != null ? tab3Fence.getName() : getString(R.string.fence_three));

        mFenceTab1.setLongClickable(false);
        mFenceTab2.setLongClickable(false);
        mFenceTab3.setLongClickable(false);

        // The code treats positionId 0 as "no terminal position" here, in redrawMap and in the
        // terminal-location click.
        mTerminallocation.setVisibility(terminal.getPositionId() == 0 ? View.GONE : View.VISIBLE);

        locationService = ((DyApplication) getApplication()).locationService;
        locationService.start();
    }

    /**
     * Animates the camera to the target at the given zoom, and sets the circle's center and
     * seek-bar radius right away so the circle matches without waiting for map callbacks.
     */
    private void moveMapTo(LatLng mapCenter, float zoom) {
        MapStatusUpdate covertStatus = null;
        MapStatus.Builder mapBuilder = new MapStatus.Builder();
        mapBuilder.zoom(zoom);
        mapBuilder.target(mapCenter);
        covertStatus = MapStatusUpdateFactory.newMapStatus(mapBuilder.build());
        baiduMap.animateMapStatus(covertStatus);

        fenceCircle.setCenter(mapCenter);
        fenceCircle.setRadius(mSeekBar.getProgress());
    }

    /**
     * Sends the selected tab's fence with the given center and the seek-bar radius. The selected
     * tab (0 to 2) must already have a fence, because fence.getId() is read without a null check.
     */
    private void updateFence(LatLng position) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();

        GeoFence fence = null;
        String name = null;

        Map<String, Object> map = new HashMap<>();
        Map<String, Integer> attributes = new HashMap<>();

        if (currentTab == 0) {
            fence = tab1Fence;
            // The name comes from the tab label, so a name typed in the rename dialog is what gets
            // sent.
            name = mFenceTab1.getText().toString();
            // tabNum is 1-based: tab index 0 sends 1.
            attributes.put("tabNum", 1);
        } else if (currentTab == 1) {
            fence = tab2Fence;
            name = mFenceTab2.getText().toString();
            attributes.put("tabNum", 2);
        } else if (currentTab == 2) {
            fence = tab3Fence;
            name = mFenceTab3.getText().toString();
            attributes.put("tabNum", 3);
        }

        map.put("id", fence.getId());
        map.put("name", name);
        map.put("attributes", attributes);
        StringBuffer fenceBuffer = new StringBuffer();

        LatLng gpsPosition = CoordConverter.toGps(position);

        // Builds the area text with latitude before longitude. For example, a converted point of
        // 39.9, 116.4 with radius 400 gives "CIRCLE (39.9 116.4, 400)".
        fenceBuffer.append("CIRCLE (").append(gpsPosition.latitude + " " + gpsPosition.longitude).append(", ").append(mSeekBar.getProgress()).append(")");

        map.put("area", fenceBuffer.toString());
        map.put("attributes", attributes);

        GeoFence finalFence = fence;
        TerminalClient.getTerminalApi().updateGeofence(AccountStore.currentAccount.getToken(), finalFence.getId(), map).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver(fragmentManager, dialog) {
            // Rebuilds the fence from the response and stores it in both the tab slot and its
            // TerminalManager mirror. The mirrors are: tab 0 to currentGeoFence, tab 1 to
            // lastGeoFence, and otherwise tempGeoFence. It then redraws from the stored values.
            public void onSuccess(FenceResponse fenceResponse) {
                dialog.dismiss();
                Dialogs.showTipsDialog(fragmentManager, getString(R.string.update_success));
                mSave.setVisibility(View.GONE);
                mDel.setVisibility(View.VISIBLE);

                GeoFence fence = new GeoFence(fenceResponse);

                // currentTab is read when the response arrives, not when the request was sent.
                if (currentTab == 0) {
                    TerminalManager.currentGeoFence = fence;
                    tab1Fence = fence;
                } else if (currentTab == 1){
                    TerminalManager.lastGeoFence = fence;
                    tab2Fence = fence;
                } else {
                    TerminalManager.tempGeoFence = fence;
                    tab3Fence = fence;
                }

                currentFence = fence;

                redrawMap();
            }

            @Override
            public void onNext(Object o) {
                // Every emitted item is treated as a FenceResponse and sent to onSuccess.
                onSuccess((FenceResponse) o);
            }
        });
    }

    /**
     * Second step of createFence: it links the new fence id to the terminal id. It reuses the same
     * progress dialog, so one spinner covers both requests.
     */
    private void bindFence(GeoFence fence, ProgressDialog dialog) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", terminal.getId());
        map.put("geofenceId", fence.getId());

        GeoFence refFence = fence;
        TerminalClient.getTerminalApi().deviceGeofence(AccountStore.currentAccount.getToken(), map).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver(fragmentManager, dialog) {
            // The bind reply is a raw body, so the stored fence is the one built from the create
            // response.
            public void onSuccess(ResponseBody responseBody) {
               dialog.dismiss();
               Dialogs.showTipsDialog(fragmentManager, getString(R.string.save_success));
               mSave.setVisibility(View.GONE);
               mDel.setVisibility(View.VISIBLE);

               if (currentTab == 0) {
                   TerminalManager.currentGeoFence = refFence;
                   tab1Fence = refFence;
               } else if (currentTab == 1){
                   TerminalManager.lastGeoFence = refFence;
                   tab2Fence = refFence;
               } else {
                   TerminalManager.tempGeoFence = refFence;
                   tab3Fence = refFence;
               }

               currentFence = refFence;

                redrawMap();
            }

            @Override
            public void onNext(Object o) {
                onSuccess((ResponseBody) o);
            }
        });
    }

    /**
     * Rebuilds every overlay for the selected tab and resets the seek bar, label and buttons to
     * match the saved state. It first creates the circle at a fixed default coordinate with radius
     * 400.
     */
    private void redrawMap() {
        pendingRedraw = false;

        baiduMap.clear();
        deviceMarker = null;
        terminalMarker = null;

        mapCenter = new LatLng(39.91582, 116.405419);
        fenceCircle = TerminalMapHelper.addFenceCircle(baiduMap, mapCenter, 400);

        // With no fence, the center is the terminal's last position when it has one, otherwise the
        // fixed default, and the radius is 400. With a fence, its own center and radius are used.
        if (currentFence == null) {
            mSeekBar.setProgress(400);
            if (terminal.getPositionId() != 0) {
                mapCenter = new LatLng(terminal.getLat(), terminal.getLng());
                if (terminalMarker == null) {
                    terminalMarker = TerminalMapHelper.addTerminalMarker(baiduMap, terminal);
                    terminalMarker.setRotate(0);
                }
            } else {
                mapCenter = new LatLng(39.91582, 116.405419);
            }
        } else {
            mapCenter = new LatLng(currentFence.getLat(), currentFence.getLng());
            TerminalMapHelper.addFence(baiduMap, currentFence);
            // The radius is truncated to an int, so 350.7 becomes 350. setProgress also runs the
            // seek-bar listener, which resizes the circle and applies the 100 m floor.
            mSeekBar.setProgress((int) currentFence.getRadius());
        }

        // Reads the progress back after the listener ran, so the label shows any floored value.
        mRadius.setText(mSeekBar.getProgress() + "m");

        // An empty tab gets the fence_save label, which the save click treats as create mode. A
        // saved fence shows delete and hides save until the user makes an edit.
        if (currentFence == null) {
            mSave.setText(R.string.fence_save);
            mDel.setVisibility(View.GONE);
            mSave.setVisibility(View.VISIBLE);
        } else {
            mDel.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.GONE);
        }

        // Zoom 15 is applied on every redraw, and moveMapTo also puts the circle on the chosen
        // center.
        moveMapTo(mapCenter, 15);
    }

    /**
     * Opens a rename dialog prefilled with the tab's fence name, or with the default tab label
     * when the tab is empty.
     */
    private void showNameDialog(int tabIndex) {
        String title = getString(R.string.fence_name);
        String description = getString(R.string.input_fence_name);
        String text = null;

        if (tabIndex == 0) {
           text = tab1Fence != null ? tab1Fence.getName() : getString(R.string.fence_one);
        } else if (tabIndex == 1) {
            text = tab2Fence != null ? tab2Fence.getName() : getString(R.string.fence_two);
        } else {
            text = tab3Fence != null ? tab3Fence.getName() : getString(R.string.fence_three);
        }

        inputDialog = DyInputDialog.newInstance(title, description, text);
        inputDialog.setListener(new TipsDialogListener() {
                @Override
                public void onCancel() {
                    inputDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    String name = inputDialog.getInputText();
                    try {
                        // If validation fails it shows the exception message and returns before
                        // dismiss, so the input dialog stays open for another try.
                        InputValidator.validateFenceName(name);
                    } catch (TerminalException e) {
                        DyTipsDialog dialog = DyTipsDialog.newInstance(e.getMessage());
                        dialog.show(fragmentManager, "tipsDialog");
                        return;
                    }

                    // The label is the name store: createFence and updateFence read the tab text
                    // rather than the fence object.
                    if (tabIndex == 0) {
                        mFenceTab1.setText(name);
                        if (tab1Fence != null) {
                            // Any label other than the fence_save string makes the save click call
                            // updateFence.
                            mSave.setText("更新");
                            mSave.setVisibility(View.VISIBLE);
                        }
                    } else if (tabIndex == 1) {
                        mFenceTab2.setText(name);
                        if (tab2Fence != null) {
                            mSave.setText("更新");
                            mSave.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mFenceTab3.setText(name);
                        if (tab3Fence != null) {
                            mSave.setText("更新");
                            mSave.setVisibility(View.VISIBLE);
                        }
                    }
                    inputDialog.dismiss();

                    // A tab without a fence keeps the new name only in its label, where the next
                    // createFence picks it up.
                    if (currentFence == null) {
                        DyTipsDialog dialog = DyTipsDialog.newInstance(getString(R.string.fence_rename_failed));
                        dialog.show(fragmentManager, "dialog");
                        return;
                    }

                    // Renaming keeps the fence's stored center, but the radius sent is the seek
                    // bar's current value.
                    updateFence(new LatLng(currentFence.getLat(), currentFence.getLng()));
                }
            });
            inputDialog.show(fragmentManager, "dialog");
    }

    /**
     * Posts a new fence (name, area and tabNum, with no id) centered on mapCenter, then hands it
     * to bindFence. The third branch covers tab index 2 and any other value.
     */
    private void createFence() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();

        String name = null;

        Map<String, Object> map = new HashMap<>();
        Map<String, Integer> attributes = new HashMap<>();
        if (currentTab == 0) {
            name = mFenceTab1.getText().toString();
            attributes.put("tabNum", 1);
        } else if (currentTab == 1) {
            name = mFenceTab2.getText().toString();
            attributes.put("tabNum", 2);
        } else {
            name = mFenceTab3.getText().toString();
            attributes.put("tabNum", 3);
        }


        StringBuffer fenceBuffer = new StringBuffer();

        LatLng position = CoordConverter.toGps(mapCenter);

        fenceBuffer.append("CIRCLE (").append(position.latitude + " " + position.longitude).append(", ").append(mSeekBar.getProgress()).append(")");

        map.put("name", name);
        map.put("area", fenceBuffer.toString());
        map.put("attributes", attributes);

        TerminalClient.getTerminalApi().addGeofences(AccountStore.currentAccount.getToken(), map).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver(fragmentManager, dialog) {
            public void onSuccess(FenceResponse fenceResponse) {
                GeoFence fence = new GeoFence(fenceResponse);
                bindFence(fence, dialog);
            }

            // Passes errors straight to ErrorObserver, which also received the progress dialog.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((FenceResponse) o);
            }
        });
    }

    /**
     * Deletes the selected tab's fence on the server. fenceId stays -1 when that tab is empty, and
     * then no request is sent.
     */
    private void deleteFence() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();

        int fenceId = -1;
        if (currentTab == 0) {
            if (tab1Fence != null) {
                fenceId = tab1Fence.getId();
            }
        } else if (currentTab == 1) {
            if (tab2Fence != null) {
                fenceId = tab2Fence.getId();
            }
        } else {
            if (tab3Fence != null) {
                fenceId = tab3Fence.getId();
            }
        }

        if (fenceId != -1) {
            TerminalClient.getTerminalApi().delGeofence(AccountStore.currentAccount.getToken(), fenceId).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver(fragmentManager, dialog) {
                // A normal success only dismisses the dialog; local state is cleared in onError.
                public void onSuccess(ResponseBody responseBody) {
                    dialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                        // A Terminal204Exception means the fence was deleted
                        if (e instanceof Terminal204Exception) {
                            // Clears the tab slot, its TerminalManager mirror and currentFence,
                            // and restores the default tab label. The redrawMap below then draws
                            // the default circle in create mode.
                            if (currentTab == 0) {
                                TerminalManager.currentGeoFence = null;
                                tab1Fence = null;
                                currentFence = null;
                                mFenceTab1.setText(getString(R.string.fence_one));
                            } else if (currentTab == 1) {
                                TerminalManager.lastGeoFence = null;
                                tab2Fence = null;
                                currentFence = null;
                                mFenceTab2.setText(getString(R.string.fence_two));
                            } else {
                                TerminalManager.tempGeoFence = null;
                                tab3Fence = null;
                                currentFence = null;
                                mFenceTab3.setText(getString(R.string.fence_three));
                            }

                            redrawMap();
                            Dialogs.showTipsDialog(fragmentManager, getString(R.string.del_success));
                            mDel.setVisibility(View.GONE);
                            mSave.setText(getString(R.string.fence_save));
                            mSave.setVisibility(View.VISIBLE);
                        } else {
                            // Any other error keeps the fence in every slot and shows the failure
                            // tip.
                            Dialogs.showTipsDialog(fragmentManager, getString(R.string.del_failed));
                        }
                }

                @Override
                public void onNext(Object o) {
                    onSuccess((ResponseBody) o);
                }
            });
        }
    }

    @OnClick({R.id.del, R.id.save, R.id.fence_activity_zoomin, R.id.fence_activity_zoomout, R.id.fence1, R.id.fence2, R.id.fence3, R.id.mylocation, R.id.terminallocation})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.del:
                deleteFence();
                break;
            case R.id.save:
                // Chooses create or update by comparing the button text with the fence_save
                // string. redrawMap and delete set that text for empty tabs; any other text routes
                // to updateFence with mapCenter.
                if (mSave.getText().equals(getString(R.string.fence_save))) {
                    createFence();
                } else {
                    updateFence(mapCenter);
                }
                break;
            case R.id.fence_activity_zoomin:
                // Shrinks the radius by 100. The seek-bar listener raises anything under 100 back
                // to 100, so 150 becomes 100.
                mSeekBar.setProgress(mSeekBar.getProgress() - 100);
                if (mSeekBar.getProgress() < 0) {
                    mSeekBar.setProgress(mSeekBar.getProgress() + 100 + 100);
                    mZoomin.setClickable(false);
                } else {
                    mZoomin.setClickable(true);
                }
                break;
            case R.id.fence_activity_zoomout:
                mSeekBar.setProgress(mSeekBar.getProgress() + 100);
                // Caps growth at 5000, so 4950 plus 100 gives 5050, which is then set to 5000.
                if (mSeekBar.getProgress() > 5000) {
                    mSeekBar.setProgress(5000);
                    mZoomout.setClickable(false);
                } else {
                    mZoomout.setClickable(true);
                }
                break;
            case R.id.fence1:
                selectTab(0);
                break;
            case R.id.fence2:
                selectTab(1);
                break;
            case R.id.fence3:
                selectTab(2);
                break;
            case R.id.mylocation:
                // Ignored until locationHandler has stored at least one fix.
                if (deviceLocation == null) {
                    return;
                }

                // Created on first use because redrawMap resets the marker. The current zoom is
                // kept.
                if (deviceMarker == null) {
                    deviceMarker = TerminalMapHelper.addMyPointMarker(baiduMap, deviceLocation);
                }
                deviceMarker.setPosition(deviceLocation);
                mapCenter = deviceLocation;
                moveMapTo(mapCenter, baiduMap.getMapStatus().zoom);
                break;
            case R.id.terminallocation:
                if (terminal.getPositionId() == 0) {
                    return;
                }

                // terminalMarker is null after a redraw that drew a saved fence, so it is created
                // here when needed.
                if (terminalMarker == null) {
                    terminalMarker = TerminalMapHelper.addTerminalMarker(baiduMap, terminal);
                    terminalMarker.setRotate(0);
                }

                mapCenter = new LatLng(terminal.getLat(), terminal.getLng());
                moveMapTo(mapCenter, baiduMap.getMapStatus().zoom);
                break;
        }
    }

    @OnLongClick({R.id.fence1, R.id.fence2, R.id.fence3})
    public boolean longclick(View view) {
        switch (view.getId()) {
            case R.id.fence1:
                showNameDialog(0);
                break;
            case R.id.fence2:
                showNameDialog(1);
                break;
            case R.id.fence3:
                showNameDialog(2);
                break;
        }
        return true;
    }

    /**
     * The order matters: views are bound first, initData sets baiduMap and locationService for
     * initListeners, and selectTab(0) runs last, with currentTab still -1, to draw the first tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);
        ButterKnife.bind(this);

        initData(savedInstanceState);
        initListeners();

        selectTab(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("terminal", terminal);
        outState.putParcelable("fence1", tab1Fence);
        outState.putParcelable("fence2", tab2Fence);
        outState.putParcelable("fence3", tab3Fence);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationService.stop();
        locationService.removeLocationListener(locationListener);
    }
}
