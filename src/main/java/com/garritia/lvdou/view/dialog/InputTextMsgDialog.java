/*
 * Input dialog for typing a live message. It inflates live_input_text_dialog, rejects text that is
 * blank after trimming, and on send hides the keyboard, clears the field and calls the
 * ConfirmListener. A global layout listener measures how much of the window the soft keyboard
 * covers and raises a caller-supplied view by that height through its bottom padding. When the
 * keyboard goes from open to closed, the same listener dismisses the dialog. The unsent draft is
 * kept in a static field, so it outlives dismissal, and show() puts it back before asking for the
 * keyboard after 300 ms.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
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
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class InputTextMsgDialog extends Dialog {
    private static final String TAG = "InputTextMsgDialog";
    private Context mContext;
    private InputTextMsgDialog.ConfirmListener confirmListener;
    private EditText messageTextView;
    private TextView confirmBtn;
    private CheckBox mLiveTextQuestion;
    private TextView mLiveTextQuestion_Tv;
    private RelativeLayout rlDlg;
    /**
     * Flipped by each tap on the question label and set by setQuestion.
     */
    private boolean isQuestion;
    /**
     * Keyboard height measured on the previous layout pass; a positive value followed by a zero or
     * negative one marks the keyboard closing.
     */
    private int mLastDiff = 0;
    /**
     * Bottom padding currently added to relatedMoveUpView, or 0 when none is added, so closing can
     * take back exactly that amount.
     */
    private int mMovedUpPadding = 0;
    private InputMethodManager imm;
    /**
     * Static, so the draft is shared by all instances of this class and outlives a dismissed
     * dialog; show() writes it back into the field.
     */
    private static String inputString = "";
    /**
     * 判断字符串中是否存在符号
     */
    private final String reg = "[`~@#$%^&*()-_+=|{}':;,/.<>￥…（）—【】‘；：”“’。，、]";
    private Pattern pattern = Pattern.compile(reg);

    private View relatedMoveUpView;
    /**
     * True while the keyboard height is added to the padding, so repeated layout passes with the
     * keyboard open add it only once.
     */
    private boolean hasMovedUp = false;

    hideKeyBoardListener keyBoardHideListener;
    public void setHideKeyBoardListener (hideKeyBoardListener keyBoardHideListener) {
        this.keyBoardHideListener = keyBoardHideListener;
    }

    /**
     * relatedMoveUpView must not be null, since every layout pass changes its padding; all
     * listeners are wired here, before any call to show().
     */
    public InputTextMsgDialog(Context context, int theme,boolean isQuestion,View relatedMoveUpView) {
        super(context, theme);
        this.mContext = context;
        this.relatedMoveUpView = relatedMoveUpView;
        this.setContentView(R.layout.live_input_text_dialog);

        messageTextView = (EditText) findViewById(R.id.input_message);
        confirmBtn = (TextView) findViewById(R.id.confrim_btn);
        mLiveTextQuestion = (CheckBox) findViewById(R.id.live_text_question);
        mLiveTextQuestion_Tv = (TextView) findViewById(R.id.tv_live_text_question);

        mLiveTextQuestion_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the flag and swaps the label between its checked and unchecked
                // look.
                InputTextMsgDialog.this.isQuestion = !InputTextMsgDialog.this.isQuestion;
                if (InputTextMsgDialog.this.isQuestion) {
                    mLiveTextQuestion_Tv.setBackgroundResource(R.drawable.live_question_check);
                    mLiveTextQuestion_Tv.setTextColor(Color.parseColor("#f78100"));
                } else {
                    mLiveTextQuestion_Tv.setBackgroundResource(R.drawable.live_question_uncheck);
                    mLiveTextQuestion_Tv.setTextColor(Color.parseColor("#dfe1f3"));
                }
            }
        });
        mLiveTextQuestion_Tv.setVisibility(View.GONE);

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-blank text is sent: the keyboard is hidden, sendText clears the field
                // and draft, and then the ConfirmListener is called.
                if (invaliData()) {
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0); //隐藏键盘
                    sendText(messageTextView.getText().toString().trim());
                    confirmListener.confirmClick(messageTextView.getText().toString().trim());
                }
            }
        });
        //键盘点击
        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up event; Enter is consumed even when the text is blank,
                // and this path does not call the ConfirmListener.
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

                // Height hidden below the visible frame, read as the keyboard height: e.g. a root
                // view 1920 px tall with a visible bottom at 1200 gives 720, and 0 when nothing
                // covers the window.
                int diff = (getWindow().getDecorView().getRootView().getHeight() - r.bottom);

                // True once per close, on the first pass where the keyboard was open last time and
                // is gone now, so closing the keyboard also closes the dialog.
                if (diff <= 0 && mLastDiff > 0) {
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    dismiss();

                    if(keyBoardHideListener != null){
                        keyBoardHideListener.hideKeyBoard();
                    }
                }
                if (diff > 0) {
                    setRelatedMoveUpViewPadding(diff);
                } else {
                    // On closing, takes back the padding that was added. When nothing was
                    // open, mMovedUpPadding is 0 and the padding is unchanged.
                    setRelatedMoveUpViewPadding(-mMovedUpPadding);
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

    /**
     * Blank text leaves everything as it is; otherwise the draft is reset, so the next show()
     * starts empty.
     */
    private void sendText(String liveText) {
        if (liveText.length() == 0) {
            return;
        }

        inputString = "";
        messageTextView.setText("");
    }

    /**
     * 设置要移动视图的 padding bottom
     * @param paddingBottom 软键盘回弹的高度
     */
    private void setRelatedMoveUpViewPadding(int paddingBottom){
        // A positive value is applied only on the first open pass. E.g. with padding 20 and diff
        // 720 the padding becomes 740; a later pass with diff 800 returns early, so it stays 740.
        // Closing passes -720, which gives 20 again and sets mMovedUpPadding to 0, so later closed
        // passes add 0.
        if(paddingBottom > 0){
            if(hasMovedUp){
                return;
            }
            hasMovedUp = true;
        }else{
            hasMovedUp = false;
        }
        mMovedUpPadding = hasMovedUp ? paddingBottom : 0;
        int paddingTop = relatedMoveUpView.getPaddingTop();
        int currentPaddingBottom = relatedMoveUpView.getPaddingBottom();
        int paddingRight = relatedMoveUpView.getPaddingRight();
        int paddingLeft = relatedMoveUpView.getPaddingLeft();
        // Adds to the existing bottom padding instead of replacing it, so padding set elsewhere is
        // kept.
        relatedMoveUpView.setPadding(paddingLeft,paddingTop,paddingRight,currentPaddingBottom+paddingBottom);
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
        // Whitespace-only text trims to empty and is rejected with a toast; the result gates both
        // send paths.
        String liveText = messageTextView.getText().toString().trim();
        if (liveText == null || TextUtils.isEmpty(liveText)) {
            ToastUtils.showTwo(mContext,R.string.live_input_not_null);
            return false;
        }
        return true;
    }

    public interface ConfirmListener {
        public void confirmClick(String inputMsg);
    }

    public void setOnConfirmClickListener(InputTextMsgDialog.ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setQuestion(boolean isQuestion) {
        this.isQuestion = isQuestion;
        if (this.isQuestion) {
            // Question mode caps input at 300 characters and widens the button to 100 dp; the
            // false branch only changes the label and leaves any earlier filter and width in
            // place.
            messageTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
            confirmBtn.setText(getContext().getString(R.string.send_question_text));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmBtn.getLayoutParams();
            layoutParams.width = PixelUtil.dp2px(getContext(),100);
            confirmBtn.setLayoutParams(layoutParams);
        } else {
            confirmBtn.setText(getContext().getString(R.string.live_text_send));
        }
    }

    @Override
    public void show() {
        super.show();
        // Restores an unsent draft left by any earlier dialog of this class.
        if (!TextUtils.isEmpty(inputString)){
            messageTextView.setText(inputString);
        }

        // Asks for the keyboard 300 ms after show() returns; the request is made on the Timer's
        // thread, and the timer cancels itself on its first run so that thread ends.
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
     * Called after the dialog dismisses itself because the keyboard closed.
     */
    public interface hideKeyBoardListener{
        public void hideKeyBoard();
    }


}
