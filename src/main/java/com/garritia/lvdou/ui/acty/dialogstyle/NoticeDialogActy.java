/*
 * Shows a prompt with no title bar whose message depends on the type extra, and offers to open the
 * system notification settings for this app. Both buttons close the prompt; the open button first
 * starts the settings screen.
 */
package com.garritia.lvdou.ui.acty.dialogstyle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garritia.lvdou.R;

/**
 * 通知未开启时的提示，type 0 律师、1 用户
 */
public class NoticeDialogActy extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acty_notice_dialog);
        TextView messageText = findViewById(R.id.notice_message);
        // A missing type counts as 1, so only an explicit 0 shows the lawyer message.
        messageText.setText(getIntent().getIntExtra("type", 1) == 0 ? R.string.notice_open_lawyer : R.string.notice_open_user);
        findViewById(R.id.notice_open).setOnClickListener(this);
        findViewById(R.id.notice_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice_open) {
            Intent intent;
            // Android 8.0 and later have a screen for one app's notification settings. Older
            // versions open the app's details page instead, addressed by a package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            }
            startActivity(intent);
        }
        // Both buttons reach this line, so the prompt always closes.
        finish();
    }
}
