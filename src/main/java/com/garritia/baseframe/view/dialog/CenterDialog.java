/*
 * Builds a centred Android dialog from the center_dialog layout, with a title, either a read-only
 * message or an edit box, an optional checkbox, a progress area and one or two buttons. Every
 * constructor stores its options in fields and then calls onCreat, which inflates the layout,
 * caches the child views and applies the mode, so mode and isPublish must be set before that call.
 * Button clicks go through onClick to a single ClickListener field. The two other listener
 * interfaces and setDialogDisappearListener are adapted onto it, each replacing the previous one.
 * The chained setters change the cached views after construction.
 */
package com.garritia.baseframe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.util.StringUtils;

/**
 * 居中的大的dialog
 */
public class CenterDialog extends Dialog implements View.OnClickListener {
    private boolean isCheck = false;
    private boolean isCheckVisibilty = false;
    //按按钮1后dialog是否消失
    private boolean isDialogDismissOnClickConfirmButton = true;

    /**
     * Only the value 1 is tested: it hides the navigation bar while the dialog is built and again
     * each time the window gains focus.
     */
    private int isPublish = 0;
    private Context mContext;
    private ClickListener clickListener;
    private LinearLayout title_frame;
    private TextView title, content;
    private Button btn1, btn2;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private View division_line;
    private CheckBox check_contact;
    private EditText message_edit;
    /**
     * Read by onCreat to choose which buttons show; the mode constructors assign it before calling
     * onCreat, and the other constructors leave NORMAL.
     */
    private MODE mode = MODE.NORMAL;

    // "title" "content" 按钮1/按钮2都存在
    public CenterDialog(Context context, String title, String content) {
        super(context, R.style.transparentFrameWindowStyle);
        mContext = context;
        // Passing true keeps the Dialog default for touches outside, since onCreat acts on the
        // flag only when it is false.
        onCreat(title, content, true);
    }

    // "title" "content" 按钮1/按钮2都存在  isPublish为1时隐藏导航栏
    public CenterDialog(Context context, String title, String content, int is_Publish) {
        super(context, R.style.transparentFrameWindowStyle);
        mContext = context;
        // Assigned before onCreat because onCreat reads isPublish while it builds the window.
        isPublish = is_Publish;
        onCreat(title, content, true);
    }

    // "title" "content" NORMAL - 按钮1/按钮2都存在 SINGLE_OK/SINGLE_OK_WITH_COUNTING_DOWN - 只有按钮1
    public CenterDialog(Context context, String title, String content, MODE mode) {
        super(context, R.style.transparentFrameWindowStyle);
        this.mode = mode;
        mContext = context;
        onCreat(title, content, true);
    }

    // "title" "content" NORMAL - 按钮1/按钮2都存在 SINGLE_OK/SINGLE_OK_WITH_COUNTING_DOWN - 只有按钮1， isPublish为1时隐藏导航栏
    public CenterDialog(Context context, String title, String content, MODE mode, int is_Publish) {
        super(context, R.style.transparentFrameWindowStyle);
        this.mode = mode;
        mContext = context;
        isPublish = is_Publish;
        onCreat(title, content, true);
    }

    // "title" "content" flag为false时点击外部不消失
    public CenterDialog(Context context, String title, String content, boolean flag) {
        super(context, R.style.transparentFrameWindowStyle);
        mContext = context;
        onCreat(title, content, flag);
    }

    /**
     * Sets immersive sticky full-screen flags and installs a listener that sets them again
     * whenever the system clears SYSTEM_UI_FLAG_FULLSCREEN, for example after the user swipes the
     * bars in. Each call installs a new listener, replacing the one from the previous focus gain.
     */
    private void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    /**
     * Shared body of every constructor. requestWindowFeature runs before setContentView because
     * Android rejects window feature requests once content has been added. The layout is inflated
     * with a null parent, so no parent applies layout params to its root.
     */
    private void onCreat(String titleStr, String contents, boolean flag) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.center_dialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only the hide-navigation flag is set here; the fuller immersive flags come from
        // hideNavigationBar once the window gains focus.
        if (isPublish == 1) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        setContentView(dialog);

        if (!flag) {
            setCanceledOnTouchOutside(false);
        }

        title_frame = (LinearLayout) dialog.findViewById(R.id.topPanel);
        title = (TextView) dialog.findViewById(R.id.alertTitle);
        // When StringUtils.isEmpty reports the title empty, the title view is hidden. The fallback
        // text ("提示") stays in the hidden view and is what getTitleText().getText() then returns.
        if(StringUtils.isEmpty(titleStr)){
            title.setText("提示");
            title.setVisibility(View.GONE);
        }else{
            title.setText(titleStr);
        }

