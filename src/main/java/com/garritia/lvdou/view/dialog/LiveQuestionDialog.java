/*
 * Shows a full-screen dialog that slides in and lists voice entries, each row holding a nickname
 * and an audio player bar. The constructor loads the in and out animations and builds the window
 * and list once. show(List) replaces the adapter contents and animates in only when the dialog is
 * not already showing, so repeated calls refresh the list in place. dismiss() plays the out
 * animation, stops voice playback through TopicTaskVoiceView, and closes the window only when the
 * animation ends. QuestionAdapter recycles rows through ViewHolder, which formats each VoiceInfo
 * into its row.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.view.normalview.TopicTaskVoiceView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.websocket.live.VoiceInfo;
import com.garritia.lvdou.net.UrlConstant;

import java.util.List;

public class LiveQuestionDialog extends Dialog{
    /**
     * Kept because setView casts it to FragmentActivity and every row passes it to
     * ViewHolder.setData for string lookup and audio setup.
     */
    private Context context;


    private View baseView;
    private View outsideView;
    private Animation animationShow;
    private Animation animationDismiss;
    private QuestionAdapter questionAdapter;

    public LiveQuestionDialog(Context context) {
        super(context, R.style.allTransparentFrameWindowStyle);
        this.context = context;
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        setCanceledOnTouchOutside(true);
        setView();
    }

    @SuppressWarnings("deprecation")
    private void setView() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // requestWindowFeature has to run before setContentView below, or Android throws when the
        // feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = inflater.inflate(R.layout.live_qeustion_list, null);
        setContentView(baseView);
        // The context must be a FragmentActivity, or this cast throws ClassCastException; the
        // display size is then copied into the window so it covers the whole screen.
        FragmentActivity activity = (FragmentActivity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        this.getWindow().setAttributes(params);

        outsideView = findViewById(R.id.view);
        // Any touch on the dim area starts the animated dismiss; returning false leaves the event
        // unconsumed.
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        ListView listView = (ListView) findViewById(R.id.list_funitem);
        questionAdapter = new QuestionAdapter(getContext());
        listView.setAdapter(questionAdapter);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs only when the out animation ends, so the panel stays visible while it
        // slides away.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                LiveQuestionDialog.super.dismiss();
            }
        }));
        baseView.startAnimation(animationDismiss);
        // Playback stops at once, without waiting for the animation to finish.
        TopicTaskVoiceView.stopPlay();
    }

    public void show(List<VoiceInfo> data) {
        // Contents are fully replaced, not merged; an empty list leaves the dialog open with no
        // rows.
        questionAdapter.clear();
        questionAdapter.addAll(data);
        // The in animation plays only on first display; while already visible the call just swaps
        // the data.
        if (!isShowing()) {
            super.show();
            baseView.startAnimation(animationShow);
        }
        questionAdapter.notifyDataSetChanged();
    }


    /**
     * Non-static, so getView can hand the dialog's own context field to ViewHolder.
     */
    private class QuestionAdapter extends ArrayAdapter<VoiceInfo> {

        public QuestionAdapter(Context context) {
            // The -1 layout resource is never inflated, because getView inflates
            // live_question_item itself.
            super(context, -1);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated and its views cached in a ViewHolder tag only when no recycled
            // view is passed in; recycled rows reuse the tagged holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.live_question_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nickName = (TextView) convertView.findViewById(R.id.live_question_name);
                viewHolder.audioBar = (TopicTaskVoiceView) convertView.findViewById(R.id.audio_bar);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            VoiceInfo voiceInfo = getItem(position);

            viewHolder.setData(voiceInfo, context,position);
            return convertView;
        }
    }

    public static class ViewHolder {
        private TextView nickName;
        private TopicTaskVoiceView audioBar;

        /**
         * Duration must parse as a long, or Long.valueOf throws NumberFormatException.
         */
        public void setData(VoiceInfo voiceInfo, Context context, int position) {
            String url = voiceInfo.getVoiceUrl();
            String duration = voiceInfo.getDuration();
            String nickNameS = voiceInfo.getNickName();
            // Names longer than five characters are cut and given a suffix: "abcdefgh" becomes
            // "abcde" plus text_max_end, and ": " is appended after that.
            if (nickNameS.length() > 5) {
                nickNameS = nickNameS.substring(0, 5) + context.getString(R.string.text_max_end);
            }
            nickName.setText(nickNameS + ": " );
            // URLs that begin with "http", which also covers https, are used as they are; anything
            // else is treated as a path under FILE_UPLOAD_BASE_URL, so "a.amr" becomes the base
            // followed by "a.amr".
            if (url.startsWith("http")) {
                audioBar.setAudioInfo(url, Long.valueOf(duration),context);
            } else {
                audioBar.setAudioInfo(UrlConstant.FILE_UPLOAD_BASE_URL + url, Long.valueOf(duration),context);
            }
            audioBar.setVisibility(View.VISIBLE);
        }
    }
}
