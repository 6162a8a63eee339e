/*
 * Drives the answering screen. It sends requests through ApiRequests and hands each parsed result
 * to an AnswerView, showing toasts for most failures. Construction at once requests the earnest
 * description and the structured configuration list. Entering an amount, choosing an action,
 * checking the earnest and paying it are separate calls, and each result comes back through a view
 * callback. Text, voice and video answers all post to ANSWER_ISSUE, differing in answerType (1, 2
 * or 3) and the media fields sent. The two dialog fields keep dialogs between calls so they can be
 * reused or dismissed.
 */
package com.garritia.lvdou.ui.acty.message.answer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.CheckEarnestInfo;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueDetailInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.StructuredConfig;
import com.garritia.lvdou.bean.StructuredConfigBase;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.bean.message.MessageBase;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.ilive.presenter.BasePresenter;
import com.garritia.lvdou.view.dialog.AmountInputDialog;
import com.garritia.lvdou.view.dialog.VoiceQuestionDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回答 Presenter
 */
public class AnswerPresenter extends BasePresenter {

    private AnswerView view;
    private Context context;
    private Activity activity;
    /**
     * Built on the first showAmountDialog call and then reused, so its confirm callback is
     * registered only once.
     */
    private AmountInputDialog amountDialog;
    /**
     * Replaced by a new dialog whenever showVoiceDialog finds it absent or not showing.
     */
    private VoiceQuestionDialog voiceDialog;

    public AnswerPresenter(AnswerView view, Context context, Activity activity) {
        this.view = view;
        this.context = context;
        this.activity = activity;

        // Runs from the constructor, so the view passed in must already be able to take
        // onEarnestDescLoaded and onStructuredConfigsLoaded callbacks.
        init();
    }

    private void init() {
        loadEarnestDescription();
        loadStructuredConfigs();
    }

