/*
 * Puts explicit line breaks into its own text so that every line fits the content width, measuring
 * the text one character at a time. Splitting happens in onMeasure, and only when both dimensions
 * are exact, the view already has a size, and splitting is enabled.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动换行的 TextView
 * <p>
 * 可能会因为不断重新设置 text 造成闪动
 */
public class AutoSplitTextView extends TextView {

  private boolean autoSplitEnabled = true;

  public AutoSplitTextView(Context context) {
    super(context);
  }

  public AutoSplitTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 计算需要显示的字串
   * <p>
   * 当字串大于控件宽度时，换行；不考虑自动换行时出现的边界情况
   * <p>
   * 如：Moments featuring Instagram，字串很长时，这个计算不会在空格的地方换行，就会出现这种情况
   */
  private String splitText(TextView textView) {
    String srcText = textView.getText().toString();
    Paint tvPaint = textView.getPaint();
    // The content width excludes the left and right padding.
    float tvWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

    // Carriage returns are removed and the text is split on line feeds; each section is wrapped on
    // its own.
    String[] sections = srcText.replaceAll("\r", "").split("\n");

    StringBuilder newText = new StringBuilder();

    for (String section : sections) {
      float lineWidth = 0;

      if (tvPaint.measureText(section) <= tvWidth) {
        newText.append(section);
      } else {
        final int length = section.length();
        for (int i = 0; i != length; ++i) {
          char ch = section.charAt(i);
          float chWidth = tvPaint.measureText(String.valueOf(ch));
          lineWidth += chWidth;
          // The second test lets a line always take at least one character, even one wider than
          // the view, so the loop always moves forward.
          if (lineWidth <= tvWidth || lineWidth == chWidth) {
            newText.append(ch);
          } else {
            newText.append("\n");
            lineWidth = 0;
            // The character that overflowed is tried again on the new line; for example, with
            // width 100 and 30 px characters, the fourth makes 120, so a break is added and that
            // character starts the next line.
            --i;
          }
        }
      }
      newText.append("\n");
    }

    // Every section got a trailing newline. The last one is removed unless the source ended with
    // one; empty text thus returns "".
    if (!srcText.endsWith("\n")) {
      newText.deleteCharAt(newText.length() - 1);
    }
    return newText.toString();
  }

  /**
   * 重新设置 text
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
      //宽高都使用精确值的时候，才需要对TextView进行换行的处理
      if (getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
        String newText = splitText(this);
        if (!TextUtils.isEmpty(newText)) {
          // An empty result is not applied. setText triggers a new layout, and splitting text that
          // already fits adds no more breaks.
          setText(newText);
        }
      }
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setAutoSplitEnabled(boolean enabled) {
    this.autoSplitEnabled = enabled;
  }
}
