/*
 * Lets the user pick message types to filter on from twelve toggle labels and reports the choice
 * as a comma-separated string. newInstance stores a starting list in the arguments, onCreate
 * copies it into typesArg, and onViewCreated runs applyTypes to fill selectedTypes and set each
 * label's look. A tap toggles one label and its type string in selectedTypes together, and reset
 * reselects all twelve without calling back. Confirm sends the set through the listener, or shows
 * a tip dialog when the set is empty, and fold only tells the listener to close.
 */
package com.tortetia.location.message.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.Dialogs;

import java.util.HashSet;
import java.util.Set;

public class FilterMsgTypeFragment extends Fragment  {
    private static final String ARG_TYPES = "arg_parameter1";

    /**
     * Holds the type strings now chosen, and confirm sends exactly this set. The labels are kept
     * in step with it. As a HashSet it holds each type once, so a token repeated in the argument
     * collapses.
     */
    Set<String> selectedTypes = new HashSet<>();
    /**
     * Holds the list to show when the view is built. It starts from the argument and is
     * overwritten by reset, but not by single taps.
     */
    private String typesArg;

    @BindView(R.id.tv_msg_type_move)
    TextView tvMsgTypeMove;
    @BindView(R.id.tv_msg_type_stay)
    TextView tvMsgTypeStay;
    @BindView(R.id.tv_msg_fence_in)
    TextView tvMsgFenceIn;
    @BindView(R.id.tv_msg_fence_out)
    TextView tvMsgFenceOut;
    @BindView(R.id.tv_msg_type_over_speed)
    TextView tvMsgTypeOverSpeed;
    @BindView(R.id.tv_msg_type_oil_cut)
    TextView tvMsgTypeOilCut;
    @BindView(R.id.tv_msg_type_vibration)
    TextView tvMsgTypeVibration;
    @BindView(R.id.tv_msg_type_power_cut)
    TextView tvMsgTypePowerCut;
    @BindView(R.id.tv_msg_type_power_low)
    TextView tvMsgTypePowerLow;
    @BindView(R.id.tv_msg_type_sos)
    TextView tvMsgTypeSos;
    @BindView(R.id.tv_msg_type_remove)
    TextView tvMsgTypeRemove;
    @BindView(R.id.tv_msg_type_ill_move)
    TextView tvMsgTypeIllMove;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.view_fold)
    View viewFold;
    @BindView(R.id.btn_reset)
    Button btnReset;

    Unbinder unbinder;

    /**
     * The fragment must be created through this method, because onCreate reads its arguments
     * without a null check. types is comma-separated, like the string confirm produces.
     */
    public static FilterMsgTypeFragment newInstance(String types) {
        FilterMsgTypeFragment fragment = new FilterMsgTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPES, types);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read at tap time, so it can be set before or after the view exists. With none set, confirm
     * and fold do nothing beyond the empty check.
     */
    OnTypeFilterListener listener;

    /**
     * onClickTypes reads the view's selected flag to decide between adding and removing. Use this
     * for every change, so the flag, the style and the set stay consistent.
     */
    private void setTypeSelected(TextView tv, boolean selected) {
        tv.setSelected(selected);
        if (selected) {
            tv.setTextAppearance(getActivity(), R.style.FilterMsgTypeItemSelected);
        } else {
            tv.setTextAppearance(getActivity(), R.style.FilterMsgTypeItemUnselected);
        }
    }

    public void setListener(OnTypeFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds selectedTypes from the string, then sets all twelve labels from the set. For
     * example, "sos,vibration" selects the SOS and vibration labels and unselects the other ten.
     * An empty or null string changes nothing, neither the set nor the labels. Tokens that match
     * no label stay in the set and go out on confirm.
     */
    private void applyTypes(String typesStr) {
        if (!TextUtils.isEmpty(typesStr)) {
            // String.split drops trailing empty strings, so a string ending in a comma, as confirm
            // builds it, gives no empty token. A leading or doubled comma would add an empty
            // string to the set.
            String[] typesArr = typesStr.split(",");
            // Clearing before the adds makes the string replace any earlier selection rather than
            // extend it.
            selectedTypes.clear();
            for (String type : typesArr) {
                selectedTypes.add(type);
            }

            // Each check both sets and unsets, so a label left selected by an earlier tap is
            // turned off when its type is absent.
            if (selectedTypes.contains("deviceMoving")) {
                setTypeSelected(tvMsgTypeMove, true);
            } else {
                setTypeSelected(tvMsgTypeMove, false);
            }
            if (selectedTypes.contains("deviceStay")) {
                setTypeSelected(tvMsgTypeStay, true);
            } else {
                setTypeSelected(tvMsgTypeStay, false);
            }
            if (selectedTypes.contains("geofenceEnter")) {
                setTypeSelected(tvMsgFenceIn, true);
            } else {
                setTypeSelected(tvMsgFenceIn, false);
            }
            if (selectedTypes.contains("geofenceExit")) {
                setTypeSelected(tvMsgFenceOut, true);
            } else {
                setTypeSelected(tvMsgFenceOut, false);
            }
            if (selectedTypes.contains("deviceOverspeed")) {
                setTypeSelected(tvMsgTypeOverSpeed, true);
            } else {
                setTypeSelected(tvMsgTypeOverSpeed, false);
            }
            if (selectedTypes.contains("alarm-oilCut")) {
                setTypeSelected(tvMsgTypeOilCut, true);
            } else {
                setTypeSelected(tvMsgTypeOilCut, false);
            }
            if (selectedTypes.contains("vibration")) {
                setTypeSelected(tvMsgTypeVibration, true);
            } else {
                setTypeSelected(tvMsgTypeVibration, false);
            }
            if (selectedTypes.contains("powerCut")) {
                setTypeSelected(tvMsgTypePowerCut, true);
            } else {
                setTypeSelected(tvMsgTypePowerCut, false);
            }
            if (selectedTypes.contains("alarm-lowPower")) {
                setTypeSelected(tvMsgTypePowerLow, true);
            } else {
                setTypeSelected(tvMsgTypePowerLow, false);
            }
            if (selectedTypes.contains("sos")) {
                setTypeSelected(tvMsgTypeSos, true);
            } else {
                setTypeSelected(tvMsgTypeSos, false);
            }
            if (selectedTypes.contains("removing")) {
                setTypeSelected(tvMsgTypeRemove, true);
            } else {
                setTypeSelected(tvMsgTypeRemove, false);
            }
            if (selectedTypes.contains("movement")) {
                setTypeSelected(tvMsgTypeIllMove, true);
            } else {
                setTypeSelected(tvMsgTypeIllMove, false);
            }
        }
    }

    @OnClick(R.id.btn_confirm)
    void onClickConfirm() {
        // Stops here with a tip when nothing is chosen, so this button never hands the listener an
        // empty selection.
        if (selectedTypes == null || selectedTypes.size()<=0) {
            Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.please_selected_at_least_one));
            return;
        }
        // Each type is followed by a comma, so {sos, vibration} becomes "sos,vibration," or
        // "vibration,sos,". A HashSet gives no fixed order, and the final comma stays.
        StringBuffer typesBuffer = new StringBuffer("");
        for (String type : selectedTypes) {
            typesBuffer.append(type + ",");
        }

        // The fragment neither closes nor stores the result, so acting on it is up to the
        // listener.
        if (listener != null) {
            listener.onConfirm(typesBuffer.toString());
        }
    }

    @OnClick(R.id.view_fold)
    void onClickFold() {
        if (listener != null) {
            listener.onFold();
        }
    }

    // Reset selects every message type
    @OnClick(R.id.btn_reset)
    void onClickReset() {
        // Holds the same twelve strings that applyTypes and onClickTypes check. A spelling that
        // differs would leave that label unselected.
        String defaultTypes = "deviceMoving,deviceStay,geofenceEnter,geofenceExit,deviceOverspeed,alarm-oilCut,vibration,powerCut,alarm-lowPower,sos,movement,removing";
        // Kept in typesArg so a view rebuilt later shows this full list again. The listener is not
        // told until confirm.
        typesArg = defaultTypes;
        applyTypes(typesArg);
    }

    @OnClick({R.id.tv_msg_type_move, R.id.tv_msg_type_stay,
            R.id.tv_msg_fence_in, R.id.tv_msg_fence_out,
            R.id.tv_msg_type_over_speed, R.id.tv_msg_type_oil_cut,
            R.id.tv_msg_type_vibration, R.id.tv_msg_type_power_cut, R.id.tv_msg_type_power_low,
            R.id.tv_msg_type_sos, R.id.tv_msg_type_remove, R.id.tv_msg_type_ill_move})
    void onClickTypes(View v) {
        // Each case flips one label. The label's selected flag decides whether its type string is
        // removed or added, so the flag and the set change together.
        switch (v.getId()) {
            case R.id.tv_msg_type_move:
                if (tvMsgTypeMove.isSelected()) {
                    setTypeSelected(tvMsgTypeMove, false);
                    selectedTypes.remove("deviceMoving");
                } else {
                    setTypeSelected(tvMsgTypeMove, true);
                    selectedTypes.add("deviceMoving");
                }
                break;
            case R.id.tv_msg_type_stay:
                if (tvMsgTypeStay.isSelected()) {
                    setTypeSelected(tvMsgTypeStay, false);
                    selectedTypes.remove("deviceStay");
                } else {
                    setTypeSelected(tvMsgTypeStay, true);
                    selectedTypes.add("deviceStay");
                }
                break;
            case R.id.tv_msg_fence_in:
                if (tvMsgFenceIn.isSelected()) {
                    setTypeSelected(tvMsgFenceIn, false);
                    selectedTypes.remove("geofenceEnter");
                } else {
                    setTypeSelected(tvMsgFenceIn, true);
                    selectedTypes.add("geofenceEnter");
                }
                break;
            case R.id.tv_msg_fence_out:
                if (tvMsgFenceOut.isSelected()) {
                    setTypeSelected(tvMsgFenceOut, false);
                    selectedTypes.remove("geofenceExit");
                } else {
                    setTypeSelected(tvMsgFenceOut, true);
                    selectedTypes.add("geofenceExit");
                }
                break;
            case R.id.tv_msg_type_over_speed:
                if (tvMsgTypeOverSpeed.isSelected()) {
                    setTypeSelected(tvMsgTypeOverSpeed, false);
                    selectedTypes.remove("deviceOverspeed");
                } else {
                    setTypeSelected(tvMsgTypeOverSpeed, true);
                    selectedTypes.add("deviceOverspeed");
                }
                break;
            case R.id.tv_msg_type_oil_cut:
                if (tvMsgTypeOilCut.isSelected()) {
                    setTypeSelected(tvMsgTypeOilCut, false);
                    selectedTypes.remove("alarm-oilCut");
                } else {
                    setTypeSelected(tvMsgTypeOilCut, true);
                    selectedTypes.add("alarm-oilCut");
                }
                break;
            case R.id.tv_msg_type_vibration:
                if (tvMsgTypeVibration.isSelected()) {
                    setTypeSelected(tvMsgTypeVibration, false);
                    selectedTypes.remove("vibration");
                } else {
                    setTypeSelected(tvMsgTypeVibration, true);
                    selectedTypes.add("vibration");
                }
                break;
            case R.id.tv_msg_type_power_cut:
                if (tvMsgTypePowerCut.isSelected()) {
                    setTypeSelected(tvMsgTypePowerCut, false);
                    selectedTypes.remove("powerCut");
                } else {
                    setTypeSelected(tvMsgTypePowerCut, true);
                    selectedTypes.add("powerCut");
                }
                break;
            case R.id.tv_msg_type_power_low:
                if (tvMsgTypePowerLow.isSelected()) {
                    setTypeSelected(tvMsgTypePowerLow, false);
                    selectedTypes.remove("alarm-lowPower");
                } else {
                    setTypeSelected(tvMsgTypePowerLow, true);
                    selectedTypes.add("alarm-lowPower");
                }
                break;
            case R.id.tv_msg_type_sos:
                if (tvMsgTypeSos.isSelected()) {
                    setTypeSelected(tvMsgTypeSos, false);
                    selectedTypes.remove("sos");
                } else {
                    setTypeSelected(tvMsgTypeSos, true);
                    selectedTypes.add("sos");
                }
                break;
            case R.id.tv_msg_type_remove:
                if (tvMsgTypeRemove.isSelected()) {
                    setTypeSelected(tvMsgTypeRemove, false);
                    selectedTypes.remove("removing");
                } else {
                    setTypeSelected(tvMsgTypeRemove, true);
                    selectedTypes.add("removing");
                }
                break;
            case R.id.tv_msg_type_ill_move:
                if (tvMsgTypeIllMove.isSelected()) {
                    setTypeSelected(tvMsgTypeIllMove, false);
                    selectedTypes.remove("movement");
                } else {
                    setTypeSelected(tvMsgTypeIllMove, true);
                    selectedTypes.add("movement");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives null, which applyTypes treats like an empty list.
        typesArg = getArguments().getString(ARG_TYPES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View filterTypesView = inflater.inflate(R.layout.layout_fragment_msg_filter_types, container, false);
        unbinder = ButterKnife.bind(this, filterTypesView);
        return filterTypesView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views only. selectedTypes and typesArg survive for the next view.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only after binding in onCreateView, so the argument is applied here. When
        // the view is recreated, a non-empty typesArg rebuilds the set and replaces earlier
        // toggles. An empty one keeps the set from earlier taps and shows it on the new views.
        applyTypes(TextUtils.isEmpty(typesArg) ? TextUtils.join(",", selectedTypes) : typesArg);
    }

    /**
     * onConfirm receives the comma-ended type list, and onFold carries no data.
     */
    public interface OnTypeFilterListener {
        void onFold();

        void onConfirm(String types);
    }
}
