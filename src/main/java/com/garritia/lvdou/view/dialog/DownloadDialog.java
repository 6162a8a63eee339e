/*
 * Wraps a plain Dialog, instead of extending one, to show download progress: a progress bar, a
 * percentage label, a title view that callers can reach, and a back button. The dialog is built in
 * the constructor and cannot be closed by the back key or an outside touch. dialogShow opens it
 * and getDialog dismisses it. The back button is forwarded to the OnListener's quxiao callback, so
 * call setOnListener before the button can be tapped.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.lvdou.R;

public class DownloadDialog {
	Dialog dialog = null;
	OnListener onListener;

	private ProgressBar m_pbSchedule; //显示下载进度
	private TextView m_tvSchedule; // 下载百分比
	private TextView down_dialog_title; // 对话框标题
	
    public DownloadDialog(Activity context) { 
        
        //初始化控件
    	showDialog2(context);
    	
    } 
    
    
    private void showDialog2(Activity context) {  
    	dialog = new Dialog(context, R.style.download_dialog);
    	dialog.setContentView(R.layout.download_dialog);  
    	
        dialog.setCanceledOnTouchOutside(false);  
        // With both flags off, neither the back key nor an outside tap closes the dialog; the back
        // button's callback is the intended way out.
        dialog.setCancelable(false);
        
        //控件初始化
        m_pbSchedule = (ProgressBar) dialog.findViewById(R.id.pb_down_schedule);
        m_tvSchedule = (TextView) dialog.findViewById(R.id.tv_down_schedule);
        down_dialog_title=(TextView) dialog.findViewById(R.id.down_dialog_title);
        Button btn_back = (Button) dialog.findViewById(R.id.btn_down_back);
        
        btn_back.setOnClickListener(backClickListener);
    } 
    
    /**
     * 显示对话框
     */
    public void dialogShow() {
    	if (dialog != null) dialog.show();
    }
    /**
     * 取消对话框
     */
    public void getDialog() {
    	if (dialog != null) dialog.dismiss();
    }
    
    /**
     * 获取对话框标题
     */
    public TextView getDialogTitle() {
        // Returned so callers can set the title text themselves.
        return down_dialog_title;
    }

    
    /**
     * "返回"button
     */
    android.view.View.OnClickListener backClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Reacts only to btn_down_back, the one view this listener is attached to.
                case R.id.btn_down_back:
                    onListener.quxiao();
                    break;
            }
        }
    };
    
    public interface OnListener {
    	public void quxiao();
    }
    
    public void setOnListener(OnListener onListener) {
    	this.onListener = onListener;
    }
    
    /**
     * 设置进度条
     */
    public void setProgress(int pos) {
    	if (m_pbSchedule != null) {
    		m_pbSchedule.setProgress(pos);
    	}
    	
    	m_tvSchedule.setText(String.valueOf(pos) +"%");
    }
}
