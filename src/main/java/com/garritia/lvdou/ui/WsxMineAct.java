/*
 * Hosts a MineFragment in the body_fl container, replacing whatever fragment is there each time
 * onCreate runs.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.fragment.MineFragment;

/**
 * 我 界面
 */
public class WsxMineAct extends BaseActivity {

    private MineFragment mineFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_mine);
        if(mineFragment == null){
            mineFragment = new MineFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.body_fl,mineFragment).commit();
    }
}
