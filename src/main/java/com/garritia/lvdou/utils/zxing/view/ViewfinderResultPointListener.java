/*
 * Passes each candidate result point that ZXing reports while decoding to the viewfinder view,
 * which stores it in its point set and draws it on a later frame.
 */
package com.garritia.lvdou.utils.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointListener implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultPointListener(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
