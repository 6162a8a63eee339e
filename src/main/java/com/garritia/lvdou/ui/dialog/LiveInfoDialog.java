/*
 * Builds a fixed, read-only summary of one Live at construction.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;

import com.garritia.baseframe.utils.DateUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.Live;

/**
 * 直播信息：标题、主播、地点、开始时间和观看人数
 */
public class LiveInfoDialog extends InfoDialog {

    public LiveInfoDialog(Activity activity, Live live) {
        super(activity);
        addLine(live.getTitle(), 18);
        if (live.getPublisher() != null) {
            addLine(activity.getString(R.string.live_info_publisher, live.getPublisher().getNickName()), 14);
        }
        addLine(activity.getString(R.string.live_info_location, live.getLocation()), 14);
        // getCreated is in milliseconds, while formatTimestamp takes seconds as a string, so
        // 12345000 becomes "12345".
        addLine(activity.getString(R.string.live_info_start, DateUtil.formatTimestamp(String.valueOf(live.getCreated() / 1000))), 14);
        addLine(activity.getString(R.string.live_view_num, live.getViewNum()), 14);
    }
}
