/*
 * A full-screen pager that previews a list of images and lets the user pick some of them, up to a
 * limit, before returning the selection. start passes the full list, the current selection, the
 * limit, the start position and a size label, using request code 68. Each page change updates the
 * title counter and the select checkbox. Select clicks edit previewSelectList and refresh the done
 * button and the original-size label. Done sets or clears the isOriginal flags and returns
 * outputList and isDone through finishWithResult, while the back arrow finishes without setting a
 * result.
 */
package com.dortevo.sdk.compts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevo.sdk.R;
import com.dortevo.sdk.pictureselector.fragment.PreviewFragment;
import com.dortevo.sdk.pictureselector.model.ImageItem;
import com.dortevo.sdk.pictureselector.widget.PreviewViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity {
    private TextView doneText;
    public LinearLayout barLayout;
    CheckBox selectCheckBox;
    PreviewViewPager previewPager;
    CheckBox originalCheckBox;
    public RelativeLayout selectBarLayout;
    private int position;
    public Toolbar toolbar;
    int maxSelectNum;
    String imageSize;

    public boolean autoSelect = true;

    private Boolean originalChecked = false;

    /**
     * Replaced in onCreate by the lists from the launching intent. previewSelectList is the
     * working selection that finishWithResult returns.
     */
    List<ImageItem> previewList = new ArrayList<ImageItem>();
    List<ImageItem> previewSelectList =  new ArrayList<ImageItem>();


    /**
     * Both lists must be ArrayList instances because of the casts, and their items must be
     * serializable to travel as extras. originalImageSize is shown in the original checkbox label
     * until the selection changes.
     */
    public static void start(Activity activity, List<ImageItem> allImageList,
                             List<ImageItem> selectImageList, int maxSelectNum, int position, String originalImageSize) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("previewList", (ArrayList<ImageItem>) allImageList);
        intent.putExtra("previewSelectList", (ArrayList<ImageItem>) selectImageList);
        intent.putExtra("position", position);
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("ImageSize", originalImageSize);
        activity.startActivityForResult(intent, 68);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏布局
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.chat_sdk_activity_image_preview);
        previewList = (List<ImageItem>) getIntent().getSerializableExtra("previewList");
        previewSelectList = (List<ImageItem>) getIntent().getSerializableExtra("previewSelectList");
        // The defaults, a limit of 9 and position 1, apply only when these extras are missing.
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 9);
        position = getIntent().getIntExtra("position", 1);
        imageSize = getIntent().getStringExtra("ImageSize");
        Log.e("CCC", imageSize);
        barLayout = (LinearLayout) findViewById(R.id.bar_layout);
        selectBarLayout = (RelativeLayout) findViewById(R.id.select_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.ToolBarTitle);
        // The title counts from 1; for example, position 0 of 12 images reads 1/12.
        toolbar.setTitle((position + 1) + "/" + previewList.size());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        doneText = (TextView) findViewById(R.id.done_text);
        // Each of these update calls runs only after the view it writes to has been looked up.
        updateDoneButton();
        selectCheckBox = (CheckBox) findViewById(R.id.checkbox_select);
        updateSelectState(position);
        originalCheckBox = (CheckBox) findViewById(R.id.cb_original);
        // 原图 is the label for sending the original image, followed here by the size passed in by
        // the caller.
        originalCheckBox.setText("原图(" + imageSize + ")");
        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        previewPager.setAdapter(new PreviewAdapter(getSupportFragmentManager()));
        // Set after the adapter so the pager opens on the tapped image. The page listener is added
        // only below, which is why the title and checkbox were set directly above.
        previewPager.setCurrentItem(position);
        new ImageSelectorActivity();
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                toolbar.setTitle((position + 1) + "/" + previewList.size());
                updateSelectState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = selectCheckBox.isChecked();
                //当已选中数量大于等于最大可选数量时
                if (previewSelectList.size() >= maxSelectNum && isCheck) {
                    Toast.makeText(ImagePreviewActivity.this, getString(R.string.message_max_num, maxSelectNum), Toast.LENGTH_LONG).show();
                    // Undoes the tick this click just applied, so the box matches the unchanged
                    // selection.
                    selectCheckBox.setChecked(false);
                    return;
                }
                // The item on the current page. Selection is matched by path, not by object
                // identity.
                ImageItem imageItem = previewList.get(previewPager.getCurrentItem());
                if (!isCheck) {
                    boolean removed = false;
                    for (ImageItem item : previewSelectList) {
                        if (item.path.equals(imageItem.path)) {
                            // Breaking right after the removal keeps the for-each loop from
                            // advancing over the changed list.
                            previewSelectList.remove(item);
                            removed = true;
                            break;
                        }
                    }
                    // Unticking an item that was not selected changes nothing, so only the done
                    // button is refreshed and the label is left alone.
                    if (!removed) {
                        updateDoneButton();
                        return;
                    }
                } else {
                    previewSelectList.add(imageItem);
                }
                updateOriginalLabel();
                updateDoneButton();
            }
        });
        originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking recomputes the total size of the current selection, and unticking shows
                // the bare label.
                if (originalCheckBox.isChecked()) {
                    updateOriginalLabel();
                } else {
                    originalCheckBox.setText("原图");
                }
            }
        });
        // With original checked, the selected images are flagged original. Otherwise all flags
        // are cleared.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取原图
                if (originalCheckBox.isChecked()) {
                    for (ImageItem imageItem : previewSelectList) {
                        imageItem.isOriginal = true;
                    }
                } else {
                    for (ImageItem imageItem : previewList) {
                        imageItem.isOriginal = false;
                    }
                }
                finishWithResult(true);
            }
        });
    }

    /**
     * 更新是否可点击
     */
    public final void updateDoneButton() {
        // Enabled only while at least one image is selected. The text then shows the count and the
        // limit through done_num, for example 3 and 9.
        boolean enable = previewSelectList.size() != 0;
        doneText.setEnabled(enable);
        if (enable) {
            doneText.setText(getString(R.string.done_num, previewSelectList.size(), maxSelectNum));
        } else {
            doneText.setText(R.string.done);
        }
    }

    /**
     * Returns RESULT_OK with the current selection and the isDone flag; the only caller here
     * passes true.
     */
    public final void finishWithResult(boolean isDone) {
        Intent intent = new Intent();
        intent.putExtra("outputList", (ArrayList<ImageItem>) previewSelectList);
        intent.putExtra("isDone", isDone);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 更新选择状态
     */
    public final void updateSelectState(int currentItem) {
        boolean isSelect = false;
        // Ticks the select box when a selected item has this page's path, and clears it otherwise.
        ImageItem imageItem = previewList.get(currentItem);
        for (ImageItem item : previewSelectList) {
            if (item.path.equals(imageItem.path)) {
                isSelect = true;
                break;
            }
        }
        selectCheckBox.setChecked(isSelect);
    }

    /**
     * 更新原图
     */
    public final void updateOriginalLabel() {
        // Sums the file sizes of the selection and shows them in 1024-based units; an empty
        // selection leaves the label bare.
        if (previewSelectList.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (ImageItem image : previewSelectList) {
                buffer.append(image.path + "\r\n");
            }
            String[] split = buffer.toString().split("\r\n");
            long total = 0;
            for (int i = 0; i < split.length; i++) {
                String path = split[i];
                File file = new File(path);
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // The available() count of a freshly opened file stream is taken as its size.
                    // A file that cannot be opened is logged and adds nothing.
                    total += fis.available();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // "#.00" always prints two decimals and no leading zero: 1536 bytes gives 1.50K, 512
            // bytes gives 512.00B and 0 bytes gives .00B.
            DecimalFormat df = new DecimalFormat("#.00");
            String fileSize = "";
            if (total < 1024) {
                fileSize = df.format((double) total) + "B";
            } else if (total < 1048576) {
                fileSize = df.format((double) total / 1024) + "K";
            } else if (total < 1073741824) {
                fileSize = df.format((double) total / 1048576) + "M";
            } else {
                fileSize = df.format((double) total / 1073741824) + "G";
            }

            originalCheckBox.setText("原图(" + fileSize + ")");
        } else {
            originalCheckBox.setText("原图");
        }
    }


    /**
     * Makes one PreviewFragment for each image path. FragmentPagerAdapter keeps the fragments it
     * has made in the FragmentManager, so getItem is called only for pages not yet created.
     */
    public final class PreviewAdapter extends FragmentPagerAdapter {
        public PreviewAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final Fragment getItem(int position) {
            return PreviewFragment.newInstance(previewList.get(position).path);
        }

        @Override
        public final int getCount() {
            return previewList.size();
        }
    }
}
