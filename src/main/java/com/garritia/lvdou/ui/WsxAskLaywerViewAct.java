/*
 * Lets the user choose a live-broadcast time for a reservation and accept it. initViewData
 * computes the earliest allowed time, reads the reservation id, requests the reservation detail
 * and fills four wheels: years, month-day entries, hours and ten-minute steps. The wheels cascade:
 * a new year refills days, hours and minutes, a new day refills hours and minutes, and a new hour
 * refills minutes, each list beginning at the earliest time only on the earliest day and hour.
 * When any wheel stops scrolling the choice is written to liveTimeText, which the accept button
 * checks and posts.
 */
package com.garritia.lvdou.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseSimpleActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.DateUtil;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.ReservationDetail;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.ui.view.widget_wheel.WheelView;
import com.garritia.lvdou.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class WsxAskLaywerViewAct extends BaseSimpleActivity implements
        View.OnClickListener {

    /**
     * Read once in onCreate; loadRecordDetail and submitReservation both need it, and a null user
     * skips the detail request and sends accepting to login.
     */
    User user;
    RoundedImageView avatarImage;
    TextView nameText, titleText, timeHintView, liveTimeText;
    ImageView expandArrow;

    private LinearLayout expandLayout, detailLayout;
    private View expandContent;
    ActionProcessButton acceptButton;
    private WheelView yearWheel, monthWheel, hourWheel, minuteWheel;

    /**
     * monthAdapter and monthWheel hold the month-day entries of dayList, not months alone.
     */
    WheelTextAdapter monthAdapter;
    WheelTextAdapter hourAdapter;
    WheelTextAdapter minuteAdapter;
    WheelTextAdapter yearAdapter;

    /**
     * Entries look like 3月7日, one per day of the shown year from the earliest month onward.
     */
    ArrayList<String> dayList = new ArrayList<>();
    ArrayList<String> hourList = new ArrayList<>();
    ArrayList<String> minuteList = new ArrayList<>();
    ArrayList<String> yearList = new ArrayList<>();
    private int dayIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;

    private int yearIndex = 0;
    private Context appContext;

    private ImageView backButton;
    private TextView titleView;

    /**
     * 上次的选项
     */
    String monthText, hourText, yearText, minuteText;

    private boolean isRequesting = false;

    /**
     * 预约id
     */
    private String recordId;

    /**
     * 最早可选的时间
     */
    private String startYear, startMonth, startDay, startHour, startMinute;

    private boolean isSubmitted = false;

    /**
     * Null until RecordDetailCallback gets a non-null detail; the expand toggle does nothing while
     * it is null.
     */
    private ReservationDetail reservationDetail;

    /**
     * Text sizes for the selected and other wheel items, applied by WheelTextAdapter when it
     * builds a view and by highlightSelected afterwards.
     */
    private final int selectedTextSize = 18;
    private final int normalTextSize = 16;
    /**
     * Year, month-day and hour currently picked on the wheels, in the same forms as startYear and
     * startMonth + startDay (e.g. month 3, day 7 gives "307"); fillHours and fillMinutes compare
     * them with the earliest time to decide where their lists begin.
     */
    String currentYear = "0";
    String currentMonthDay = "0";
    String currentHour = "0";

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_menu_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        liveTimeText = (TextView) findViewById(R.id.tv_live_time);
        timeHintView = (TextView) findViewById(R.id.tv_time_hint);
        avatarImage = (RoundedImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        titleText = (TextView) findViewById(R.id.tv_asked_title);
        expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
        expandArrow = (ImageView) findViewById(R.id.iv_expand_arrow);
        expandContent = findViewById(R.id.v_account);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        acceptButton = (ActionProcessButton) findViewById(R.id.btn_submit);
        yearWheel = (WheelView) findViewById(R.id.wv_year);
        monthWheel = (WheelView) findViewById(R.id.wv_day);
        hourWheel = (WheelView) findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) findViewById(R.id.wv_min);

    }

    /**
     * Appends to dayList, without clearing it, every day from the earliest month and day when year
     * is startYear, or from 1月1日 otherwise, through December, using the leap-year rule for
     * February. dayIndex is set to the entry matching the earliest month and day; e.g. with an
     * earliest day of 3月7日, the start year's list begins there with dayIndex 0, while a later
     * common year's list begins 1月1日 and dayIndex is 65 (31 + 28 + 6). When that month and day do
     * not occur, such as 2月29日 in a common year, dayIndex keeps its earlier value.
     */
    private void fillDays(int year) {
        boolean isLeapYear = isLeapYear(year);
        int startY = Integer.valueOf(startYear);
        int startM = Integer.valueOf(startMonth);
        int startD = Integer.valueOf(startDay);
        int startIndex = year == startY ? startM : 1;
        for (int i = startIndex; i <= 12; i++) {
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    if (i == startM && year == startY) {
                        for (int j = startD; j <= 31; j++) {
                            dayList.add(i + "月" + j + "日");
                            if (j == startD) {
                                dayIndex = dayList.size() - 1;
                            }
                        }
                    } else {
                        for (int j = 1; j <= 31; j++) {
                            dayList.add(i + "月" + j + "日");
                            if (i == startM && j == startD) {
                                dayIndex = dayList.size() - 1;
                            }
                        }

                    }

                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    if (i == startM && year == startY) {
                        for (int j = startD; j <= 30; j++) {
                            dayList.add(i + "月" + j + "日");
                            if (j == startD) {
                                dayIndex = dayList.size() - 1;
                            }
                        }
                    } else {
                        for (int j = 1; j <= 30; j++) {
                            dayList.add(i + "月" + j + "日");
                            if (i == startM && j == startD) {
                                dayIndex = dayList.size() - 1;
                            }
                        }


                    }
                    break;
                case 2:
                    if (isLeapYear) {
                        if (i == startM && year == startY) {
                            for (int j = startD; j <= 29; j++) {
                                dayList.add(i + "月" + j + "日");
                                if (j == startD) {
                                    dayIndex = dayList.size() - 1;
                                }
                            }
                        } else {
                            for (int j = 1; j <= 29; j++) {
                                dayList.add(i + "月" + j + "日");
                                if (i == startM && j == startD) {
                                    dayIndex = dayList.size() - 1;
                                }
                            }

                        }

                    } else {
                        if (i == startM && year == startY) {
                            for (int j = startD; j <= 28; j++) {
                                dayList.add(i + "月" + j + "日");
                                if (j == startD) {
                                    dayIndex = dayList.size() - 1;
                                }
                            }
                        } else {
                            for (int j = 1; j <= 28; j++) {
                                dayList.add(i + "月" + j + "日");
                                if (i == startM && j == startD) {
                                    dayIndex = dayList.size() - 1;
                                }
                            }

                        }


                    }

                    break;

            }
        }
    }

    /**
     * 去服务端提交时间数据
     *
     * @param isAgree
     */
    private void submitReservation(final boolean isAgree) {
        // Progress 50 shows the request as in flight; only an agreeing call changes the button
        // here.
        if (isAgree) {
            acceptButton.setProgress(50);
        }

        if (user != null) {
            Map<String, String> params = new HashMap<String, String>();
            // rid : 预约id；uid : 用户id；liveTime:直播时间；
            params.put("rid", recordId);
            // The live time is parsed back from the text that showSelectedTime wrote, or from the
            // accepted time set by RecordDetailCallback.
            params.put("liveTime", DateUtil.parseTimestamp(liveTimeText.getText().toString())
                    + "");
            params.put("uid", user.getuId() + "");
            HttpClient.post(ApiUrls.reserveLive, params, new ReservationCallback(this));
        } else {
            // Without a logged-in user nothing is posted; the button is reset and the login screen
            // opens.
            acceptButton.setProgress(0);
            startActivity(WsxLoginAct.class);
        }
    }

    /**
     * 初始化View
     *
     */
    private void initViewData() {
        titleView.setText(R.string.ask_lawyer);

        Date curDate = new Date();
        // The first ten digits of the millisecond clock are whole seconds since the epoch while
        // that value has 13 digits; 30 * 60 adds half an hour.
        Integer currentDate = Integer.valueOf(String.valueOf(curDate.getTime())
                .substring(0, 10));
        // The substrings below read the formatted time by position: year 0–4, month 5–7, day 8–10,
        // hour 11–13, minute 14–16.
        String currentYyMmDd = DateUtil.formatTimestamp(String.valueOf(currentDate
                + 30 * 60));
        // Minutes from 50 up move the earliest time to the start of the next hour.
        if (Integer.valueOf(currentYyMmDd.substring(14, 16)) >= 50) {
            // Adding 60 minus the minute, in seconds, lands on minute 00; e.g. 14:53 becomes
            // 15:00. So the earliest minute is below 50 afterwards.
            currentYyMmDd = DateUtil.formatTimestamp(String.valueOf(currentDate + 30 * 60
                    + (60 - Integer.valueOf(currentYyMmDd.substring(14, 16))) * 60));
        }

        currentYear = currentYyMmDd.substring(0, 4);
        // Months below 10 drop their leading zero (03 becomes 3) so they match the wheel text; the
        // check is needed because removing every 0 from 10 would give 1.
        if (Integer.valueOf(currentYyMmDd.substring(5, 7)) < 10) {
            currentMonthDay = currentYyMmDd.substring(5, 7).replace("0", "")
                    + currentYyMmDd.substring(8, 10);
        } else {
            currentMonthDay = currentYyMmDd.substring(5, 7)
                    + currentYyMmDd.substring(8, 10);
        }
        currentHour = currentYyMmDd.substring(11, 13);

        startYear = currentYyMmDd.substring(0, 4);
        if (Integer.valueOf(currentYyMmDd.substring(5, 7)) < 10) {
            startMonth = currentYyMmDd.substring(5, 7).replace("0", "");
        } else {
            startMonth = currentYyMmDd.substring(5, 7);
        }
        // startDay keeps two digits, so startMonth + startDay matches currentMonthDay, e.g. 3 and
        // 07 give 307.
        startDay = currentYyMmDd.substring(8, 10);
        startHour = currentYyMmDd.substring(11, 13);
        startMinute = currentYyMmDd.substring(14, 16);


        // The reservation id comes from getIntentData() when it is non-null, otherwise from the
        // recordId query parameter of the intent's data Uri; with neither the screen is finished.
        if (getIntentData() == null && getIntent() == null) {
            finishActivity();
        } else if (getIntentData() != null) {
            String data = getIntentData();
            recordId = data;
        } else if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (data == null) {
                finishActivity();
                return;
            }
            recordId = data.getQueryParameter("recordId");
        }
        loadRecordDetail();

        // Each fill builds its list, binds a new adapter and selects the earliest entry;
        // setListeners runs last, so no change listener exists yet while these first selections
        // are made.
        fillYears();
        fillMonths();
        fillHours();
        fillMinutes();

        setListeners();

    }

    /**
     * Gregorian rule: divisible by 4 and not by 100, unless divisible by 400; e.g. a century year
     * divisible by 400 is leap, other century years are not.
     */
    private boolean isLeapYear(int year) {
        return ((year) % 4 == 0) && ((year) % 100 != 0 || (year) % 400 == 0) ? true
                : false;
    }

    /**
     * 获取提问详情
     *
     */
    private void loadRecordDetail() {
        // Only a logged-in user requests the detail; otherwise reservationDetail stays null, the
        // header stays empty and the expand toggle does nothing.
        if (user != null) {
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("rid", recordId);
            params.put("uid", user.getuId() + "");
            if (user != null) {
                params.put("uId", UserManager.getInstance().getUser().getuId() + "");
            } else {
                startActivity(WsxLoginAct.class);
            }
            // The record id is sent both in the path and as rid; RecordDetailCallback fills the
            // header when the reply arrives.
            HttpClient.get(ApiUrls.recordDetail + recordId, params, new RecordDetailCallback(this));
        }
    }

    private void setListeners() {
        // Each wheel gets a change listener that stores the new text and refills the wheels to its
        // right, and a scroll listener that writes the chosen time when scrolling stops.
        yearWheel.addChangedListener(new YearWheelChangedListener(this));
        yearWheel.addScrollListener(new YearWheelScrollListener(this));

        monthWheel.addChangedListener(new MonthWheelChangedListener(this));
        monthWheel.addScrollListener(new MonthWheelScrollListener(this));

        hourWheel.addChangedListener(new HourWheelChangedListener(this));
        hourWheel.addScrollListener(new HourWheelScrollListener(this));

        minuteWheel.addChangedListener(new MinuteWheelChangedListener(this));
        minuteWheel.addScrollListener(new MinuteWheelScrollListener(this));

        expandLayout.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    /**
     * Rebuilds minuteList in ten-minute steps up to 50分. It starts at the earliest minute only
     * when the picked year, day and hour all equal the earliest ones, otherwise at 00分. The first
     * entry is always selected, since minuteIndex is set only when j equals the starting value,
     * which is the loop's first pass.
     */
    final void fillMinutes() {

        int intM = Integer.valueOf(startMinute);
        // Because initViewData moves minutes of 50 and up to the next hour, startMinute is below
        // 50 and startH equals startHour here.
        int startH = Integer.valueOf(startMinute) > 60 || Integer.valueOf(startMinute) < 50 ? Integer.valueOf(startHour)
                : Integer.valueOf(startHour) + 1;
        int startIndex;
        if (!currentYear.equals(startYear)) {
            startIndex = 0;
        } else if (!currentMonthDay.equals(startMonth + startDay)) {
            startIndex = 0;
        } else if (Integer.valueOf(currentHour) != startH) {
            startIndex = 0;
        } else {
            startIndex = Integer.valueOf(startMinute);
        }
        if (startIndex > 50 && startIndex < 60) {
            startIndex = 0;
        }
        startIndex = (startIndex + 9) / 10 * 10;
        minuteList.clear();
        // Entries are tens of minutes from startIndex/10 up to 5, with startIndex rounded up to a
        // multiple of 10. E.g. 23 gives 30分, 40分, 50分, and 20 gives 20分 … 50分.
        for (int j = startIndex / 10; j <= 5; j++) {
            if (j == 0) {
                minuteList.add("00分");
            } else {
                if (startIndex % 10 != 0) {
                    minuteList.add(j * 10 + 10 + "分");
                } else {
                    minuteList.add(j * 10 + "分");
                }
            }
            if (startIndex / 10 == j) {
                minuteIndex = minuteList.size() - 1;
            }
        }

        minuteAdapter = new WheelTextAdapter(this, appContext, minuteList,
                minuteIndex, selectedTextSize, normalTextSize);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);
        minuteText = "" + minuteList.get(minuteIndex);
        highlightSelected(minuteText, minuteAdapter);
    }

    /**
     * Rebuilds hourList: on the earliest day it runs from the earliest hour to 23, on other days
     * from 0 to 23. The selection is the earliest hour wherever it appears, e.g. index 0 on the
     * earliest day and index 15 for 15时 on a later day.
     */
    final void fillHours() {
        int startIndex = Integer.valueOf(startMinute) > 60 || Integer.valueOf(startMinute) < 50 ? Integer.valueOf(startHour) : Integer.valueOf(startHour) + 1;
        hourList.clear();
        // currentMonthDay and startMonth + startDay share one form, e.g. 307, so this is true only
        // on the earliest day of the earliest year.
        int i = (currentYear.equals(startYear) && currentMonthDay.equals(startMonth
                + startDay)) ? startIndex : 0;
        for (; i <= 23; i++) {
            hourList.add(i + "时");
            if (startIndex == i) {
                hourIndex = hourList.size() - 1;
            }
        }
        hourAdapter = new WheelTextAdapter(this, appContext, hourList,
                hourIndex, selectedTextSize, normalTextSize);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);
        hourText = "" + hourList.get(hourIndex);
        highlightSelected(hourText, hourAdapter);
    }

    /**
     * Lists 100 years from the earliest year; yearIndex ends at 0, the earliest year, since only i
     * = 0 matches. Unlike the other fills it does not call highlightSelected.
     */
    private void fillYears() {
        int intY = Integer.valueOf(startYear);
        yearList.clear();
        for (int i = 0; i <= 99; i++) {
            yearList.add(intY + i + "年");
            if (intY == (intY + i)) {
                yearIndex = yearList.size() - 1;
            }

        }
        yearAdapter = new WheelTextAdapter(this, appContext, yearList,
                yearIndex, selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        yearText = "" + yearList.get(yearIndex);

    }

    /**
     * Clears and refills dayList for the year in currentYear (both branches pass that year), then
     * binds a new adapter and selects dayIndex. Called on start and after every year change.
     */
    final void fillMonths() {
        Calendar cal = Calendar.getInstance();
        int intM = Integer.valueOf(startYear);

        dayList.clear();
        if (Integer.valueOf(currentYear) == intM) {
            fillDays(Integer.valueOf(intM));
        } else {
            fillDays(Integer.valueOf(currentYear));
        }


        monthAdapter = new WheelTextAdapter(this, appContext, dayList,
                dayIndex, selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(dayIndex);
        monthText = "" + dayList.get(dayIndex);
        highlightSelected(monthText, monthAdapter);
    }

    /**
     * Updates item highlight for wheel view
     *
     * @param selectedItem  最后选中的项
     * @param adapter       滑轮adapter
     */
    public void highlightSelected(String selectedItem,
                                  WheelTextAdapter adapter) {
        // Only views the adapter has already built are restyled; items built later get their size
        // from the adapter's fixed currentItem.
        ArrayList<View> arrayList = adapter.getItemViews();
        for (int i = 0, size = arrayList.size(); i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();

            // Matching is by text, so the selected item is found wherever the adapter placed it.
            if (selectedItem.equals(currentText)) {
                textvew.setTextSize(selectedTextSize);
                textvew.setTextColor(appContext.getResources().getColor(
                        R.color.text_333333));
            } else {
                textvew.setTextSize(normalTextSize);
                textvew.setTextColor(appContext.getResources().getColor(
                        R.color.gray_999999));
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_menu_back:
                finishActivity();
                break;
            case R.id.ll_expand:
                // Expanding and collapsing work only while the reservation is not accepted.
                // Nothing happens until reservationDetail is set.
                if (reservationDetail == null) {
                    break;
                }
                if (reservationDetail.getAccepted() != 1
                        && detailLayout.getVisibility() == View.GONE) {
                    expandArrow.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_pull_up));
                    expandContent.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                } else if (reservationDetail.getAccepted() != 1) {
                    expandArrow.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_pull_down));
                    expandContent.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_submit:
                if (!ClickUtil.isFastClick(this)) {
                    // The hint stays visible until a wheel finishes scrolling or an accepted
                    // reservation is loaded, so it marks that no time has been chosen.
                    if (timeHintView.getVisibility() == View.VISIBLE) {
                        ToastUtil.show(this, "您还未选择直播时间，请选择后再接受！", Toast.LENGTH_SHORT);
                        return;
                    } else if (Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10)) > Long.valueOf(DateUtil
                            .parseTimestamp(liveTimeText.getText().toString()))) {
                        ToastUtil.show(this, "直播时间选择错误，直播时间必须晚于当前时间！", Toast.LENGTH_SHORT);
                        return;
                    }
                    submitReservation(true);
                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_ask_lawyer);
        // appContext and user must be set before initViewData, since the wheel fills use
        // appContext and the detail request uses user.
        appContext = getApplicationContext();
        user = UserManager.getInstance().getUser();
        findViews();
        initViewData();

    }

    /**
     * 显示当前选中的时间，选好时间后不再提示
     */
    final void showSelectedTime() {
        // Rebuilds the time from the four wheel texts: 3月7日, 9时 and 00分 become -03-07 09:00 after
        // the year, zero-padded by the format. Setting it hides the hint, which the accept button
        // checks.
        String day = monthText.substring(0, monthText.length() - 1);
        String[] monthDay = day.split("月");
        String time = String.format(Locale.CHINA, "%s-%02d-%02d %02d:%s",
                yearText.replace("年", ""), Integer.valueOf(monthDay[0]), Integer.valueOf(monthDay[1]),
                Integer.valueOf(hourText.replace("时", "")), minuteText.replace("分", ""));
        liveTimeText.setText(time);
        timeHintView.setVisibility(View.GONE);
    }

    static class WheelTextAdapter implements WheelView.WheelViewAdapter {
        private final Context context;
        private final ArrayList<String> list;
        private final int maxTextSize;
        private final int minTextSize;
        private final int currentItem;
        /**
         * Caches one TextView per index, so each item view is built once and later restyled by
         * highlightSelected.
         */
        private final Map<Integer, TextView> views = new HashMap<>();

        WheelTextAdapter(WsxAskLaywerViewAct activity, Context context, ArrayList<String> list,
                         int currentItem, int maxTextSize, int minTextSize) {
            this.context = context;
            this.list = list;
            this.currentItem = currentItem;
            this.maxTextSize = maxTextSize;
            this.minTextSize = minTextSize;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public View getItem(int index, ViewGroup parent) {
            TextView view = views.get(index);
            if (view == null) {
                view = new TextView(context);
                view.setText(list.get(index));
                // Size comes from the currentItem given at construction; later selection changes
                // are shown by highlightSelected instead.
                view.setTextSize(index == currentItem ? maxTextSize : minTextSize);
                views.put(index, view);
            }
            return view;
        }

        /**
         * Change listeners read the new selection's text through this, by the wheel's new index.
         */
        String getItemText(int index) {
            return list.get(index);
        }

        /** 已经建出的各项 */
        ArrayList<View> getItemViews() {
            return new ArrayList<View>(views.values());
        }
    }

    static class YearWheelChangedListener implements WheelView.OnWheelChangedListener {
        private final WsxAskLaywerViewAct activity;

        YearWheelChangedListener(WsxAskLaywerViewAct activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Refilling days, then hours, then minutes keeps each later list in step with the new
            // year; currentYear must be set before fillMonths reads it.
            activity.yearText = activity.yearAdapter.getItemText(newValue);
            activity.highlightSelected(activity.yearText, activity.yearAdapter);
            activity.currentYear = activity.yearText.replace("年", "");
            activity.fillMonths();
            activity.fillHours();
            activity.fillMinutes();
        }
    }

    static class YearWheelScrollListener implements WheelView.OnWheelScrollListener {
        private final WsxAskLaywerViewAct activity;

        YearWheelScrollListener(WsxAskLaywerViewAct activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            activity.showSelectedTime();
        }
    }

    static class MonthWheelChangedListener implements WheelView.OnWheelChangedListener {
        private final WsxAskLaywerViewAct activity;

        MonthWheelChangedListener(WsxAskLaywerViewAct activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            activity.monthText = activity.monthAdapter.getItemText(newValue);
            activity.highlightSelected(activity.monthText, activity.monthAdapter);
            String[] monthDay = activity.monthText.replace("日", "").split("月");
            // The day is padded to two digits, e.g. 3月7日 gives 307, to match startMonth + startDay
            // in fillHours and fillMinutes.
            activity.currentMonthDay = monthDay[0] + String.format(Locale.CHINA, "%02d", Integer.valueOf(monthDay[1]));
            activity.fillHours();
            activity.fillMinutes();
        }
    }

    /**
     * Reuses the year scroll behavior: when scrolling stops, the selection is written by
     * showSelectedTime.
     */
    static class MonthWheelScrollListener extends YearWheelScrollListener {
        MonthWheelScrollListener(WsxAskLaywerViewAct activity) {
            super(activity);
        }
    }

    static class HourWheelChangedListener implements WheelView.OnWheelChangedListener {
        private final WsxAskLaywerViewAct activity;

        HourWheelChangedListener(WsxAskLaywerViewAct activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            activity.hourText = activity.hourAdapter.getItemText(newValue);
            activity.highlightSelected(activity.hourText, activity.hourAdapter);
            // currentHour is compared with the earliest hour in fillMinutes, which runs right
            // after.
            activity.currentHour = activity.hourText.replace("时", "");
            activity.fillMinutes();
        }
    }

    static class HourWheelScrollListener extends YearWheelScrollListener {
        HourWheelScrollListener(WsxAskLaywerViewAct activity) {
            super(activity);
        }
    }

    static class MinuteWheelChangedListener implements WheelView.OnWheelChangedListener {
        private final WsxAskLaywerViewAct activity;

        MinuteWheelChangedListener(WsxAskLaywerViewAct activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            activity.minuteText = activity.minuteAdapter.getItemText(newValue);
            // A minute change refills nothing, since no wheel depends on it.
            activity.highlightSelected(activity.minuteText, activity.minuteAdapter);
        }
    }

    static class MinuteWheelScrollListener extends YearWheelScrollListener {
        MinuteWheelScrollListener(WsxAskLaywerViewAct activity) {
            super(activity);
        }
    }

    /**
     * 预约详情：提问者、话题；已接受的预约显示约定的时间，不能再选
     */
    static class RecordDetailCallback extends ResponseCallback<ReservationDetail> {
        private final WsxAskLaywerViewAct activity;

        RecordDetailCallback(WsxAskLaywerViewAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ReservationDetail detail) {
            // A null body is ignored, leaving the screen as filled by initViewData.
            if (detail == null) {
                return;
            }
            activity.reservationDetail = detail;
            activity.nameText.setText(detail.getNickName());
            activity.titleText.setText(detail.getTitle());
            ImageLoader.displayAvatar(activity, activity.avatarImage, detail.getAvatar());
            // An accepted reservation shows its agreed time, hides the hint and disables the
            // button, so the button can't send it again.
            if (detail.getAccepted() == 1) {
                activity.liveTimeText.setText(DateUtil.formatTimestamp(String.valueOf(detail.getLiveTime())));
                activity.timeHintView.setVisibility(View.GONE);
                activity.acceptButton.setEnabled(false);
                activity.acceptButton.setText(R.string.reservation_accepted);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            ToastUtil.show(activity, errorMsg);
        }
    }

    static class ReservationCallback extends ResponseCallback<String> {
        private final WsxAskLaywerViewAct activity;

        ReservationCallback(WsxAskLaywerViewAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            // Progress 100 marks the button complete before the screen closes.
            activity.acceptButton.setProgress(100);
            ToastUtil.show(activity, R.string.reservation_accepted);
            activity.finishActivity();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Progress -1 shows the button's error state; the screen stays open for another try.
            activity.acceptButton.setProgress(-1);
            ToastUtil.show(activity, errorMsg);
        }
    }
}
