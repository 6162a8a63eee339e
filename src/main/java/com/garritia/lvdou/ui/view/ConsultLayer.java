/*
 * Adds an overlay to a given parent view; its button opens the ask-lawyer page. The overlay is
 * inflated once and reused on later shows. destroy drops both references, after which show does
 * nothing because the parent is null; release makes the same call.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.WsxAskLawyerSendAct;

/**
 * 盖在一个界面上的“一键咨询”层：一句说明和一个去提问的按钮
 */
public class ConsultLayer {
    private Context context;
    private ViewGroup parent;
    private View layer;

    public ConsultLayer(Context context, View parent) {
        this.context = context;
        // The cast throws ClassCastException unless the view is a ViewGroup; null passes through.
        this.parent = (ViewGroup) parent;
    }

    public void show() {
        if (parent == null) {
            return;
        }
        if (layer == null) {
            layer = LayoutInflater.from(context).inflate(R.layout.wsx_consult_layer, parent, false);
            layer.findViewById(R.id.consult_layer_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, WsxAskLawyerSendAct.class));
                }
            });
        }
        // addView would throw if the layer already had a parent, so repeated show calls add it
        // only once.
        if (layer.getParent() == null) {
            parent.addView(layer);
        }
    }

    public void hide() {
        if (layer != null && layer.getParent() != null) {
            parent.removeView(layer);
        }
    }

    public void destroy() {
        hide();
        layer = null;
        parent = null;
    }

    public void release() {
        destroy();
    }
}
