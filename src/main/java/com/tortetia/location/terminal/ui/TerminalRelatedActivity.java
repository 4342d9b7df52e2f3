/*
 * Hosts a terminal's detail pages (info, trace, history, control and setting) as five tabs that
 * share one content container. selectTab highlights the chosen tab and swaps its fragment in with
 * a fragment transaction, creating each fragment on first use and reusing it afterwards. Before a
 * switch, releaseCurrentTab hides the map of a trace or history page being left. The starting tab
 * comes from the terminal_tab_postion extra, and the trace check reads the terminal extra.
 */
package com.tortetia.location.terminal.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.terminal.model.Terminal;

public class TerminalRelatedActivity extends BaseActivity {
    /**
     * Fragments are created lazily in selectTab and kept for the life of the activity, so
     * returning to a tab reuses the same instance.
     */
    Fragment infoFragment;
    Fragment traceFragment;
    Fragment historyFragment;
    Fragment settingFragment;
    Fragment controlFragment;

    FragmentTransaction transaction;

    @BindView(R.id.tr_actvity_layout_info)
    LinearLayout mLayoutInfo;
    @BindView(R.id.tr_actvity_layout_trace)
    LinearLayout mLayoutTrace;
    @BindView(R.id.tr_actvity_layout_history)
    LinearLayout mLayoutHistory;
    @BindView(R.id.tr_actvity_layout_control)
    LinearLayout mLayoutControl;
    @BindView(R.id.tr_actvity_layout_setting)
    LinearLayout mLayoutSetting;
    /**
     * Index of the tab shown, 0 to 4. It is -1 before the first selection, so the first selectTab
     * call always proceeds.
     */
    int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_terminal_related);
        ButterKnife.bind(this);
        // 如果没有这个extra则默认显示终端信息页面
        selectTab(getIntent().getIntExtra("terminal_tab_postion", 0));
    }

    /**
     * Each tab view's click selects a fixed index: info 0, trace 1, history 2, control 3, setting
     * 4.
     */
    @OnClick(R.id.tr_actvity_layout_info)
    public void selectInfo() {
        selectTab(0);
    }

    @OnClick(R.id.tr_actvity_layout_trace)
    public void selectTrace() {
        selectTab(1);
    }

    @OnClick(R.id.tr_actvity_layout_history)
    public void selectHistory() {
        selectTab(2);
    }

    @OnClick(R.id.tr_actvity_layout_control)
    public void selectControl() {
        selectTab(3);
    }

    @OnClick(R.id.tr_actvity_layout_setting)
    public void selectSetting() {
        selectTab(4);
    }

    /**
     * Clears every tab's selected state, so only the one set in selectTab stays highlighted.
     */
    private void resetTabs() {
        mLayoutHistory.setSelected(false);
        mLayoutTrace.setSelected(false);
        mLayoutInfo.setSelected(false);
        mLayoutSetting.setSelected(false);
        mLayoutControl.setSelected(false);

    }

    private void selectTab(int current) {
        // Re-selecting the tab already shown does nothing.
        if (currentTab == current) {
            return;
        }
        // The trace page needs a reported position. On refusal the current tab and page stay.
        if (current == 1) {
            // Requires the terminal extra to be present. A position id of 0 means no position has
            // been reported yet.
            Terminal terminal = getIntent().getParcelableExtra("terminal");
            if (terminal.getPositionId() == 0) {
                Dialogs.showTipsDialog(fragmentManager, "该终端暂无位置上报");
                return;
            }
        }
        resetTabs();
        // A new transaction is begun on every switch and committed at the end.
        transaction = fragmentManager.beginTransaction();
        // Each case releases the old tab before updating currentTab, highlights its tab and
        // replaces the container content with its fragment. An index outside 0 to 4 clears all
        // highlights and commits an empty transaction, leaving currentTab and the shown page as
        // they were.
        switch (current) {
            case 0:
                if (currentTab == current) {
                    break;
                }
                releaseCurrentTab();
                currentTab = 0;
                mLayoutInfo.setSelected(true);
                if (infoFragment == null) {
                    infoFragment = new TerminalInfoFragment();
                }
                transaction.replace(R.id.content, infoFragment);
                break;
            case 1:
                if (currentTab == current) {
                    break;
                }
                releaseCurrentTab();
                mLayoutTrace.setSelected(true);
                currentTab = 1;
                if (traceFragment == null) {
                    traceFragment = new TerminalTraceFragment();
                }
                transaction.replace(R.id.content, traceFragment);
                break;
            case 2:
                if (currentTab == current) {
                    break;
                }
                releaseCurrentTab();
                currentTab = 2;
                mLayoutHistory.setSelected(true);
                if (historyFragment == null) {
                    historyFragment = new TerminalHistoryFragment();
                    // The history and control pages are marked as having options menu items when
                    // first created.
                    historyFragment.setHasOptionsMenu(true);
                }
                transaction.replace(R.id.content, historyFragment);
                break;
            case 3:
                if (currentTab == current) {
                    break;
                }
                releaseCurrentTab();
                currentTab = 3;
                mLayoutControl.setSelected(true);
                if (controlFragment == null) {
                    controlFragment = new TerminalControlFragment();
                    controlFragment.setHasOptionsMenu(true);
                }
                transaction.replace(R.id.content, controlFragment);
                break;
            case 4:
                if (currentTab == current) {
                    break;
                }
                releaseCurrentTab();
                currentTab = 4;
                mLayoutSetting.setSelected(true);
                if (settingFragment == null) {
                    settingFragment = new TerminalSettingFragment();
                }
                transaction.replace(R.id.content, settingFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 释放当前的Tab
     */
    private void releaseCurrentTab() {
        // This runs before currentTab changes, so it acts on the tab being left, hiding the trace
        // or history map. traceFragment is checked for null before use.
        // historyFragment is always set whenever currentTab is 2.
        switch (currentTab) {
            // The info, control and setting pages need no release, and -1 matches no case.
            case 0:
                break;
            case 1:
                if (traceFragment == null) {
                    return;
                }
                TerminalTraceFragment fragment = (TerminalTraceFragment) traceFragment;
                fragment.hideMap();
                break;
            case 2:
                TerminalHistoryFragment hFragment = (TerminalHistoryFragment) historyFragment;
                hFragment.hideMap();
                break;
            case 3:
                break;
            case 4:
                break;
        }
    }

}
