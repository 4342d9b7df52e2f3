package com.dortevo.sdk.compts;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
 * Picks pictures of the device: a tap selects or unselects one, up to MaxSelectNum; done returns
 * their paths as outputList. The preview (request 68) and the crop (request 69) return to it.
 */
public class ImageSelectorActivity extends AppCompatActivity {
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private int maxSelectNum;
    private TextView doneText;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_sdk_activity_image_selector);
        maxSelectNum = getIntent().getIntExtra("MaxSelectNum", 9);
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
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAlpha(selected.contains(images.get(position)) ? 0.5f : 1f);
                Glide.with(view).load(new File(images.get(position).path)).into(view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (selected.remove(item)) {
                    update();
                } else if (selected.size() >= maxSelectNum) {
                    Toast.makeText(ImageSelectorActivity.this, getString(R.string.message_max_num, maxSelectNum), Toast.LENGTH_LONG).show();
                } else {
                    selected.add(item);
                    update();
                }
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        update();
    }

    private void update() {
        doneText.setEnabled(!selected.isEmpty());
        doneText.setText(selected.isEmpty() ? getString(R.string.done)
                : getString(R.string.done_num, selected.size(), maxSelectNum));
        adapter.notifyDataSetChanged();
    }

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
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 68 && data.getBooleanExtra("isDone", false)) {
            finishWith((List<ImageItem>) data.getSerializableExtra("outputList"));
        } else if (requestCode == 69) {
            List<ImageItem> cropped = new ArrayList<>();
            cropped.add(new ImageItem(data.getStringExtra("outputPath")));
            finishWith(cropped);
        }
    }
}
