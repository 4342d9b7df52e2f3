/*
 * newInstance stores the tip, and the two other factories add button text and either a drawable
 * resource id or a bitmap. onCreateView finds the views and wires the button; onActivityCreated
 * then reads the arguments and shows the image only when one was given. A back-key cancel reaches
 * the listener through onCancel, while taps outside are ignored.
 */
package com.tortetia.location.common.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetia.location.R;

/**
 * Single-button tip dialog with an optional image and button text. With no listener, the button
 * dismisses it; with one, the listener must dismiss it.
 */
public class DyTipsDialog extends DialogFragment {

    /**
     * Found in onCreateView and filled in onActivityCreated, which runs after it.
     */
    ImageView mImage;
    TextView mContent;
    Button mConfirm;

    /**
     * Read at click and cancel time, so it may be set after the dialog is shown.
     */
    TipsDialogListener listener;

    public static DyTipsDialog newInstance(String tip) {
        DyTipsDialog fragment = new DyTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tip", tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DyTipsDialog newInstanceWithResId(String tip, String btnText, int resId) {
        DyTipsDialog fragment = newInstance(tip);
        // Adds to the bundle that newInstance created, so the tip, button text and image travel
        // together.
        fragment.getArguments().putString("btnText", btnText);
        fragment.getArguments().putInt("resId", resId);
        return fragment;
    }

    public static DyTipsDialog newInstanceWithBitmap(String tip, String btnText, Bitmap bitmap) {
        DyTipsDialog fragment = newInstance(tip);
        fragment.getArguments().putString("btnText", btnText);
        fragment.getArguments().putParcelable("bitmap", bitmap);
        return fragment;
    }

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        Bundle bundle = getArguments();
        mContent.setText(bundle.getString("tip"));
        // Hidden first, then shown only if an image was supplied.
        mImage.setVisibility(View.GONE);
        // getInt returns 0 for a missing key, so 0 means no resource image; a dialog built by
        // newInstance alone has none.
        if (bundle.getInt("resId") != 0) {
            mImage.setImageResource(bundle.getInt("resId"));
            mImage.setVisibility(View.VISIBLE);
        }
        // Checked after the resource id, so if both were present the bitmap would replace the
        // resource image.
        if (bundle.getParcelable("bitmap") != null) {
            mImage.setImageBitmap((Bitmap) bundle.getParcelable("bitmap"));
            mImage.setVisibility(View.VISIBLE);
        }
        // Without a button text, the layout's own label stays.
        if (bundle.getString("btnText") != null) {
            mConfirm.setText(bundle.getString("btnText"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_phone_tips, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImage = (ImageView) view.findViewById(R.id.tip_image);
        mContent = (TextView) view.findViewById(R.id.tip_content);
        mConfirm = (Button) view.findViewById(R.id.tip_confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog stays open; the listener must dismiss it.
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, such as by the back key, but not on button taps or
        // dismiss calls.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
