/*
 * Callbacks that a live room presenter uses to push room events to the screen. They cover gifts,
 * member lists and joins, and entering or leaving the room along with the mic state. They also
 * cover invitations, the host leaving and coming back, camera and blur toggles, sharing, thumbs-up
 * counts and live text updates. The interface only declares these methods; which events fire, and
 * in what order, is up to the caller.
 */
package com.garritia.lvdou.ui.acty.ilive.presenter.viewinface;

import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;

import java.util.List;

public interface LiveView extends MvpView {
    /**
     * 发送礼物
     *
     * @param gifts
     */
    void SendGift(List<Gift> gifts);

    /**
     * 成员管理
     */
    void refreshMember(List<User> users);

    /**
     * 进入房间返回
     */
    void enterRoomComplete(int status, boolean isOpenMic);

    /**
     * 退出房间返回
     */
    void quiteRoomComplete(int status, boolean isCloseMic);

    /**
     * 成员加入
     */
    void memberJoin(String member, String name, int identity);

    /**
     * 成员取消
     */
    void cancelMemberView(String memebrId);

    /**
     * 显示邀请dialog
     *
     * @param userId
     * @param nickname
     */
    void showInviteDialog(String userId, String nickname);

    void openEffect();

    /**
     * Counterpart of openEffect.
     */
    void closeEffect();

    /**
     * 隐藏dialog
     */
    void hideInviteDialog(String memberId);

    /**
     * 获取直播详情
     */
    void getLiveDetail(Live live);

    void userDownMic();

    /**
     * 主播跳转到另一个房间后广播
     */
    void hostLeave(String hostId, String liveId);

    /**
     * Counterpart of hostLeave and takes the same host and live ids.
     */
    void hostBack(String hostId, String liveId);

    /**
     * 是否允许用户开摄像头
     */
    void isCamreaClose(boolean isClose, String userId);

    void acceptGift(String userId, int i);

    void agreeMic();

    void isOpenVague(String s);

    /**
     * 显示分享
     * @param title
     * @param url
     */
    void share(String title, String url);

    /**
     * 点赞信息
     * @param num
     */
    void refreshThumbUp(String userId, String num);

    /**
     * 刷新直播
     */
    void refreshText(String liveid, String data);

    void addView();

    /**
     * Together with cancelInviteView and hideInviteDialog, this ends a pending invitation on
     * screen.
     */
    void refuseInviteView();

    void cancelInviteView();
}
