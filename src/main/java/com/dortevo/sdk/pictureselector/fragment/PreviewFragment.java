/*
 * Shows one picture file in a preview page, loaded by Glide into a plain ImageView scaled to fit;
 * newInstance puts the path into the fragment's arguments and onCreateView reads it back.
 */
package com.dortevo.sdk.pictureselector.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * One page of the picture preview.
 */
public class PreviewFragment extends Fragment {

    /**
     * The path goes in the arguments bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static PreviewFragment newInstance(String path) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(new File(getArguments().getString("path"))).into(imageView);
        return imageView;
    }
}
