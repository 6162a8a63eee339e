/*
 * Shows a small dialog-style screen with no title bar, whose only button closes it.
 */
package com.garritia.lvdou.ui.acty.dialogstyle;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.garritia.lvdou.R;

/**
 * 律师认证通过的提示，收到认证通过的推送后弹出
 */
public class CertificationActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acty_certification_dialog);
        findViewById(R.id.certification_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
