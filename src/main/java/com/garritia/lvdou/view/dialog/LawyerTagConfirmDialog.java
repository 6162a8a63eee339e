/*
 * Confirmation dialog. On confirm it fetches the lawyer tag list, builds a tag page URL, opens it
 * in CheckWebView and finishes the host activity. The tag id and name come from the stored
 * profession config when one exists; otherwise they come from the user's own profession id and
 * name. The config lookup happens inside the response callback, so the config is read only at the
 * moment the page is opened.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class LawyerTagConfirmDialog extends Dialog implements View.OnClickListener{

    private Activity activity;

    /**
     * Starts empty. If no tag in the list matches the config's profession id, or the response is
     * unusable, the URL carries an empty tagName.
     */
    private String tagName = "";
    private User user;
    private View confirmButton;

    public LawyerTagConfirmDialog(Activity activity, User user) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.user = user;

        this.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);

        setContentView(R.layout.dialog_tag_openurl_confirm);

        findViews();
        setListeners();

    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
    }

    private void findViews() {
        confirmButton = findViewById(R.id.tv_confirm);
    }

    public void openTagWebView() {
        HashMap<String, String> params = new HashMap<>();
        // Posts an empty form. Inside onResponse the URL is built and the page is opened even when
        // the response failed; only the tag name lookup depends on a good response with a non-null
        // list and config.
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAG_LIST, params,
                new ResponseCallback<AbsResponse<LawyertagList>>() {
                    @Override
                    public void onResponse(AbsResponse<LawyertagList> response) {
                        ConfigBean tagConfig = SessionManager.getInstance().getTagProfessionConfig(activity);
                        if (response != null && response.isSuccess()
                                && response.getData() != null && response.getData().getLawyerTagList() != null
                                && tagConfig != null) {

                            LawyertagList tagList = response.getData();

                            // Scans the whole list without stopping at a match, so when several
                            // entries share the id, the last one's name is used.
                            for (int i = 0; i < tagList.getLawyerTagList().size(); i++) {
                                if (tagConfig.getZhanglvProfessionId() == tagList.getLawyerTagList().get(i).getTagId()) {

                                    tagName = tagList.getLawyerTagList().get(i).getTagName();
                                }
                            }
                        }

                        String url;
                        if (tagConfig != null) {
                            url = ApiUrls.getLawyerTagPageUrl() + "?tagId=" + tagConfig.getZhanglvProfessionId()
                                    +"&tagName=" + tagName ;
                        } else {
                            // Used only when no profession config is stored. Both tag values then
                            // come from the user passed to the constructor, so that user must be
                            // non-null.
                            url = ApiUrls.getLawyerTagPageUrl() + "?tagId=" + user.getProfessionId()+"&tagName=" + user.getProfessionName();
                        }



                        Intent intent = new Intent(activity, CheckWebView.class);
                        intent.putExtra("string_data", url);
                        activity.startActivity(intent);
                        // The host activity is finished right after the web view is started, and
                        // the dialog is then dismissed. On a network error the dialog only closes,
                        // and no page opens.
                        activity.finish();

                        dismiss();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.tv_confirm) {
            openTagWebView();
        }
    }
}
