/*
 * Shows a dialog-styled tip whose container width comes from the "width" extra, and closes when
 * its close button is tapped.
 */
package com.garritia.lvdou.ui.acty.dialogstyle;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;

public class TipDialogActy extends Activity
{
    private int width = 0;

    private TextView closeButton;

    private LinearLayout contentLayout;

    private void initViews(){
        width = getIntent().getIntExtra("width", 0);
        closeButton = findViewById(R.id.tip_close_btn);
        contentLayout = findViewById(R.id.dialog_container);
        // A width of 0, which is also the default when the extra is absent, keeps the layout's own
        // size. Otherwise the container is width minus 200: 1080 gives 880, matching
        // ShowVideoActivity's video container.
        if(width!=0){
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(width - 200, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.acty_look_video_tip_layout);
        initViews();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
