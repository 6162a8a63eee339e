/*
 * A text-entry dialog that keeps its draft across instances and pads a host panel so its content
 * stays clear of the soft keyboard. A static savedText follows every edit, is restored in show,
 * and is reset once a non-blank text is sent or entered. A global-layout listener measures the
 * keyboard height on each pass. adjustPadding adds that height to the panel's bottom padding once
 * and removes it when the keyboard goes away, and at that point the dialog also dismisses and
 * calls KeyboardHideListener. The send button passes the trimmed text to InputListener.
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
import android.widget.TextView;

import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.DimenUtil;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class InputDialog extends Dialog {
	private TextView sendButton;
	private TextView toggleButton;
	private EditText input;
    /**
     * Keypad height measured on the previous layout pass. It stays zero until the keyboard has
     * been seen open.
     */
    private int keyboardHeight = 0;
    /**
     * A view outside this dialog whose bottom padding is raised by the keyboard height.
     */
    private View panel;
	private InputMethodManager inputMethodManager;

	private InputListener inputListener;

	KeyboardHideListener keyboardListener;

	private boolean toggled;

	private CheckBox anonymousBox;

	private Context context;
	
	private boolean keyboardShown;
	/**
	 * The padding last added, stored so it can be taken back exactly when the keyboard closes.
	 */
	private int addedPadding;
	
	/**
	 * Static, so an unsent draft survives dismissal and reappears in the next InputDialog.
	 */
	private static String savedText = "";
	Pattern p = Pattern.compile("[`~@#$%^&*()-_+=|{}':;,/.<>￥…（）—【】‘；：”“’。，、]");
    public InputDialog(Context context, int theme, boolean reply, View panel) {
        super(context, theme);
        this.context = context;
        this.panel = panel;
        toggled = false;
        keyboardShown = false;
        setContentView(R.layout.layout_input_dialog);
        input = (EditText) findViewById(R.id.input);
        sendButton = (TextView) findViewById(R.id.send);
        anonymousBox = (CheckBox) findViewById(R.id.anonymous);
        toggleButton = (TextView) findViewById(R.id.btn_toggle);
        
        // toggled only changes the button styling here, and the button is hidden right after this
        // listener is attached.
        toggleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggled = !toggled;
				if (toggled) {
					toggleButton.setBackgroundResource(R.drawable.corner_type7_bg);
					toggleButton.setTextColor(Color.parseColor("#f78100"));
				} else {
					toggleButton.setBackgroundResource(R.drawable.x_corner_type4_bg);
					toggleButton.setTextColor(Color.parseColor("#dfe1f3"));
				}
			}
		});
        toggleButton.setVisibility(View.GONE);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isInputValid()) {
                    inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    // Resets the shared draft before handing the text to the listener. The
                    // EditText itself keeps its text.
                    clearSavedText(input.getText().toString().trim());
                    inputListener.onInput(input.getText().toString().trim());
                }
            }
        });

        input.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up events are handled, so one Enter press acts once while key-down
                // events pass through.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
    
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    {
                    	// Enter hides the keyboard and clears the draft but does not call
                    	// inputListener. It returns true either way, so the key is consumed.
                    	if (isInputValid()) {
                            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                            clearSavedText(input.getText().toString().trim());
                        }
                    	
                    	return true;
                    }
                    default:
                        break;
                }
                
                return false;
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites the shared draft, including the setText call in show.
                savedText = s.toString();
            };
        });
        
        
        
        LinearLayout dialogPanel = (LinearLayout) findViewById(R.id.ll);
        dialogPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight = getWindow().getDecorView().getRootView().getHeight();
				// The keypad height is the root view height minus the bottom of the visible frame.
				// For example, a root of 1920 with a visible bottom of 1200 gives 720, and with no
				// keyboard the bottom reaches the height, giving 0.
				int keypadHeight = screenHeight - r.bottom;
				
				// Only the change from open (previous height above 0) to closed dismisses the
				// dialog, so closing the keyboard also ends input.
				if (keypadHeight <= 0 && keyboardHeight > 0) {
					inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
					dismiss();
					
					if (keyboardListener != null) {
						keyboardListener.onKeyboardHide();
					}
				}

				if (keypadHeight > 0) {
					adjustPadding(keypadHeight);
				} else {
					// Passing the negative of the added padding takes back the padding added when
					// the keyboard appeared. For example, +720 on show, then -720 on hide.
					adjustPadding(-addedPadding);
				}
				AppLog.debug("XIAO", keypadHeight + "/" + keyboardHeight);
				// Saved so that the next pass can detect the change from open to closed.
				keyboardHeight = keypadHeight;
			}
		});
        
        dialogPanel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding the keyboard here leads to the layout pass above, which then dismisses
				// the dialog.
				inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
			}
		});
    }

	private void adjustPadding(int keypadHeight) {
		boolean currentShow = keypadHeight > 0;
		// While the keyboard stays open, repeated passes add nothing. A height change while open,
		// such as 720 to 800, keeps the first 720 of padding.
		if (keyboardShown && currentShow) {
			return;
		}
		keyboardShown = currentShow;
		// A hide call arrives with the negative of addedPadding, takes that amount off the
		// padding, and resets addedPadding to 0. Later hide passes then add -0.
		addedPadding = currentShow ? keypadHeight : 0;
		int top = panel.getPaddingTop();
		int bot = panel.getPaddingBottom();
		int right = panel.getPaddingRight();
		int left = panel.getPaddingLeft();
		panel.setPadding(left, top, right, bot + keypadHeight);
	}

	/**
	 * Blank text keeps the draft, and only non-blank text resets it.
	 */
	private void clearSavedText(String input) {
		if (input.length() == 0) {
			return ;
		}
		savedText = "";
	}

	public interface InputListener {
        public void onInput(String value);
    }

	public void setInputListener(InputListener listener) {
		this.inputListener = listener;
	}

    public void setKeyboardListener(KeyboardHideListener listener) {
        this.keyboardListener = listener;
    }

	/**
	 * Reply mode caps the input at 300 characters and widens the send button to 100dp. Switching
	 * back only changes the label, so a filter and width set earlier remain in place.
	 */
	public void setReplyMode(boolean isReply) {
		toggled = isReply;
		if (isReply) {
			input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
			sendButton.setText(getContext().getString(R.string.post_reply));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
			layoutParams.width = DimenUtil.dipToPx(getContext(), 100.0F);
			sendButton.setLayoutParams(layoutParams);
		} else {
			sendButton.setText(getContext().getString(R.string.save));
		}
	}

    public boolean isInputValid() {
        String inputText = input.getText().toString().trim();
        // Text that is only whitespace trims to empty and counts as missing, which shows a toast.
        if (inputText == null || TextUtils.isEmpty(inputText)){
        	ToastUtils.showToastResDirect(context, R.string.nonull);
        	return false;
        }
        
        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (!TextUtils.isEmpty(savedText)) {
            input.setText(savedText);
        }
        // The keyboard is requested 300 ms after show from a Timer task. The task cancels its own
        // timer, so it runs once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager)input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, 0);

            }
        }, 300);
        
    }
    
    public interface KeyboardHideListener {
        void onKeyboardHide();
    }
}
