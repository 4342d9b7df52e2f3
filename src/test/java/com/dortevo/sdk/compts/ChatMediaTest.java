/*
 * Exercises the chat's media paths through CsTestBase. Pictures written into the media store are
 * chosen in ImageSelectorActivity, previewed or cropped, and handed back to the chat through
 * returnResult, which delivers each finished activity's result by hand. Voice runs through a fixed
 * AudioRecord source and touch gestures on the hold-to-talk button, with pass moving the main
 * looper's clock forward for durations and the minute limit. What the chat sends is read from the
 * broker's sdk_send frames by sent, and the uploaded bytes from cs.files by file. The screen field
 * keeps the chat that openSelector started, so the selector's result can be returned to it.
 */
package com.dortevo.sdk.compts;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.widgets.emotion.model.GifEmotionSpan;
import com.dortevo.sdk.db.MessageReadHelper;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.pictureselector.model.ImageItem;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.utils.RecorderManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The chat's voice, pictures, image viewer and emoji panel, from the chat screen.
 */
public class ChatMediaTest extends CsTestBase {
    /**
     * Set by openSelector; the picture tests return the selector's result to this chat.
     */
    private ChatActivity screen;

    /** The envelope of the chat client's n-th message into the room. */
    private JSONObject sent(int n) {
        // n counts from zero, so this waits for n + 1 frames. Field 11 of the frame's second array
        // holds the envelope.
        waitFor(() -> broker.payloads("sdk_send").size() > n);
        return JSON.parseObject(JSON.parseArray(broker.payloads("sdk_send").get(n)).getJSONArray(1).getString(11));
    }

    /** What the stand-in keeps of the file that the envelope points at. */
    private byte[] file(JSONObject envelope) {
        // The envelope's src is cs.url(), then files/, then the key, so cutting that prefix gives
        // the key into cs.files: cs.url() + files/hello.wav gives hello.wav.
        return cs.files.get(envelope.getString("src").substring(cs.url().length() + "files/".length()));
    }

