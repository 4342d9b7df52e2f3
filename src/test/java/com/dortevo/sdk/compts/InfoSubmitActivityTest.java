/*
 * Drives the SDK's entry activity through the test base's openSdk, then checks which server calls
 * it makes and in what order, where it routes (its own form, the leave-message screen or the
 * chat), and how the visitor form validates before it saves the visitor. Each test shapes the
 * server's answers by editing cs.config before opening the SDK. The private helpers type and
 * submit fill EditTexts and press submit, waiting for either a field error or a started
 * ChatActivity. cs.calls() records every call, so tests compare its size before and after an
 * action to prove that nothing more was requested.
 */
package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The SDK's entry and its pre-chat screen: routing and the visitor form.
 */
public class InfoSubmitActivityTest extends CsTestBase {

    @Test
    public void entryLoadsTheCompanyAndVisitorThenShowsTheForm() {

        InfoSubmitActivity activity = openSdk();
        View form = activity.findViewById(R.id.layout_root);
        waitFor(() -> form.getVisibility() == View.VISIBLE);
        // The list must match exactly: company info first, then the visitor, saving it, config and
        // session lookup, so any reordering or extra call fails here.
        assertEquals(Arrays.asList("findCompanyInfo", "getVisitor", "saveVisitorInfo", "findCompanyConfig", "findOnlineSession"),
                cs.calls());
        assertEquals("ak1", cs.last("findCompanyInfo").getString("appKey"));
        assertEquals(42L, cs.last("getVisitor").getLongValue("userId"));
        // The chat client holds a token keyed by the visitor's userId 42 written as a string.
        assertTrue(chat.tokens.containsKey("42"));
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Acme Service", "Welcome", "After sales")));
    }

    /** Types into the form: field id, then text, pairs. */
    private static void type(InfoSubmitActivity activity, Object... fields) {
        // The arguments alternate id and text, so the loop steps by two; callers pass an even
        // count, since an odd one throws on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
    }

    /** Submits the form and waits for the field's error, or for the chat when it has none. */
    private CharSequence submit(InfoSubmitActivity activity, int field) {
        // The wait below also requires at least one new server call after the click, so the count
        // is taken before it.
        int calls = cs.calls().size();
        ((EditText) activity.findViewById(field)).setError(null);
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> cs.calls().size() > calls && (((EditText) activity.findViewById(field)).getError() != null
                || started(ChatActivity.class) != null));
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        // A String is returned so that assertEquals against a String literal compares equal, and
        // null means the chat started with no error.
        return error == null ? null : error.toString();
    }

    @Test
    public void formChecksNameEmailMobileAndQqBeforeTheChat() {
        InfoSubmitActivity activity = openSdk();
        waitFor(() -> activity.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE);
        // Each step fixes the field that just failed and spoils the next one, so every assert
        // isolates one check: an empty name, "ann@" as email, a mobile starting 128, then a
        // three-digit QQ number.
        assertEquals("姓名不能为空", submit(activity, R.id.et_name));
        type(activity, R.id.et_name, "Ann", R.id.et_email, "ann@");
        assertEquals("请输入正确的邮箱", submit(activity, R.id.et_email));
        type(activity, R.id.et_email, "ann@example.com", R.id.et_mobile, "12812345678");
        assertEquals("请输入正确的手机号", submit(activity, R.id.et_mobile));
        type(activity, R.id.et_mobile, "13812345678", R.id.et_qq, "123");
        assertEquals("请输入4到12位QQ号", submit(activity, R.id.et_qq));
        type(activity, R.id.et_qq, "12345");
        // With every field valid there is no error, so submit has waited for the chat instead.
        assertNull(submit(activity, R.id.et_qq));
        JSONObject visitor = cs.last("saveVisitorInfo");
        // The typed values reach saveVisitorInfo unchanged, together with topicId 11.
        assertEquals(Arrays.asList("Ann", "ann@example.com", "13812345678", "12345", 11L),
                Arrays.asList(visitor.get("name"), visitor.get("email"), visitor.get("phone"), visitor.get("qq"), visitor.getLong("topicId")));
    }

    @Test
    public void formTakesAMobileNumberStarting19() {
        InfoSubmitActivity activity = openSdk();
        waitFor(() -> activity.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE);
        // A mobile starting 199 passes, where one starting 128 was rejected above.
        type(activity, R.id.et_name, "Ann", R.id.et_email, "ann@example.com", R.id.et_mobile, "19912345678", R.id.et_qq, "12345");
        assertNull(submit(activity, R.id.et_mobile));
        assertEquals("19912345678", cs.last("saveVisitorInfo").get("phone"));
    }

    @Test
    public void formWithoutTopicsOpensTheChatOnSubmit() {
        // An empty topics array changes submit: nothing is typed below, yet the click opens the
        // chat and the saved visitor has no topicId.
        cs.config.put("topics", new JSONArray());
        InfoSubmitActivity activity = openSdk();
        waitFor(() -> activity.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_submit).performClick();
        next(ChatActivity.class);
        assertTrue(activity.isFinishing());
        assertNull(cs.last("saveVisitorInfo").get("topicId"));
    }

    @Test
    public void routingGoesToLeaveMessageWithoutAgentsAndToTheChatWithoutTopicsOrWhileChatting() {
        // With no agent serving, the entry skips its form and starts NewLeaveMsgActivity,
        // finishing itself.
        cs.config.put("serviceTotal", 0);
        InfoSubmitActivity first = openSdk();
        waitFor(() -> started(NewLeaveMsgActivity.class) != null);
        assertTrue(first.isFinishing());

        // Agents present, no topics and isShow "1" send the entry straight to the chat.
        cs.config.put("serviceTotal", 1);
        cs.config.put("topics", new JSONArray());
        cs.config.getJSONObject("visitorConfig").put("isShow", "1");
        InfoSubmitActivity second = openSdk();
        ChatActivity chat = next(ChatActivity.class);
        assertTrue(second.isFinishing());
        // the welcome shows, and the chat has looked up its session after the two pre-chat screens did
        waitFor(() -> loaded(chat) && Collections.frequency(cs.calls(), "findOnlineSession") == 3);

        // A third open while the chat is running routes to it again without a single new server
        // call, as the equal counts show.
        int calls = cs.calls().size();
        InfoSubmitActivity third = openSdk();
        assertTrue(third.isFinishing());
        assertTrue(started(ChatActivity.class) != null);
        assertEquals(calls, cs.calls().size());
    }
}
