// Stand-in for the mywheelview address wheel module (not served): picks a province and a city.
package mywheelview.weight.wheel;

import android.app.Activity;

import com.garritia.lvdou.bean.Area;

public class CityPicker extends AreaWheel {

    private OnAreaSelectedListener listener;

    public CityPicker(Activity activity) {
        super(activity);
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onSelected(Area province, Area city) {
        if (listener != null) {
            listener.onAreaSelected(province, city);
        }
    }
}
