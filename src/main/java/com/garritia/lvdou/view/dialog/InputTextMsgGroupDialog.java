/*
 * Input dialog on the same live_input_text_dialog layout, used to send plain text messages. Text
 * that is blank after trimming is rejected, and a send by button or Enter clears the field and
 * passes the text to a sendMsgListener. A global layout listener compares the window's height with
 * its visible frame to tell when the soft keyboard closes; it then dismisses the dialog and tells
 * a hideKeyBoardListener. The unsent draft lives in a static field shared by every instance, and
 * show() puts it back before asking for the keyboard after 300 ms.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class InputTextMsgGroupDialog extends Dialog {
    private static final String TAG = "InputTextMsgGroupDialog";
    private Context mContext;
    private EditText messageTextView;
    private TextView confirmBtn;
    private CheckBox mLiveTextQuestion;
    private TextView mLiveTextQuestion_Tv;
    private RelativeLayout rlDlg;
    /**
     * Keyboard height from the previous layout pass, used only to spot the change from open to
     * closed.
     */
    private int mLastDiff = 0;
    private InputMethodManager imm;
    /**
     * Static, so one draft is shared by all instances of this class and survives dismissal; it is
     * separate from InputTextMsgDialog's draft.
     */
    private static String inputString = "";
    /**
     * 判断字符串中是否存在符号
     */
    private final String reg = "[`~@#$%^&*()-_+=|{}':;,/.<>￥…（）—【】‘；：”“’。，、]";
    private Pattern pattern = Pattern.compile(reg);

    private boolean hasMovedUp = false;

    hideKeyBoardListener keyBoardHideListener;
    public void setHideKeyBoardListener (hideKeyBoardListener keyBoardHideListener) {
        this.keyBoardHideListener = keyBoardHideListener;
    }

    /**
     * Wires all listeners before show(); unlike InputTextMsgDialog, no other view is moved for the
     * keyboard.
     */
    public InputTextMsgGroupDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.setContentView(R.layout.live_input_text_dialog);

        messageTextView = (EditText) findViewById(R.id.input_message);
        confirmBtn = (TextView) findViewById(R.id.confrim_btn);
        mLiveTextQuestion = (CheckBox) findViewById(R.id.live_text_question);
        mLiveTextQuestion_Tv = (TextView) findViewById(R.id.tv_live_text_question);

        mLiveTextQuestion_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap only applies the unchecked look; no question state is kept.
                mLiveTextQuestion_Tv.setBackgroundResource(R.drawable.live_question_uncheck);
                mLiveTextQuestion_Tv.setTextColor(Color.parseColor("#dfe1f3"));
            }
        });
        mLiveTextQuestion_Tv.setVisibility(View.GONE);

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-blank text is sent; sendText then clears the field and hands the text
                // on.
                if (invaliData()) {
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0); //隐藏键盘
                    sendText(messageTextView.getText().toString().trim());
                }
            }
        });
        //键盘点击
        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-up only and consumes Enter even when the text is blank; valid text
                // goes through the same sendText as the button.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (invaliData()) {
                                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                                sendText(messageTextView.getText().toString().trim());
                            }
                            return true;
                    }
                }
                return false;
            }
        });

        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates the shared draft so a later show() can restore it.
                inputString = s.toString();
            }
        });

//      ---- 判断键盘显示状态 ---- start
        LinearLayout layout = (LinearLayout) findViewById(R.id.rl_inputdlg_view);

        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // Window height not covered by the visible frame, read as the keyboard height: 0
                // when nothing covers it, e.g. 720 when 720 px are hidden.
                int diff = (getWindow().getDecorView().getRootView().getHeight() - r.bottom);

                // True only on the first pass after the keyboard goes from open to closed, which
                // dismisses the dialog and notifies the listener.
                if (diff <= 0 && mLastDiff > 0) {
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    dismiss();

                    if(keyBoardHideListener != null){
                        keyBoardHideListener.hideKeyBoard();
                    }
                }
                LogUtils.d("XIAO",diff+"/"+mLastDiff);
                // Saved for the open-to-closed check on the next pass.
                mLastDiff = diff;
            }
        });
//      ---- end ----
        //点击空白处关闭软键盘
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0); //隐藏键盘
            }
        });

    }

    sendMsgListener msgSendListener;
    /**
     * Returns early for empty text. The field and draft are cleared before the listener runs, but
     * the listener still gets liveText, captured before clearing; with no listener set, the text
     * goes nowhere.
     */
    private void sendText(String liveText) {
        if (liveText.length() == 0) {
            return;
        }

        inputString = "";
        messageTextView.setText("");
        if(msgSendListener != null) {
            msgSendListener.sendMsg(liveText);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public boolean invaliData(){
        // Trims before checking, so whitespace-only input is rejected with a toast.
        String liveText = messageTextView.getText().toString().trim();
        if (liveText == null || TextUtils.isEmpty(liveText)) {
            ToastUtils.showTwo(mContext,R.string.live_input_not_null);
            return false;
        }
        return true;
    }


    /**
     * Sets the button to the plain send label.
     */
    public void setQuestion() {
        confirmBtn.setText(getContext().getString(R.string.live_text_send));
    }

    @Override
    public void show() {
        super.show();
        // Restores an unsent draft left by any earlier dialog of this class.
        if (!TextUtils.isEmpty(inputString)){
            messageTextView.setText(inputString);
        }

        // Asks for the keyboard 300 ms after show() returns, from the Timer's thread; the timer
        // cancels itself on its first run so that thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager m =
                        (InputMethodManager) messageTextView.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(messageTextView, 0);
            }
        }, 300);
    }

    /**
     * Receives each trimmed, non-blank message sent by button or Enter.
     */
    public interface sendMsgListener {
        public void sendMsg(String msg);
    }

    public void setsendMsgListener(sendMsgListener listener) {
        this.msgSendListener=listener;
    }

    /**
     * Called after the dialog dismisses itself because the keyboard closed.
     */
    public interface hideKeyBoardListener{
        public void hideKeyBoard();
    }


}
