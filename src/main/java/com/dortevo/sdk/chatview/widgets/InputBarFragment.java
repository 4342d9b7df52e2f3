/*
 * Builds the chat input bar as a fragment: onCreateView inflates the layout, fills the emotion
 * panel from resource arrays and wires the buttons, and onViewCreated then adds the voice-press
 * child fragment. Each OnlyView slot shows one child at a time, and every mode switch (keyboard,
 * voice, emotion box, send or tool button) works by calling setChildView on these slots. Keyboard
 * and emotion box are coordinated through keyboardVisible, keyboardHeight and pendingRunnable, so
 * the box opens at the height the keyboard last had. Every text edit both broadcasts a typing
 * command message to the chat room and toggles the send and tool buttons, while activity results
 * and finished voice recordings go out through InputCallback.
 */
package com.dortevo.sdk.chatview.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.msg.LYTCMDMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.base.BaseChatFragment;
import com.dortevo.sdk.chatview.base.HideKeyboardRunnable;
import com.dortevo.sdk.chatview.util.DisplayUtil;
import com.dortevo.sdk.chatview.common.ContextHolder;
import com.dortevo.sdk.chatview.common.ResourceUtils;
import com.dortevo.sdk.chatview.widgets.emotion.EmotionView;
import com.dortevo.sdk.chatview.widgets.emotion.adapter.EmotionPagerAdapter;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmojiItem;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmotionGroup;
import com.dortevo.sdk.chatview.widgets.emotion.model.GifEmotionSpan;
import com.dortevo.sdk.chatview.widgets.emotion.model.ImageEmoji;
import com.dortevo.sdk.chatview.widgets.emotion.model.TextEmoji;
import com.dortevo.sdk.chatview.widgets.emotion.model.UnicodeEmoji;
import pl.droidsonroids.gif.GifDrawable;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.views.ShieldLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 将输入栏整合，包含EmotionView和ChatToolBox
 */
public final class InputBarFragment extends BaseChatFragment {
    /**
     * Row holding the mode buttons and the edit text; every button, slot and inputEdit is looked
     * up inside it.
     */
    protected LinearLayout buttonLayout;
    //聊天面板
    protected ChatToolBox toolBox;
    /**
     * Stays null until setCallback is called; every use is null-checked, and onDestroy clears it
     * again.
     */
    protected InputCallback callback = null;
    // 为true时隐藏语音与表情按钮，始终显示发送按钮
    public boolean compact = false;
    EditText inputEdit;
    /**
     * Slot that shows either inputEdit (text mode) or voicePressView (voice mode).
     */
    OnlyView voiceView;
    /**
     * Slot that shows either sendButton or send2ToolButton, depending on whether there is text and
     * on compact.
     */
    OnlyView sendSwitchView;
    Button sendButton;
    //打开toolBox
    ImageButton send2ToolButton;
    //关闭toolBox
    ImageButton send2ToolOnButton;
    /**
     * Slot that shows voiceButton in text mode and voice2ChatButton in voice mode.
     */
    OnlyView button1View;
    ImageButton voiceButton;
    private ImageButton voice2ChatButton;
    OnlyView button2View;
    ImageButton emojiButton;

    /**
     * Panel below the input row; its height is set to keyboardHeight before it is shown, so the
     * emotion view takes the keyboard's place.
     */
    protected OnlyView boxView;
    EmotionView emotionView;
    /**
     * Handed to toolBox.setData; this class adds no items itself and clears the list in onDestroy.
     */
    private List<ChatToolBox.ToolItem> toolDataList = new ArrayList<>();
    protected LinearLayout rootLayout;
    // 软键盘是否弹出
    public boolean keyboardVisible = false;
    /**
     * Task stored by hideKeyboardThen while the keyboard is up, for running after it closes; it is
     * set to null whenever a task runs at once.
     */
    public Runnable pendingRunnable;

