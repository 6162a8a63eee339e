// Stand-in for the mywheelview address wheel module (not served): picks a province and a city.
package mywheelview.weight.wheel;

import android.app.Activity;

import com.garritia.lvdou.bean.Area;

public class ChooseAddressWheel extends AreaWheel {

    private OnAddressChangeListener listener;

    public ChooseAddressWheel(Activity activity) {
        super(activity);
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void onSelected(Area province, Area city) {
        if (listener != null) {
            listener.onAddressChange(province, city);
        }
    }
}
