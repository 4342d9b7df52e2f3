package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dortevo.sdk.R;

import org.junit.Test;

import java.util.Arrays;

/**
 * The SDK's entry and its pre-chat screen: routing and the visitor form.
 */
public class InfoSubmitActivityTest extends CsTestBase {

    @Test
    public void entryLoadsTheCompanyAndVisitorThenShowsTheForm() {

        InfoSubmitActivity activity = openSdk();
        View form = activity.findViewById(R.id.layout_root);
        waitFor(() -> form.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("findCompanyInfo", "getVisitor", "saveVisitorInfo", "findCompanyConfig", "findOnlineSession"),
                cs.calls());
        assertEquals("ak1", cs.last("findCompanyInfo").getString("appKey"));
        assertEquals(42L, cs.last("getVisitor").getLongValue("userId"));
        assertTrue(chat.tokens.containsKey("42"));
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Acme Service", "Welcome", "After sales")));
    }
}