        content = (TextView) dialog.findViewById(R.id.message);
        check_contact = (CheckBox) dialog.findViewById(R.id.check_contact);
        content.setText(contents);

        message_edit = (EditText)dialog.findViewById(R.id.message_edit);
        // An empty message turns the dialog into an input prompt: the message view is hidden and
        // the edit box is shown, to be read back with getEditableText. Any other message shows the
        // text and hides the edit box.
        if(StringUtils.isEmpty(contents)){
            content.setVisibility(View.GONE);
            message_edit.setVisibility(View.VISIBLE);
        }else {
            message_edit.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }

        // Default labels are cancel ("取消") on button1 and confirm ("确认") on button2; setBtn1Text
        // and setBtn2Text replace them.
        btn1 = (Button) dialog.findViewById(R.id.button1);
        btn1.setText("取消");

        btn2 = (Button) dialog.findViewById(R.id.button2);
        btn2.setText("确认");
        btn2.setVisibility(View.VISIBLE);

        division_line = dialog.findViewById(R.id.division_line);

        // SINGLE_OK hides button2 and the divider. SINGLE_OK_WITH_COUNTING_DOWN hides button2 and
        // gives button1 a single-button background but leaves the divider visible. NORMAL keeps
        // both buttons.
        if (mode == MODE.SINGLE_OK) {
            btn2.setVisibility(View.GONE);
            division_line.setVisibility(View.GONE);
        } else if (mode == MODE.SINGLE_OK_WITH_COUNTING_DOWN) {
            btn2.setVisibility(View.GONE);
            btn1.setBackgroundResource(R.drawable.btn_dialog_single);
        }