    /**
     * Zero means unknown; the emoji button then falls back to the saved preference and then to a
     * fixed 230 dp.
     */
    int keyboardHeight;
    protected VoicePressFragment voicePressFragment;
    /**
     * Stays null until onViewCreated looks it up, so showVoiceMode called earlier would place null
     * in voiceView.
     */
    protected View voicePressView;
    // 输入状态管理
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Payload is built fresh on each edit, with a company code and fixed values under the
            // keys as written.
            JSONObject jsonMsg = new JSONObject();
            jsonMsg.put("cmpcd", AudioFileUtil.getCompanyCode());
            jsonMsg.put("curcs", 0);
            jsonMsg.put("itp", -1);
            // Empty text, for example after deleting the last character, sends the placeholder
            // "正在输入..." instead of the text.
            if (!TextUtils.isEmpty(s.toString())) {
                jsonMsg.put("wds", s.toString());
            } else {
                jsonMsg.put("wds", "正在输入...");
            }

            String content = jsonMsg.toString();
            LYTCMDMessageBody body = new LYTCMDMessageBody("" + AudioFileUtil.getCmdAction(), content);
            // The message is sent only when creation returns non-null, and it is marked as a
            // ChatRoom message through the enum ordinal.
            LYTMessage msg = LYTMessage.createCMDSendMessage(AudioFileUtil.getRoomId(), body);
            if (msg != null) {
                msg.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
                LYTClient.get().getChatManager().sendCMDMessgae(msg);
            }
        }
    };

    /**
     * Returns true only when the box was actually visible and got hidden, which lets hideAllPanels
     * skip the keyboard in that case.
     */
    private boolean hideEmotionBox() {
        if (isBoxVisible()) {
            boxView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Returns false before onCreateView has run, because boxView is still null then.
     */
    final boolean isBoxVisible() {
        if (boxView == null) {// 还没有初始化页面元素
            return false;
        }
        return boxView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        rootLayout = (LinearLayout) inflater.inflate(R.layout.chat_sdk_inputchat_new, container, false);
        buttonLayout = (LinearLayout) rootLayout.findViewById(R.id.chat_button);
        toolBox = (ChatToolBox) rootLayout.findViewById(R.id.chat_tool_box);
        boxView = (OnlyView) rootLayout.findViewById(R.id.box_view);
        emotionView = (EmotionView) rootLayout.findViewById(R.id.emotion_view);
        // Builds the emoji group from two parallel resource arrays; emotion_dec needs at least as
        // many entries as emotion_array, or descriptions[i] throws.
        List<EmotionGroup> data = new ArrayList<>();
        TypedArray ta = getContext().getResources().obtainTypedArray(R.array.emotion_array);
        List<EmojiItem> gifEmotions = new ArrayList<>();
        String[] descriptions = getContext().getResources().getStringArray(R.array.emotion_dec);
        for (int i = 0; i < ta.length(); i++) {
            UnicodeEmoji unicodeEmoji = new UnicodeEmoji(ta.getResourceId(i, 0), descriptions[i]);
            gifEmotions.add(unicodeEmoji);
        }
        ImageEmoji delete1 = new ImageEmoji(R.drawable.bx_emotion_delete);

        EmotionGroup group1 = new EmotionGroup(gifEmotions, ResourceUtils.getResourcePath(getContext(), R.drawable.emoji_01), EmotionGroup.EmotionGroupType.EMOJI, delete1, 3, 7);

        String uniPath = ResourceUtils.getResourcePath(getContext(), R.mipmap.ic_launcher);
        List<EmojiItem> lambModels = new ArrayList<>();
        lambModels.add(new TextEmoji(uniPath));
        lambModels.add(new TextEmoji(uniPath));
        lambModels.add(new TextEmoji(uniPath));
        ImageEmoji delete = new ImageEmoji(uniPath);
        EmotionGroup group2 = new EmotionGroup(lambModels, ResourceUtils.getResourcePath(getContext(), R.mipmap.ic_launcher), EmotionGroup.EmotionGroupType.IMAGE, delete, 2, 4);
        data.add(group1);
        emotionView.setEmotionDataList(data);
        // EMOJI clicks append a GIF span to the text, IMAGE clicks only show a toast, and other
        // types are ignored.
        emotionView.setEmotionClickListener(new EmotionView.OnEmotionClickListener() {
            @Override
            public void onEmotionClick(EmojiItem emoji, int type) {
                switch (type) {
                    case EmotionGroup.EmotionGroupType.EMOJI:
                        try {
                            // emoji.getCode() serves as the drawable resource id; stop() keeps the
                            // GIF from animating inside the edit text.
                            GifDrawable gifDrawable = new GifDrawable(ContextHolder.getInstance().getContext().getResources(), emoji.getCode());
                            gifDrawable.stop();
                            GifEmotionSpan span = new GifEmotionSpan(ContextHolder.getInstance().getContext(), gifDrawable, 25);
                            SpannableString spannableString = new SpannableString(emoji.getDisplayText());
                            // The span covers the whole display text, so the text holds the
                            // description while the GIF is drawn in its place.
                            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            inputEdit.append(spannableString);
                        } catch (Exception e) {
                        }
                        break;
                    case EmotionGroup.EmotionGroupType.IMAGE:
                        Toast.makeText(getContext(), "path:" + emoji.getDisplayText(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFunctionClick(EmojiItem uniqueItem, int type) {
                switch (type) {
                    case EmotionGroup.EmotionGroupType.EMOJI:
                        // A DEL down and up pair is sent to act like one backspace press on the
                        // keyboard, removing the character before the cursor.
                        inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                        break;
                    case EmotionGroup.EmotionGroupType.IMAGE:
                        Toast.makeText(getContext(), "uniqueItem: path:" + uniqueItem.getDisplayText(), Toast.LENGTH_SHORT).show();

                        String uniPath1 = ResourceUtils.getResourcePath(getContext(), R.mipmap.ic_launcher);

                        // Takes the item list of the group at index 1 and adds one more item, then
                        // wraps that list in a new group.
                        List<EmojiItem> lambModels1 = emotionView.getEmotionDataList().get(1).emoticons;
                        lambModels1.add(new TextEmoji(uniPath1));
                        ImageEmoji delete2 = new ImageEmoji(uniPath1);

                        EmotionGroup group3 = new EmotionGroup(lambModels1, ResourceUtils.getResourcePath(getContext(), R.mipmap.ic_launcher), EmotionGroup.EmotionGroupType.IMAGE, delete2, 2, 4);

                        EmotionView view = emotionView;
                        if (view.emotionDataList == null) {
                            throw new NullPointerException("修改List前必须先设定表情的List");
                        }
                        // The group and its adapter are replaced at the same index; the visible
                        // adapter is swapped only when page 1 is the current page.
                        view.emotionDataList.set(1, group3);
                        EmotionPagerAdapter adapter = view.createAdapter(group3);
                        view.adapterList.set(1, adapter);
                        if (1 == view.currentIndex) {
                            view.setEmotionAdapter(adapter);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        button1View = (OnlyView) buttonLayout.findViewById(R.id.button_1);
        voiceButton = (ImageButton) buttonLayout.findViewById(R.id.voice_button);
        voice2ChatButton = (ImageButton) buttonLayout.findViewById(R.id.voice2chat_button);
        button2View = (OnlyView) buttonLayout.findViewById(R.id.button_2);
        emojiButton = (ImageButton) buttonLayout.findViewById(R.id.emoji_button);
        sendSwitchView = (OnlyView) buttonLayout.findViewById(R.id.button_3);
        sendButton = (Button) buttonLayout.findViewById(R.id.send_button);
        send2ToolButton = (ImageButton) buttonLayout.findViewById(R.id.send2tool_button);
        send2ToolOnButton = (ImageButton) buttonLayout.findViewById(R.id.send2toolOn_button);
        voiceView = (OnlyView) buttonLayout.findViewById(R.id.voice_view);
        inputEdit = (EditText) buttonLayout.findViewById(R.id.id_edit);
        inputEdit.setCursorVisible(true);
        inputEdit.addTextChangedListener(textWatcher);
        voiceButton.setOnClickListener(new VoiceButtonClickListener(this));
        voice2ChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard state, so it is called only when
                // keyboardVisible says the keyboard is closed; a wrong flag would close it
                // instead.
                if (!keyboardVisible) {
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.toggleSoftInput(0, 0);
                }
                // Restores text mode: voice and emoji buttons in their slots, the edit text in
                // place of the press view, and focus on it.
                button1View.setChildView(voiceButton);
                button2View.setChildView(emojiButton);
                voiceView.setChildView(inputEdit);
                inputEdit.requestFocus();
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box open, the button switches back to the keyboard; otherwise the
                // keyboard is closed first and the box opened afterwards, so both never take space
                // at once.
                if (isBoxVisible()) {
                    if (!keyboardVisible) {
                        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.toggleSoftInput(0, 0);
                    }
                    button1View.setChildView(voiceButton);
                    button2View.setChildView(emojiButton);
                    voiceView.setChildView(inputEdit);
                    inputEdit.requestFocus();
                } else {
                    hideKeyboardThen(new Runnable() {
                        @Override
                        public void run() {
                            // The task may run after a delay, so the view and the box state are
                            // checked again when it runs.
                            if (boxView == null) {// 还没有初始化页面元素
                                return;
                            }
                            if (!isBoxVisible()) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) boxView.getLayoutParams();
                                // Height is chosen in order: the last measured value, then the
                                // saved preference, then 230 dp, and 460 when no activity is
                                // attached.
                                if (keyboardHeight == 0) {
                                    keyboardHeight = getActivity() != null ? getActivity().getSharedPreferences("sys_variable", Context.MODE_PRIVATE).getInt("virtual_keyboard_height", 0) : 0;
                                    if (keyboardHeight == 0) {
                                        keyboardHeight = getActivity() != null ? DisplayUtil.dp2px(getActivity(), 230f) : 460;
                                    }
                                }
                                params.height = keyboardHeight;
                                boxView.setLayoutParams(params);
                                boxView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    button1View.setChildView(voiceButton);
                    // If the tool-on button is showing, the slot goes back to the plain tool
                    // button while emotions are open.
                    if (send2ToolOnButton.getVisibility() == View.VISIBLE) {
                        sendSwitchView.setChildView(send2ToolButton);
                    }
                    voiceView.setChildView(inputEdit);
                    boxView.setChildView(emotionView);
                }
            }
        });
        sendButton.setOnClickListener(new SendButtonClickListener(this));
        send2ToolButton.setOnClickListener(new ToolButtonClickListener(this));
        // Second watcher for layout: empty text outside compact mode shows the tool button,
        // anything else shows send.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) && !compact) {
                    sendSwitchView.setChildView(send2ToolButton);
                } else {
                    sendSwitchView.setChildView(sendButton);
                }
                // Redraws the row after the slot swap.
                buttonLayout.postInvalidate();
            }
        });
        toolBox.setData(toolDataList);
        return rootLayout;
    }

    /**
     * Makes the ShieldLinearLayout intercept input, then closes the box or the keyboard.
     */
    public final void lockInputLayout() {
        ((ShieldLinearLayout) rootLayout.findViewById(R.id.layout_input)).setNeedIntercept(true);
        hideAllPanels();
    }

    /**
     * Receives the measured keyboard height and saves it in the same preference key the emoji
     * button reads, so the box size persists across launches.
     */
    public final void onKeyboardHeightChanged(int diff) {
        getActivity().getSharedPreferences("sys_variable", Context.MODE_PRIVATE)
                .edit()
                .putInt("virtual_keyboard_height", diff)
                .apply();
        keyboardHeight = diff;
        keyboardVisible = true;
        // The keyboard has just opened, so the emotion box is hidden and the row reset to text
        // mode.
        hideEmotionBox();

        button1View.setChildView(voiceButton);
        button2View.setChildView(emojiButton);
        // Same send or tool choice as the layout watcher, applied here because the text may not
        // change when the keyboard opens.
        if (inputEdit.getText().toString().equals("") && !compact) {
            sendSwitchView.setChildView(send2ToolButton);
        } else {
            sendSwitchView.setChildView(sendButton);
        }
    }

    public final void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    // 键盘弹出时延迟收起键盘，再执行传入的任务；否则立即执行
    protected final boolean hideKeyboardThen(Runnable runnable) {
        // Returns true when the task is deferred; the task is stored and a HideKeyboardRunnable is
        // posted 100 ms later.
        if (keyboardVisible) {
            pendingRunnable = runnable;
            View view = getView();
            // Without a view, nothing is posted, yet the task stays stored and true is still
            // returned.
            if (view != null) {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                view.postDelayed(new HideKeyboardRunnable(this, manager, view), 100L);
            }
            return true;
        }
        // Keyboard already closed: the task runs at once, so a null task only clears
        // pendingRunnable.
        if (runnable != null) {
            runnable.run();
        }
        pendingRunnable = null;
        return false;
    }

    /**
     * Voice mode: the press view replaces the edit text, and the tool button shows whatever text
     * remains.
     */
    public final void showVoiceMode() {
        button1View.setChildView(voice2ChatButton);
        button2View.setChildView(emojiButton);
        sendSwitchView.setChildView(send2ToolButton);
        voiceView.setChildView(voicePressView);
    }

    /**
     * Short-circuit: when the box was open, only the box closes; otherwise the keyboard is closed.
     * True means something was hidden or deferred.
     */
    public final boolean hideAllPanels() {
        return hideEmotionBox() || hideKeyboardThen(null);
    }

    public final boolean isInputActive() {
        return isBoxVisible() || keyboardVisible;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded when the result is OK or any data came back; request code 1 goes to album, 2
        // to picture and 3 to file, and other codes are dropped.
        if (resultCode == Activity.RESULT_OK || data != null) {
            if (1 == requestCode) {
                if (callback != null) {
                    callback.onAlbumResult(data);
                }
            } else if (2 == requestCode) {
                if (callback != null) {
                    callback.onPictureResult(data);
                }
            } else if (3 == requestCode) {
                if (callback != null) {
                    callback.onFileResult(data);
                }
            }
        }

        // Results can arrive before the view exists, and the slots below would then be null.
        if (rootLayout == null) { // 页面尚未初始化
            return;
        }
        // After returning from another activity, the panels close and the bar resets to text mode,
        // with send in compact mode and tool otherwise.
        hideAllPanels();
        button1View.setChildView(voiceButton);
        button2View.setChildView(emojiButton);
        if (compact) {
            sendSwitchView.setChildView(sendButton);
        } else {
            sendSwitchView.setChildView(send2ToolButton);
        }
        voiceView.setChildView(inputEdit);
    }

    @Override
    public final void onDestroy() {
        // Detaching the watcher stops typing messages from being sent after destruction.
        callback = null;
        inputEdit.removeTextChangedListener(textWatcher);
        textWatcher = null;
        toolDataList.clear();
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The voice-press fragment is added as a child into the voice_press_view container, and
        // its finished recordings go to the callback.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        voicePressFragment = new VoicePressFragment();
        voicePressFragment.recordListener = new VoicePressFragment.RecordListener() {
            @Override
            public void onRecordFinished(String filePath, int duration, String userText) {
                if (callback != null) {
                    callback.onVoiceRecorded(filePath, duration, userText);
                }
            }
        };
        transaction.add(R.id.voice_press_view, voicePressFragment);
        transaction.commit();
        voicePressView = rootLayout.findViewById(R.id.voice_press_view);
        // Compact mode hides both left slots and always shows the send button.
        if (compact) {
            button1View.setVisibility(View.GONE);
            button2View.setVisibility(View.GONE);
            sendSwitchView.setChildView(sendButton);
        }
    }

    /**
     * Host hooks; this class's own methods call all of them except onTextSent, each only when a
     * callback is set.
     */
    public interface InputCallback {
        void onVoiceRecorded(String filePath, int duration, String userText);

        void onTextSent(String text);

        void onAlbumResult(Intent data);

        void onFileResult(Intent data);

        void onPictureResult(Intent data);
    }

}
