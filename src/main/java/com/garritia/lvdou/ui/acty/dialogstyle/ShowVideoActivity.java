/*
 * Loops one of two bundled raw videos in a dialog-styled screen while no user is logged in. It
 * offers a button to the login screen and a text that opens TipDialogActy. onCreate finds views,
 * wires clicks and starts playback. onPostResume sizes the video container from the display width,
 * and onResume restarts playback while nobody is logged in, or closes the screen once someone is.
 * Back presses are swallowed, so this screen does not close on Back.
 */
package com.garritia.lvdou.ui.acty.dialogstyle;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.view.FullScreenVideoView;

import java.util.Random;

public class ShowVideoActivity extends Activity implements View.OnClickListener{

    private TextView tipButton;

    private TextView loginButton;

    private FullScreenVideoView videoView;

    private RelativeLayout videoContainer;

    /**
     * Set in onPostResume and handed to TipDialogActy; it is 0 until onPostResume has run.
     */
    private int width;

    /**
     * Kept so onResume can reload the same clip after a pause.
     */
    private String videoPath;

    private void setClickListeners(){
        tipButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private void initViews(){
        tipButton = findViewById(R.id.tip_message_text);
        loginButton = findViewById(R.id.back_to_login);
        videoView = findViewById(R.id.video_view);
        videoContainer = findViewById(R.id.video_container);
    }

    private void playVideo(){
        Random random = new Random();
        // nextInt(2) yields 0 or 1 with equal chance; 1 picks video0 and 0 picks video1.
        int randomIndex = random.nextInt(2);
        if(randomIndex==1){
            videoPath = "android.resource://" + getPackageName()+"/raw/video0";
        }else{
            videoPath = "android.resource://" + getPackageName()+"/raw/video1";
        }
        videoView.setVideoPath(videoPath);
        videoView.setZOrderOnTop(true);
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set once the player is prepared, so the clip repeats until the screen
                // pauses or closes.
                mp.setLooping(true);
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.acty_vidoe_tip_layout);
        initViews();
        setClickListeners();
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        width = getWindowManager().getDefaultDisplay().getWidth();
        // For a 1080-px-wide display the container becomes 880 wide and (int)(980 * 1.7) = 1666
        // tall.
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(width - 200, (int)((width - 100)*1.7)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a user logged in, for example after returning from LoginActy, the screen finishes.
        // Otherwise a video that is not playing is reloaded from videoPath and restarted.
        if(SessionManager.getInstance().getUser()==null){
            if(videoView!=null&&!videoView.isPlaying()){
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //屏蔽返回键
        // Consuming the Back key's ACTION_DOWN keeps the screen open; all other keys get the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.back_to_login:
                startActivity(new Intent(this, LoginActy.class));
                break;
            case R.id.tip_message_text:
                // The raw display width is passed on; TipDialogActy subtracts 200 itself, so both
                // dialogs end up the same width.
                intent = new Intent(this, TipDialogActy.class);
                intent.putExtra("width", width);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
