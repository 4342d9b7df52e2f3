/*
 * Lets the user crop an image file and returns the saved JPEG path to the caller. start launches
 * it with request code 69 and the source path under extraPath. onCreate decodes the file,
 * downsampled by calculateSampleSize and rotated by the degree from IoUtil, and shows it in a
 * CropImageView. Tapping done writes the cropped bitmap as a JPEG at quality 90 to a new file,
 * sets RESULT_OK with outputPath and finishes, while a posted task recycles the bitmap.
 */
package com.dortevo.sdk.compts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.pictureselector.util.FileUtil;
import com.dortevo.sdk.pictureselector.util.IoUtil;
import com.dortevo.sdk.views.CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropActivity extends AppCompatActivity {
    private TextView doneText;
    CropImageView cropImageView;
    /**
     * A main-thread handler, used to recycle the cropped bitmap after the done click has returned.
     */
    final Handler handler = new Handler();
    private Uri sourceUri;
    private Toolbar toolbar;
    /**
     * Set only in the done click; its path is what the caller receives as outputPath.
     */
    Uri outputUri;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("extraPath", path);
        activity.startActivityForResult(intent, 69);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chat_sdk_activity_image_crop);
        // The extra must be present, because a null path makes the File constructor throw.
        this.sourceUri = Uri.fromFile(new File(getIntent().getStringExtra("extraPath")));
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitleTextAppearance(this, R.style.ToolBarTitle);
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.mipmap.ic_back);
        this.doneText = (TextView) findViewById(R.id.done_text);
        this.cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        this.cropImageView.setHandleSizeInDp(10);
        int degree = IoUtil.readPictureDegree(IoUtil.getPath(this, getContentResolver(), this.sourceUri));
        InputStream inputStream = null;
        try {
            int sampleSize = calculateSampleSize(this.sourceUri);
            inputStream = getContentResolver().openInputStream(this.sourceUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            // Keeps the degree within ±359, so 450 becomes 90. A result of 0 leaves the matrix as
            // identity.
            int rotation = degree % 360;
            Matrix matrix = new Matrix();
            if (!(decodedBitmap == null || rotation == 0)) {
                // Moving to the centre before rotating and back afterwards turns the image about
                // its middle instead of its top-left corner.
                matrix.preTranslate(-(decodedBitmap.getWidth() / 2), -(decodedBitmap.getHeight() / 2));
                matrix.postRotate(rotation);
                matrix.postTranslate(decodedBitmap.getWidth() / 2, decodedBitmap.getHeight() / 2);
            }
            if (decodedBitmap != null) {
                // With an identity matrix this still yields a same-size copy; true turns on
                // filtered sampling for the rotation.
                Bitmap rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                this.cropImageView.setImageBitmap(rotatedBitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(inputStream);
        }
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        this.doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ProgressDialog.show(ImageCropActivity.this, null, getString(R.string.save_ing), true, false);
                // FileUtil creates the output file under ImageSelector/CropImage. The result is
                // set only when this yields a URI.
                outputUri = Uri.fromFile(FileUtil.createFile(ImageCropActivity.this, "/ImageSelector/CropImage/"));
                final Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
                if (outputUri != null) {
                    OutputStream outputStream = null;
                    try {
                        outputStream = getContentResolver().openOutputStream(outputUri);
                        if (outputStream != null) {
                            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        IoUtil.closeQuietly(outputStream);
                    }
                    setResult(RESULT_OK, new Intent().putExtra("outputPath", outputUri.getPath()));
                }
                // Recycling is posted, not done inline, so it runs after this click handler and
                // finish have returned.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                            croppedBitmap.recycle();
                        }
                        System.gc();
                    }
                });
                finish();
            }
        });
    }

    /**
     * Returns the smallest power of two that brings both sides of the image within the limit. Only
     * the bounds are decoded, so no pixels are loaded. The limit is the GL maximum texture size
     * capped at 4096, or 2048 when the query yields 0. For example, a 5000x3000 image gives 2
     * (2500x1500) with a limit of 4096 and 4 (1250x750) with 2048.
     */
    private int calculateSampleSize(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            IoUtil.closeQuietly(inputStream);
        }
        int[] maxTextureSizeOut = new int[1];
        // GL_MAX_TEXTURE_SIZE
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeOut, 0);
        int maxTextureSize = maxTextureSizeOut[0];
        int maxSize = 2048;
        if (maxTextureSize != 0) {
            maxSize = Math.min(maxTextureSize, 4096);
        }
        int sampleSize = 1;
        while (options.outHeight / sampleSize > maxSize || options.outWidth / sampleSize > maxSize) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }
}