        // Both buttons route to onClick, which tells them apart by view id.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        // The progress views are only cached here; setProgressVisible and setProgressText drive
        // them later.
        progressLayout = (RelativeLayout) dialog.findViewById(R.id.progressLayout);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        progressText = (TextView) dialog.findViewById(R.id.progressText);
    }

    public CheckBox getCheck_contact() {
        return check_contact;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public TextView getContentView() {
        return content;
    }

    public EditText getEditView() {
        return message_edit;
    }

    /**
     * Returns the edit box content as it stands, after any length limit from setEditableLength has
     * been applied.
     */
    public String getEditableText(){
        return message_edit.getText().toString();
    }

    public String getMessage() {
        return content.getText().toString();
    }

    public EditText getMessage_edit() {
        return message_edit;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTitleText() {
        return title;
    }

    public void isCheck(boolean isCheck) {
        check_contact.setChecked(isCheck ? true : false);
    }

    /**
     * GONE removes the checkbox from the layout rather than leaving an empty gap.
     */
    public void isCheckVisibilty(boolean isCheck) {
        check_contact.setVisibility(isCheck ? View.VISIBLE : View.GONE);
    }

    public boolean isDialogDismissOnClickConfirmButton() {
        return isDialogDismissOnClickConfirmButton;
    }

    /**
     * Button1 calls the listener first, then dismisses unless a listener is set and
     * isDialogDismissOnClickConfirmButton is false. With no listener it dismisses every time.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button1) {
            if (clickListener != null) {
                clickListener.onBtn1Click();
                if (!isDialogDismissOnClickConfirmButton) {
                    return;
                }
            }
            dismiss();
        } else if (id == R.id.button2) {
            // 设置了监听时由监听自行决定是否关闭
            if (clickListener != null) {
                clickListener.onBtn2Click();
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isPublish == 1) {
            hideNavigationBar();
        }
    }

    public CenterDialog setBtn1Text(String btn) {
        btn1.setText(btn);
        return this;
    }

    public CenterDialog setBtn2Text(String btn) {
        btn2.setText(btn);
        return this;
    }

    public CenterDialog setCheckBoxText(String btn) {
        check_contact.setText(btn);
        return this;
    }

    /**
     * Replaces only the cached reference: the given CheckBox is not added to the layout, and
     * isCheck, isCheckVisibilty and setCheckBoxText act on it from then on instead of the inflated
     * one.
     */
    public CenterDialog setCheck_contact(CheckBox check_contact) {
        this.check_contact = check_contact;
        return this;
    }

    public CenterDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Adapts ClickListenerInterface: button1 maps to doCancel and button2 to doClick. Because a
     * listener is now set, button2 no longer dismisses on its own.
     */
    public CenterDialog setClickListener(final ClickListenerInterface listener) {
        return setClickListener(new ClickListener() {
            @Override
            public void onBtn1Click() {
                listener.doCancel();
            }

            @Override
            public void onBtn2Click() {
                listener.doClick();
            }
        });
    }

    /**
     * Adapts OnCenterItemClickListener so that exactly one flag is true: (true, false) for button1
     * and (false, true) for button2.
     */
    public CenterDialog setClickListener(final OnCenterItemClickListener listener) {
        return setClickListener(new ClickListener() {
            @Override
            public void onBtn1Click() {
                listener.ItemClick(true, false);
            }

            @Override
            public void onBtn2Click() {
                listener.ItemClick(false, true);
            }
        });
    }

    /**
     * Replaces any earlier dismiss, cancel and click listeners. A later setClickListener drops
     * this one. With a handler the runnable is posted to it; without one it runs at once on the
     * calling thread. A null runnable does nothing. A close by button1 or dismiss runs it once,
     * from the dismiss listener; button1 runs it itself only when it leaves the dialog open. A
     * cancel (Back, a touch outside) runs it from both the cancel and the dismiss listener.
     * Button2 no longer closes the dialog.
     */
    public void setDialogDisappearListener(final Handler handler, final Runnable runnable) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler == null && runnable != null) {
                    runnable.run();
                }else if (handler != null && runnable != null) {
                    handler.post(runnable);
                }
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (handler == null && runnable != null) {
                    runnable.run();
                }else if (handler != null && runnable != null) {
                    handler.post(runnable);
                }
            }
        });

        setClickListener(new ClickListener() {
            @Override
            public void onBtn2Click() {
                if (handler == null && runnable != null) {
                    runnable.run();
                }else if (handler != null && runnable != null) {
                    handler.post(runnable);
                }
            }

            @Override
            public void onBtn1Click() {
                // When the flag is true, onClick dismisses right after this callback and the
                // dismiss listener runs the runnable, so running it here as well would run it
                // twice.
                if (isDialogDismissOnClickConfirmButton) {
                    return;
                }
                if (handler == null && runnable != null) {
                    runnable.run();
                }else if (handler != null && runnable != null) {
                    handler.post(runnable);
                }
            }
        });
    }

    /**
     * onClick reads this only when a ClickListener is set; with none, button1 always dismisses.
     */
    public CenterDialog setDialogDismissOnClickConfirmButton(boolean isDialogDismissOnClickConfirmButton) {
        this.isDialogDismissOnClickConfirmButton = isDialogDismissOnClickConfirmButton;
        return this;
    }

    public CenterDialog setEditableHint(String editHint){
        message_edit.setHint(editHint);
        return this;
    }

    /**
     * Replaces every existing filter on the edit box with one length limit; for example, 20 stops
     * typed or pasted input at 20 characters.
     */
    public void setEditableLength(int maxLength){
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        message_edit.setFilters(filters);
    }

    public CenterDialog setEditableText(String editText){
        message_edit.setText(editText);
        // Puts the cursor after the last character; for example, text of 5 characters places it at
        // index 5.
        message_edit.setSelection(editText.length());
        return this;
    }

    public CenterDialog setMessage(SpannableString contents) {
        content.setText(contents);
        return this;
    }

    public CenterDialog setMessage(String contents) {
        content.setText(contents);
        return this;
    }

    /**
     * Swaps the cached EditText, so getEditableText, getEditView and the hint, length and text
     * setters use the given view afterwards.
     */
    public CenterDialog setMessage_edit(EditText message_edit) {
        this.message_edit = message_edit;
        return this;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public CenterDialog setProgressText(String s) {
        progressText.setText(s);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * whole progress area at once.
     */
    public CenterDialog setProgressVisible(int visible) {
        progressLayout.setVisibility(visible);
        return this;
    }

    /**
     * Callbacks invoked by onClick: onBtn1Click for the view with id button1 and onBtn2Click for
     * the view with id button2.
     */
    public interface ClickListener {
        void onBtn1Click();

        void onBtn2Click();
    }

    public interface ClickListenerInterface {
        void doCancel();

        void doClick();
    }

    public interface OnCenterItemClickListener {
        void ItemClick(boolean btn1, boolean btn2);
    }

    /**
     * Selects the button set in onCreat. The two single-button modes differ only in the divider
     * and in button1's background.
     */
    public enum MODE {
        NORMAL, SINGLE_OK, SINGLE_OK_WITH_COUNTING_DOWN
    }
}
