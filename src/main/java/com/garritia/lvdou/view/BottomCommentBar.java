/*
 * Comment input bar made of an edit box, an emoji panel, and face, praise, send and toggle buttons
 * inflated from a layout. The emoji panel is a ViewPager with one grid per emoji group from
 * FaceConversionUtil and a blank page at each end. A row of dots mirrors the pages with the two
 * end dots hidden, and selecting a blank page jumps back to the nearest real page. Tapping an
 * emoji inserts an image span, or deletes text for the delete entry. Button taps switch between
 * keyboard and panel and call the listeners the host has registered, when set.
 */
package com.garritia.lvdou.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.utils.FaceConversionUtil;
import com.garritia.lvdou.view.view_model.FaceObject;

import java.util.ArrayList;

public class BottomCommentBar extends LinearLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    public interface OnPraiseBtnClickListener {
        void onClick(View sendBtn);
    }

    public interface OnSendBtnClickListener {
        void onClick(View sendBtn);
    }

    public interface OnStatusChangeBtnClickListener {
        void onClick(View stateBtn);
    }

    public interface OnStatusChangeBtnClickListener2 {
        void onClick(View stateBtn);
    }

    private ArrayList<View> pageViews;
    private RelativeLayout faceView;
    private ImageView faceButton;
    private ImageView praiseButton;
    private TextView sendButton;

    private EditText editText;
    private LinearLayout dotContainer;
    private Button toggleButton;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private ArrayList<ImageView> dotViews;
    private OnPraiseBtnClickListener praiseListener;
    private OnSendBtnClickListener sendListener;
    private OnStatusChangeBtnClickListener statusChangeListener;
    private OnStatusChangeBtnClickListener2 statusChangeListener2;
    /**
     * Read once in the constructor: 0 shows the toggle button, any other value hides it.
     */
    private int praiseVisibleFlag = 1;


    /**
     * Fallback hint that setHint uses when given an empty hint; the constructor applies it before
     * any caller can change it.
     */
    public String hint = "";
    /**
     * Index into faceGroups of the shown page, equal to the pager position minus one because of
     * the leading blank page.
     */
    private int currentPage = 0;
    private FaceConversionUtil.OnCorpusSelectedListener faceSelectListener;
    private ArrayList<ArrayList<FaceObject>> faceGroups;
    private InputMethodManager inputMethodManager;

    private Activity seePersonAct;
    private Activity seeUrlAct;
    private Context context;

    public BottomCommentBar(Context context) {
        this(context, null);
    }

    public BottomCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bottom_editor_bar,
                this);
        toggleButton = (Button) findViewById(R.id.btn_toggle);
        toggleButton.setOnClickListener(this);
        faceButton = (ImageView) findViewById(R.id.btn_face);
        faceButton.setOnClickListener(this);
        praiseButton = (ImageView) findViewById(R.id.btn_praise);
        praiseButton.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        faceView = (RelativeLayout) findViewById(R.id.face_view);
        dotContainer = (LinearLayout) findViewById(R.id.page_dot_container);
        viewPager = (ViewPager) findViewById(R.id.pager);
        editText = (EditText) findViewById(R.id.et_content);
        editText.setHint(hint);

        if (praiseVisibleFlag == 0) {
            toggleButton.setVisibility(VISIBLE);
        } else {
            toggleButton.setVisibility(GONE);
        }

        // Touching the edit box closes the emoji panel and restores the face icon; returning false
        // lets the EditText still handle the touch.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceView.setVisibility(View.GONE);
                faceButton.setBackgroundResource(R.mipmap.kp);
                return false;
            }
        });

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // initViews builds one grid page per entry in this shared list, so the list's contents at
        // construction fix the pages.
        faceGroups = FaceConversionUtil.getInstace().emojiLists;
        initViews();

        setInputEnabled(false);
    }

    private void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Starts on position 1, the first real page, which matches currentPage 0.
        viewPager.setCurrentItem(1);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position - 1;
                highlightDot(position);
                // Positions 0 and size-1 are the blank pages. For example, with 3 groups there are
                // 5 pages: selecting 0 jumps to 1 and selecting 4 jumps to 3, and the landing
                // page's dot is turned orange. The jump fires onPageSelected again, which corrects
                // currentPage.
                if (position == dotViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        viewPager.setCurrentItem(position + 1);
                        dotViews.get(1).setBackgroundResource(R.mipmap.dot_orange);
                    } else {
                        viewPager.setCurrentItem(position - 1);
                        dotViews.get(position - 1).setBackgroundResource(R.mipmap.dot_orange);
                    }
                }
            }
        });
    }

    private void initDots() {
        dotViews = new ArrayList<ImageView>();
        Log.i("test", "pageViews.size() :" + pageViews.size());
        // One dot per page, blank pages included, so dotViews and pageViews have the same size and
        // share indexes.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dot = new ImageView(context);
            dot.setBackgroundResource(R.mipmap.dot_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            // Setting a fixed 10 px size after building the params replaces the WRAP_CONTENT size;
            // each dot has 10 px margins on both sides.
            params.width = 10;
            params.height = 10;

            dotContainer.addView(dot, params);
            // The dots of the blank pages are hidden, and dot 1 starts orange to match the first
            // page shown.
            if (i == 0 || i == pageViews.size() - 1) {
                dot.setVisibility(GONE);
            }
            if (i == 1) {
                dot.setBackgroundResource(R.mipmap.dot_orange);
            }
            dotViews.add(dot);
        }
    }

    private void initFacePages() {
        pageViews = new ArrayList<View>();

        View nullView1 = new View(context);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        // Every grid has six columns and a transparent selector, and they all share this bar as
        // click listener; onItemClick tells the grids apart by currentPage.
        for (int i = 0; i < faceGroups.size(); i++) {
            GridView gridView = new GridView(context);
            FaceGridAdapter adapter = new FaceGridAdapter(context, faceGroups.get(i));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            gridView.setNumColumns(6);
            gridView.setHorizontalSpacing(0);
            gridView.setVerticalSpacing(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(0, 0, 0, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);
        }

        View nullView2 = new View(context);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    private void initViews() {
        initFacePages();
        initDots();
        setupViewPager();
    }

    public void clearInput() {
        if (editText != null) {
            editText.clearFocus();
            editText.getText().clear();
            editText.requestLayout();
            editText.invalidate();
        }
    }

    /**
     * 设置当前的页面的底部圆点
     */
    public void highlightDot(int selectedItem) {
        // Starts at 1, so dot 0 is never recolored; the last dot is recolored but stays hidden.
        for (int i = 1; i < dotViews.size(); i++) {
            ImageView dot1 = dotViews.get(i);
            if (selectedItem == i) {
                dot1.setBackgroundResource(R.mipmap.dot_orange);
            } else {
                dot1.setBackgroundResource(R.mipmap.dot_gray);
            }

        }
    }

    public void setInputEnabled(boolean enabled) {
    }

    /**
     * 显示/隐藏 输入法
     *
     * @param status 大于0是显示输入法,否则隐藏输入法
     */
    public void toggleKeyboard(int status) {
        // A positive status focuses the edit box and shows the keyboard; zero or less hides it.
        if (status > 0) {
            editText.requestFocus();
            // The input connection is restarted for the edit box before asking to show the
            // keyboard.
            inputMethodManager.restartInput(editText);
            inputMethodManager.showSoftInput(editText, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public EditText getEditText() {
        return this.editText;
    }

    public OnPraiseBtnClickListener getOnPraiseBtnClickListener() {
        return this.praiseListener;
    }

    public OnSendBtnClickListener getOnSendBtnClickListener() {
        return this.sendListener;
    }

    public OnStatusChangeBtnClickListener getOnStatusChangeBtnClickListener() {
        return this.statusChangeListener;
    }

    public OnStatusChangeBtnClickListener2 getOnStatusChangeBtnClickListener2() {
        return this.statusChangeListener2;
    }

    public Activity getSeePersonAct() {
        return seePersonAct;
    }

    public Activity getSeeUrlAct() {
        return seeUrlAct;
    }

    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    public RelativeLayout getfaceview() {
        return this.faceView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_toggle) {
            // 切换按钮不做处理
        } else if (view.getId() == R.id.btn_face) {
            // Opening the panel: the keyboard is hidden right away, and the icon, the panel and
            // the listener follow after the delay.
            if (faceView.getVisibility() != VISIBLE) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // The keyboard is hidden, then the panel is shown 300 ms later, without holding up
                // the main thread meanwhile.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceButton.setBackgroundResource(R.mipmap.jp);
                        faceView.setVisibility(VISIBLE);
                        if (statusChangeListener != null) {
                            // The listener receives the face button view.
                            statusChangeListener.onClick(view);
                        }
                    }
                }, 300);

            } else {
                // Closing the panel toggles the soft keyboard and focuses the edit box again so
                // typing continues there.
                faceButton.setBackgroundResource(R.mipmap.kp);
                faceView.setVisibility(GONE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editText.requestFocus();
                if (statusChangeListener2 != null) {
                    statusChangeListener2.onClick(view);
                }

            }
        } else if (view.getId() == R.id.btn_send) {
            // Sending hides the keyboard and any open panel before the listener runs.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            if (faceView.getVisibility() == View.VISIBLE) {
                faceView.setVisibility(View.GONE);
                faceButton.setBackgroundResource(R.mipmap.kp);
            }
            if (sendListener != null) {
                sendListener.onClick(view);
            }

        } else if (view.getId() == R.id.btn_praise) {

            if (praiseListener != null) {
                praiseListener.onClick(view);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the index within the group of the current page.
        FaceObject entry = faceGroups.get(currentPage)
                .get(position);
        // The delete entry is recognized by its drawable id.
        if (entry.getId() == R.drawable.del_btn_face_2) {
            int selectionStart = editText.getSelectionStart();
            String body = editText.getText().toString();
            if (selectionStart > 0) {
                // tempStr runs from the character before the cursor to the end, so it equals "]"
                // only when the cursor is at the end and the last character is "]". Then
                // everything from the last "[" to the cursor is deleted; for example, "hi[ab]"
                // with the cursor at 6 becomes "hi". Otherwise one character before the cursor is
                // deleted and execution goes on to the text check.
                String tempStr = body.substring(selectionStart - 1);
                int i = body.lastIndexOf("[");
                if ("]".equals(tempStr) && i >= 0) {
                    int j = selectionStart;
                    editText.getText().delete(i, j);
                    return;
                } else {
                    editText.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        }

        // Only entries with text are inserted. The selection listener is called before the span is
        // appended, and append always adds at the end of the text, wherever the cursor is.
        if (!TextUtils.isEmpty(entry.getText())) {
            if (faceSelectListener != null) {
                faceSelectListener.onCorpusSelected(entry);
            }

            SpannableString faceSpan = FaceConversionUtil.getInstace().addFace(
                    getContext(), entry.getId(), entry.getText(), editText
            );
            this.editText.append(faceSpan);
        }
    }

    /**
     * Replaces the box that every method here works on; the touch listener and hint set in the
     * constructor stay on the inflated box.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setHint(String hint) {
        if (editText != null) {
            // An empty or null hint falls back to the hint field.
            if (StringUtils.isNotEmpty(hint)) {
                editText.setHint(hint);
            } else {
                editText.setHint(this.hint);
            }
        }
    }

    public void setOnPraiseBtnClickListener(OnPraiseBtnClickListener listener) {
        this.praiseListener = listener;
    }

    public void setOnSendBtnClickListener(OnSendBtnClickListener listener) {
        this.sendListener = listener;
    }

    public void setOnStatusChangeBtnClickListener(
            OnStatusChangeBtnClickListener listener) {
        this.statusChangeListener = listener;
    }

    public void setOnStatusChangeBtnClickListener2(
            OnStatusChangeBtnClickListener2 listener) {
        this.statusChangeListener2 = listener;
    }

    public void setSeePersonAct(Activity seePersonAct) {
        this.seePersonAct = seePersonAct;
    }

    public void setSeeUrlAct(Activity seeUrlAct) {
        this.seeUrlAct = seeUrlAct;
    }


    public void setText(CharSequence text) {
        if (editText != null) {
            editText.setText(text);
            if (!TextUtils.isEmpty(text)) {
                // Moves the cursor to the end of the new text; empty text leaves the selection
                // alone.
                editText.setSelection(text.length());
            }
        }
    }

    /**
     * The replacement layout is what the face and send buttons and the edit-box touch show and
     * hide from then on.
     */
    public void setfaceview(RelativeLayout layout) {
        faceView = layout;
    }
}
