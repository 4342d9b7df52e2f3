/*
 * Opens the app share sheet from the home screen and taps each channel in turn. The two WeChat
 * channels hand an intent to the WeChat package, whose extras are rebuilt into a
 * SendMessageToWX.Req to check the scene, title and page URL. QQ and Qzone go through
 * DyApplication.tencent, whose lastShare bundle is read back. open() and tap() both idle the main
 * looper so click handlers and fragment transactions have run before anything is asserted.
 */
package com.tortetia.location.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tortetia.location.DyApplication;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.setting.SettingTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BottomAppShareDialogTest extends SettingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static BottomAppShareDialog open(MainActivity main) {
        main.findViewById(R.id.main_share).performClick();
        // The sheet is added by a fragment transaction; without idling, findFragmentByTag would
        // still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (BottomAppShareDialog) main.getFragmentManager().findFragmentByTag("BottomAppShareDialog");
    }

    private static void tap(BottomAppShareDialog sheet, int row) {
        sheet.getDialog().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card the WeChat SDK handed to the WeChat app. */
    private SendMessageToWX.Req sentToWechat() {
        // getNextStartedActivity removes the intent it returns, so each call reads the intent of
        // exactly one share.
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras, so the assertions see what was actually
        // handed to WeChat.
        return new SendMessageToWX.Req(toWechat.getExtras());
    }

    @Test
    public void appIsSharedToWechatMomentsQqAndQzone() throws Exception {
        MainActivity main = signedIn();
        // WeChat has to be installed before the sheet is opened so that the WeChat rows produce an
        // intent.
        installWechat();
        BottomAppShareDialog sheet = open(main);
        // The QR code image inside the sheet is rendered 700 px wide.
        assertEquals(700, ((BitmapDrawable) ((ImageView) sheet.getDialog().findViewById(R.id.mImageViewQr)).getDrawable()).getBitmap().getWidth());
        tap(sheet, R.id.mRlWechat);
        // Choosing a channel closes the sheet, so every later channel reopens it with open(main).
        assertFalse(sheet.isAdded());
        SendMessageToWX.Req req = sentToWechat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(main.getString(R.string.share_app_title), req.message.title);
        assertEquals("http://share.example/a/s", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // The moments row sends the same kind of request with the timeline scene instead of the
        // session scene.
        tap(open(main), R.id.mRlWeixinCircle);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWechat().scene);

        tap(open(main), R.id.mRlQQ);
        assertEquals(main.getString(R.string.share_app_description), DyApplication.tencent.lastShare.getString("summary"));
        // The QQ share still records its bundle, but it ends in a toast made of the share_failed
        // text followed by the reason "QQ is not installed".
        assertEquals(main.getString(R.string.share_failed) + "QQ is not installed", ShadowToast.getTextOfLatestToast());
        tap(open(main), R.id.mRlQzone);
        // A Qzone share carries exactly one image URL, under "imageUrl".
        assertEquals(1, DyApplication.tencent.lastShare.getStringArrayList("imageUrl").size());
    }
}
