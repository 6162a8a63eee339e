/*
 * Shows a CenterDialog whose text and target link come from the starting intent's "content" and
 * "url" extras; onCreate reads both before showDialog, which uses them. The first button finishes
 * the activity, the second opens WebView with the link and a fixed title, and dismissing the
 * dialog also finishes the activity.
 */
package com.garritia.lvdou.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.ui.acty.WebView;

public class DialogActivity extends Activity{
    CenterDialog dialog;  //通用的弹窗


    private String content = "";
    String url = "";


    public void showDialog(){
        dialog = new CenterDialog(this,null,content);
        dialog.setBtn1Text("取消");
        dialog.setBtn2Text("去看看");
        dialog.setClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void ItemClick(boolean btn1, boolean btn2) {
                if (btn1) {
                    finish();
                } else {
                    // The activity is not finished in this branch; it finishes later through the
                    // dismiss listener if the dialog is dismissed.
                    Intent intent = new Intent(DialogActivity.this, WebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "律斗豆");
                    startActivity(intent);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        content = this.getIntent().getStringExtra("content");
        url = this.getIntent().getStringExtra("url");

        showDialog();

    }

}
