/*
 * Defines the callbacks through which AnswerPresenter reports request results and dialog choices
 * to the screen. Each method is named for the outcome it receives.
 */
package com.garritia.lvdou.ui.acty.message.answer;

import com.garritia.lvdou.bean.CheckEarnestInfo;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.StructuredConfig;

import java.util.List;

/**
 * 回答 View
 */
public interface AnswerView {

    void onEarnestDescLoaded(String desc);
    void onActionSelected(int issueId, int amount);
    void onEarnestChecked(int amount, CheckEarnestInfo checkEarnestInfo);
    void onEarnestCheckFailed(int amount);
    void onConsultLoaded(Issue consult);

    void onCanAnswerChecked(int canAnswer, Issue issue);
    void onAnswerSent();
    void onMediaSelected(Media media);
    void onPaySuccess();
    void onPayFailed();
    void onStructuredConfigsLoaded(List<StructuredConfig> structuredConfigList);
    void onAmountInput(int amount);
    /**
     * Gets the documents url, which may be empty, together with the issue id passed to
     * loadDocument.
     */
    void onDocumentLoaded(String ulr, int issueId);
}