    private void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The idle afterwards runs what the touch
        // handlers posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private void pass(Duration time) {
        // Unlike idle, this advances the looper's clock and runs delayed tasks that fall due
        // within the time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** A picture added to the device's media store: its left quarter red, the rest blue. */
    private void picture(String name, int width, int height) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns the new row's uri, and querying its DATA column gives the file path that
        // the media store assigned. The picture is then written to that path.
        Cursor row = app.getContentResolver().query(app.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The red band is width / 4 columns wide. For a 40-wide picture that is columns 0 to 9, so
        // pixel (0, 0) is red and (10, 0) is blue.
        for (int x = 0; x < width / 4; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the colours decode exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The finished activity's result, delivered to the one that started it. */
    private void returnResult(Activity from, Activity to) {
        // The result is read only once the activity is finishing, when its code and intent are
        // final.
        assertTrue(from.isFinishing());
        // receiveResult matches the finished activity's own start intent to the request that
        // started it, then delivers the code and data to the starter.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The chat's tool button, with the camera and storage granted, opens the picture selector. */
    private ImageSelectorActivity openSelector() {
        // Camera and storage are granted before the chat starts, so no permission answer needs
        // delivering here.
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen = startChat();
        screen.findViewById(R.id.send2tool_button).performClick();
        return next(ImageSelectorActivity.class);
    }

    /** The n-th picture sent: its size and the colour of its corner as uploaded; wds tells its size. */
    private String uploaded(int n) {
        JSONObject envelope = sent(n);
        // itp 1 marks a picture, and its wds JSON must state a size equal to the uploaded byte
        // count.
        assertEquals(1, envelope.getIntValue("itp"));
        byte[] file = file(envelope);
        assertEquals(file.length, JSON.parseObject(envelope.getString("wds")).getIntValue("size"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(file, 0, file.length);
        int corner = bitmap.getPixel(0, 0);
        // The corner is judged by whichever of red and blue is larger, so a picture cut off the
        // red quarter reads blue.
        return bitmap.getWidth() + "x" + bitmap.getHeight() + (Color.red(corner) > Color.blue(corner) ? " red" : " blue");
    }

    @Test
    public void chosenAndPreviewedPicturesAreCompressedUploadedAndSent() throws Exception {
        picture("a.png", 40, 30);
        picture("b.png", 3000, 2000);
        ImageSelectorActivity selector = openSelector();
        GridView grid = selector.findViewById(R.id.chat_sdk_grid);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImagePreviewActivity preview = next(ImagePreviewActivity.class);
        // The preview title gives position over count: the second of two pictures.
        assertEquals("2/2", preview.toolbar.getTitle().toString());
        preview.findViewById(R.id.checkbox_select).performClick();
        // Selecting b in the preview adds it to a, so the done label counts 2.
        assertEquals("完成(2/9)", ((TextView) preview.findViewById(R.id.done_text)).getText().toString());
        preview.findViewById(R.id.done_text).performClick();
        returnResult(preview, selector);
        returnResult(selector, screen);
        // a, at 40 x 30, arrives as is. b, at 3000 x 2000, arrives as 375 x 250, an eighth of each
        // side. Both keep their red corner.
        assertEquals("[40x30 red, 375x250 red]", Arrays.asList(uploaded(0), uploaded(1)).toString());
    }

    @Test
    public void previewWithTheOriginalTickedReturnsOnlyThePicturesChosen() throws Exception {
        picture("a.png", 40, 30);
        picture("b.png", 30, 20);
        picture("c.png", 20, 10);
        ImageSelectorActivity selector = openSelector();
        GridView grid = selector.findViewById(R.id.chat_sdk_grid);
        // Only cell 1 is opened and selected, so ticking cb_original must not bring in the other
        // two pictures.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImagePreviewActivity preview = next(ImagePreviewActivity.class);
        preview.findViewById(R.id.checkbox_select).performClick();
        preview.findViewById(R.id.cb_original).performClick();
        preview.findViewById(R.id.done_text).performClick();
        returnResult(preview, selector);
        // outputList must be exactly that one cell's path.
        assertEquals(Arrays.asList(((ImageItem) grid.getItemAtPosition(1)).path),
                shadowOf(selector).getResultIntent().getStringArrayListExtra("outputList"));
    }

    @Test
    public void longPressedPictureIsCroppedWhereTheFrameWasDraggedAndSent() throws Exception {
        picture("a.png", 40, 30);
        ImageSelectorActivity selector = openSelector();
        GridView grid = selector.findViewById(R.id.chat_sdk_grid);
        // The long-click listener is called directly, standing for a long press on the first cell.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ImageCropActivity crop = next(ImageCropActivity.class);
        View frame = crop.findViewById(R.id.cropImageView);
        // the centred square starts in the red quarter; dragged right, it stops at the picture's edge
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(frame, MotionEvent.ACTION_UP, x + 100, y);
        crop.findViewById(R.id.done_text).performClick();
        returnResult(crop, selector);
        returnResult(selector, screen);
        // The square's side is the picture's height, 30. Pushed right to the edge, it spans
        // columns 10 to 39 of the 40, so its corner lands on the first blue column.
        assertEquals("30x30 blue", uploaded(0));
    }

    /** The chat, switched to its hold-to-talk button with the microphone granted; it hears a steady level. */
    private ChatActivity voiceChat() {
        // Every read fills the buffer with 1000, so every recorded sample is 1000 wherever it
        // falls.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] pcm, int offset, int size, boolean blocking) {
                Arrays.fill(pcm, offset, offset + size, (short) 1000);
                return size;
            }
        });
        ChatActivity activity = startChat();
        activity.findViewById(R.id.voice_button).performClick();
        idle();
        // Tapping the voice button first asks for RECORD_AUDIO. The grant is then delivered by
        // hand with request code 0, after which the hold-to-talk button shows.
        assertEquals(RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        activity.onRequestPermissionsResult(0, new String[]{RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.findViewById(R.id.press_to_talk).isShown());
        return activity;
    }

    @Test
    public void heldVoiceButtonRecordsAndSendsUnlessSlidUp() {
        ChatActivity activity = voiceChat();
        TextView press = activity.findViewById(R.id.press_to_talk);
        File audio = new File(app.getFilesDir(), "dortevo/audio");

        // Moving from y 10 to -150, 160 px above the press, and releasing there cancels, and the
        // audio folder is left empty.
        touch(press, MotionEvent.ACTION_DOWN, 10, 10);
        touch(press, MotionEvent.ACTION_MOVE, 10, -150);
        touch(press, MotionEvent.ACTION_UP, 10, -150);
        assertEquals(0, audio.listFiles().length);

        touch(press, MotionEvent.ACTION_DOWN, 10, 10);
        // The press alone creates the file. The wait is for the 44-byte WAV header plus 8000
        // two-byte samples.
        File file = audio.listFiles()[0];
        waitFor(() -> file.length() >= 44 + 2 * 8000);
        // Two seconds of looper time give the duration that is sent as wds 2, with itp 3 for
        // voice.
        pass(Duration.ofSeconds(2));
        touch(press, MotionEvent.ACTION_UP, 10, 10);
        // The 200 ms let the work after the release run before the frame is read.
        pass(Duration.ofMillis(200));
        JSONObject envelope = sent(0);
        assertEquals(Arrays.asList(3, "2"), Arrays.asList(envelope.get("itp"), envelope.get("wds")));
        ByteBuffer wav = ByteBuffer.wrap(file(envelope)).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 40 of the standard 44-byte header holds the data size, which must cover the rest
        // of the file. Sample 4000 starts at byte 44 + 8000 and reads 1000.
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        assertEquals(1000, wav.getShort(44 + 2 * 4000));
        // The last row shows the duration followed by a ″ sign.
        assertEquals("2″", ((TextView) row(activity, count(activity) - 1).findViewById(R.id.tv_audio_duration)).getText().toString());
    }

    @Test
    public void voiceTapOrSlideDownSendsNothingAndTheMinuteLimitSendsAfterACancel() {
        ChatActivity activity = voiceChat();
        TextView press = activity.findViewById(R.id.press_to_talk);
        File audio = new File(app.getFilesDir(), "dortevo/audio");

        // a quick tap, then a release well below the button where the dialog says it cancels
        touch(press, MotionEvent.ACTION_DOWN, 10, 10);
        touch(press, MotionEvent.ACTION_UP, 10, 10);
        touch(press, MotionEvent.ACTION_DOWN, 10, 10);
        pass(Duration.ofSeconds(2));
        // Moving 150 px below the button's bottom switches the dialog's label to its cancel text,
        // which is checked before release.
        touch(press, MotionEvent.ACTION_MOVE, 10, press.getHeight() + 150);
        assertEquals("松开手指,取消发送", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_recorder_dialog_lable)).getText().toString());
        touch(press, MotionEvent.ACTION_UP, 10, press.getHeight() + 150);
        pass(Duration.ofMillis(200));
        // Neither the tap nor the slide-down leaves a file or a frame.
        assertEquals(0, audio.listFiles().length);
        assertEquals(0, broker.payloads("sdk_send").size());

        // held past the minute: stopped and sent at 60 seconds
        touch(press, MotionEvent.ACTION_DOWN, 10, 10);
        pass(Duration.ofSeconds(61));
        // sent(0) is the first frame, since the earlier gestures sent none. It goes out at 60
        // seconds, before the release below.
        assertEquals(Arrays.asList(3, "60"), Arrays.asList(sent(0).get("itp"), sent(0).get("wds")));
        touch(press, MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void voiceMessageNotYetDownloadedIsFetchedOnTapThenPlayedAndMarkedRead() throws Exception {
        // Every media source reports a 1000 ms duration and no preparation delay, so playback ends
        // after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatActivity activity = startChat();
        int rows = count(activity);
        cs.pushToRoom(AudioFileUtil.getRoomId(), new JSONObject().fluentPut("itp", 3).fluentPut("wds", "2")
                .fluentPut("curcs", 7).fluentPut("src", cs.url() + "files/hello.wav"));
        // The row appears and hello.wav is requested before cs.files holds that key. At that point
        // the duration label carries a left drawable.
        waitFor(() -> count(activity) == rows + 1 && cs.calls().contains("files/hello.wav"));
        // settle lets that request and its handling finish before the row is inspected.
        settle();
        assertNotNull(((TextView) row(activity, rows).findViewById(R.id.tv_audio_duration)).getCompoundDrawables()[0]);
        ChatMessage message = (ChatMessage) ((ListView) activity.findViewById(R.id.lv_msg)).getAdapter().getItem(rows);
        // Now that the bytes are served, the first tap downloads them into the message's local
        // file without playing.
        cs.files.put("hello.wav", new byte[]{1, 2, 3});
        row(activity, rows).findViewById(R.id.layout_content).performClick();
        waitFor(() -> message.getLocalFile() != null);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(message.getLocalFile()).toPath()));
        assertFalse(RecorderManager.getInstance().isPlaying());

        // The second tap plays: the left drawable is gone, and the stored row is no longer unread.
        row(activity, rows).findViewById(R.id.layout_content).performClick();
        assertTrue(RecorderManager.getInstance().isPlaying());
        assertNull(((TextView) row(activity, rows).findViewById(R.id.tv_audio_duration)).getCompoundDrawables()[0]);
        List<ChatMessage> stored = MessageReadHelper.loadMessages(app);
        assertFalse(stored.get(stored.size() - 1).isUnread());
        // Once the reported 1000 ms have passed, playback has ended.
        pass(Duration.ofSeconds(1));
        assertFalse(RecorderManager.getInstance().isPlaying());
    }

    @Test
    public void imageBubbleOpensTheViewerWithThePicture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 x 20 PNG is served as p.png, and the pushed itp 1 message points its src at it.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        cs.files.put("p.png", png.toByteArray());
        ChatActivity activity = startChat();
        int rows = count(activity);
        cs.pushToRoom(AudioFileUtil.getRoomId(), new JSONObject().fluentPut("itp", 1).fluentPut("curcs", 7)
                .fluentPut("wds", "{\"fileName\":\"p.png\"}").fluentPut("src", cs.url() + "files/p.png"));
        waitFor(() -> count(activity) == rows + 1);
        row(activity, rows).findViewById(R.id.layout_content).performClick();
        PhotoViewActivity viewer = next(PhotoViewActivity.class);
        ImageView photo = viewer.findViewById(R.id.iv);
        // The drawable loads asynchronously. Once set, its size is 30 x 20 scaled 104 times: 3120
        // x 2080.
        waitFor(() -> photo.getDrawable() != null);
        // the 30 x 20 picture, fitted into the viewer's bounds
        assertEquals("3120x2080", photo.getDrawable().getIntrinsicWidth() + "x" + photo.getDrawable().getIntrinsicHeight());
        photo.performClick();
        // A tap on the photo finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void emojiTapInsertsItsCodeAndTheDeleteCellDeletes() {
        ChatActivity activity = startChat();
        EditText input = activity.findViewById(R.id.id_edit);
        input.setText("hi");
        // The cursor at position 2, after hi, is where an emoji code is inserted.
        input.setSelection(2);
        activity.findViewById(R.id.emoji_button).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.box_view).getVisibility());
        // emotion_view's first child is a ViewPager, and its first child is the first page's grid.
        GridView page = (GridView) ((ViewPager) ((ViewGroup) activity.findViewById(R.id.emotion_view)).getChildAt(0)).getChildAt(0);
        page.performItemClick(page.getChildAt(1), 1, 1);
        // Cell 1 inserts [1f601] at the cursor, which one GifEmotionSpan draws.
        assertEquals("hi[1f601]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), GifEmotionSpan.class).length);
        // Cell 20 is the delete cell: one tap removes the whole code rather than its last
        // character, leaving hi.
        page.performItemClick(page.getChildAt(20), 20, 20);
        assertEquals("hi", input.getText().toString());

        page.performItemClick(page.getChildAt(0), 0, 0);
        activity.findViewById(R.id.send_button).performClick();
        TextView bubble = (TextView) ((ViewGroup) row(activity, count(activity) - 1).findViewById(R.id.layout_content)).getChildAt(0);
        // Cell 0 inserts [1f600]. Once sent, the bubble keeps the code as text and draws it with
        // one ImageSpan.
        assertEquals("hi[1f600]", bubble.getText().toString());
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);
    }
}
