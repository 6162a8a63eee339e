// Stand-in for the mywheelview address wheel module (not served): a bottom pop-up with a province
// wheel and a city wheel, read from the asset area.json (provinces, each with its cities in
// districts), and 取消 / 确定 buttons.
package mywheelview.weight.wheel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.garritia.lvdou.bean.Area;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

abstract class AreaWheel {

    private final Activity activity;
    private List<Area> provinces;
    private PopupWindow popupWindow;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;

    AreaWheel(Activity activity) {
        this.activity = activity;
    }

    abstract void onSelected(Area province, Area city);

    private List<Area> provinces() {
        if (provinces == null) {
            provinces = new ArrayList<>();
            try (Reader reader = new InputStreamReader(activity.getAssets().open("area.json"), "UTF-8")) {
                List<Area> list = new Gson().fromJson(reader, new TypeToken<List<Area>>() {
                }.getType());
                if (list != null) {
                    for (Area province : list) {
                        if (province.districts != null && !province.districts.isEmpty()) {
                            provinces.add(province);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return provinces;
    }

    public void show(View parent) {
        final List<Area> list = provinces();
        if (list.isEmpty()) {
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        Button submit = new Button(activity);
        submit.setText("确定");
        buttons.addView(cancel);
        buttons.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(submit);
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(activity);
        root.addView(wheels);

        provinceWheel = new NumberPicker(activity);
        cityWheel = new NumberPicker(activity);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fill(provinceWheel, list);
        fill(cityWheel, list.get(0).districts);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityWheel, list.get(newVal).districts);
            }
        });

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Area province = list.get(provinceWheel.getValue());
                Area city = province.districts.get(cityWheel.getValue());
                popupWindow.dismiss();
                onSelected(province, city);
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private static void fill(NumberPicker wheel, List<Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).name;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }
}
