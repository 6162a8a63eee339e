/*
 * A drop-down filter bar with three tabs and a panel that slides down beneath them. Tapping a tab
 * does not open anything by itself: onClick only reports the tab index (0, 1 or 2) to
 * FilterClickListener. selectFilter(type, position) fills the panel with one of four layouts: a
 * category list with child tags, a tag grid, sort options, or province and area lists. It then
 * opens the panel, or closes it if it was already open. A choice in any layout is reported through
 * CategoryClickListener, SortClickListener or CityClickListener, and the panel then closes.
 * Province data is parsed from an asset at construction, and a Baidu location client fills in the
 * city offered as an extra area choice.
 */
package com.garritia.lvdou.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.CityListBean;
import com.garritia.lvdou.bean.FilterData;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.ProvinceData;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.select.CityAdapter;
import com.garritia.lvdou.ui.adapter.select.LawyerTagAdapter;
import com.garritia.lvdou.ui.adapter.select.SelectableTagAdapter;
import com.garritia.lvdou.ui.adapter.select.SingleTagAdapter;
import com.garritia.lvdou.ui.adapter.select.StringAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Optional callbacks. Every call site checks for null, so an unset listener just skips the
     * notification.
     */
    private FilterClickListener filterListener;
    private CategoryClickListener categoryListener;
    private SortClickListener sortListener;
    private CityClickListener cityListener;

    public LinearLayout contentLayout;
    private LinearLayout firstTab, secondTab, thirdTab;
    private TextView firstTabText, secondTabText, thirdTabText;
    private ImageView firstTabArrow, secondTabArrow, thirdTabArrow;
    /**
     * firstList holds either the top-level categories or the provinces, thirdList holds either
     * child tags or area names, and gridList holds the four-column tag grid; the show* methods
     * switch which of these are visible.
     */
    private RecyclerView firstList, thirdList, gridList;
    private LinearLayout panel;
    /**
     * Full-area view behind the panel; a tap on it closes the panel through onClick.
     */
    private View overlay;

    /**
     * True from showPanel until hidePanel; selectFilter uses it to decide between opening and
     * closing.
     */
    private boolean panelShown = false;
    /**
     * Measured in showPanel's layout callback, so it stays 0 until the panel has been laid out
     * once, and hidePanel animates by this offset.
     */
    private int panelHeight;

    private Context context;
    private LawyerTagAdapter tagAdapter;
    private SingleTagAdapter categoryAdapter;
    private SelectableTagAdapter childAdapter;
    private CityAdapter cityAdapter;
    private StringAdapter areaAdapter;

    /**
     * Both are set by setFilterData, which must run before selectFilter(0, ...), because
     * showTagView and showCategoryView read them without a null check.
     */
    private FilterData filterData;
    private List<LawyerTag> lawyerTags;
    /**
     * Children of the last top-level tag marked selected; stays null, or keeps its earlier value,
     * when no tag is marked.
     */
    private List<LawyerTag> childTags;
    private int filterType = -1;
    private String selectedTag = "";

    private LinearLayout sortPanel;
    private TextView sortOption0, sortOption1, sortOption2, sortOption3, sortOption4, sortOption5;
    private ArrayList<TextView> sortTabs;
    /**
     * 0 or 1, driven only by the slide switch; sent together with sortIndex on every sort
     * callback.
     */
    private int sortType = 0;
    /**
     * Index 0..5 of the highlighted sort option, stored by highlightSortTab.
     */
    private int sortIndex = 0;

    private UserSettingItem_Setting settingItem;

    private LocationClient locationClient = null;
    private BDLocationListener locationListener = new LocationReceiver();
    private double latitude, longitude;
    /**
     * Empty until a GPS or network fix arrives; showCityView reads it only when it builds the area
     * list.
     */
    private String city = "";

    /**
     * Replaced in initViews with the list parsed from the city asset.
     */
    List<CityListBean> cityList = new ArrayList<>();

    /**
     * Only the XML-inflation constructors exist, and both run the same init sequence.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores the index as the current sort and gives only that tab the highlighted background and
     * text color, resetting all the others; for example, index 2 highlights sortOption2 and
     * restyles options 0, 1, 3, 4 and 5 as unselected.
     */
    private void highlightSortTab(int index) {
        sortIndex = index;
        for (int i = 0; i < sortTabs.size(); i++) {
            if (index == i) {
                sortTabs.get(i).setBackgroundResource(R.drawable.corner_button_bg);
                sortTabs.get(i).setTextColor(getResources().getColor(R.color.activity_bg));
            } else {
                sortTabs.get(i).setBackgroundResource(R.color.activity_bg_start);
                sortTabs.get(i).setTextColor(getResources().getColor(R.color.title_background));
            }
        }
    }

    /**
     * Sends tab, overlay and sort-option taps to the shared onClick switch.
     */
    private void bindClickListeners() {
        // 点击三个tab
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);

        // 点击遮罩区域收起菜单
        overlay.setOnClickListener(this);

        // 拦截对内容区域的点击，避免点击内容时收起菜单
        panel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch here keeps it from reaching the overlay, which would close
                // the panel; children with their own click handlers still receive the event first,
                // because the group gives it to them before this listener.
                return true;
            }
        });

        sortOption0.setOnClickListener(this);
        sortOption1.setOnClickListener(this);
        sortOption2.setOnClickListener(this);
        sortOption3.setOnClickListener(this);
        sortOption4.setOnClickListener(this);
        sortOption5.setOnClickListener(this);
    }

    /**
     * Configures the client without starting it; init starts it just after this call.
     */
    private void initLocation() {
        //声明LocationClient类
        locationClient = new LocationClient(context);
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(false);//不使用gps
        locationClient.setLocOption(option);
    }

    private void initViews() {

        // Passing this as the root attaches the layout's children directly to this view.
        View root = LayoutInflater.from(this.getContext()).inflate(R.layout.filter_view, this);
        firstTabText = (TextView) root.findViewById(R.id.first_tab_text);
        firstTabArrow = (ImageView) root.findViewById(R.id.first_tab_bottom);
        secondTabText = (TextView) root.findViewById(R.id.second_tab_text);
        secondTabArrow = (ImageView) root.findViewById(R.id.second_tab_bottom);
        thirdTabText = (TextView) root.findViewById(R.id.third_tab_text);
        thirdTabArrow = (ImageView) root.findViewById(R.id.third_tab_bottom);

        firstTab = (LinearLayout) root.findViewById(R.id.first_tab);
        secondTab = (LinearLayout) root.findViewById(R.id.second_tab);
        thirdTab = (LinearLayout) root.findViewById(R.id.third_tab);

        firstList = (RecyclerView) root.findViewById(R.id.first_list);
        gridList = (RecyclerView) root.findViewById(R.id.grid_list);
        thirdList = (RecyclerView) root.findViewById(R.id.third_list);

        contentLayout = (LinearLayout) root.findViewById(R.id.content_layout);
        panel = (LinearLayout) root.findViewById(R.id.filter_panel);
        overlay = root.findViewById(R.id.overlay);

        sortPanel = (LinearLayout) root.findViewById(R.id.sort_panel);
        sortOption0 = (TextView) root.findViewById(R.id.sort_option_0);
        sortOption1 = (TextView) root.findViewById(R.id.sort_option_1);
        sortOption2 = (TextView) root.findViewById(R.id.sort_option_2);
        sortOption3 = (TextView) root.findViewById(R.id.sort_option_3);
        sortOption4 = (TextView) root.findViewById(R.id.sort_option_4);
        sortOption5 = (TextView) root.findViewById(R.id.sort_option_5);
        settingItem = (UserSettingItem_Setting) root.findViewById(R.id.sort_option_setting);

        sortTabs = new ArrayList<>();
        sortTabs.add(sortOption0);
        sortTabs.add(sortOption1);
        sortTabs.add(sortOption2);
        sortTabs.add(sortOption3);
        sortTabs.add(sortOption4);
        sortTabs.add(sortOption5);
        // The switch starts off to match the initial sortType of 0.
        settingItem.getSlide_switch().setState(false);
        // Toggling the switch re-sends the current sortIndex with the new sortType and closes the
        // panel, so a change in order type takes effect without picking an option again.
        settingItem.getSlide_switch().setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                sortType = 1;
                if (sortListener != null) sortListener.onSortSelected(sortIndex, sortType);
                hidePanel();
            }

            @Override
            public void close() {
                sortType = 0;
                if (sortListener != null) sortListener.onSortSelected(sortIndex, sortType);
                hidePanel();
            }
        });

        // The panel and overlay start hidden; only showPanel makes them visible.
        overlay.setVisibility(GONE);
        panel.setVisibility(GONE);

        Gson parser = new Gson();

        // Parsing happens synchronously on construction, and cityList takes the parsed province
        // list.
        ProvinceData data = parser.fromJson(loadCityData(), ProvinceData.class);
        cityList = data.getCityList();
    }

    /**
     * Builds a new four-column grid adapter each time it is shown, from filterData's tag list. A
     * tap marks the tag in the adapter, shows its name on the first tab, reports it and closes the
     * panel.
     */
    private void showTagView() {
        firstTabText.setTextColor(context.getResources().getColor(R.color.text_color_black));
        firstTabArrow.setImageResource(R.drawable.icon_arrow_up);

        firstList.setVisibility(GONE);
        gridList.setVisibility(VISIBLE);
        thirdList.setVisibility(GONE);
        sortPanel.setVisibility(GONE);

        // 使用网格布局显示标签
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridList.setLayoutManager(gridLayoutManager);

        tagAdapter = new LawyerTagAdapter(context, filterData.getLawyertagList());
        gridList.setAdapter(tagAdapter);

        tagAdapter.setOnItemClickListener(new LawyerTagAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, LawyerTag lawyerTag) {
                tagAdapter.updateSelection(lawyerTag, false);
                firstTabText.setText(lawyerTag.getTagName());
                if (categoryListener != null)
                    categoryListener.onCategorySelected(lawyerTag);
                hidePanel();
            }
        });
    }

    /**
     * Two linked lists: provinces on the left and the chosen province's areas on the right.
     */
    private void showCityView() {
        thirdTabText.setTextColor(context.getResources().getColor(R.color.text_color_black));
        thirdTabArrow.setImageResource(R.drawable.icon_arrow_up);

        firstList.setVisibility(VISIBLE);
        thirdList.setVisibility(VISIBLE);
        gridList.setVisibility(GONE);
        sortPanel.setVisibility(GONE);

        firstList.setLayoutManager(new LinearLayoutManager(context));
        thirdList.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new CityAdapter(context, cityList);
        firstList.setAdapter(cityAdapter);
        // Preselects the first province, so cityList must not be empty here.
        cityAdapter.selectProvince(cityList.get(0));
        //如果定位到了城市则加入该城市
        List<String> list = new ArrayList<>();
        list.add("全部地区");
        if (!TextUtils.isEmpty(city)) {
            list.add(city);
        }
        // The tab's current text goes to the adapter along with the list.
        areaAdapter = new StringAdapter(context, list, true, thirdTabText.getText().toString());
        thirdList.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new StringAdapter.OnStringClickListener() {
            @Override
            public void onItemClick(View view, String nameString) {
                thirdTabText.setText(nameString);
                if (cityListener != null)
                    cityListener.onCitySelected(nameString);
                hidePanel();
            }
        });
        // A province tap replaces the area adapter, so the area click handler has to be attached
        // again each time. The "默认地区" entry gets the same synthetic list as the initial view, and
        // any other province gets its own city list, built with the flag set to false.
        cityAdapter.setOnCityClickListener(new CityAdapter.OnCityClickListener() {
            @Override
            public void onItemClick(View view, Map<String, Object> params) {
                CityListBean bean = (CityListBean) params.get("bean");
                int position = (int) params.get("position");
                cityAdapter.selectProvince(bean);
                if (bean.getProvince().equals("默认地区")) {
                    List<String> list = new ArrayList<>();
                    list.add("全部地区");
                    if (!TextUtils.isEmpty(city)) {
                        list.add(city);
                    }
                    areaAdapter = new StringAdapter(context, list, true, thirdTabText.getText().toString());
                } else {
                    areaAdapter = new StringAdapter(context, bean.getCity(), false, thirdTabText.getText().toString());
                }
                thirdList.setAdapter(areaAdapter);
                areaAdapter.setOnItemClickListener(new StringAdapter.OnStringClickListener() {
                    @Override
                    public void onItemClick(View view, String nameString) {
                        thirdTabText.setText(nameString);
                        if (cityListener != null)
                            cityListener.onCitySelected(nameString);
                        hidePanel();
                    }
                });
            }
        });
    }

    /**
     * Shows only the sort panel; the highlighted option and the switch state carry over from
     * earlier choices.
     */
    private void showSortView() {
        secondTabText.setTextColor(context.getResources().getColor(R.color.text_color_black));
        secondTabArrow.setImageResource(R.drawable.icon_arrow_up);

        firstList.setVisibility(GONE);
        gridList.setVisibility(GONE);
        thirdList.setVisibility(GONE);
        sortPanel.setVisibility(VISIBLE);
    }

    /**
     * Two linked lists: top-level categories on the left and the selected category's children on
     * the right.
     */
    private void showCategoryView() {
        firstTabText.setTextColor( context.getResources().getColor(R.color.text_color_black));
        firstTabArrow.setImageResource(R.drawable.icon_arrow_up);

        firstList.setVisibility(VISIBLE);
        thirdList.setVisibility(VISIBLE);
        gridList.setVisibility(GONE);
        sortPanel.setVisibility(GONE);

        firstList.setLayoutManager(new LinearLayoutManager(context));
        thirdList.setLayoutManager(new LinearLayoutManager(context));

        categoryAdapter = new SingleTagAdapter(context, lawyerTags);
        firstList.setAdapter(categoryAdapter);

        // The loop does not stop at the first match, so the last tag marked selected wins. For
        // example, with A unmarked, B marked and C marked, the names and children come from C.
        for (int i = 0; i < lawyerTags.size(); i++) {
            if (lawyerTags.get(i).getIsSelect()) {
                selectedTag = lawyerTags.get(i).getTagName();
                childTags = lawyerTags.get(i).getChildLawTag();
            }
        }
        childAdapter = new SelectableTagAdapter(context, childTags, firstTabText.getText().toString(), selectedTag);
        thirdList.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new SelectableTagAdapter.OnLawyerTagClickListener() {
            @Override
            public void onItemClick(View view, LawyerTag lawyerTag) {
                // A child named "全部" shows the parent's name on the tab, but the callback still
                // receives the child tag itself.
                if (lawyerTag.getTagName().equals("全部")) {
                    firstTabText.setText(selectedTag);
                } else {
                    firstTabText.setText(lawyerTag.getTagName());
                }

                if (categoryListener != null) categoryListener.onCategorySelected(lawyerTag);

                hidePanel();
            }
        });

        // Tapping a category moves the selection and rebuilds the child adapter and its click
        // handler. The handler captures that category as the parent for the "全部" case; the
        // selectedTag field is not updated.
        categoryAdapter.setOnItemClickListener(new SingleTagAdapter.OnTagMapClickListener() {
            @Override
            public void onItemClick(View view, Map<String, Object> params) {
                final LawyerTag lawyerTag = (LawyerTag) params.get("bean");
                int position = (int) params.get("position");
                categoryAdapter.selectPosition(position);
                childAdapter = new SelectableTagAdapter(context, lawyerTag.getChildLawTag(), firstTabText.getText().toString(), lawyerTag.getTagName());
                thirdList.setAdapter(childAdapter);
                childAdapter.setOnItemClickListener(new SelectableTagAdapter.OnLawyerTagClickListener() {
                    @Override
                    public void onItemClick(View view, LawyerTag childTag) {
                        // 选择"全部"时显示父分类名称
                        if (childTag.getTagName().equals("全部")) {
                            firstTabText.setText(lawyerTag.getTagName());
                        } else {
                            firstTabText.setText(childTag.getTagName());
                        }

                        if (categoryListener != null)
                            categoryListener.onCategorySelected(childTag);

                        hidePanel();
                    }
                });
            }
        });
    }

    /**
     * Makes the panel visible first so it can be laid out, then waits for the next global layout
     * to learn its height.
     */
    private void showPanel() {
        panelShown = true;

        overlay.setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);

        ViewTreeObserver vto = panel.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes the slide-in run only once for each
                // showPanel call.
                panel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelHeight = panel.getHeight();

                // Slides from one full panel height above its resting place down to 0 over 200 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", -panelHeight, 0F);
                animator.setDuration(200).start();
            }
        });
    }

    /**
     * Resets the tab styling and hides the panel and overlay at once; the translation ends at
     * -panelHeight, the same offset the next showPanel animation starts from.
     */
    public void hidePanel() {
        panelShown = false;
        resetTabColors();
        panel.setVisibility(GONE);
        overlay.setVisibility(GONE);

        ObjectAnimator.ofFloat(panel, "translationY", 0F, -panelHeight).setDuration(200).start();
    }

    /**
     * Resets the tab styling first, so the chosen show* method sets only its own tab's arrow. Type
     * 0 picks the category list for position 0 and the tag grid for any other position, type 1
     * shows the sort options, type 2 shows the area lists, and any other type changes no content.
     */
    public void selectFilter(int type, int position) {
        resetTabColors();
        switch (type) {
            case 0:
                if (position == 0) {
                    showCategoryView();
                } else {
                    showTagView();
                }
                break;
            case 1:
                showSortView();
                break;
            case 2:
                showCityView();
                break;
        }

        // An open panel is closed rather than switched. For example, calling selectFilter(1, 0)
        // while the category layout is open swaps in the sort options and then hides the panel.
        if (panelShown) {
            resetFilter();
        } else {
            showPanel();
        }
    }

    /**
     * The order matters: the views must exist before listeners are bound to them, and the client
     * must be built by initLocation before start is called.
     */
    public void init(Context context) {
        this.context = context;
        initViews();
        bindClickListeners();
        initLocation();
        locationClient.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the client again only if a detach stopped it; the first attach finds it already
        // running from init.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.registerLocationListener(locationListener);
            locationClient.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates and unregisters the listener while off-screen; onAttachedToWindow
        // registers it again and restarts.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDetachedFromWindow();
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    /**
     * Reads the city.txt asset as UTF-8 and joins its lines with the line breaks dropped, which
     * leaves JSON content intact. On an IOException it returns the literal "fail" instead of the
     * file text.
     */
    public String loadCityData() {
        String str = ""; // 读取到的字符串
        String linetext; // 读取的每一行
        try {
            AssetManager assetManager = context.getAssets();
            InputStream ins = assetManager.open("city.txt");
            InputStreamReader fr=new InputStreamReader(ins,"UTF-8");// 用InputStreamReader设定读取格式
            BufferedReader br=new BufferedReader(fr);
            while((linetext=br.readLine())!=null){
                str += linetext;
                System.out.println("linetext1"+str);
            }
             fr.close(); // 关闭文件流
            System.out.println("linetext"+str);
            return str;
        } catch (IOException e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
            return "fail";
        }
    }

    public void resetFilter() {
        resetTabColors();
        hidePanel();
    }

    /**
     * Puts every arrow back to pointing down; the second tab's text turns gray while the first and
     * third stay black.
     */
    public void resetTabColors() {
        firstTabText.setTextColor(context.getResources().getColor(R.color.text_color_black));
        firstTabArrow.setImageResource(R.drawable.icon_arrow_down);
        secondTabText.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        secondTabArrow.setImageResource(R.drawable.icon_arrow_down);
        thirdTabText.setTextColor(context.getResources().getColor(R.color.text_color_black));
        thirdTabArrow.setImageResource(R.drawable.icon_arrow_down);
    }

    /**
     * Tab taps only record the type and notify FilterClickListener. Each sort-option tap
     * highlights that option, reports it with the current switch state, and closes the panel; for
     * example, tapping option 3 with the switch on sends onSortSelected(3, 1).
     */
    @Override
    public void onClick(View v) {
        SessionManager.getInstance().getUser();
        switch (v.getId()) {
            case R.id.first_tab://选择分类
                filterType = 0;
                if (filterListener != null) filterListener.onFilterSelected(0);
                break;
            case R.id.second_tab://选择排序
                filterType = 1;
                if (filterListener != null) filterListener.onFilterSelected(1);
                break;
            case R.id.third_tab://选择地区
                filterType = 2;
                if (filterListener != null) filterListener.onFilterSelected(2);
                break;
            case R.id.overlay:
                hidePanel();
                break;
            case R.id.sort_option_0:
                highlightSortTab(0);
                if (sortListener != null) sortListener.onSortSelected(sortIndex, sortType);
                hidePanel();
                break;
            case R.id.sort_option_1:
                highlightSortTab(1);
                if (sortListener != null) sortListener.onSortSelected(sortIndex, sortType);
                hidePanel();
                break;
            case R.id.sort_option_2:
                highlightSortTab(2);
                if (sortListener != null) sortListener.onSortSelected(sortIndex, sortType);
                hidePanel();
                break;
            case R.id.sort_option_3:
                highlightSortTab(3);
                if (sortListener != null) sortListener.onSortSelected(sortIndex, sortType);
                hidePanel();
                break;
            case R.id.sort_option_4:
                highlightSortTab(4);
                if (sortListener != null) sortListener.onSortSelected(sortIndex, sortType);
                hidePanel();
                break;
            case R.id.sort_option_5:
                highlightSortTab(5);
                if (sortListener != null) sortListener.onSortSelected(sortIndex, sortType);
                hidePanel();
                break;
            default:
        }
    }

    /**
     * sortIndex is 0..5, the option position, and sortType is 0 or 1, the switch state.
     */
    public interface SortClickListener {
        void onSortSelected(int sortIndex, int sortType);
    }

    /**
     * 0 is the category tab, 1 the sort tab and 2 the area tab.
     */
    public interface FilterClickListener {
        void onFilterSelected(int index);
    }

    /**
     * Receives a tag from the grid, or a child tag from the category lists, including a child
     * named "全部".
     */
    public interface CategoryClickListener {
        void onCategorySelected(LawyerTag category);
    }

    /**
     * Receives the tapped area name: the "all areas" entry, the located city, or a name from a
     * province's city list.
     */
    public interface CityClickListener {
        void onCitySelected(String item);
    }

    public void setOnFilterClickListener(FilterClickListener listener) {
        this.filterListener = listener;
    }

    public void setOnItemCategoryClickListener(CategoryClickListener listener) {
        this.categoryListener = listener;
    }

    public void setOnItemSortClickListener(SortClickListener listener) {
        this.sortListener = listener;
    }

    public void setOnItemCityClickListener(CityClickListener listener) {
        this.cityListener = listener;
    }

    /**
     * The filter data is kept for the tag grid, and its nested tag list feeds the category lists.
     */
    public void setFilterData(FilterData filterData) {
        this.filterData = filterData;
        this.lawyerTags = filterData.getLawyertagList().getLawyerTagList();
    }

    /**
     * Updates the fields only for GPS and network fixes; any other result type is ignored and
     * leaves the earlier values in place.
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){
                // GPS定位结果
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                city = bdLocation.getCity();
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){
                // 网络定位结果
                city = bdLocation.getCity();
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
            }
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
