// Stand-in for the app's customised GSYVideoPlayer (not served): one player shared by the rows of
// a list. A row registers its views (cover, container, play button, tag and duration labels,
// corner image) by position and tag; the player sits in the container of the row that plays,
// whose other views hide meanwhile. The player can go full screen (into the full-view container)
// or into a small window at the bottom right of the screen.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class ListVideoUtil {

    private static final class Row {
        FrameLayout container;
        View[] covering;
    }

    private final Context context;
    private final StandardGSYVideoPlayer gsyVideoPlayer;
    private final Map<String, Row> rows = new HashMap<>();
    private StandardVideoAllCallBack videoAllCallBack;
    private FrameLayout fullViewContainer;
    private boolean hideStatusBar;
    private int notchHeight;
    private int playPosition = -1;
    private String playTAG = "NULL";
    private String url = "";
    private boolean full;
    private boolean small;

    /** The second argument is kept from the fork's signature and changes nothing here. */
    public ListVideoUtil(Context context, boolean unused) {
        this.context = context;
        gsyVideoPlayer = new StandardGSYVideoPlayer(context);
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn();
            }
        });
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (full) {
                    resolveFullBtn();
                }
            }
        });
    }

    private static String key(int position, String tag) {
        return tag + "#" + position;
    }

    private boolean isPlayingRow(int position, String tag) {
        return position == playPosition && tag != null && tag.equals(playTAG);
    }

    public void addVideoPlayer(int position, ImageView imgView, String tag, FrameLayout container, ImageView playBtn,
                               TextView tagText, TextView durationText, ImageView roundImage, boolean showCover) {
        Row row = new Row();
        row.container = container;
        row.covering = new View[]{playBtn, tagText, durationText, roundImage};
        for (Map.Entry<String, Row> entry : rows.entrySet()) {
            if (entry.getValue().container == container && !entry.getKey().equals(key(position, tag))) {
                rows.remove(entry.getKey());
                break;
            }
        }
        rows.put(key(position, tag), row);
        if (!showCover && isPlayingRow(position, tag) && !full && !small) {
            attach(row);
        } else {
            if (gsyVideoPlayer.getParent() == container) {
                container.removeView(gsyVideoPlayer);
            }
            setCovering(row, View.VISIBLE);
        }
    }

    private void setCovering(Row row, int visibility) {
        for (View view : row.covering) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    private void detach() {
        ViewGroup parent = (ViewGroup) gsyVideoPlayer.getParent();
        if (parent != null) {
            parent.removeView(gsyVideoPlayer);
        }
    }

    private void attach(Row row) {
        if (gsyVideoPlayer.getParent() != row.container) {
            detach();
            row.container.addView(gsyVideoPlayer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setCovering(row, View.INVISIBLE);
    }

    public void setPlayPositionAndTag(int playPosition, String playTAG) {
        this.playPosition = playPosition;
        this.playTAG = playTAG;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    /** Plays the address in the row set by setPlayPositionAndTag, from seekTo milliseconds. */
    public void startPlay(String url, int seekTo) {
        this.url = url;
        Row row = rows.get(key(playPosition, playTAG));
        if (row != null && !small && !full) {
            attach(row);
        }
        gsyVideoPlayer.setUp(url, false, "");
        gsyVideoPlayer.setStandardVideoAllCallBack(videoAllCallBack);
        gsyVideoPlayer.setSeekOnStart(seekTo);
        gsyVideoPlayer.startPlayLogic();
    }

    public void setVideoAllCallBack(StandardVideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
        gsyVideoPlayer.setStandardVideoAllCallBack(videoAllCallBack);
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return gsyVideoPlayer;
    }

    public int getDuration() {
        return gsyVideoPlayer.getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        return gsyVideoPlayer.getCurrentPositionWhenPlaying();
    }

    public void setFullViewContainer(FrameLayout fullViewContainer) {
        this.fullViewContainer = fullViewContainer;
    }

    public void setHideStatusBar(boolean hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isSmall() {
        return small;
    }

    /** Goes full screen, or back from it. */
    public void resolveFullBtn() {
        // Going full screen here only moves the player into the full-view container and may hide
        // the status bar, whereas the library's ListVideoUtil also turns the screen to landscape.
        if (fullViewContainer == null) {
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (!full) {
            detach();
            fullViewContainer.setPadding(0, notchHeight, 0, 0);
            fullViewContainer.addView(gsyVideoPlayer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullViewContainer.setVisibility(View.VISIBLE);
            if (hideStatusBar && activity != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            full = true;
            gsyVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
            if (videoAllCallBack != null) {
                videoAllCallBack.onEnterFullscreen(url, "", gsyVideoPlayer);
            }
        } else {
            detach();
            fullViewContainer.setVisibility(View.GONE);
            if (hideStatusBar && activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            full = false;
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            Row row = rows.get(key(playPosition, playTAG));
            if (row != null) {
                attach(row);
            }
            if (videoAllCallBack != null) {
                videoAllCallBack.onQuitFullscreen(url, "", gsyVideoPlayer);
            }
        }
    }

    /** Moves the player into a small window of the given size at the bottom right. */
    public void showSmallVideo(Point size) {
        if (!(context instanceof Activity) || small) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        detach();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END);
        content.addView(gsyVideoPlayer, lp);
        gsyVideoPlayer.setSmallVideoMode(true);
        small = true;
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterSmallWidget(url, "", gsyVideoPlayer);
        }
    }

    /** Puts the player from the small window back into its row. */
    public void smallVideoToNormal() {
        if (!small) {
            return;
        }
        detach();
        gsyVideoPlayer.setSmallVideoMode(false);
        small = false;
        Row row = rows.get(key(playPosition, playTAG));
        if (row != null) {
            attach(row);
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitSmallWidget(url, "", gsyVideoPlayer);
        }
    }

    public void releaseVideoPlayer() {
        detach();
        gsyVideoPlayer.release();
        gsyVideoPlayer.setSmallVideoMode(false);
        small = false;
        full = false;
        Row row = rows.get(key(playPosition, playTAG));
        if (row != null) {
            setCovering(row, View.VISIBLE);
        }
        playPosition = -1;
        playTAG = "NULL";
    }
}
