/*
 * Shows a one-line reply box above the keyboard and sends its text as a message to the given user
 * through CommonHelper. A static draftText keeps unsent text across every instance, so reopening a
 * dialog restores it. A global-layout listener measures the keyboard from the window's visible
 * frame. While the keyboard is open the parent view gets extra bottom padding; when it closes, the
 * padding is removed and the dialog dismisses itself. On dismissal the parent view stays visible
 * only if keepVisible was passed as true or a comment was sent.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.util.CommonHelper;

import java.util.Timer;
import java.util.TimerTask;

public class CommentInputDialog extends Dialog {
    private EditText inputText;
    private TextView sendButton;
    private Context context;
    private int lastKeyboardHeight = 0;

    private InputMethodManager inputMethodManager;
    private User user;
    /**
     * Static, so the draft is shared by all instances and outlives any single dialog; only a send
     * clears it.
     */
    private static String draftText = "";
    private OnSendListener sendListener;
    private View parentView;
    private boolean keepVisible;

    public CommentInputDialog(Context context, int themeResId, User user, View parentView, boolean keepVisible) {
        super(context, themeResId);
        this.context = context;
        this.user = user;
        this.keepVisible = keepVisible;
        this.parentView = parentView;
        setContentView(R.layout.activity_comment_reply);
        inputText = (EditText) findViewById(R.id.input_text);
        sendButton = (TextView) findViewById(R.id.send_btn);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the trimmed text even after sendComment clears the draft,
                // because inputText itself is not cleared; setSendListener must be called first.
                if (isInputValid()) {
                    sendComment(inputText.getText().toString().trim());
                    inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                    sendListener.onSend(inputText.getText().toString().trim());
                }
            }
        });

        inputText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so each Enter press sends once; Enter is
                // consumed even when the input is invalid, and this path never notifies the send
                // listener.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (isInputValid()) {
                            sendComment(inputText.getText().toString().trim());
                            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                        }
                        return true;

                    default:
                        return false;
                }
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                draftText = s.toString();
            }
        });

        //获得根视图
        final LinearLayout activityRootView = (LinearLayout) findViewById(R.id.container);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Measures the height hidden below the visible frame; a positive value means the
                // keyboard is up, e.g. a 2000 px root with a visible bottom of 1200 gives 800.
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                //直接判断键盘是否收起
                if (heightDiff <= 0 && lastKeyboardHeight > 0) {
                    inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                    dismiss();
                }

                //根据键盘是否弹起，调整padding
                if (heightDiff > 0) {
                    adjustPadding(heightDiff);
                } else {
                    // Passing the negative of the added padding removes exactly what was added when
                    // the keyboard appeared.
                    adjustPadding(-1 * addedPadding);
                }

                AppLog.debug("XIAO", heightDiff + "/" + lastKeyboardHeight);

                // Stored after the checks above so the next layout pass compares against this one.
                lastKeyboardHeight = heightDiff;
            }
        });

        activityRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the container hides the keyboard, and the layout listener then turns
                // that into a dismiss.
                inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
            }
        });
    }

    private boolean keyboardShown = false;
    private int addedPadding = 0;

    /**
     * Adds keyboardHeight to the parent's bottom padding once per keyboard opening; later positive
     * heights return early, so a height change while the keyboard is open is not applied. Worked
     * example: 800 adds 800 and records it; then -800 marks the keyboard hidden, records 0 and
     * subtracts 800; later calls pass 0 and change nothing.
     */
    private void adjustPadding(int keyboardHeight) {
        boolean shown = keyboardHeight > 0;

        if (keyboardShown && shown) {
            return;
        }

        keyboardShown = shown;
        addedPadding = shown ? keyboardHeight : 0;

        int top = parentView.getPaddingTop();
        int bot = parentView.getPaddingBottom();
        int right = parentView.getPaddingRight();
        int left = parentView.getPaddingLeft();

        parentView.setPadding(left, top, right, bot + keyboardHeight);
    }

    private void sendComment(String comment) {
        if (comment.length() == 0) {
            return;
        }
        CommonHelper.sendUserMessage(SessionManager.getInstance().getUser(), user, comment);
        // A sent comment forces the parent view to stay visible on dismiss.
        keepVisible = true;
        draftText = "";
    }

    public void setSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    public interface OnSendListener {
        void onSend(String content);
    }
    /**
     * 检测用户输入的评论合法性（空评论）
     */
    public boolean isInputValid() {
        String commentText = inputText.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty and shows the
        // empty-content toast.
        if (commentText == null || TextUtils.isEmpty(commentText)) {
            ToastUtils.showToastResDirect(context, R.string.toast_content_empty);
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The parent view is shown or hidden only after the base dismiss has run.
        parentView.setVisibility(keepVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // Restores the shared draft whenever it is non-empty, including text typed in another
        // instance.
        if (!TextUtils.isEmpty(draftText)) {
            inputText.setText(draftText);
        }
        // Requests the keyboard 300 ms after showing, on the Timer's own thread; the timer cancels
        // itself after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(inputText, 0);
                timer.cancel();
            }
        }, 300);
    }

}
