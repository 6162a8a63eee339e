package com.garritia.lvdou.ui.acty;

import android.support.v7.app.AppCompatActivity;

/**
 * 主播端直播间, extra liveBundle 中的 liveInfo 为刚创建的直播
 */
public class LiveHostActy extends AppCompatActivity {
}
