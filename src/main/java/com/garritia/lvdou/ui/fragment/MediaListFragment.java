/*
 * Builds a video feed in two stages. A refresh first fetches home data, whose official videos and
 * live replays buildVideoItems interleaves into videoItems. HomeDataCallback then requests page 1
 * of the video list, and VideoListCallback adds it before handing the whole feed to the adapter.
 * Load-more skips the home stage and appends the next list page directly. pageNum and pageTime
 * form the paging cursor shared by requestVideos and its callback.
 */
package com.garritia.lvdou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadFragment;
import com.garritia.lvdou.adapter.VideoAdapter;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.Media;
import com.garritia.lvdou.model.MediaListInfo;
import com.garritia.lvdou.model.VideoHome;
import com.garritia.lvdou.model.VideoPageItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaListFragment extends RefreshAndLoadFragment {
    private RecyclerView recyclerView;
    private int pageNum = 1;
    List<VideoPageItemData> videoItems = new ArrayList<>();
    long pageTime=0;


    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        recyclerView= getRecyclerView();
        recyclerView.setHasFixedSize(true);

        loadMoreListener = new VideoAdapter(getActivity());
        loadMoreListener.setLoadMoreEnabled(true);
        setLoadMoreListener(loadMoreListener);
        recyclerView.setAdapter(loadMoreListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        startRefresh(true);
    }

    @Override
    protected int getLayoutId() {
        return 2130903230;
    }

    public void startRefresh(boolean now) {
        // The spinner shows at once. The refresh itself runs in DelayedRefreshTask, with no delay
        // when now is true and after 800 ms otherwise.
        loadState = 2;
        getSwipeRefreshLayout().setRefreshing(true);
        getSwipeRefreshLayout().postDelayed(new DelayedRefreshTask(this),
                now ? 0 : 800);
    }

    @Override
    protected void loadMoreData() {
        reloadVideos(false);
    }

    @Override
    protected void onRefreshData() {
        reloadVideos(true);
    }


    /**
     * 重新加载视频列表
     *
     * @param needRefresh
     */
    private void reloadVideos(boolean needRefresh) {
        // Cleared on both paths, so each refresh rebuilds the feed from scratch. Load-more passes
        // only its new page to appendData, so this buffer plays no part there.
        videoItems.clear();
        if (needRefresh) {
            requestHomeData();
        } else {
            requestVideos(false);
        }
    }

    final void requestVideos(final boolean needInit) {
        if (needInit) {
            // The first page after the home data resets the cursor. Later pages advance pageNum
            // before sending, and VideoListCallback.onError steps it back on failure.
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;

        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageTime", "" + pageTime);
        HttpClient.get(ApiUrls.VIDEO_LIST, map, new VideoListCallback(this, needInit));
    }

    private void requestHomeData() {
        Map<String, String> map = new HashMap<String, String>();
        // The home request always asks for the first page with a zero time, apart from the list
        // cursor.
        map.put("pageNum", "1");
        map.put("pageTime", "0");
        HttpClient.get(ApiUrls.VIDEO_HOME, map,
                new HomeDataCallback(this));
    }
    private void buildVideoItems(VideoHome videoHome) {
        List<Media> officalMediaList = videoHome.getOfficialList();
        List<Media> liveMediaList = videoHome.getLiveReplList();
        List<VideoPageItemData> officalItems = new ArrayList<VideoPageItemData>();
        // Each official video becomes its own row of type 2.
        for (int i = 0; i < officalMediaList.size(); i++) {
            VideoPageItemData data = new VideoPageItemData();
            data.setType(2);
            data.setOfficalMedia(officalMediaList.get(i));
            officalItems.add(data);
        }

        List<VideoPageItemData> liveItems = new ArrayList<VideoPageItemData>();
        VideoPageItemData dataItem=null;
        List<Media> tempList=null;
        // pair live replays two per row
        for (int i = 0; i < liveMediaList.size(); i++) {
            // Even indexes open a new row, and the odd index after them closes it. A lone last
            // replay at an even index is added by itself, so 5 replays give rows [0,1], [2,3] and
            // [4].
            if(i%2==0){
                dataItem = new VideoPageItemData();
                 tempList = new ArrayList<Media>();
                dataItem.setType(3);
                tempList.add(liveMediaList.get(i));
                if(liveMediaList.size()-1 == i){
                    dataItem.setLiveMedia(tempList);
                    liveItems.add(dataItem);
                }

            }else{
                tempList.add(liveMediaList.get(i));
                dataItem.setLiveMedia(tempList);
                liveItems.add(dataItem);
            }

        }
        // Rows alternate official then live until the shorter list runs out, and the rest of the
        // longer one follows. For example, 3 official rows and 2 live rows give O0 L0 O1 L1 O2.
        int maxSize = Math.max(officalItems.size(), liveItems.size());
        for (int i = 0; i < maxSize; i++) {
            if (i < officalItems.size()) {
                videoItems.add(officalItems.get(i));
            }
            if (i < liveItems.size()) {
                videoItems.add(liveItems.get(i));
            }
        }
    }

    static class DelayedRefreshTask implements Runnable {
        private final MediaListFragment fragment;

        DelayedRefreshTask(MediaListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.onRefreshData();
        }
    }

    /**
     * 首页的官方视频和直播回放排好后，接着取第一页视频
     */
    static class HomeDataCallback extends ResponseCallback<VideoHome> {
        private final MediaListFragment fragment;

        HomeDataCallback(MediaListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(VideoHome home) {
            // Both lists must be present to build the interleaved rows. If either is missing the
            // rows are skipped, but the video list is still requested.
            if (home != null && home.getOfficialList() != null && home.getLiveReplList() != null) {
                fragment.buildVideoItems(home);
            }
            fragment.requestVideos(true);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A home failure ends the refresh here, and no video list request follows.
            fragment.onLoadFailed();
        }
    }

    static class VideoListCallback extends ResponseCallback<MediaListInfo> {
        private final MediaListFragment fragment;
        private final boolean needInit;

        VideoListCallback(MediaListFragment fragment, boolean needInit) {
            this.fragment = fragment;
            this.needInit = needInit;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(MediaListInfo info) {
            List<VideoPageItemData> page = new ArrayList<>();
            if (info != null && info.getAudiovisualList() != null) {
                fragment.pageTime = info.getPageTime();
                for (Media media : info.getAudiovisualList()) {
                    VideoPageItemData data = new VideoPageItemData();
                    // Every list video is shown as an official-video row.
                    data.setType(VideoPageItemData.TYPE_VIDEO_OFFICAL);
                    data.setOfficalMedia(media);
                    page.add(data);
                }
            }
            if (needInit) {
                // On the first page the list videos follow the home rows. setData receives a copy,
                // so clearing videoItems on the next reload leaves the handed-over list alone.
                fragment.videoItems.addAll(page);
                fragment.setData(new ArrayList<>(fragment.videoItems));
            } else {
                fragment.appendData(page);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (!needInit) {
                fragment.pageNum--;
            }
            fragment.onLoadFailed();
        }
    }
}
