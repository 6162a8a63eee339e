/*
 * Collects a text message for one recipient and sends it over the websocket through NotifyUtils.
 * It also tracks the soft keyboard, pushing a related view up while the keyboard is open and
 * closing the dialog when it hides. A global-layout listener measures how much of the window the
 * keyboard covers and passes that to setRelatedMoveUpViewPadding, which adds and later removes
 * exactly that bottom padding. The unsent draft is kept in a static field, so it is shared across
 * instances and restored by show. Sending marks the chat as visible, and dismiss uses that flag to
 * show or hide the related view.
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

import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.utils.NotifyUtils;

import java.util.Timer;
import java.util.TimerTask;

public class One2OneInputTextMsgDialog extends Dialog {

    private static final String TAG = "One2OneInputTextMsgDialog";

    private EditText messageTextView;

    private TextView confirmBtn;
    private Context mContext;
    private InputMethodManager imm;
    private ConfirmListener listener;
    /**
     * Static, so a draft typed in one instance reappears in the next; only a successful sendText
     * clears it.
     */
    private static String inputString = "";
    private int mLastDiff = 0;
    private boolean hasMovedUp = false;
    /**
     * Padding last added by setRelatedMoveUpViewPadding, kept so the same amount can be removed
     * when the keyboard closes.
     */
    private int mMovedUpPadding = 0;
    private View relatedMoveUpView;
    private boolean isChatVisible;
    private User toUser;

    public One2OneInputTextMsgDialog(Context context, int theme, User user, View moveUpView, boolean isChatVisible) {
        super(context, theme);
        this.mContext = context;
        this.toUser = user;
        this.isChatVisible = isChatVisible;
        this.relatedMoveUpView = moveUpView;
        setContentView(R.layout.live_input_text_dialog);
        messageTextView = (EditText) findViewById(R.id.input_message);
        confirmBtn = (TextView) findViewById(R.id.confrim_btn);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnConfirmClickListener must
                // be called before this button can be tapped.
                if (invaliData()) {
                    sendText(messageTextView.getText().toString().trim());
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    listener.confirmClick(messageTextView.getText().toString().trim());
                }
            }
        });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key up keeps one Enter press from sending twice. Enter is
                // consumed even when the text is empty, and unlike the button it does not notify
                // the listener.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (invaliData()) {
                        sendText(messageTextView.getText().toString().trim());
                        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    }
                    return true;
                }

                return false;
            }
        });
        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                inputString = editable.toString();
            }
        });

        LinearLayout rlInputDlgView = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        rlInputDlgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View decorView = getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                // Height hidden below the visible frame, positive while the keyboard is open; for
                // example, a 1920-pixel root with a visible bottom of 1200 gives 720.
                int diff = decorView.getRootView().getHeight() - rect.bottom;

                // A drop from positive to zero or less means the keyboard has just closed, and
                // that also closes the dialog.
                if (diff <= 0 && mLastDiff > 0) {
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    dismiss();
                }

                if (diff > 0) {
                    setRelatedMoveUpViewPadding(diff);
                } else {
                    // Passing the negative of the stored amount removes exactly the padding that
                    // was added, for example -720.
                    setRelatedMoveUpViewPadding(-mMovedUpPadding);
                }
                LogUtils.d("XIAO", diff + "/" + mLastDiff);

                mLastDiff = diff;
            }
        });

        rlInputDlgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
            }
        });
    }

    private void sendText(String msg) {
        if (msg.length() == 0) {
            return;
        }
        NotifyUtils.sendWebsocket(AccountManager.getInstance().getCurrentUser(), toUser, msg);

        isChatVisible = true;
        inputString = "";
    }

    /**
     * Only the first positive call applies: later positive calls return early, so padding does not
     * pile up, and a change in keyboard height while moved up is ignored. A call of zero or less
     * resets the state and adds the value, so -720 undoes an earlier 720 and a later 0 changes
     * nothing.
     */
    private void setRelatedMoveUpViewPadding(int padding) {
        boolean curDirtUp = (padding > 0);
        if (hasMovedUp && curDirtUp) {
            return;
        }
        hasMovedUp = curDirtUp;
        mMovedUpPadding = curDirtUp ? padding : 0;

        int paddingTop = relatedMoveUpView.getPaddingTop();
        int paddingBottom = relatedMoveUpView.getPaddingBottom();
        int paddingRight = relatedMoveUpView.getPaddingRight();
        int paddingLeft = relatedMoveUpView.getPaddingLeft();
        int paddingBottomWithKeyboard = paddingBottom + padding;
        relatedMoveUpView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottomWithKeyboard);
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    @Override
    public void dismiss() {
        super.dismiss();

        // isChatVisible comes from the constructor and becomes true after any sent message.
        if (isChatVisible) {
            relatedMoveUpView.setVisibility(View.VISIBLE);
        } else {
            relatedMoveUpView.setVisibility(View.GONE);
        }
    }

    public boolean invaliData() {
        String content = messageTextView.getText().toString().trim();
        // Empty or whitespace-only text shows a toast and returns false.
        if (content == null || TextUtils.isEmpty(content)) {
            ToastUtils.showTwo(mContext, R.string.live_input_not_null);
            return false;
        }
        return true;
    }

    public void setOnConfirmClickListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void confirmClick(String content);
    }

    @Override
    public void show() {
        super.show();
        if(!TextUtils.isEmpty(inputString)){
            messageTextView.setText(inputString);
        }
        // Shows the keyboard once, 300 ms after the dialog appears, then cancels the timer so its
        // thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) messageTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(messageTextView, 0);
                timer.cancel();
            }
        }, 300);
    }

}
