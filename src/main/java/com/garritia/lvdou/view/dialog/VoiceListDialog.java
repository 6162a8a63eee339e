/*
 * Shows a full-screen dialog that slides up from the bottom and lists voice clips, each with a
 * shortened nickname and a TopicTaskVoiceView. setVoices replaces the adapter's items and shows
 * the dialog if it is hidden, so calling it again refreshes a list that is already open. dismiss
 * stops voice playback at once and closes the window when the hide animation ends.
 * VoiceListAdapter builds each row and caches a VoiceItemHolder in the row's tag.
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
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.websocket.live.VoiceInfo;

import java.util.List;

/**
 * Full-screen dialog listing voice messages.
 */
public class VoiceListDialog extends Dialog {

    private Context context;
    private View rootView;

    private VoiceListAdapter adapter;

    private View outsideView; // 点击区域以外, 触发关闭

    private Animation showAnimation, hideAnimation;

    public VoiceListDialog(Context context) {
        super(context, R.style.SeekBarDialog);
        this.context = context;
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_toshow);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_tohide);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏幕显示，隐藏状态栏
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_voice_list, null);
        this.setContentView(rootView);

        // 窗口大小设为屏幕大小
        WindowManager windowManager = ((FragmentActivity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        this.getWindow().setAttributes(lp);

        // 触摸区域以外的view,触发关闭事件
        outsideView = findViewById(R.id.root_view);
        // Any touch that reaches root_view starts the animated dismiss; returning false leaves the
        // event unconsumed.
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        // 语音列表
        ListView messageListView = (ListView) findViewById(R.id.list_view);
        adapter = new VoiceListAdapter(getContext());
        messageListView.setAdapter(adapter);
    }

    public void setVoices(List<VoiceInfo> voices) {
        adapter.clear();
        adapter.addAll(voices);
        // Shows and animates only when hidden, so updating an open list does not restart the
        // slide-in.
        if (!this.isShowing()) {
            super.show();
            rootView.startAnimation(showAnimation);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Each call replaces the listener, and super.dismiss runs only when the hide animation
        // ends.
        hideAnimation.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                VoiceListDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(hideAnimation);
        // Stops playback immediately, while the hide animation is still running.
        TopicTaskVoiceView.stopPlay();
    }

    private class VoiceListAdapter extends ArrayAdapter<VoiceInfo> {
        public VoiceListAdapter(@NonNull Context context) {
            // getView is overridden and inflates item_voice_list itself, so the resource id passed
            // here is not used to build rows.
            super(context, -1);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // The base adapter returns the same type for every position, so all rows share one
            // recycling pool.
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its holder is stored in the tag; a recycled row reuses the
            // holder from its tag.
            VoiceItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_voice_list, null);
                holder = new VoiceItemHolder();
                holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.voiceView = (TopicTaskVoiceView) convertView.findViewById(R.id.voice_view);
                convertView.setTag(holder);
            } else {
                holder = (VoiceItemHolder) convertView.getTag();
            }


            VoiceInfo voiceInfo = getItem(position);
            // Binding uses the dialog's stored context, not the adapter's.
            holder.bind(voiceInfo, context, position);
            return convertView;
        }
    }


    public static class VoiceItemHolder {

        private TextView nicknameView;
        private TopicTaskVoiceView voiceView;

        public void bind(VoiceInfo voiceInfo, Context context, int index) {

            String subUrl = voiceInfo.getVoiceUrl();
            String length = voiceInfo.getDuration();
            final String nickname = voiceInfo.getNickName();

            String shortNickname = nickname;

            // Nicknames over five characters keep the first five plus the ellipsis string; for
            // example "abcdefg" becomes "abcde" followed by talking_ellipsize_ext.
            if (nickname.length() > 5) {
                shortNickname = nickname.substring(0, 5) + context.getString(R.string.talking_ellipsize_ext);
            }

            nicknameView.setText(shortNickname + ": ");
            //从数据拿出url和时长
            String url = "";

            // A value starting with "http" (which also covers https) is used as given; any other
            // is appended to VOICE_BASE_URL, so "x.amr" becomes VOICE_BASE_URL + "x.amr". The
            // duration must be a decimal integer string or Long.valueOf throws
            // NumberFormatException.
            if (subUrl.startsWith("http")) {
                url = subUrl;
                voiceView.setAudioInfo(url, Long.valueOf(length), context);
            } else {
                String baseUrl = ApiUrls.VOICE_BASE_URL;
                url = baseUrl + subUrl;
                voiceView.setAudioInfo(url, Long.valueOf(length), context);
            }

            voiceView.setVisibility(View.VISIBLE);
        }
    }
}
