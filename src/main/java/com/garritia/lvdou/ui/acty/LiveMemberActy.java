package com.garritia.lvdou.ui.acty;

import android.support.v7.app.AppCompatActivity;

/**
 * 观众端直播间, extra liveBundle 中的 liveInfo 为要观看的直播
 */
public class LiveMemberActy extends AppCompatActivity {

    public void exitPage() {
        finish();
    }

    public void showCancleVoiceDialog() {
    }

    public boolean canShowCard() {
        return false;
    }

    public void showCard() {
    }

    public boolean isLogin() {
        return false;
    }

    public void showReportDialog() {
    }

    public void setIsOtherConfigeChange(boolean isOtherConfigeChange) {
    }

    public void setSharing(boolean sharing) {
    }
}
