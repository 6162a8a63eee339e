/*
 * PersonalAdapter whose constructor takes only a WsxVideoReviewAct; the rows, data handling and
 * clicks all come from the parent class.
 */
package com.garritia.lvdou.adapter;

import com.garritia.lvdou.ui.WsxVideoReviewAct;

/**
 * 我发布的视频（两列）：同用户主页的动态，封面和标题，点一个进入视频详情
 */
public class UserDetailCallback extends PersonalAdapter {

    public UserDetailCallback(WsxVideoReviewAct activity) {
        super(activity);
    }
}
