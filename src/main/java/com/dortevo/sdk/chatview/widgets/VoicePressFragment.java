/*
 * Records a voice message while the user holds a button. A press starts an MP3 recording through
 * the shared RecorderManager and shows a recorder dialog, and sliding far off the button switches
 * that dialog to a cancel prompt. A release stops the recording and then either deletes the file
 * or hands its path and length to RecordListener. Two runnables on one Handler drive each
 * recording: one counts seconds and ends the recording at 60, the other polls the amplitude every
 * 10 ms to swap the dialog's level image. The touch handler sets cancelled before calling
 * stopRecording, which reads it together with elapsedSeconds to decide the outcome.
 */
package com.dortevo.sdk.chatview.widgets;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.base.BaseChatFragment;
import com.dortevo.sdk.dialog.PermissionDialog;
import com.czt.mp3recorder.MP3Recorder;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.utils.RecorderDialog;
import com.dortevo.sdk.utils.RecorderManager;
import com.dortevo.sdk.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * "按住说话" 模式的录音
 */
public final class VoicePressFragment extends BaseChatFragment {

    private View rootView = null;

    private TextView pressButton;
    /**
     * Cached result of hasAudioPermission; once true it stays true, because start and stop only
     * call the lookup while it is false.
     */
    boolean hasPermission = false;

    /**
     * File of the current recording, replaced on each start; stopRecording either deletes it or
     * captures it for delivery.
     */
    File audioFile;

    RecorderDialog recorderDialog;

    Handler handler = new Handler();

    RecordListener recordListener = null;

    String startTime;

    /**
     * Whole seconds counted by durationTicker since the last successful start; 0 means the
     * recording is shorter than about one second.
     */
    int elapsedSeconds;
    /**
     * Set when the ticker reached 60 and already stopped the recording, so the release must not
     * stop it again.
     */
    boolean timedOut;
    /**
     * Set by the release just before stopRecording; true deletes the file instead of delivering
     * it.
     */
    boolean cancelled;

