/*
 * Callbacks through which MessageGroupHelper delivers request results and dialog choices to the
 * group message screen, one method per outcome.
 */
package com.garritia.lvdou.ui.acty.message.group;

import com.garritia.lvdou.bean.CheckEarnestInfo;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.StructuredConfig;
import com.garritia.lvdou.ui.acty.ilive.presenter.viewinface.MvpView;

import java.util.List;

public interface MessageGroupView extends MvpView {

    void issueDetails(Issue consult);

    void sendMsg();

    void listionMsg(Media media);

    /**
     * enableChat carries the server's issueCanAnswer value, and issue is the object given to
     * checkCanAsk.
     */
    void issueCanAnswer(int enableChat, Issue issue);

    void deleteVideo(int id, int type);

    /**
     * amount is the whole-unit value the check started with, before conversion to fen.
     */
    void checkEarnestMoneyIssueMessageError(int amount);

    void checkEarnestMoneyIssueMessageSuccess(int amount, CheckEarnestInfo earnestInfo);

    void inputMoney(int money);

    void sumOfMoney(List<StructuredConfig> structuredConfigs);

    void updateFreeIssueToPayIssue();

    void messageDetailsDocuments(String docName, int allNum);

    void requestContent(String content);

    void errorRequest();
}
