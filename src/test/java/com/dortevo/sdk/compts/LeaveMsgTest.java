/*
 * Covers both leave-message screens: NewLeaveMsgActivity, which opens when serviceTotal is 0 and
 * whose tip and content hint come from the server's settings, and LeaveMsgActivity, reached from
 * the relogin link in an ended chat. The helpers text and hint read views as strings, and submit
 * fills id and text pairs, clears their errors, clicks the given button, idles and returns the
 * given field's error. Sent messages are read back from cs.leftMessages and outcomes from the
 * latest toast. Adding a name to cs.refused makes that server call fail.
 */
package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.R;
import com.dortevo.sdk.utils.AudioFileUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Leaving a message: the form set by the server's settings when no agent serves, and the fixed
 * form after a relogin finds no agent.
 */
public class LeaveMsgTest extends CsTestBase {

    private static String text(Activity activity, int id) {
        // String.valueOf turns null text into "null" instead of throwing, so comparisons with
        // equals stay safe to call.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static String hint(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getHint());
    }

    /** Types into the form (field id, then text, pairs), submits it and answers the field's error. */
    private String submit(Activity activity, int button, int field, Object... fields) {
        // Only the fields typed here have their errors cleared, so a field fixed in this call
        // doesn't carry its old error.
        for (int i = 0; i < fields.length; i += 2) {
            EditText edit = activity.findViewById((Integer) fields[i]);
            edit.setText((String) fields[i + 1]);
            edit.setError(null);
        }
        activity.findViewById(button).performClick();
        // Idling runs the queued main-thread work, so validation and any server answer have landed
        // before the error is read.
        idle();
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void withoutAgentsTheServersFormIsFilledInAndLeft() {
        cs.config.put("serviceTotal", 0);
        openSdk();
        NewLeaveMsgActivity form = next(NewLeaveMsgActivity.class);
        waitFor(() -> text(form, R.id.leave_tips_msg).equals("No agent is online"));
        // The content hint comes from the server's settings, while the other three are fixed:
        // email required, phone and name optional.
        assertEquals(Arrays.asList("Your message", "邮箱（必填）", "电话（选填）", "姓名（选填）"), Arrays.asList(hint(form, R.id.leave_msg_content),
                hint(form, R.id.leave_msg_email), hint(form, R.id.leave_msg_phone), hint(form, R.id.leave_msg_name)));
        // Only the content is typed, so the required email is the check that fails.
        assertEquals("邮箱不能为空", submit(form, R.id.leaveSubmit, R.id.leave_msg_email, R.id.leave_msg_content, "Call me"));
        assertNull(submit(form, R.id.leaveSubmit, R.id.leave_msg_email, R.id.leave_msg_email, "ann@example.com"));
        waitFor(form::isFinishing);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        JSONObject left = cs.leftMessages.get(0);
        // An untyped phone is sent as an empty string, and reason is "0" on this path.
        assertEquals(Arrays.asList("Call me", "ann@example.com", "", COMPANY, "0"), Arrays.asList(left.get("content"),
                left.get("email"), left.get("telephone"), left.get("companyCode"), left.get("reason")));
    }

    @Test
    public void aMobileNumberStarting16IsLeftWithTheMessage() {
        cs.config.put("serviceTotal", 0);
        openSdk();
        NewLeaveMsgActivity form = next(NewLeaveMsgActivity.class);
        waitFor(() -> text(form, R.id.leave_tips_msg).equals("No agent is online"));
        // A mobile starting 166 passes the phone check and is sent as typed.
        assertNull(submit(form, R.id.leaveSubmit, R.id.leave_msg_phone, R.id.leave_msg_content, "Call me",
                R.id.leave_msg_email, "ann@example.com", R.id.leave_msg_phone, "16612345678"));
        waitFor(form::isFinishing);
        assertEquals("16612345678", cs.leftMessages.get(0).get("telephone"));
    }

    @Test
    public void withoutTheSettingsTypedFieldsAreStillCheckedAndARefusedMessageStays() {
        cs.config.put("serviceTotal", 0);
        // With the settings call refused, the form still checks content, phone and email, each
        // with its own fixed message.
        cs.refused.add("getLeaveMsgInfor");
        openSdk();
        NewLeaveMsgActivity form = next(NewLeaveMsgActivity.class);
        waitFor(() -> cs.calls().contains("getLeaveMsgInfor"));
        assertEquals("留言内容不能为空", submit(form, R.id.leaveSubmit, R.id.leave_msg_content));
        assertEquals("请输入正确的手机号码", submit(form, R.id.leaveSubmit, R.id.leave_msg_phone,
                R.id.leave_msg_content, "Call me", R.id.leave_msg_phone, "123"));
        assertEquals("请输入正确的邮箱", submit(form, R.id.leaveSubmit, R.id.leave_msg_email,
                R.id.leave_msg_phone, "13812345678", R.id.leave_msg_email, "ann@"));
        // Refusing leaveMessage too: a blank email now passes validation, but the send fails, a
        // failure toast shows and the form stays open.
        cs.refused.add("leaveMessage");
        assertNull(submit(form, R.id.leaveSubmit, R.id.leave_msg_email, R.id.leave_msg_email, ""));
        waitFor(() -> "留言失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void reloginWithoutAgentsLeavesAMessageOnTheFixedForm() {
        ChatActivity chat = startChat();
        // A pushed frame with itp 7 ends the session, after which the chat lists a row offering to
        // start a new session.
        cs.pushToRoom(AudioFileUtil.getRoomId(), new JSONObject().fluentPut("itp", 7).fluentPut("wds", "Bye").fluentPut("curcs", 7));
        ListView list = chat.findViewById(R.id.lv_msg);
        waitFor(() -> rows(chat).contains("重新发起会话"));
        // Agents are removed only after that row appears, so the relogin triggered by the click
        // below finds none.
        cs.config.put("serviceTotal", 0);
        // The link is a span inside the last row's text, not a view, so that row is built from the
        // adapter and its first ClickableSpan is clicked directly.
        TextView link = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.tv_content);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        LeaveMsgActivity form = next(LeaveMsgActivity.class);
        assertTrue(chat.isFinishing());
        // The fixed form checks name, then email, then content; a mobile number is optional and
        // typed only with the final, valid submit.
        assertEquals("姓名不能为空", submit(form, R.id.btn_confirm, R.id.et_name));
        assertEquals("请输入正确的邮箱", submit(form, R.id.btn_confirm, R.id.et_email, R.id.et_name, "Ann", R.id.et_email, "ann"));
        assertEquals("留言内容不能为空", submit(form, R.id.btn_confirm, R.id.et_msg, R.id.et_email, "ann@example.com"));
        assertNull(submit(form, R.id.btn_confirm, R.id.et_msg, R.id.et_msg, "Call me", R.id.et_mobile, "13812345678"));
        waitFor(form::isFinishing);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        JSONObject left = cs.leftMessages.get(0);
        assertEquals(Arrays.asList("Ann", "ann@example.com", "13812345678", "Call me"), Arrays.asList(left.get("name"),
                left.get("email"), left.get("telephone"), left.get("content")));
    }
}
