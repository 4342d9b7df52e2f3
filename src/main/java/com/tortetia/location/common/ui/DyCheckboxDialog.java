/*
 * Dialog with a title, a phone-number field and a list of switchable notification options, closed
 * through cancel and confirm buttons. newInstance puts the title and number in the arguments
 * Bundle, but keeps the option list in a field that goes straight to CheckboxAdapter. Toggling a
 * row therefore changes the caller's TelNotificationOption objects in place. The host reads the
 * typed number through getPhoneNumEdit and reacts to the buttons through TipsDialogListener.
 */
package com.tortetia.location.common.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetia.location.R;
import com.tortetia.location.terminal.model.TelNotificationOption;

import java.util.List;

public class DyCheckboxDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.phoneNumEdit)
    DyEditText phoneNumEdit;
    Unbinder unbinder;
    CheckboxAdapter adapter;
    /**
     * Held in a field, not in the Bundle. It is the same list object the adapter renders and the
     * click handler indexes.
     */
    List<TelNotificationOption> options;

    public static DyCheckboxDialog newInstance(String title, String phoneNum,
        List<TelNotificationOption> options) {

        DyCheckboxDialog checkboxDialog = new DyCheckboxDialog();
        checkboxDialog.options = options;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("phoneNum", phoneNum);
        checkboxDialog.setArguments(args);
        return checkboxDialog;
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since unbind clears the field.
     */
    public DyEditText getPhoneNumEdit() {
        return phoneNumEdit;
    }

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }

    TipsDialogListener listener;

    @OnClick({R.id.cancel, R.id.confirm})
    public void btnClick(Button button) {
        switch (button.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel();
                    return;
                }
                break;
            case R.id.confirm:
                if (listener != null) {
                    listener.onConfirm();
                    return;
                }
                break;
            default:
                // Any other button ID returns without dismissing.
                return;
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated without a parent, so the root element's layout width and height
        // attributes get no layout params to become.
        View rootView = inflater.inflate(R.layout.dialog_fragment_checkbox, null);
        unbinder = ButterKnife.bind(this, rootView);
        mTitle.setText(getArguments().getString("title"));
        String phoneNum = getArguments().getString("phoneNum");
        phoneNumEdit.setHint("请输入接听手机号");
        // A null or empty number leaves the field empty, showing only the hint.
        if (phoneNum != null && !phoneNum.equals("")) {
            phoneNumEdit.setText(phoneNum);
        }

        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        //设置Adapter
        adapter = new CheckboxAdapter(R.layout.item_checkbox_dialog_view, options);
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap flips the image's selected state, writes it to the option, and then
                // notifyItemChanged reruns convert, which redraws the switch from the flag. For
                // example, an unchecked option becomes selected true, is set checked, and is
                // redrawn as switch_on.
                if (view.getId() == R.id.iv_checkbox) {
                    TelNotificationOption option = options.get(position);
                    boolean selected = !view.isSelected();
                    view.setSelected(selected);
                    option.setChecked(selected);
                    adapter.notifyItemChanged(position);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so getPhoneNumEdit returns null from this point on.
        unbinder.unbind();

    }
}
