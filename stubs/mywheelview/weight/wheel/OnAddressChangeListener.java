// Stand-in for the mywheelview address wheel module (not served): answer of ChooseAddressWheel.
package mywheelview.weight.wheel;

import com.garritia.lvdou.bean.Area;

public interface OnAddressChangeListener {

    void onAddressChange(Area province, Area city);
}
