/*
 * Tests the profile screen's editors. Each row opens an editor for a result, the test drives the
 * editor, and edit() hands the editor's result back to the profile screen. The checks then look at
 * the stub server's user, the profile row and, for the nickname, the home screen.
 */
package com.tortetia.location.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.AccountTest;
import com.tortetia.location.common.ui.DyItemInfoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class UserInfoActivityTest extends AccountTest {

    /**
     * This is set by the test before edit() and row() use it.
     */
    private UserInfoActivity info;

    /** Opens the row's editor, lets it do its work, and hands its result back to the profile screen. */
    private void edit(int row, Class<? extends Activity> editorType, EditorAction action) throws Exception {
        info.findViewById(row).performClick();
        // Reading the started request also removes it from the shadow's queue, so each edit() call
        // sees only its own row's editor.
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(editorType.getName(), started.intent.getComponent().getClassName());
        // The editor is built from the exact intent the profile screen sent, so it gets the same
        // extras.
        Activity editor = Robolectric.buildActivity(editorType, started.intent).setup().get();
        action.run(editor);
        waitFor(editor::isFinishing);
        // The result is passed to the profile screen by hand, with the editor's own result code
        // and data.
        shadowOf(info).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> true);
    }

    interface EditorAction {
        void run(Activity editor) throws Exception;
    }

    private String row(int id) {
        // Reads the value text of the row's DyItemInfoView through its getmTvValue accessor.
        return ((DyItemInfoView) info.findViewById(id)).getmTvValue().getText().toString();
    }

    @Test
    public void profileEditsReachTheServerAndShowBack() throws Exception {
        MainActivity main = signedIn();
        main.findViewById(R.id.main_userinfo).performClick();
        info = next(main, UserInfoActivity.class);
        assertEquals(PHONE, row(R.id.account));

        edit(R.id.nickname, NicknameEditActivity.class, editor -> {
            type(editor, R.id.input, "Bob");
            editor.findViewById(R.id.confirm).performClick();
        });
        // The update body holds only the field that changed.
        assertEquals("{\"name\":\"Bob\"}", server.last("PUT", "api/traccar/users/update").body);
        assertEquals("Bob", user.name);
        assertEquals("Bob", row(R.id.nickname));
        // The home screen under the profile shows the new nickname too, not just the profile row.
        assertEquals("Bob", ((TextView) main.findViewById(R.id.main_nickname)).getText().toString());

        edit(R.id.age, AgeEditActivity.class, editor -> {
            type(editor, R.id.input, "30");
            editor.findViewById(R.id.confirm).performClick();
        });
        assertEquals("30", user.age);
        assertEquals("30", row(R.id.age));

        edit(R.id.sex, SexEditActivity.class, editor -> {
            editor.findViewById(R.id.female).performClick();
            waitFor(() -> true);
            editor.findViewById(R.id.confirm).performClick();
        });
        assertEquals("女", user.sex);
        assertEquals("女", row(R.id.sex));

        edit(R.id.header_layout, HeaderImageActivity.class, editor -> {
            RecyclerView images = editor.findViewById(R.id.recyclerView);
            // The list binds its items lazily, so the test waits until a holder exists for
            // position 5 before clicking it.
            waitFor(() -> images.findViewHolderForAdapterPosition(5) != null);
            images.findViewHolderForAdapterPosition(5).itemView.performClick();
        });
        // The header choice is stored only on the device under a key with the phone suffix, and
        // the image view shows the matching userheader5 drawable.
        assertEquals(5, info.getSharedPreferences("dayun_info", Context.MODE_PRIVATE).getInt("account_header" + PHONE, -1));
        assertEquals(R.mipmap.userheader5, shadowOf(((android.widget.ImageView) info.findViewById(R.id.header_imageview)).getDrawable()).getCreatedFromResId());
    }
}
