/*
 * RecyclerView adapter whose first row is a header with a VideoSuperPlayer, a title and a
 * description, followed by one row per TextComment. Binding the header adopts that row's player,
 * installs callbacks and starts playback. play() uses videoUrl when it is set, otherwise the Media
 * url for videoIndex, starting at playPosition. Player size, playing state, index and source are
 * written into the UserManager singleton; openFullScreen saves them there, pauses, and launches
 * WsxFullVideoActivity. Before the header is bound, replay and setVideoSource only store state.
 */
package com.garritia.lvdou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.utils.DateUtil;
import com.garritia.baseframe.view.normalview.MediaHelp;
import com.garritia.baseframe.view.normalview.VideoSuperPlayer;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.Media;
import com.garritia.lvdou.model.MediaDetail;
import com.garritia.lvdou.model.TextComment;
import com.garritia.lvdou.ui.WsxFullVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情：第一行是播放器和视频介绍，其后是评论。videoIndex为正在播放的分段（avSource为1时），
 * 全屏播放前把播放状态存到UserManager
 */
public class MediaDetailPresenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The header sits only at position 0; every other position is a comment.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;

    private final Activity activity;
    /**
     * Public and can be replaced by callers; each header bind reads its Audiovisual again.
     */
    public MediaDetail mediaDetail;
    /**
     * Passed to getAvUrl and carried over to full screen.
     */
    public int videoIndex;
    /**
     * Null until the header row is bound; play() does nothing while it is null.
     */
    public VideoSuperPlayer videoPlayer;
    /**
     * Start offset for the next play() call; replay and onPlayFinish reset it to 0.
     */
    private int playPosition;
    /**
     * When non-null it overrides the url derived from videoIndex.
     */
    private String videoUrl;
    private final List<TextComment> comments = new ArrayList<>();

    public MediaDetailPresenter(Activity activity, MediaDetail mediaDetail) {
        this.activity = activity;
        this.mediaDetail = mediaDetail;
    }

    public void setComments(List<TextComment> data) {
        comments.clear();
        addComments(data);
    }

    public void addComments(List<TextComment> data) {
        if (data != null) {
            comments.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** 从头播放当前分段 */
    public void replay() {
        playPosition = 0;
        // Clearing videoUrl makes play() fall back to the url for videoIndex.
        videoUrl = null;
        play();
    }

    public void setVideoSource(String url, int quality) {
        videoUrl = url;
        // The quality also becomes the new videoIndex, so full screen later reuses it.
        videoIndex = quality;
        play();
    }

    public void setPlayPosition(int position) {
        // Only stored; it takes effect on the next play().
        playPosition = position;
    }

    private void play() {
        if (videoPlayer == null) {
            return;
        }
        // For example, with videoUrl null and videoIndex 1 this plays
        // getAudiovisual().getAvUrl(1).
        String url = videoUrl != null ? videoUrl : mediaDetail.getAudiovisual().getAvUrl(videoIndex);
        videoPlayer.loadAndPlay(MediaHelp.getInstance(), url, playPosition, false);
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of comments because of the header, even when there are
        // no comments.
        return 1 + comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.wsx_item_media_header, parent, false));
        }
        return new CommentHolder(inflater.inflate(R.layout.wsx_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) viewHolder;
            final Media media = mediaDetail.getAudiovisual();
            holder.title.setText(media.getAvTitle());
            holder.content.setText(media.getAvContent());
            // Only a player not seen before gets callbacks and play(), so rebinding the same
            // header holder does not restart playback.
            if (videoPlayer != holder.player) {
                videoPlayer = holder.player;
                videoPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
                    @Override
                    public void onCloseVideo() {
                        // Reads the field at call time, which holds the current player.
                        videoPlayer.close();
                    }

                    @Override
                    public void onSwitchPageType() {
                        openFullScreen(media);
                    }

                    @Override
                    public void onPlayFinish() {
                        // The next play() then starts from the beginning.
                        playPosition = 0;
                    }

                    @Override
                    public void onPrepared(int width, int height) {
                        // Stores the prepared video size on UserManager.
                        UserManager.getInstance().setVideoWidth(width);
                        UserManager.getInstance().setVideoHeight(height);
                    }

                    @Override
                    public void onShareMedia() {
                    }

                    @Override
                    public void onStartOrNo(boolean isStart) {
                        // Kept on UserManager so openFullScreen can copy it into the autoplay
                        // setting.
                        UserManager.getInstance().setPlaying(isStart);
                    }
                });
                play();
            }
        } else {
            CommentHolder holder = (CommentHolder) viewHolder;
            // Minus one because position 0 is the header: position 3 shows comments[2].
            TextComment comment = comments.get(position - 1);
            if (comment.getPublisher() != null) {
                holder.name.setText(comment.getPublisher().getNickName());
            }
            holder.content.setText(comment.getContent());
            // The created value is turned into a string for DateUtil.
            holder.time.setText(DateUtil.formatTimestamp(String.valueOf(comment.getCreated())));
        }
    }

    /**
     * 全屏播放：记下分段、位置和是否在播，全屏页关闭后按这些恢复
     */
    private void openFullScreen(Media media) {
        UserManager manager = UserManager.getInstance();
        // Index and source are saved on UserManager and also sent as extras.
        manager.setVideoIndex(videoIndex);
        manager.setVideoSource(media.getAvUrl(videoIndex), videoIndex);
        // Autoplay in full screen follows whether this player was playing.
        manager.setAutoPlay(manager.isPlaying());
        Intent intent = new Intent(activity, WsxFullVideoActivity.class);
        intent.putExtra("video", media);
        intent.putExtra("index", videoIndex);
        // The position is read before pausePlay, so full screen can resume where this player was.
        intent.putExtra("position", videoPlayer.getCurrentPosition());
        videoPlayer.pausePlay();
        activity.startActivity(intent);
    }

    /**
     * Header row views, found once per inflated row.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        final VideoSuperPlayer player;
        final TextView title;
        final TextView content;

        HeaderHolder(View itemView) {
            super(itemView);
            player = (VideoSuperPlayer) itemView.findViewById(R.id.media_player);
            title = (TextView) itemView.findViewById(R.id.media_title);
            content = (TextView) itemView.findViewById(R.id.media_content);
        }
    }

    /**
     * Comment row views, found once per inflated row.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView time;

        CommentHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.comment_name);
            content = (TextView) itemView.findViewById(R.id.comment_content);
            time = (TextView) itemView.findViewById(R.id.comment_time);
        }
    }
}
