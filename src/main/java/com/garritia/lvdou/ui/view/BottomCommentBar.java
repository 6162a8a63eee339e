/*
 * Comment input bar for a live screen that combines a text field, an emoji panel, a praise button
 * and a send label. The constructor inflates the layout, routes every button to this class's
 * onClick and builds the emoji ViewPager from FaceManager's pages. Taps on the emoji grids arrive
 * in onItemClick, which either handles the delete key or appends a face span to the input. Clicks
 * are passed on to optional listeners set from outside, and setSendVisible switches the bar
 * between its praise and send states. onClick hides the keyboard whenever it opens the emoji panel
 * or sends.
 */
package com.garritia.lvdou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.view.face.Emoji;
import com.garritia.lvdou.utils.EmojiSelectListener;
import com.garritia.lvdou.utils.FaceManager;

import java.util.ArrayList;

public class BottomCommentBar extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    ImageView faceButton;
    private EditText inputEdit;
    private Button sendButton;
    private LinearLayout dotsContainer;
    RelativeLayout faceView;
    ViewPager viewPager;

	private Activity seePersonAct;//观看人员点击头像的返回窗口
	private Activity seeUrlAct;//观看链接的返回窗口

    // 为0时显示发送按钮
    private int mode = 1;
    private EmojiSelectListener emojiSelectListener;
    private Context context;

    ArrayList<ImageView> dotViews;// 表情页指示点数组
    /**
     * Indexes emojiPages, not the pager: pager item 1 holds page 0, because a blank view sits at
     * pager item 0.
     */
    int currentPage = 0;// 当前表情页
    private ArrayList<ArrayList<Emoji>> emojiPages;// 表情数据集合
    private ArrayList<View> pageViews;// 表情页界面集合
    private FacePagerAdapter pagerAdapter;// 表情页适配器
    /**
     * Fallback hint that setHint uses when it is given an empty string; it is still empty when the
     * constructor applies it.
     */
    public String hint = "";

    private PraiseClickListener praiseListener;
    private SendClickListener sendListener;
    private StatusChangeListener statusListener;
    private StatusChangeListener2 statusListener2;

    private InputMethodManager inputMethodManager;

    private ImageView praiseButton;
    private TextView sendTextView;

    public BottomCommentBar(Context context) {
        this(context, null);
    }

    public BottomCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.comment_bar, this);

        sendButton = (Button) findViewById(R.id.comment_bar_send_btn);
        sendButton.setOnClickListener(this);
        faceButton = (ImageView) findViewById(R.id.comment_bar_face_btn);
        faceButton.setOnClickListener(this);
        praiseButton = (ImageView) findViewById(R.id.comment_bar_praise_btn);
        praiseButton.setOnClickListener(this);
        sendTextView = (TextView) findViewById(R.id.comment_bar_send_text);
        sendTextView.setOnClickListener(this);
        faceView = (RelativeLayout) findViewById(R.id.comment_bar_face);
        dotsContainer = (LinearLayout) findViewById(R.id.comment_bar_dots);
        viewPager = (ViewPager) findViewById(R.id.comment_bar_vPager);
        inputEdit = (EditText) findViewById(R.id.comment_bar_input);
        inputEdit.setHint(hint);

        if (mode == 0) {
            sendButton.setVisibility(VISIBLE);
        } else {
            sendButton.setVisibility(GONE);
        }


        inputEdit.setOnTouchListener(new FaceTouchListener(this));
        inputMethodManager = (InputMethodManager) this.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // emojiPages must be non-null at this point, because buildPageViews iterates over it
        // straight away.
        emojiPages = FaceManager.getInstance().emojiPages;
        initFaceViews();
        // The bar starts in the praise state, with the send label hidden.
        setSendVisible(false);
    }
    /**
     * 初始化表情视图
     */
    private void initFaceViews() {
        // The order matters: buildDots counts pageViews, and setupViewPager hands that same list
        // to the pager adapter.
        buildPageViews();// 构造ViewPager内容
        buildDots();// 构造表情指示器
        setupViewPager();// 设置ViewPager，并绑定事件
    }

    // 构造表情页内容
    private void buildPageViews() {
        // The pages are padded with a transparent blank view at each end, so N emoji pages give N
        // + 2 pager items, e.g. 3 pages give 5.
        pageViews = new ArrayList<View>();
        View nullView = new View(context);
        nullView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        pageViews.add(nullView);
        for (int i = 0; i < emojiPages.size(); i++) {
            GridView view = new GridView(context);
            FaceGridAdapter adapter = new FaceGridAdapter(context,
                    emojiPages.get(i));
            view.setAdapter(adapter);
            view.setOnItemClickListener(this);
            // Six columns per page; the positions in each grid index into that grid's own
            // emojiPages entry.
            view.setNumColumns(6);
            view.setHorizontalSpacing(0);
            view.setVerticalSpacing(0);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(0, 0, 0, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        View nullView1 = new View(context);
        // 设置透明背景
        nullView1.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        pageViews.add(nullView1);
    }

    // 构造表情指示器
    private void buildDots() {
        dotViews = new ArrayList<ImageView>();
        Log.i("test", "pageViews.size() :" + pageViews.size());

        // Makes one dot per pager item, blanks included; the dots at index 0 and at the last index
        // belong to the blanks and are hidden, so only real pages show an indicator.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dotView = new ImageView(context);
            // 给ImageView设置显示的图片
            dotView.setBackgroundResource(R.drawable.dot_focused);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 10;
            layoutParams.height = 10;
            dotsContainer.addView(dotView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                dotView.setVisibility(View.GONE);
            }
            // Dot 1 starts with the highlight drawable, matching the pager opening on item 1.
            if (i == 1) {
                dotView.setBackgroundResource(R.drawable.dot_unfocused);
            }
            dotViews.add(dotView);
        }
    }

    // 设置表情ViewPager
    private void setupViewPager() {
        pagerAdapter = new FacePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the first real emoji page, skipping the leading blank.
        viewPager.setCurrentItem(1);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
    }

    /**
     * requestLayout and invalidate force a new measure and redraw once the field has lost focus
     * and been emptied.
     */
    public void clearInput() {
        if (inputEdit != null) {
            inputEdit.clearFocus();
            inputEdit.getText().clear();
            inputEdit.requestLayout();
            inputEdit.invalidate();
        }
    }

    // 表情选项改变时，更新表情指示器
    public void updateDots(int position) {
        // Starts at 1 because dot 0 belongs to the hidden leading blank; the dot whose index
        // equals the pager position gets dot_unfocused and every other dot gets dot_focused, e.g.
        // position 2 highlights the second real page.
        for (int i = 1; i < dotViews.size(); i++) {
            if (position == i) {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_unfocused);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_focused);
            }
        }
    }

    // 显示或隐藏键盘
    public void toggleKeyboard(int visible) {
        // Any positive value shows the keyboard, and zero or a negative value hides it;
        // restartInput comes before showSoftInput so the keyboard reconnects to the field.
        if (visible > 0) {
            inputEdit.requestFocus();
            inputMethodManager.restartInput(inputEdit);
            inputMethodManager.showSoftInput(inputEdit, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    public void setSendVisible(boolean visible) {
        // Exactly one of the praise button and the send label is visible at any time.
        praiseButton.setVisibility(visible ? GONE :VISIBLE);
        sendTextView.setVisibility(visible ? VISIBLE :GONE);
    }

    public void setPraiseIcon(boolean isChecked) {
        if (isChecked) {
            praiseButton.setImageResource(R.drawable.live_praise_blue);
        } else {
            praiseButton.setImageResource(R.drawable.live_praise);
        }
    }

    public EditText getEditText() {
        return inputEdit;
    }

    public PraiseClickListener getOnPraiseBtnClickListener() {
        return praiseListener;
    }

    public SendClickListener getOnSendBtnClickListener() {
        return sendListener;
    }

    public StatusChangeListener getOnStatusChangeBtnClickListener() {
        return statusListener;
    }

    public StatusChangeListener2 getOnStatusChangeBtnClickListener2() {
        return statusListener2;
    }

    public Activity getSeePersonAct() {
        return seePersonAct;
    }

    public Activity getSeeUrlAct() {
        return seeUrlAct;
    }

    public String getText() {
        if (inputEdit != null) {
            return inputEdit.getText().toString();
        } else {
            return "";
        }
    }

    public RelativeLayout getfaceview() {
        return faceView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent SDK before the bar handles it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.comment_bar_send_btn) {
            // 发送按钮在此不做处理
        } else if (v.getId() == R.id.comment_bar_face_btn) {
            // Opening the panel hides the keyboard first and shows the panel 300 ms later, so the
            // two are not on screen together; statusListener fires only after the panel becomes
            // visible.
            if (faceView.getVisibility() !=View.VISIBLE){
                inputMethodManager.hideSoftInputFromWindow(
                        inputEdit.getWindowToken(), 0);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceButton.setBackgroundResource(R.drawable.h5_keyboard_icon);
                        faceView.setVisibility(View.VISIBLE);
                        if (statusListener != null) {
                            statusListener.onClick(v);
                        }
                    }
                }, 300);
            } else {
                // Closing the panel restores the face icon, toggles the keyboard on, focuses the
                // input and notifies statusListener2.
                faceButton.setBackgroundResource(R.drawable.h5_face_icon);
                faceView.setVisibility(View.GONE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                inputEdit.requestFocus();
                if (statusListener2 != null) {
                    statusListener2.onClick(v);
                }
            }
        } else if (v.getId() == R.id.comment_bar_praise_btn) {
            if (praiseListener != null) {
                praiseListener.onClick(v);
            }
        } else if (v.getId() == R.id.comment_bar_send_text) {
            // Sending hides the keyboard and any open emoji panel before sendListener runs; the
            // text is left in the field for the listener to read through getText.
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            if (faceView.getVisibility() == View.VISIBLE) {
                faceView.setVisibility(View.GONE);
                faceButton.setBackgroundResource(R.drawable.h5_face_icon);
            }
            if (sendListener != null) {
                sendListener.onClick(v);
            }
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // currentPage selects the emoji page, and position selects the cell within that page's
        // grid.
        Emoji emoji = emojiPages.get(currentPage).get(position);
        // 删除键：光标前为表情时整体删除，否则删除一个字符
        if (emoji.getResId() == 0x7f02009f) {
            int selection = inputEdit.getSelectionStart();
            String text = inputEdit.getText().toString();
            // With the cursor at 0 there is nothing before it to remove.
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                // A closing bracket before the cursor marks a face code, and the text back to the
                // nearest '[' is removed as one unit, e.g. in "ab[xy]" with the cursor at 6 the
                // search finds '[' at 2 and deletes 2..6, leaving "ab".
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection - 1);
                    if (start >= 0) {
                        Editable editable = inputEdit.getText();
                        editable.delete(start, selection);
                        return;
                    }
                }
                // Otherwise, including a ']' with no '[' before it, a single character is removed.
                inputEdit.getText().delete(selection - 1, selection);
            }
        }
        // Only cells that have face text insert anything; the listener is told first, then the
        // span is appended at the end of the input, not at the cursor.
        if (!TextUtils.isEmpty(emoji.getFaceText())) {
            if (emojiSelectListener != null) {
                emojiSelectListener.onEmojiSelected(emoji);
            }
            SpannableString spannableString = FaceManager.getInstance().buildFaceSpan(getContext(),
                    emoji.getResId(), emoji.getFaceText(), inputEdit);
            inputEdit.append(spannableString);
        }
    }

    /**
     * getText, setText, setHint, clearInput, keyboard handling and emoji insertion then work on
     * the new field; the touch listener added in the constructor is not moved over to it.
     */
    public void setEditText(EditText edit) {
        this.inputEdit = edit;
    }

    /**
     * Does nothing before an input exists; an empty hint falls back to the hint field.
     */
    public void setHint(String hint) {
        if (inputEdit == null) {
            return;
        }
        if (StringUtils.isNotEmpty(hint)) {
            inputEdit.setHint(hint);
        } else {
            inputEdit.setHint(this.hint);
        }
    }

    public void setOnPraiseBtnClickListener(PraiseClickListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public void setOnSendBtnClickListener(SendClickListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setOnStatusChangeBtnClickListener(
            StatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setOnStatusChangeBtnClickListener2(
            StatusChangeListener2 statusListener) {
        this.statusListener2 = statusListener;
    }

    /**
     * 允许外部传入观看人员点击头像的返回窗口
     */
    public void setSeePersonAct(Activity ac) {
        this.seePersonAct = ac;
    }

    /**
     * 允许外部传入观看链接的返回窗口
     */
    public void setSeeUrlAct(Activity ac) {
        this.seeUrlAct = ac;
    }

    /**
     * Places the cursor after the new text, e.g. "hello" puts it at 5; with empty text the
     * selection is left as setText set it.
     */
    public void setText(CharSequence s) {
        if (inputEdit != null) {
            inputEdit.setText(s);
            if (!TextUtils.isEmpty(s)) {
                inputEdit.setSelection(s.length());
            }
        }
    }

    public void setfaceview(RelativeLayout faceview) {
        this.faceView = faceview;
    }
}
