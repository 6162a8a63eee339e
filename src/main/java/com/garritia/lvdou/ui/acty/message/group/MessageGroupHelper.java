/*
 * Presenter for a group question-and-answer message screen that turns user actions into HTTP calls
 * and hands results back through MessageGroupView. The constructor starts two GET requests at
 * once: one for the earnest-money description text and one for the structured amount options.
 * Other public methods post answers as text, voice or video, count media plays, check whether the
 * user may answer, check or apply an earnest-money amount, and open bottom, payment and
 * voice-recording dialogs. Every network callback checks messageGroupView for null first, because
 * onDestory clears it and any responses that arrive later are dropped. Amounts from the UI are
 * whole units and are multiplied by 100 before sending, since the server takes them in fen.
 */
package com.garritia.lvdou.ui.acty.message.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.CheckEarnestInfo;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueDetailInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.StructuredConfig;
import com.garritia.lvdou.bean.StructuredConfigBase;
import com.garritia.lvdou.bean.SystemConfig;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.bean.message.MessageBase;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.ilive.presenter.Presenter;
import com.garritia.lvdou.view.dialog.InputTextMsgGroupDialog;
import com.garritia.lvdou.view.dialog.MessageQuestionDialog;
import com.garritia.lvdou.view.dialog.PayNumberDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageGroupHelper extends Presenter {

    /**
     * Receiver of all results; set to null by onDestory, which is why the network callbacks test
     * it before use.
     */
    private MessageGroupView messageGroupView;
    private InputTextMsgGroupDialog inputMsgDialog;

    private Context context;
    private Activity activity;
    /**
     * Created on the first inputMoney call and reused after that, so its send listener is attached
     * only once.
     */
    private PayNumberDialog payNumberDialog;
    /**
     * Replaced with a new instance whenever showQuestionAudioDialog runs while no dialog is
     * showing.
     */
    private MessageQuestionDialog messageQuestionDialog;

    /**
     * Both startup requests go out from here, so the view must be able to take sumOfMoney and
     * requestContent callbacks as soon as the presenter exists.
     */
    public MessageGroupHelper(MessageGroupView messageGroupView, Context context, Activity activity) {
        this.messageGroupView = messageGroupView;
        this.context = context;
        this.activity = activity;
        initView();
    }

    /**
     * Fetches the structured config list. A network error toasts the exception message, and an
     * unsuccessful or empty response toasts a generic error string.
     */
    private void getSumOfMoney() {

        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_STRU_OF_CONFIG, null, new ResultCallback<AbsResponse<StructuredConfigBase>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<StructuredConfigBase> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    StructuredConfigBase structuredConfig = response.getData();
                    List<StructuredConfig> structuredConfigList = structuredConfig.getStructuredConfigList();
                    // A null or empty list is never forwarded, so the view's sumOfMoney only ever
                    // receives at least one entry.
                    if (structuredConfig.getStructuredConfigList() != null && structuredConfig.getStructuredConfigList().size() > 0 && messageGroupView != null) {
                        messageGroupView.sumOfMoney(structuredConfigList);
                    }
                } else {
                    ToastUtils.show(context, context.getResources().getString(R.string.request_error_tip));
                }
            }
        });
    }

    private void initView() {

        requestContent();
        getSumOfMoney();

    }

    @Override
    public void onDestory() {
        messageGroupView = null;
    }

    /*
     * 请求文档内容
     * */
    public void requestContent() {

        Map<String, String> params = new HashMap<>();
        // Selects the earnest-money description entries out of the shared one-to-one config
        // endpoint. Network errors are ignored.
        params.put("program", "earnestMoneyDescription");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_ONE_TO_ONE_CONFIG_URL, params,
                new ResultCallback<AbsResponse<SystemConfigList>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(AbsResponse<SystemConfigList> response) {
                        if (null != response && response.isSuccess() && null != response.getData()) {
                            if (response.getData().getSystemConfigList() != null) {
                                String content = "";
                                // Builds a numbered block with one line per entry, e.g. values "A"
                                // and "B" give "1.A\n2.B". If the list is empty, content stays ""
                                // and is still passed to the view.
                                for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                                    if (i == 0) {
                                        content = String.valueOf(i + 1) + "." + response.getData().getSystemConfigList().get(i).getProgramValue();
                                    } else {
                                        content = content + "\n" + String.valueOf(i + 1) + "." + response.getData().getSystemConfigList().get(i).getProgramValue();
                                    }
                                }

                                if (messageGroupView != null) {
                                    messageGroupView.requestContent(content);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * allNum is not used in the request. It is handed back unchanged with the document name so the
     * view can pair the two.
     */
    public void requestTime(final int allNum) {

        HashMap<String, String> params = new HashMap<>();
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_ONE_TO_ONE_CONFIG_URL, params,
                new ResultCallback<AbsResponse<SystemConfigList>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(AbsResponse<SystemConfigList> response) {
                        if (null != response && response.isSuccess() && null != response.getData()) {
                            if (response.getData().getSystemConfigList() != null) {
                                String docName = "";
                                // Scans the whole list, so if several entries have program
                                // "messageDetailsDocuments" the last one wins. If none matches,
                                // docName stays "".
                                for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                                    SystemConfig systemConfig = response.getData().getSystemConfigList().get(i);
                                    if (systemConfig.getProgram().equals("messageDetailsDocuments")) {
                                        docName = systemConfig.getProgramValue();
                                    }
                                }
                                if (messageGroupView != null) {
                                    messageGroupView.messageDetailsDocuments(docName, allNum);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts the field text as a type-1 (text) answer with no audio. The field is cleared right
     * away, without waiting for the server's reply.
     */
    public void showInputMsg(final int issueId, EditText edittext) {
        answerIssue(issueId, 1, edittext.getText().toString(), "", "0");

        edittext.setText("");
    }

    //回答问题
    public void answerIssue(int issueId, int answerType, String content, String audioUrl, String audioDuration) {
        // Sends nothing when no user is logged in. Every parameter is sent as a string, so numbers
        // are turned into text here.
        if (AccountManager.getInstance().getCurrentUser() != null) {
            Map params = new HashMap();
            params.put("issueId", issueId + "");             //问题id
            params.put("answerUId", AccountManager.getInstance().getCurrentUser().getuId() + "");
            params.put("answerType", String.valueOf(answerType));//回答方式(1文字，2语音)
            params.put("content", content + "");                //回答内容
            params.put("audioUrl", audioUrl);                //回答内容录音地址
            params.put("audioDuration", audioDuration);                //回答内容录音时长

            HttpUtils.doOkHttpPostRequest(UrlConstant.POST_ISSUE_ANSWERISSUE, params, new ResultCallback<AbsResponse<String>>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(AbsResponse<String> response) {
                    // The view's sendMsg is called only when the response is successful and also
                    // carries data. Errors and failures produce no callback.
                    if (response != null && response.isSuccess() && response.getData() != null && messageGroupView != null) {
                        messageGroupView.sendMsg();
                    }
                }
            });
        }
    }

    /**
     * Same endpoint as answerIssue, with answer type 3. It adds the video URL, its duration and a
     * cover image URL, and is skipped when no user is logged in.
     */
    public void answerIssueVideo(int issueId, String videoUrl, String duration, String cover) {
        if (AccountManager.getInstance().getCurrentUser() != null) {
            Map params = new HashMap();
            params.put("issueId", issueId + "");             //问题id
            params.put("answerUId", AccountManager.getInstance().getCurrentUser().getuId() + "");
            params.put("answerType", 3 + "");//回答方式(1文字，2语音，3视频)
            params.put("videoUrl", videoUrl);                //视频地址
            // The duration string is read as milliseconds and reduced to whole seconds by integer
            // division, e.g. "12500" becomes "12". A non-numeric string throws
            // NumberFormatException before any request is sent.
            params.put("videoDuration", Integer.parseInt(duration) / 1000 + "");                //视频时长
            params.put("coverUrl", cover);                //封面地址

            HttpUtils.doOkHttpPostRequest(UrlConstant.POST_ISSUE_ANSWERISSUE, params, new ResultCallback<AbsResponse<String>>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(AbsResponse<String> response) {
                    if (response != null && response.isSuccess() && response.getData() != null && messageGroupView != null) {
                        messageGroupView.sendMsg();
                    }
                }
            });
        }
    }

    /**
     * 音频播放计数
     *
     * @param media
     */
    public void audiovisualPlay(final Media media) {

        HashMap params = new HashMap();
        params.put("avId", media.getAvId() + ""); //音视频表主键id
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_AUDIOVISUAL, params, new ResultCallback<AbsResponse<String>>() {
            @Override
            public void onError(Request request, Exception error) {

            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (null != response && response.isSuccess() && messageGroupView != null) {
                    messageGroupView.listionMsg(media);
                }
            }
        });
    }


    /**
     * Asks the server whether the current user may answer this issue. The server's issueCanAnswer
     * flag and the caller's Issue object both go back to the view together. Nothing is sent when
     * logged out.
     */
    public void checkCanAsk(final int issueId, final Issue issue) {

        if (AccountManager.getInstance().getCurrentUser() != null) {

            Map map = new HashMap();
            map.put("uId", "" + AccountManager.getInstance().getCurrentUser().getuId());
            map.put("issueId", "" + issueId);

            HttpUtils.doOkHttpGetRequest(UrlConstant.GET_CHECK_CAN_ANSWER, map, new ResultCallback<AbsResponse<MessageBase>>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(AbsResponse<MessageBase> response) {

                    if (response != null && response.isSuccess() && response.getData() != null) {
                        int issueCanAnswer = response.getData().getIssueCanAnswer();
                        if (messageGroupView != null) {
                            messageGroupView.issueCanAnswer(issueCanAnswer, issue);
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除视频
     */
    public void deleteVideo(final int id, final int type) {
        String[] menu = {context.getResources().getString(R.string.delete_video_begin)};
        new BottomDialog(context, menu, new BottomDialog.onPositionClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        messageGroupView.deleteVideo(id, type);
                        break;
                }
            }
        }, true).show();
    }

    /**
     * @param amount 支付金额
     */
    public void getCheckEarnestMoneyIssueMessage(final int amount) {
        Map map = new HashMap();
        map.put("uId", "" + AccountManager.getInstance().getCurrentUser().getuId());//用户id
        // Converts whole units to fen, e.g. 5 becomes "500".
        map.put("amount", "" + amount * 100);//支付金额(单位分)
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_CHECK_EARNEST_MONEY_ISSUE_MESSAGE, map, new ResultCallback<AbsResponse<CheckEarnestInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (messageGroupView != null) {
                    messageGroupView.checkEarnestMoneyIssueMessageError(amount);
                }
            }

            @Override
            public void onResponse(AbsResponse<CheckEarnestInfo> response) {
                // Checked before anything else so neither the success branch nor the error branch
                // touches a cleared view.
                if (messageGroupView == null) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getData() != null) {
                    CheckEarnestInfo data = response.getData();
                    messageGroupView.checkEarnestMoneyIssueMessageSuccess(amount, data);
                } else {
                    messageGroupView.checkEarnestMoneyIssueMessageError(amount);
                }
            }
        });
    }


    /**
     * Shows the amount-entry dialog and opens its keyboard on every call. The entered text goes
     * through Integer.parseInt, so it must be a plain integer string or an exception is thrown.
     */
    public void inputMoney() {

        if (payNumberDialog == null) {
            payNumberDialog = new PayNumberDialog(context, "诚意金");
            payNumberDialog.setSendPayListener(new PayNumberDialog.SendPayListener() {
                @Override
                public void send(String money) {
                    messageGroupView.inputMoney(Integer.parseInt(money));
                }
            });
        }
        payNumberDialog.show();
        payNumberDialog.showKeyboard();
    }


    /**
     * 问题详情
     * 根据问题编号获取问题详情
     * 参数
     *
     * @param issueId
     */
    public void issueDetail(int issueId) {

        Map map = new HashMap();
        // Falls back to uId "0" when nobody is logged in, so the detail can still be requested
        // anonymously.
        map.put("uId", AccountManager.getInstance().getCurrentUser() != null ? "" + AccountManager.getInstance().getCurrentUser().getuId() : "0");
        map.put("issueId", String.valueOf(issueId));
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_ISSUE_DETAIL_LIST, String.valueOf(issueId)), map, new ResultCallback<AbsResponse<IssueDetailInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<IssueDetailInfo> response) {

                if (response != null && response.isSuccess() && response.getData() != null) {
                    IssueDetailInfo data = response.getData();
                    // Only the consult part of the detail reaches the view. A response without it
                    // produces no callback.
                    if (data.getConsult() != null && messageGroupView != null) {
                        messageGroupView.issueDetails(data.getConsult());
                    }
                }
            }
        });
    }

    /**
     * Opens the voice-recording dialog; a finished recording is posted as a type-2 (voice) answer
     * with empty text.
     */
    public void showQuestionAudioDialog(final int issueId) {
        // If a dialog is already showing, it is dismissed, and then show is called again on that
        // same instance at the end of the method.
        if (messageQuestionDialog != null && messageQuestionDialog.isShowing()) {
            messageQuestionDialog.dismiss();
        } else {
            messageQuestionDialog = new MessageQuestionDialog(context, new MessageQuestionDialog.OnSendVoiceListener() {
                @Override
                public void onsendVoice(String url, String duration) {
                    answerIssue(issueId, 2, "", url, duration);
                }
            });
            messageQuestionDialog.setCancleVoice(false);
        }
        messageQuestionDialog.show(false);
        messageQuestionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * 根据问题id更新消息状态
     *
     * @param issueId //问题id
     * @param amount  //诚意金额度
     */
    public void updateFreeIssueToPayIssue(int issueId, int amount) {
        Map map = new HashMap();
        map.put("uId", "" + AccountManager.getInstance().getCurrentUser().getuId());//用户id
        map.put("issueId", "" + issueId);//问题id
        // Sent in fen, e.g. an amount of 20 is sent as "2000".
        map.put("earnestMoneyAmount", String.valueOf(amount * 100));//单聊金额

        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_UPDATE_FREE_ISSUE_TO_PAY_ISSUE, map, new ResultCallback<AbsResponse<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(context, e.getMessage());
                if (messageGroupView != null) {
                    messageGroupView.errorRequest();
                }
            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (messageGroupView == null) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getData() != null) {
                    messageGroupView.updateFreeIssueToPayIssue();
                } else {
                    messageGroupView.errorRequest();
                }
            }
        });
    }
}
