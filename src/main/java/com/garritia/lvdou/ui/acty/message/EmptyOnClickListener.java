/*
 * Click listener that ignores every click and changes no state.
 */
package com.garritia.lvdou.ui.acty.message;

import android.view.View;

class EmptyOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {

    }
}
