/*
 * Connects a TerminalControlFragment to the views of an inflated layout using Butter Knife
 * helpers. The constructor looks up each view by resource id under the given root and writes it
 * into the matching field of the fragment. For clickable controls it also installs a debouncing
 * click listener that forwards to one of the fragment's handlers: controlClick, lingTingSet,
 * selectSetting, showDateSelector or locateModelSet. Views that carry a listener are kept in this
 * binding's own fields, because unbind needs them to detach those listeners after it has already
 * cleared the fragment's fields. unbind is meant to run once after construction; a second call
 * throws.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

/**
 * T lets the binding serve TerminalControlFragment or a subtype. Every field and method reached
 * through target must be non-private, since this class reads and calls them directly.
 */
public class TerminalControlFragment_ViewBinding<T extends TerminalControlFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes. A null value here is what marks the binding
   * as already cleared.
   */
  protected T target;

  /**
   * Each View field below holds one control that received a click listener, 29 in all, matching
   * the 29 listener removals in unbind. Views bound without a listener, such as ignitionLayout,
   * have no entry because there is nothing to detach. A new clickable binding needs a field here,
   * an assignment in the constructor and a removal in unbind.
   */
  private View dydLayoutView;

  private View hfydLayoutView;

  private View shfLayoutView;

  private View chfLayoutView;

  private View ycjtLayoutView;

  private View autoModelLayoutView;

  private View traceModelLayoutView;

  private View btnDialView;

  private View btnEditView;

  private View alarmToggleView;

  private View trackToggleView;

  private View xingqiToggleView;

  private View firstAlarmView;

  private View secondAlarmView;

  private View thirdAlarmView;

  private View fourthAlarmView;

  private View xingqiTimeView;

  private View xq1CheckboxView;

  private View xq2CheckboxView;

  private View xq3CheckboxView;

  private View xq4CheckboxView;

  private View xq5CheckboxView;

  private View xq6CheckboxView;

  private View xq7CheckboxView;

  private View alarm1CheckboxView;

  private View alarm2CheckboxView;

  private View alarm3CheckboxView;

  private View alarm4CheckboxView;

  /**
   * This control has no counterpart field on the fragment; the view is looked up solely so the
   * locateModelSet listener can be attached and later removed.
   */
  private View sendCommandView;

  /**
   * Performs all lookups eagerly, in order. The first missing id or wrong view type throws and
   * aborts construction, so no half-built binding is returned for anyone to unbind. target is
   * final because every anonymous listener below captures it and calls into it on click.
   */
  public TerminalControlFragment_ViewBinding(final T target, View source) {
    // Stored before any lookup so unbind later has the object whose fields it must clear.
    this.target = target;

    // Finds and casts in one step. The quoted text appears only in the exception raised when
    // toolbar is absent under source or is not a DyToolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    // Scratch variable reused for every view that gets both a field and a listener. Each such view
    // is found once, cast into the fragment field, remembered in this binding, then given its
    // listener.
    View view;
    // findRequiredView returns the view uncast, so the same reference can be stored in
    // dydLayoutView and handed to setOnClickListener, while castView supplies the typed copy for
    // the fragment.
    view = Utils.findRequiredView(source, R.id.layout_dyd, "field 'dydLayout' and method 'controlClick'");
    target.dydLayout = Utils.castView(view, R.id.layout_dyd, "field 'dydLayout'", LinearLayout.class);
    dydLayoutView = view;
    // DebouncingOnClickListener calls doClick only while clicks are enabled, then briefly disables
    // them. The disabled flag is shared by all such listeners, so a second tap on this or any
    // other bound control in the same moment is dropped rather than running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam converts the clicked view to the LinearLayout that controlClick expects. The
        // strings name the listener method, its argument index, the target method and its
        // parameter index, and they are used only in the error if the cast fails. For example,
        // tapping layout_hfyd passes that layout to the same controlClick used by layout_dyd, so
        // the argument is what distinguishes the two.
        target.controlClick(Utils.<LinearLayout>castParam(v, "doClick", 0, "controlClick", 0));
      }
    });
    // The same find, cast, remember and listen sequence repeats for hfyd, shf, chf, ycjt and later
    // the auto and trace model layouts, giving seven controls routed to controlClick.
    view = Utils.findRequiredView(source, R.id.layout_hfyd, "field 'hfydLayout' and method 'controlClick'");
    target.hfydLayout = Utils.castView(view, R.id.layout_hfyd, "field 'hfydLayout'", LinearLayout.class);
    hfydLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlClick(Utils.<LinearLayout>castParam(v, "doClick", 0, "controlClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shf, "field 'shfLayout' and method 'controlClick'");
    target.shfLayout = Utils.castView(view, R.id.layout_shf, "field 'shfLayout'", LinearLayout.class);
    shfLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlClick(Utils.<LinearLayout>castParam(v, "doClick", 0, "controlClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_chf, "field 'chfLayout' and method 'controlClick'");
    target.chfLayout = Utils.castView(view, R.id.layout_chf, "field 'chfLayout'", LinearLayout.class);
    chfLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlClick(Utils.<LinearLayout>castParam(v, "doClick", 0, "controlClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ycjt, "field 'ycjtLayout' and method 'controlClick'");
    target.ycjtLayout = Utils.castView(view, R.id.layout_ycjt, "field 'ycjtLayout'", LinearLayout.class);
    ycjtLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlClick(Utils.<LinearLayout>castParam(v, "doClick", 0, "controlClick", 0));
      }
    });
    // These three layouts get a fragment field but no listener, so no binding field is kept for
    // them and unbind only nulls the fragment's reference.
    target.ignitionLayout = Utils.findRequiredViewAsType(source, R.id.layout_ignition, "field 'ignitionLayout'", LinearLayout.class);
    target.defenceLayout = Utils.findRequiredViewAsType(source, R.id.layout_defence, "field 'defenceLayout'", LinearLayout.class);
    target.modelLayout = Utils.findRequiredViewAsType(source, R.id.layout_model, "field 'modelLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_auto_model, "field 'autoModelLayout' and method 'controlClick'");
    target.autoModelLayout = Utils.castView(view, R.id.layout_auto_model, "field 'autoModelLayout'", LinearLayout.class);
    autoModelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlClick(Utils.<LinearLayout>castParam(v, "doClick", 0, "controlClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_trace_model, "field 'traceModelLayout' and method 'controlClick'");
    target.traceModelLayout = Utils.castView(view, R.id.layout_trace_model, "field 'traceModelLayout'", LinearLayout.class);
    traceModelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.controlClick(Utils.<LinearLayout>castParam(v, "doClick", 0, "controlClick", 0));
      }
    });
    // From here through etJtTo the views are plain lookups with a fragment field and no click
    // handling.
    target.listeningLayout = Utils.findRequiredViewAsType(source, R.id.layout_listening, "field 'listeningLayout'", LinearLayout.class);
    target.dydTxt = Utils.findRequiredViewAsType(source, R.id.txt_dyd, "field 'dydTxt'", TextView.class);
    target.hfydTxt = Utils.findRequiredViewAsType(source, R.id.txt_hfyd, "field 'hfydTxt'", TextView.class);
    target.shfTxt = Utils.findRequiredViewAsType(source, R.id.txt_shf, "field 'shfTxt'", TextView.class);
    target.chfTxt = Utils.findRequiredViewAsType(source, R.id.txt_chf, "field 'chfTxt'", TextView.class);
    target.ycjtTxt = Utils.findRequiredViewAsType(source, R.id.txt_ycjt, "field 'ycjtTxt'", TextView.class);
    target.txTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'txTips'", TextView.class);
    target.tName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tName'", TextView.class);
    target.tNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'tNickname'", TextView.class);
    target.tTno = Utils.findRequiredViewAsType(source, R.id.tno, "field 'tTno'", TextView.class);
    target.etJtFrom = Utils.findRequiredViewAsType(source, R.id.et_jtFrom, "field 'etJtFrom'", EditText.class);
    target.etJtTo = Utils.findRequiredViewAsType(source, R.id.et_jtTo, "field 'etJtTo'", EditText.class);
    // btnDial and btnEdit both reach lingTingSet, each cast to Button, so the handler receives
    // whichever button was tapped.
    view = Utils.findRequiredView(source, R.id.btnDial, "field 'btnDial' and method 'lingTingSet'");
    target.btnDial = Utils.castView(view, R.id.btnDial, "field 'btnDial'", Button.class);
    btnDialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lingTingSet(Utils.<Button>castParam(v, "doClick", 0, "lingTingSet", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'lingTingSet'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lingTingSet(Utils.<Button>castParam(v, "doClick", 0, "lingTingSet", 0));
      }
    });
    // Five more container layouts are bound without listeners.
    target.wirelessLayout = Utils.findRequiredViewAsType(source, R.id.layout_wireless, "field 'wirelessLayout'", LinearLayout.class);
    target.naozhongLayout = Utils.findRequiredViewAsType(source, R.id.layout_naozhong, "field 'naozhongLayout'", LinearLayout.class);
    target.dingshiLayout = Utils.findRequiredViewAsType(source, R.id.layout_dingshi, "field 'dingshiLayout'", LinearLayout.class);
    target.xingqiLayout = Utils.findRequiredViewAsType(source, R.id.layout_xingqi, "field 'xingqiLayout'", LinearLayout.class);
    target.listenSettingLayout = Utils.findRequiredViewAsType(source, R.id.layout_listening_offline, "field 'listenSettingLayout'", LinearLayout.class);
    // The three toggles here, plus the seven xq checkboxes and four alarm checkboxes further down,
    // all route to selectSetting, so 14 controls share one handler.
    view = Utils.findRequiredView(source, R.id.alarm_toggle, "field 'alarmToggle' and method 'selectSetting'");
    target.alarmToggle = Utils.castView(view, R.id.alarm_toggle, "field 'alarmToggle'", ToggleButton.class);
    alarmToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No castParam step is used because selectSetting takes a plain View. This lets a
        // ToggleButton and a CheckBox reach the same method, and the clicked view is the only
        // thing telling the handler which control fired.
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_toggle, "field 'trackToggle' and method 'selectSetting'");
    target.trackToggle = Utils.castView(view, R.id.track_toggle, "field 'trackToggle'", ToggleButton.class);
    trackToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xingqi_toggle, "field 'xingqiToggle' and method 'selectSetting'");
    target.xingqiToggle = Utils.castView(view, R.id.xingqi_toggle, "field 'xingqiToggle'", ToggleButton.class);
    xingqiToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    // The four alarm text views pass the tapped view unconverted to showDateSelector.
    view = Utils.findRequiredView(source, R.id.first_naozhong, "field 'firstAlarm' and method 'showDateSelector'");
    target.firstAlarm = Utils.castView(view, R.id.first_naozhong, "field 'firstAlarm'", TextView.class);
    firstAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateSelector(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_naozhong, "field 'secondAlarm' and method 'showDateSelector'");
    target.secondAlarm = Utils.castView(view, R.id.second_naozhong, "field 'secondAlarm'", TextView.class);
    secondAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateSelector(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_naozhong, "field 'thirdAlarm' and method 'showDateSelector'");
    target.thirdAlarm = Utils.castView(view, R.id.third_naozhong, "field 'thirdAlarm'", TextView.class);
    thirdAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateSelector(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourth_naozhong, "field 'fourthAlarm' and method 'showDateSelector'");
    target.fourthAlarm = Utils.castView(view, R.id.fourth_naozhong, "field 'fourthAlarm'", TextView.class);
    fourthAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateSelector(v);
      }
    });
    // trackDuration and its tips label sit between the alarm views and xingqiTime in binding
    // order, and they are bound without listeners.
    target.trackDuration = Utils.findRequiredViewAsType(source, R.id.track_duration, "field 'trackDuration'", EditText.class);
    target.tvTrackDurationTips = Utils.findRequiredViewAsType(source, R.id.tv_track_duration_tips, "field 'tvTrackDurationTips'", TextView.class);
    // xingqiTime joins the four alarm views on showDateSelector, bringing that handler to five
    // controls.
    view = Utils.findRequiredView(source, R.id.xingqi_time, "field 'xingqiTime' and method 'showDateSelector'");
    target.xingqiTime = Utils.castView(view, R.id.xingqi_time, "field 'xingqiTime'", TextView.class);
    xingqiTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateSelector(v);
      }
    });
    // The seven xq checkboxes follow with identical wiring. Each has its own listener instance and
    // its own binding field so unbind can detach it separately.
    view = Utils.findRequiredView(source, R.id.xq1_cb, "field 'xq1Checkbox' and method 'selectSetting'");
    target.xq1Checkbox = Utils.castView(view, R.id.xq1_cb, "field 'xq1Checkbox'", CheckBox.class);
    xq1CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xq2_cb, "field 'xq2Checkbox' and method 'selectSetting'");
    target.xq2Checkbox = Utils.castView(view, R.id.xq2_cb, "field 'xq2Checkbox'", CheckBox.class);
    xq2CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xq3_cb, "field 'xq3Checkbox' and method 'selectSetting'");
    target.xq3Checkbox = Utils.castView(view, R.id.xq3_cb, "field 'xq3Checkbox'", CheckBox.class);
    xq3CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xq4_cb, "field 'xq4Checkbox' and method 'selectSetting'");
    target.xq4Checkbox = Utils.castView(view, R.id.xq4_cb, "field 'xq4Checkbox'", CheckBox.class);
    xq4CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xq5_cb, "field 'xq5Checkbox' and method 'selectSetting'");
    target.xq5Checkbox = Utils.castView(view, R.id.xq5_cb, "field 'xq5Checkbox'", CheckBox.class);
    xq5CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xq6_cb, "field 'xq6Checkbox' and method 'selectSetting'");
    target.xq6Checkbox = Utils.castView(view, R.id.xq6_cb, "field 'xq6Checkbox'", CheckBox.class);
    xq6CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xq7_cb, "field 'xq7Checkbox' and method 'selectSetting'");
    target.xq7Checkbox = Utils.castView(view, R.id.xq7_cb, "field 'xq7Checkbox'", CheckBox.class);
    xq7CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    // The four alarm checkboxes complete the selectSetting group.
    view = Utils.findRequiredView(source, R.id.alarm1_cb, "field 'alarm1Checkbox' and method 'selectSetting'");
    target.alarm1Checkbox = Utils.castView(view, R.id.alarm1_cb, "field 'alarm1Checkbox'", CheckBox.class);
    alarm1CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm2_cb, "field 'alarm2Checkbox' and method 'selectSetting'");
    target.alarm2Checkbox = Utils.castView(view, R.id.alarm2_cb, "field 'alarm2Checkbox'", CheckBox.class);
    alarm2CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm3_cb, "field 'alarm3Checkbox' and method 'selectSetting'");
    target.alarm3Checkbox = Utils.castView(view, R.id.alarm3_cb, "field 'alarm3Checkbox'", CheckBox.class);
    alarm3CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    // alarm4Checkbox is the last of the 14 controls routed to selectSetting.
    view = Utils.findRequiredView(source, R.id.alarm4_cb, "field 'alarm4Checkbox' and method 'selectSetting'");
    target.alarm4Checkbox = Utils.castView(view, R.id.alarm4_cb, "field 'alarm4Checkbox'", CheckBox.class);
    alarm4CheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSetting(v);
      }
    });
    // The description names only the method because no fragment field receives this view; a
    // missing sendCommand id still throws.
    view = Utils.findRequiredView(source, R.id.sendCommand, "method 'locateModelSet'");
    sendCommandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // locateModelSet takes no arguments, so the clicked view is not passed on.
        target.locateModelSet();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment fields can still be cleared through it after the null
    // check, independent of this.target being reset at the end.
    T target = this.target;
    // A repeated call finds target already null and fails here, before touching view fields that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view references lets those views be collected even while the fragment
    // object itself is still referenced.
    target.mToolbar = null;
    target.dydLayout = null;
    target.hfydLayout = null;
    target.shfLayout = null;
    target.chfLayout = null;
    target.ycjtLayout = null;
    target.ignitionLayout = null;
    target.defenceLayout = null;
    target.modelLayout = null;
    target.autoModelLayout = null;
    target.traceModelLayout = null;
    target.listeningLayout = null;
    target.dydTxt = null;
    target.hfydTxt = null;
    target.shfTxt = null;
    target.chfTxt = null;
    target.ycjtTxt = null;
    target.txTips = null;
    target.tName = null;
    target.tNickname = null;
    target.tTno = null;
    target.etJtFrom = null;
    target.etJtTo = null;
    target.btnDial = null;
    target.btnEdit = null;
    target.wirelessLayout = null;
    target.naozhongLayout = null;
    target.dingshiLayout = null;
    target.xingqiLayout = null;
    target.listenSettingLayout = null;
    target.alarmToggle = null;
    target.trackToggle = null;
    target.xingqiToggle = null;
    target.firstAlarm = null;
    target.secondAlarm = null;
    target.thirdAlarm = null;
    target.fourthAlarm = null;
    target.trackDuration = null;
    target.tvTrackDurationTips = null;
    target.xingqiTime = null;
    target.xq1Checkbox = null;
    target.xq2Checkbox = null;
    target.xq3Checkbox = null;
    target.xq4Checkbox = null;
    target.xq5Checkbox = null;
    target.xq6Checkbox = null;
    target.xq7Checkbox = null;
    target.alarm1Checkbox = null;
    target.alarm2Checkbox = null;
    target.alarm3Checkbox = null;
    target.alarm4Checkbox = null;

    // Each listener holds the fragment through its captured target, so detaching it cuts the link
    // from the view back to the fragment. The binding's own View fields exist for this step, since
    // the fragment fields above are already null.
    dydLayoutView.setOnClickListener(null);
    dydLayoutView = null;
    hfydLayoutView.setOnClickListener(null);
    hfydLayoutView = null;
    shfLayoutView.setOnClickListener(null);
    shfLayoutView = null;
    chfLayoutView.setOnClickListener(null);
    chfLayoutView = null;
    ycjtLayoutView.setOnClickListener(null);
    ycjtLayoutView = null;
    autoModelLayoutView.setOnClickListener(null);
    autoModelLayoutView = null;
    traceModelLayoutView.setOnClickListener(null);
    traceModelLayoutView = null;
    btnDialView.setOnClickListener(null);
    btnDialView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    alarmToggleView.setOnClickListener(null);
    alarmToggleView = null;
    trackToggleView.setOnClickListener(null);
    trackToggleView = null;
    xingqiToggleView.setOnClickListener(null);
    xingqiToggleView = null;
    firstAlarmView.setOnClickListener(null);
    firstAlarmView = null;
    secondAlarmView.setOnClickListener(null);
    secondAlarmView = null;
    thirdAlarmView.setOnClickListener(null);
    thirdAlarmView = null;
    fourthAlarmView.setOnClickListener(null);
    fourthAlarmView = null;
    xingqiTimeView.setOnClickListener(null);
    xingqiTimeView = null;
    xq1CheckboxView.setOnClickListener(null);
    xq1CheckboxView = null;
    xq2CheckboxView.setOnClickListener(null);
    xq2CheckboxView = null;
    xq3CheckboxView.setOnClickListener(null);
    xq3CheckboxView = null;
    xq4CheckboxView.setOnClickListener(null);
    xq4CheckboxView = null;
    xq5CheckboxView.setOnClickListener(null);
    xq5CheckboxView = null;
    xq6CheckboxView.setOnClickListener(null);
    xq6CheckboxView = null;
    xq7CheckboxView.setOnClickListener(null);
    xq7CheckboxView = null;
    alarm1CheckboxView.setOnClickListener(null);
    alarm1CheckboxView = null;
    alarm2CheckboxView.setOnClickListener(null);
    alarm2CheckboxView = null;
    alarm3CheckboxView.setOnClickListener(null);
    alarm3CheckboxView = null;
    alarm4CheckboxView.setOnClickListener(null);
    alarm4CheckboxView = null;
    // sendCommandView is detached like the others even though it never had a fragment field.
    sendCommandView.setOnClickListener(null);
    sendCommandView = null;

    // Cleared last, after all references it was needed for are gone. This is the state the check
    // at the top of unbind tests.
    this.target = null;
  }
}