    /**
     * Posted once per successful start with a one-second delay; it reposts itself until the limit
     * is reached or cancelPendingCallbacks clears the handler.
     */
    Runnable durationTicker = new Runnable() {
        public void run() {
            // The first run comes one second after handler.postDelayed and counts 0 to 1. Each
            // later run adds one a second, so the limit is reached after about 60 seconds.
            elapsedSeconds++;
            if (elapsedSeconds >= 60) {
                handler.removeCallbacks(this);
                timedOut = true;
                // try stopping recording
                recorderDialog.dismiss();
                // cancelled is still false from startRecording, so a recording cut off at 60
                // seconds is delivered.
                stopRecording();
                ToastUtil.show(getActivity(), "录音时间最多为60秒");
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Polls the recorder's amplitude and shows a matching level image. Every path reposts after 10
     * ms, even while the dialog is hidden, so the loop ends only when the handler is cleared.
     */
    Runnable amplitudeUpdater = new Runnable() {
        public void run() {
            int volume = RecorderManager.getInstance().getAmplitude();
            RecorderDialog dialog = recorderDialog;
            if (dialog.dialog != null && dialog.dialog.isShowing()) {
                // map the volume level to one of the v1..v7 mipmaps
                Resources resources;
                String name;
                if (volume >= 43) {
                    resources = dialog.context.getResources();
                    name = "v7";
                } else if (volume < 43 && volume >= 39) {
                    resources = dialog.context.getResources();
                    name = "v6";
                } else if (volume < 39 && volume >= 27) {
                    resources = dialog.context.getResources();
                    name = "v5";
                } else if (volume < 27 && volume > 18) {
                    resources = dialog.context.getResources();
                    name = "v4";
                } else if (volume < 18 && volume >= 13) {
                    resources = dialog.context.getResources();
                    name = "v3";
                } else if (volume < 13 && volume >= 6) {
                    resources = dialog.context.getResources();
                    name = "v2";
                } else {
                    // Levels of exactly 5 or 18, and any level of 0 or below, land here and keep
                    // the image already shown; only 1 to 4 select v1.
                    if (volume >= 5 || volume <= 0) {
                        handler.postDelayed(this, 10);
                        return;
                    }
                    resources = dialog.context.getResources();
                    name = "v1";
                }
                // Looks the name up as a mipmap in the dialog context's package; for example, a
                // level of 40 fails the first test, passes the 39 to 42 range, and selects v6.
                int identifier = resources.getIdentifier(name, "mipmap", dialog.context.getPackageName());
                dialog.voice.setImageResource(identifier);
            }
            handler.postDelayed(this, 10);
        }
    };

    /**
     * Asks the user to enable recording; confirming opens the system screen that lists installed
     * applications, while dismissing does nothing.
     */
    final void showPermissionDialog() {
        PermissionDialog permissionDialog = new PermissionDialog(getActivity(), false, true);
        permissionDialog.messageView.setText("请开启录音权限");
        permissionDialog.cancelButton.setText("取消");
        permissionDialog.confirmButton.setText("确认");
        permissionDialog.listener = new PermissionDialog.OnDialogActionListener() {
            @Override
            public void onDismiss(boolean isNumber, boolean isCurrPermission) {

            }

            @Override
            public void onEvaluate(boolean isNumber, boolean isCurrPermission, int position) {
                Activity activity = getActivity();
                // The fragment may be detached by the time the user confirms, so a null activity
                // skips the settings launch.
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    activity.startActivity(intent);
                }
            }
        };
        permissionDialog.show();
    }

    @Override
    protected final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.chat_sdk_voice_press, container, false);
        pressButton = (TextView) rootView.findViewById(R.id.press_to_talk);
        getActivity();
        recorderDialog = new RecorderDialog(getActivity());
        // Every event returns true, so the button keeps receiving the move and release events of
        // the same press.
        pressButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获得view当前触摸的位置
                TextView view = (TextView) v;

                float height = event.getY();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only the vertical position counts: more than 100 px above the top or below
                    // the bottom switches the showing dialog to the cancel prompt, and moving back
                    // restores the recording view.
                    if (height < -100 || height > view.getHeight() + 100) {
                        if (recorderDialog.dialog != null && recorderDialog.dialog.isShowing()) {
                            recorderDialog.icon.setVisibility(View.VISIBLE);
                            recorderDialog.voice.setVisibility(View.GONE);
                            recorderDialog.label.setVisibility(View.VISIBLE);
                            recorderDialog.icon.setImageResource(R.mipmap.cancel);
                            recorderDialog.label.setText("松开手指,取消发送");
                        }
                    } else {
                        if (recorderDialog.dialog != null && recorderDialog.dialog.isShowing()) {
                            recorderDialog.icon.setVisibility(View.VISIBLE);
                            recorderDialog.voice.setVisibility(View.VISIBLE);
                            recorderDialog.label.setVisibility(View.VISIBLE);
                            recorderDialog.icon.setImageResource(R.mipmap.recorder);
                            recorderDialog.label.setText("手指向上滑,取消发送");
                        }
                    }
                }
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long nowTime = SystemClock.currentThreadTimeMillis();
                    startTime = String.valueOf(nowTime);
                    startRecording();
                    // 显示dialog
                    recorderDialog.dismiss();
                    // A new Dialog and new views are built on each press, so the amplitude loop
                    // and the move handling always update the dialog that is now showing.
                    recorderDialog.dialog = new Dialog(recorderDialog.context, R.style.Theme_AudioDialog);
                    View dialogView = LayoutInflater.from(recorderDialog.context).inflate(R.layout.chat_sdk_dialog_recorder, null);
                    recorderDialog.dialog.setContentView(dialogView);
                    recorderDialog.icon = (ImageView) recorderDialog.dialog.findViewById(R.id.id_recorder_dialog_icon);
                    recorderDialog.voice = (ImageView) recorderDialog.dialog.findViewById(R.id.id_recorder_dialog_vocie);
                    recorderDialog.label = (TextView) recorderDialog.dialog.findViewById(R.id.id_recorder_dialog_lable);
                    recorderDialog.dialog.setCanceledOnTouchOutside(false);
                    recorderDialog.dialog.getWindow().setGravity(Gravity.CENTER);
                    recorderDialog.dialog.show();
                    // 更改button文字
                    view.setText("松开结束");
                    view.setBackgroundResource(R.drawable.talk_btn_bg_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 隐藏dialog
                    recorderDialog.dismiss();
                    // 更改button图片和文字
                    view.setText("按住说话");
                    view.setBackgroundResource(R.drawable.talk_btn_bg);
                    // A release counts as a send unless it is 100 px or more above the button's
                    // top edge, more than 100 px below its bottom edge, or no permission was found.
                    if (height > -100 && height <= view.getHeight() + 100 && hasPermission) {
                        // 发送
                        cancelled = false;
                    } else {
                        // 取消了录音
                        cancelled = true;
                    }
                    // When the ticker already stopped the recording at 60 seconds, the release
                    // only resets the button and the dialog.
                    if (!timedOut) {
                        stopRecording();
                    }

                    break;
                }
                return true;
            }
        });
        return rootView;
    }

    /**
     * Reports whether the app's manifest requests RECORD_AUDIO, read from requestedPermissions; it
     * does not check whether the permission is granted at run time. Any exception, such as a null
     * array when no permissions are requested, is caught and leaves hasPermission as it was.
     */
    final boolean hasAudioPermission() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissons = packageInfo.requestedPermissions;
            List<String> permissionList = new ArrayList<String>();
            for (int i = 0; i < permissons.length; i++) {
                permissionList.add(permissons[i]);
            }
            if (permissionList.contains(Manifest.permission.RECORD_AUDIO)) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPermission;
    }

    void stopRecording() {
        Log.d("VoicePress#stop", "entering");
        // Without the permission this shows the permission dialog instead, so a press and its
        // release each show it.
        if (hasPermission || hasAudioPermission()) {
            RecorderManager.getInstance().stop();
            // Clearing the handler stops the ticker and the amplitude loop, and also drops any
            // delivery still pending from an earlier stop.
            cancelPendingCallbacks();

            // elapsedSeconds is an int, so this holds only when the ticker never fired; a press
            // released after 0.8 s counts 0 and its file is deleted.
            if (cancelled || elapsedSeconds <= 0.5) {
                if (audioFile != null) {
                    audioFile.delete();
                }
                return;
            }
            if (recordListener != null) {
                // deliver the recorded file after a short delay
                final int seconds = elapsedSeconds;
                final File recordedFile = audioFile;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordListener.onRecordFinished(recordedFile.getAbsolutePath(), seconds, "");
                    }
                }, 200);
            }
        }else {
            showPermissionDialog();
        }
    }

    void startRecording() {
        Log.d("VoicePress#start", "entering");
        if (hasPermission || hasAudioPermission()) {
            RecorderManager.getInstance().reset();
            audioFile = AudioFileUtil.createAudioFile(getActivity());
            RecorderManager recorderManager = RecorderManager.getInstance();
            File file = audioFile;
            // Stopping the manager before assigning a new MP3Recorder ends any recorder still
            // running from an earlier press.
            recorderManager.stop();
            recorderManager.recorder = new MP3Recorder(file);
            // prepare ticker
            elapsedSeconds = 0;
            timedOut = false;
            // On a start failure the ticker and amplitude loop are not started, and the zero count
            // makes the release discard the file.
            try {
                recorderManager.recorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // cancelled is cleared only after a successful start; the ticker begins one second
            // later and the amplitude loop right away.
            cancelled = false;
            handler.postDelayed(durationTicker, 1000);
            handler.post(amplitudeUpdater);
        }else {
            showPermissionDialog();
        }
    }

    /**
     * Removes every callback and message on this handler, including the ticker, the amplitude loop
     * and pending deliveries.
     */
    final void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the shared recorder; the Fragment lifecycle runs onStop first, and onStop has
        // already cleared the handler queue.
        RecorderManager.getInstance().stop();
    }

    @Override
    public final void onStop() {
        super.onStop();
        RecorderManager.getInstance().stop();
        // Stops the recorder and clears the handler directly rather than through stopRecording, so
        // leaving mid-press neither deletes nor delivers the file. Any delivery still waiting out
        // its 200 ms is dropped.
        cancelPendingCallbacks();
    }

    /**
     * Receives a finished recording's absolute path and its length in whole seconds; this fragment
     * always passes an empty text.
     */
    public interface RecordListener {
        void onRecordFinished(String path, int duration, String text);
    }
}