    private void loadStructuredConfigs() {
        ApiRequests.get(ApiUrls.STRUCTURED_CONFIG, null, new ResponseCallback<AbsResponse<StructuredConfigBase>>() {
            @Override
            public void onResponse(AbsResponse<StructuredConfigBase> response) {
                // A failed or empty response shows the generic request_data_fail string instead of
                // any server message.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.request_data_fail));
                    return;
                }

                StructuredConfigBase structuredConfigBase = response.getData();
                List<StructuredConfig> configList = structuredConfigBase.getStructuredConfigList();
                // A null or empty list returns silently, so onStructuredConfigsLoaded is only
                // called with at least one entry.
                if (structuredConfigBase.getStructuredConfigList() == null || structuredConfigBase.getStructuredConfigList().size() <= 0) {
                    return;
                }

                view.onStructuredConfigsLoaded(configList);


            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(context, e.getMessage());
            }
        });
    }

    public void showAmountDialog() {
        if (amountDialog == null) {
            amountDialog = new AmountInputDialog(context, "");
            amountDialog.setConfirmCallback(new AmountInputDialog.ConfirmCallback() {
                @Override
                public void onConfirm(String amount) {
                    // The entered text must parse as a decimal integer, or Integer.parseInt throws
                    // NumberFormatException. The whole amount is forwarded unscaled.
                    view.onAmountInput(Integer.parseInt(amount));
                }
            });
        }

        amountDialog.show();
        amountDialog.showKeyboardDelayed();
    }

    /**
     * 检查保证金
     *
     * @param amount 金额（元）
     */
    public void checkEarnest(final int amount) {
        Map<String, String> params = new HashMap<>();
        params.put("", "" + SessionManager.getInstance().getUser().getuId());
        // The amount is in yuan and is scaled by 100 before sending, so 5 is sent as "500", while
        // the unscaled amount is echoed back to the view.
        params.put("amount", "" + (amount * 100));

        ApiRequests.get(ApiUrls.CHECK_EARNEST, params, new ResponseCallback<AbsResponse<CheckEarnestInfo>>() {
            @Override
            public void onResponse(AbsResponse<CheckEarnestInfo> response) {
                // An unsuccessful or data-less response returns without notifying the view. Only a
                // transport error reaches onEarnestCheckFailed.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }

                CheckEarnestInfo checkEarnestInfo = response.getData();
                view.onEarnestChecked(amount, checkEarnestInfo);
            }

            @Override
            public void onError(Request request, Exception e) {
                view.onEarnestCheckFailed(amount);
            }
        });
    }

    /**
     * 显示操作选择弹框
     *
     * @param issueId
     * @param amount
     */
    public void showActionDialog(final int issueId, final int amount) {
        // The sheet has a single item, so position 0 is the only choice that forwards issueId and
        // amount to onActionSelected.
        String[] items = {context.getResources().getString(R.string.rob_answer)};
        BottomDialog bottomDialog = new BottomDialog(context, items, new BottomDialog.onPositionClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    view.onActionSelected(issueId, amount);
                }
            }
        }, true);
        bottomDialog.show();
    }

    /**
     * 回答（1 文本 2语音）
     *
     * @param issueId 问题ID
     * @param type  回答类型
     * @param content 文本回答内容
     * @param audioUrl 语音回答连接
     * @param duration 语音时长
     */
    public void sendAnswer(int issueId, int type, String content, String audioUrl, String duration) {
        // With no logged-in user the method returns without a request or any feedback.
        if (SessionManager.getInstance().getUser() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("issueId", "" + issueId);
        params.put("answerUId", "" + SessionManager.getInstance().getUser().getuId());
        params.put("answerType", String.valueOf(type));
        // String concatenation turns a null content into the text "null". The audio fields are put
        // as given.
        params.put("content", "" + content);
        params.put("audioUrl", audioUrl);
        params.put("audioDuration", duration);
        ApiRequests.post(ApiUrls.ANSWER_ISSUE, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    // The server's header description is toasted only for an explicit failure that
                    // carries a header. A success with null data returns with no message.
                    if (response != null && !response.isSuccess() && response.getHeader() != null) {
                        ToastUtils.showToast(context, response.getHeader().getDescription());
                    }
                    return;
                }
                view.onAnswerSent();
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(context, e.getMessage());
            }
        });
    }

    /**
     * 发送文本回答
     *
     * @param issueId
     * @param editText
     */
    public void sendTextAnswer(int issueId, EditText editText) {
        // Used for text answers (type 1) with empty audio fields.
        sendAnswer(issueId, 1, editText.getText().toString(), "", "");
        // The field is cleared as soon as the request is issued, whether or not it later succeeds.
        editText.setText("");
    }

    public void checkCanAnswer(int issueId, Issue issue) {
        if (SessionManager.getInstance().getUser() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("", "" + SessionManager.getInstance().getUser().getuId());
        params.put("issueId", "" + issueId);

        ApiRequests.get(ApiUrls.ISSUE_CAN_ANSWER, params, new ResponseCallback<AbsResponse<MessageBase>>() {
            @Override
            public void onResponse(AbsResponse<MessageBase> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                MessageBase messageBase = response.getData();
                // The issue argument is passed through unchanged, so the view gets the server's
                // answer flag together with the issue it asked about.
                view.onCanAnswerChecked(messageBase.getIssueCanAnswer(), issue);
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * 回答问题（视频）
     *
     * @param issueId
     */
    public void sendVideoAnswer(int issueId, String videoUrl, String videoDuration, String cover) {
        if (SessionManager.getInstance().getUser() == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("issueId", "" + issueId);
        params.put("answerUId", "" + SessionManager.getInstance().getUser().getuId());
        params.put("answerType", "3");
        params.put("videoUrl", videoUrl);
        // videoDuration must be a decimal integer string. Integer division turns "12500" into 12,
        // dropping the remainder.
        params.put("videoDuration", "" + (Integer.parseInt(videoDuration) / 1000));
        params.put("coverUrl", cover);

        ApiRequests.post(ApiUrls.ANSWER_ISSUE, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (response != null && !response.isSuccess() && response.getHeader() != null) {
                        ToastUtils.showToast(context, response.getHeader().getDescription());
                    }
                    return;
                }

                view.onAnswerSent();
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(context, e.getMessage());
            }
        });
    }

    /**
     * 选择视频
     *
     * @param media
     */
    public void selectMedia(Media media) {
        HashMap<String, String> param = new HashMap<>();
        param.put("", "" + media.getAvId());
        ApiRequests.post(ApiUrls.SELECT_MEDIA, param,
                new ResponseCallback<AbsResponse<String>>() {
                    @Override
                    public void onResponse(AbsResponse<String> response) {
                        // Only isSuccess is checked, so a success with null data still reports the
                        // media passed in back to the view.
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        view.onMediaSelected(media);
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                });
    }

    /**
     * 获取保证金说明
     */
    public void loadEarnestDescription() {
        Map<String, String> params = new HashMap<>();
        params.put("program", "earnestMoneyDescription");

        ApiRequests.get(ApiUrls.SYSTEM_CONFIG, params, new ResponseCallback<AbsResponse<SystemConfigList>>() {
            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (response.getData().getSystemConfigList() != null) {
                        // Entries are numbered from 1 and joined by newlines, so values "a" and
                        // "b" give "1.a\n2.b". An empty list still delivers an empty string.
                        String desc = "";
                        for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                            if (i == 0) {
                                desc = desc + String.valueOf((i + 1))
                                        + "." + response.getData().getSystemConfigList().get(i).getProgramValue();
                            } else {
                                desc = desc + "\n" + String.valueOf((i + 1))
                                        + "." + response.getData().getSystemConfigList().get(i).getProgramValue();
                            }

                        }

                        view.onEarnestDescLoaded(desc);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * 获取问题详情
     */
    public void loadIssueDetail(int issueId) {
        Map<String, String> params = new HashMap<>();
        // A logged-out user is sent as "0" instead of returning early as the answer methods do.
        params.put("", SessionManager.getInstance().getUser() != null ? "" + SessionManager.getInstance().getUser().getuId() : "0");
        params.put("issueId", String.valueOf(issueId));

        // The issue id fills the URL template and is also sent as the issueId parameter.
        ApiRequests.get(String.format(ApiUrls.ISSUE_DETAIL, String.valueOf(issueId)), params, new ResponseCallback<AbsResponse<IssueDetailInfo>>() {
            @Override
            public void onResponse(AbsResponse<IssueDetailInfo> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                IssueDetailInfo issueDetailInfo = response.getData();
                // Only the consult part of the detail reaches the view, and only when it is
                // present.
                if (issueDetailInfo.getConsult() != null) {
                    view.onConsultLoaded(issueDetailInfo.getConsult());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(context, e.getMessage());
            }
        });
    }

    /**
     * 支付保证金
     *
     * @param issueId
     * @param amount
     */
    public void payEarnest(int issueId, int amount) {
        Map<String, String> params = new HashMap<>();
        params.put("", "" + SessionManager.getInstance().getUser().getuId());
        params.put("issueId", "" + issueId);
        // Scaled by 100 as in checkEarnest, so 20 is sent as "2000".
        params.put("earnestMoneyAmount", String.valueOf(amount * 100));

        ApiRequests.post(ApiUrls.PAY_EARNEST, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                // Both an unsuccessful response and a transport error end in onPayFailed. The
                // error path also toasts the exception message.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    view.onPayFailed();
                    return;
                }
                view.onPaySuccess();
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(context, e.getMessage());
                view.onPayFailed();
            }
        });
    }
    /**
     * Requests the system configuration with an empty parameter map and looks for the
     * messageDetailsDocuments entry. The issue id is only passed along to onDocumentLoaded.
     */
    public void loadDocument(int issueId) {
        HashMap<String,String> param = new HashMap<>();
        ApiRequests.get(ApiUrls.SYSTEM_CONFIG, param, new ResponseCallback<AbsResponse<SystemConfigList>>() {

            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }

                if (response.getData().getSystemConfigList() != null) {
                    String url = "";
                    for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                        // The loop checks every entry, so the last matching entry wins. With no
                        // match the view receives an empty url.
                        if (response.getData().getSystemConfigList().get(i).getProgram().equals("messageDetailsDocuments")) {
                            url = response.getData().getSystemConfigList().get(i).getProgramValue();
                        }
                    }
                    view.onDocumentLoaded(url, issueId);
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    public void showVoiceDialog(final int issueId) {
        // A dialog that is already showing is dismissed and then shown again below, so the same
        // instance is kept.
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        } else {
            voiceDialog = new VoiceQuestionDialog(this.context, new VoiceQuestionDialog.OnVoiceSentListener() {
                @Override
                public void onSent(String audioUrls, final String audioTime) {
                    // Voice answers go through sendAnswer as type 2 with empty text content.
                    sendAnswer(issueId, 2, "", audioUrls, audioTime);
                }
            });
            voiceDialog.setFinishOnCancel(false);
        }
        // Both branches end here, so the dialog is shown on every call.
        voiceDialog.showWithAnimation(false);
        voiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }
}
