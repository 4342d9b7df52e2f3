package com.tortetia.location.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.account.ui.WechatBindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WXEntryActivityTest extends AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    /** Signs in with WeChat from the login screen; WeChat's user is unionid (null: a code the server refuses). Returns the answer's screen. */
    private WXEntryActivity wechatLogin(String unionid, int errCode) throws Exception {
        login = openLogin();
        installWechat();
        login.findViewById(R.id.wechat_login).performClick();
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(toWechat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        if (unionid != null) server.state.wechatCodes.put("C1", unionid);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "C1";
        resp.state = req.state;
        resp.errCode = errCode;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, replyAsWechat(resp)).setup().get();
        waitFor(() -> entry.isFinishing() || tip() != null);
        return entry;
    }

    @Test
    public void boundWechatUserSignsIn() throws Exception {
        server.state.addUser(PHONE, PASSWORD).unionid = "U1";
        WXEntryActivity entry = wechatLogin("U1", BaseResp.ErrCode.ERR_OK);
        next(entry, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, app.getSharedPreferences("dayun_info", Context.MODE_PRIVATE).getString("account_current", null));
    }

    @Test
    public void unboundWechatUserBindsWithSmsCode() throws Exception {
        server.state.addUser(PHONE, PASSWORD);
        WechatBindActivity bind = next(wechatLogin("U2", BaseResp.ErrCode.ERR_OK), WechatBindActivity.class);
        type(bind, R.id.phone, PHONE);
        enterSmsCode(bind, PHONE);
        bind.findViewById(R.id.confirm).performClick();
        waitFor(bind::isFinishing);
        assertEquals("U2", server.state.users.get(PHONE).unionid);
        assertEquals("U2", server.last("POST", "api/traccar/socialLogin/bindWeiXinToAccount").form().get("unionid"));
        next(bind, MainActivity.class);
    }

    @Test
    public void cancelledWechatSignInStaysOnLogin() throws Exception {
        WXEntryActivity entry = wechatLogin("U3", BaseResp.ErrCode.ERR_USER_CANCEL);
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertNull(server.last("POST", "api/traccar/socialLogin/weiXinLogin"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedWechatCodeShowsWhyAndReturnsToLogin() throws Exception {
        WXEntryActivity entry = wechatLogin(null, BaseResp.ErrCode.ERR_OK);
        assertEquals("授权失败", tip());
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** What the WeChat app starts in this app when it answers: the SDK's message channel, sent from WeChat's package. */
    private Intent replyAsWechat(SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        return shadowOf(app).getNextStartedActivity();
    }
}
