/*
 * Edits a terminal's name, nickname and avatar and sends the change to the server. The terminal
 * comes from the launching intent or, after recreation, from saved state, along with any avatar
 * picked but not yet sent. Picking an avatar opens the avatar grid for a result. Confirming
 * validates the text and posts "name,nickname,headerId" with the account token. On success it
 * updates the shared terminal entry, broadcasts it on the event bus and shows a tip whose confirm
 * closes the screen.
 */
package com.tortetia.location.terminal.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.terminal.event.TerminalListWrapper;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.exception.TerminalException;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.Terminal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 终端编辑终端名称和持有人信息
 */

public class TerminalInfoEditActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    @BindView(R.id.header)
    ImageView mHeader;
    @BindView(R.id.name)
    DyEditText mName;
    @BindView(R.id.nickname)
    DyEditText mNickname;

    /**
     * Holds the terminal as loaded. Its values are the baseline that confirm compares the edits
     * against, and a successful save does not change this copy.
     */
    Terminal terminal;
    /**
     * Holds the avatar index chosen so far, which can differ from the terminal's own until the
     * change is saved.
     */
    int headerId;

    private void loadTerminal(Bundle savedInstanceState) {
        initToolBarBack(mToolbar, getString(R.string.terminal_modify_title));
        if (savedInstanceState != null) {
            // terminal and the pending headerId are both saved. terminal
            // must be non-null here.
            terminal = savedInstanceState.getParcelable("terminal");
        } else {
            terminal = getIntent().getParcelableExtra("terminal");
        }
        // Starts from the terminal's own avatar, and a saved value then overrides it so a pick
        // made before recreation is kept.
        headerId = terminal.getHeaderId();
        if (savedInstanceState != null) {
            headerId = savedInstanceState.getInt("headerId", headerId);
        }
        // The icon-map key is the header id itself, so headerId must be a key the map holds.
        mHeader.setImageResource(TerminalManager.headerIconMap.get(headerId));
        mName.setText(terminal.getName());
        mNickname.setText(terminal.getNickname());
    }

    @OnClick(R.id.header)
    public void chooseHeader() {
        Intent it = new Intent(this, TerminalHeaderActivity.class);
        // Request code 0 is the one onActivityResult checks for.
        it.putExtra("headerId", headerId);
        startActivityForResult(it, 0);
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        final String name = mName.getEditText();
        final String nickname = mNickname.getEditText();
        // If nothing differs from the loaded terminal, the screen closes without sending a
        // request.
        if (headerId == terminal.getHeaderId() && name.equals(terminal.getName()) && nickname.equals(terminal.getNickname())) { // 都没有修改
            finish();
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            try {
                // Validation runs after the progress dialog is shown, and a failure throws into
                // the catch below, which dismisses the dialog.
                InputValidator.validateMaxLength8(name, nickname);
                // For example, name "Car", nickname "Tom" and avatar 3 give "Car,Tom,3".
                String data = name + "," + nickname + "," + headerId;
                // The request runs on an io thread and its result arrives on the main thread. The
                // base activity's lifecycle transformer ties the subscription to this screen.
                TerminalClient.getTerminalApi().modifyTerminal(AccountStore.currentAccount.getToken(), terminal.getId(), data)
                        .subscribeOn(Schedulers.io())
                        .compose(this.<ResponseBody>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<ResponseBody>(fragmentManager, progressDialog) {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable ex) {
                                progressDialog.dismiss();
                                // A successful modify arrives as Terminal204Exception; other
                                // errors go to the parent observer's handler.
                                if (ex instanceof Terminal204Exception) {
                                    // Updates the shared entry in place, so other holders of it
                                    // see the new values, and sets the name-changed flag only when
                                    // the name differs from the loaded one. The entry must already
                                    // be in the map, because the lookup result is used without a
                                    // check.
                                    TerminalManager.terminalMap.get(terminal.getId()).setHeaderId(headerId);
                                    if (!name.equals(terminal.getName())) {
                                        TerminalManager.terminalMap.get(terminal.getId()).setName(name);
                                        TerminalManager.terminalMap.get(terminal.getId()).setNameChanged(true);
                                    }
                                    TerminalManager.terminalMap.get(terminal.getId()).setNickname(nickname);
                                    // Posts a one-item list with the updated terminal so bus
                                    // subscribers can refresh it.
                                    List<Terminal> terminals = new ArrayList<>();
                                    terminals.add(TerminalManager.terminalMap.get(terminal.getId()));
                                    RxBus.getInstance().post(new TerminalListWrapper(terminals));
                                    Dialogs.showTipsDialog(fragmentManager, getString(R.string.modify_success))
                                            .setListener(new TipsDialogListener() {
                                                @Override
                                                public void onCancel() {

                                                }

                                                @Override
                                                public void onConfirm() {
                                                    // Only confirming the tip closes the screen;
                                                    // cancelling leaves the editor open.
                                                    finish();
                                                }
                                            });
                                } else {
                                    super.onError(ex);
                                }
                            }
                        });
            } catch (Exception ex) {
                // Only a TerminalException shows a tip dialog; any other exception just dismisses
                // the progress dialog.
                progressDialog.dismiss();
                if (ex instanceof TerminalException) {
                    DyTipsDialog.newInstance(ex.getMessage()).show(fragmentManager, "tipdialog");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // The picker returns the index under "data_return", and 0 is used if it is
                // missing.
                headerId = data.getIntExtra("data_return", 0);
                mHeader.setImageResource(TerminalManager.headerIconMap.get(headerId));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_info_edit);
        ButterKnife.bind(this);
        loadTerminal(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the terminal as loaded and the pending headerId.
        outState.putParcelable("terminal", terminal);
        outState.putInt("headerId", headerId);
    }
}
