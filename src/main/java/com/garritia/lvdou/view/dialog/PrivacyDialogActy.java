/*
 * The privacy text comes from a string resource. Two fixed ranges near its end become blue,
 * non-underlined links that open WebViewDialogActy. When the network is connected, each link loads
 * a remote URL. Otherwise it loads a bundled asset page. The activity cannot be closed by touching
 * outside it, so the user must choose agree or refuse.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.ui.acty.webview.WebViewDialogActy;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity shown as a dialog that asks the user to accept the privacy terms. Accepting stores the
 * choice in SessionManager. Refusing sends the exit broadcast.
 */
public class PrivacyDialogActy extends Activity {

    //确认
    private TextView agreeView;
    //拒绝
    private TextView refuseView;
    //内容
    private TextView contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acty_privacy_dialog);
        setFinishOnTouchOutside(false);
        bindViews();
        setupContent();
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance().setPrivacyAccepted();
                finish();
            }
        });
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes first. The broadcast then carries closeAll = 1 to any
                // receiver registered for this action string.
                finish();
                Intent intent = new Intent("com.garritia.baseframe.ui.acty.ExitAcitivty");
                intent.putExtra("closeAll", 1);
                sendBroadcast(intent);
            }
        });
    }



    private void setupContent() {
        String content = getResources().getString(R.string.privacy_text);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight removes the pressed-link background.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(buildLinkText(content), TextView.BufferType.SPANNABLE);
    }

    private SpannableStringBuilder buildLinkText(final String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);

        // the two link texts sit at fixed offsets from the end of the content
        List<String> privacyLinks = new ArrayList<>();
        privacyLinks.add(content);
        // The links are found by fixed offsets from the end of the text. For a length L of 200,
        // link one covers 152–162 and link two covers 162–168. Text shorter than 48 characters
        // makes substring throw StringIndexOutOfBoundsException. Editing the resource means these
        // offsets must still match the link words.
        privacyLinks.add(content.substring(content.length() - 48, content.length() - 38));
        privacyLinks.add(content.substring(content.length() - 38, content.length() - 32));
        if (privacyLinks.size() > 0) {
            // The loop runs once per list entry and recomputes each range from the same offsets.
            // Entry 0 keeps start and end at 0, so its span covers no characters, and its click
            // branch does nothing.
            for (int i = 0; i < privacyLinks.size(); i++) {
                int start = 0;
                int end = 0;
                if (i == 1) {
                    start = content.length() - 48;
                    end = content.length() - 38;
                } else if (i == 2) {
                    start = content.length() - 38;
                    end = content.length() - 32;
                }
                final int linkIndex = i;
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String url = "";
                        if(linkIndex == 1){
                            Intent intent = new Intent(PrivacyDialogActy.this, WebViewDialogActy.class);
                            // When connected, the remote agreement URL is used; otherwise the
                            // local asset file is loaded. The URL is passed under the "url" extra.
                            url = NetworkUtils.isConnected(PrivacyDialogActy.this) ? ApiUrls.SERVICE_AGREEMENT_URL : "file:///android_asset/serviceagree.html";
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else if(linkIndex == 2){
                            Intent intent = new Intent(PrivacyDialogActy.this, WebViewDialogActy.class);
                            url = NetworkUtils.isConnected(PrivacyDialogActy.this) ? ApiUrls.PRIVACY_POLICY_URL : "file:///android_asset/privacypolicy.html";
                            intent.putExtra("url", url);
                            startActivity(intent);

                        }



                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The link colour is forced to blue and the default underline is removed.
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(false);
                    }
                }, start, end, 0);
            }
        }

        return spannableStringBuilder;
    }

    private void bindViews() {
        agreeView = (TextView) findViewById(R.id.acty_privacy_agree);
        refuseView = (TextView) findViewById(R.id.acty_privacy_refuse);
        contentView = (TextView) findViewById(R.id.acty_privacy_content);
    }

}
