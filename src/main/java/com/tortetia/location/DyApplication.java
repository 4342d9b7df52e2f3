/*
 * Holds process-wide state and starts the third-party services. onCreate stores the singleton and
 * loads account headers and settings on every start. It calls init only when the isFirstIn flag in
 * is_first_in_data is already false; otherwise init has to be called later. Until init runs, the
 * static wxApi and tencent handles and locationService are null, so any code reading them must run
 * after it.
 */
package com.tortetia.location;

import android.app.Application;
import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.message.service.DYIntentService;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.terminal.manager.BaiduLocationManager;
import com.tortetia.location.terminal.manager.TerminalMapHelper;

/**
 * The app's process-wide state. The saved account and settings load at start; the SDKs start in
 * init(), once the user has accepted the service statement.
 */
public class DyApplication extends Application {

    public static final String WX_APP_ID = "wx_app_id";
    public static final String QQ_APP_ID = "qq_app_id";

    /**
     * Set in onCreate, which runs before any activity, so getInstance returns null only before the
     * process has started.
     */
    private static DyApplication instance;

    public static IWXAPI wxApi;
    public static Tencent tencent;

    public BaiduLocationManager locationService;

    public static DyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers run, so getInstance already works inside any of them.
        instance = this;
        AccountStore.initHeaderMap();
        SettingManager.init();
        // Until the statement is accepted, nothing else starts (Dialogs.showServiceStatementDialog).
        if (!getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE).getBoolean("isFirstIn", true)) {
            init();
        }
    }

    /**
     * Only onCreate calls it here, when the first-run flag is false; each call builds new handles
     * and overwrites the ones it set before.
     */
    public void init() {
        TerminalMapHelper.initSdk();
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        tencent = Tencent.createInstance(QQ_APP_ID, this);
        PushManager.getInstance().initialize(this);
        // Push intents go to DYIntentService, registered right after the push SDK is initialized.
        PushManager.getInstance().registerPushIntentService(this, DYIntentService.class);
        locationService = new BaiduLocationManager(this);
        Aria.init(this);
    }
}
