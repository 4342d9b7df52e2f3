/*
 * Lists every device image path from the media store in a grid, newest first, and keeps a
 * selection capped at the maximum count. The grid adapter reads images and selected directly.
 * Every selection change goes through toggle, which calls update to refresh the done button and
 * redraw all cells. Preview and crop results arrive in onActivityResult. The activity always ends
 * through finishWith, the one place that builds the returned path list.
 */
package com.dortevo.sdk.compts;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dortevo.sdk.R;
import com.dortevo.sdk.pictureselector.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures of the device, up to MaxSelectNum: a cell's check box selects or unselects it, a
 * tap on the picture opens the preview (EnablePreview, request 68), a long press crops it
 * (EnableCrop, request 69). Done, in the grid or the preview, or the crop returns the chosen
 * paths as outputList.
 */
public class ImageSelectorActivity extends AppCompatActivity {
    /**
     * Every image item in media-store order, filled once in onCreate.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * The picked items in the order they were picked; membership is decided by path through
     * indexOf, not by object identity.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private int maxSelectNum;
    private TextView doneText;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_sdk_activity_image_selector);
        // When the starter leaves an extra out, the defaults apply: at most 9 pictures, preview
        // on, crop off.
        maxSelectNum = getIntent().getIntExtra("MaxSelectNum", 9);
        final boolean enablePreview = getIntent().getBooleanExtra("EnablePreview", true);
        final boolean enableCrop = getIntent().getBooleanExtra("EnableCrop", false);
        // Only the file path column is read, sorted by DATE_ADDED descending so the newest picture
        // is first; a null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new ImageItem(cursor.getString(0)));
            }
            cursor.close();
        }
        doneText = (TextView) findViewById(R.id.done_text);
        GridView grid = (GridView) findViewById(R.id.chat_sdk_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A non-null convertView is a cell this adapter built earlier, so the cast holds
                // and the picture and check box are always children 0 and 1.
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(parent.getContext());
                    ImageView picture = new ImageView(parent.getContext());
                    picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each picture is a quarter of the screen width tall; a screen 1080 px wide
                    // gives 270 px cells.
                    cell.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDisplayMetrics().widthPixels / 4));
                    cell.addView(new CheckBox(parent.getContext()), new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                }
                ImageView picture = (ImageView) cell.getChildAt(0);
                CheckBox check = (CheckBox) cell.getChildAt(1);
                // The check state is reset from selected on every bind, because a recycled cell
                // still shows the state of the picture it held before.
                check.setChecked(indexOf(selected, images.get(position)) >= 0);
                // A new listener on every bind ties the box to this position. Because toggle
                // redraws the grid, a box checked past the cap is unchecked again from selected.
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(images.get(position));
                    }
                });
                // Glide is bound to the picture view, so a recycled cell's earlier load is
                // replaced by this one.
                Glide.with(picture).load(new File(images.get(position).path)).into(picture);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (enablePreview) {
                    // The preview receives the full list, the current selection, the cap, the
                    // tapped position and that file's size formatted for display.
                    ImagePreviewActivity.start(ImageSelectorActivity.this, images, selected, maxSelectNum, position,
                            Formatter.formatFileSize(ImageSelectorActivity.this, new File(images.get(position).path).length()));
                } else {
                    // With preview off, a tap selects or unselects the picture, the same as its
                    // check box.
                    toggle(images.get(position));
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (enableCrop) {
                    ImageCropActivity.start(ImageSelectorActivity.this, images.get(position).path);
                }
                // The long press is consumed only when a crop was started.
                return enableCrop;
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        // Runs once before any pick, so the done button starts disabled with its plain label.
        update();
    }

    /**
     * Linear search comparing paths; two items for the same file count as one, and -1 means not
     * found.
     */
    private static int indexOf(List<ImageItem> items, ImageItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).path.equals(item.path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * There are three outcomes: a picked item is removed, an unpicked item is refused with a toast
     * once the cap is reached, and otherwise it is added. With a cap of 9 and 9 picked, a tenth
     * pick only shows the toast. update runs in every case.
     */
    private void toggle(ImageItem item) {
        int index = indexOf(selected, item);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= maxSelectNum) {
            Toast.makeText(this, getString(R.string.message_max_num, maxSelectNum), Toast.LENGTH_LONG).show();
        } else {
            selected.add(item);
        }
        update();
    }

    private void update() {
        // Done is enabled only when at least one picture is picked, and disabled views get no
        // clicks, so the grid never returns an empty list; with 3 of 9 picked, done_num shows both
        // numbers.
        doneText.setEnabled(!selected.isEmpty());
        doneText.setText(selected.isEmpty() ? getString(R.string.done)
                : getString(R.string.done_num, selected.size(), maxSelectNum));
        // Redraws every visible cell, so each check box follows selected again.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns paths only, in list order, under outputList with RESULT_OK, then closes the
     * activity.
     */
    private void finishWith(List<ImageItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : items) {
            paths.add(item.path);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("outputList", paths));
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the grid open with its selection unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // From the preview (68) the activity ends only when isDone is set, and the preview's
        // outputList, not the grid's own selection, becomes the result.
        if (requestCode == 68 && data.getBooleanExtra("isDone", false)) {
            finishWith((List<ImageItem>) data.getSerializableExtra("outputList"));
        } else if (requestCode == 69) {
            List<ImageItem> cropped = new ArrayList<>();
            cropped.add(new ImageItem(data.getStringExtra("outputPath")));
            finishWith(cropped);
        }
    }
}
