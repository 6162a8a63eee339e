// Stand-in for the mywheelview address wheel module (not served): answer of CityPicker.
package mywheelview.weight.wheel;

import com.garritia.lvdou.bean.Area;

public interface OnAreaSelectedListener {

    void onAreaSelected(Area province, Area city);
}
