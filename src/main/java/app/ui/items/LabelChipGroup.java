/*
 * Extends a Material ChipGroup so an optional one-line text label is drawn above the chips.
 * onMeasure builds or reuses a StaticLayout for the label and sets the top padding to the label's
 * height, which moves the chips below it. It also enlarges the measured height. dispatchDraw
 * paints that layout at the top and then draws the children, shifted down by offsetY. setLabel and
 * setStyle change the text, style and shared paint and request layout, so the StaticLayout itself
 * is rebuilt only during measurement.
 */
package app.ui.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.android.material.chip.ChipGroup;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class LabelChipGroup extends ChipGroup {
  public TextPaint labelPaint;
  public LabelStyle labelStyle;
  public CharSequence labelText;
  public StaticLayout labelLayout;

  public LabelChipGroup(Context context) {
    this(context, null);
  }

  public LabelChipGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LabelChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    setStyle(new LabelStyle());
  }

  /**
   * Returns the layout's height scaled by lineSpacing. With the default 1.1, a 20px line gives
   * 22px, and a lineSpacing of zero or less leaves the raw height. labelLayout must be non-null,
   * which onMeasure ensures before it calls this.
   */
  private int getLabelHeight() {
    int height = labelLayout.getHeight();
    if (labelStyle.lineSpacing > 0) {
      height = Math.round(height * labelStyle.lineSpacing);
    }
    return height;
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    if (hasLabel()) {
      canvas.save();
      // The label is shifted only by the left padding and drawn at y 0, inside the top padding
      // that onMeasure reserved for it.
      canvas.translate(getPaddingLeft(), 0);
      labelLayout.draw(canvas);
      canvas.restore();
    }
    canvas.save();
    // offsetY moves only the children, not the label, which opens a gap between the label and the
    // chips.
    if (hasLabel() && labelStyle.offsetY > 0) {
      canvas.translate(0, labelStyle.offsetY);
    }
    super.dispatchDraw(canvas);
    canvas.restore();
  }

  @SuppressLint("DrawAllocation")
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // super measures with whatever top padding is current, which after an earlier pass already
    // equals the label height.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measuredPaddingTop = getPaddingTop();
    int natWidth = getMeasuredWidth();
    if (hasLabel()) {
      // desiredWidth is the label's unwrapped text width capped at the group's measured width. For
      // example, 300px of text in a 250px group gives 250, and the layout then ellipsizes the text
      // to fit.
      int desiredWidth = Math.min((int) Math.ceil(Layout.getDesiredWidth(labelText, 0, labelText.length(), labelPaint)), natWidth);
      natWidth = Math.max(desiredWidth, natWidth);
      // New text always gets a new layout. For the same text, a wider width grows the current
      // layout if its text was not ellipsized, and any other width rebuilds it.
      if (labelLayout == null || !TextUtils.equals(labelLayout.getText(), labelText)) {
        // create new
        labelLayout = createLayout(desiredWidth);
      } else {
        // update current

        // try to increase capacity instead of create new
        boolean widthChanged = labelLayout.getWidth() != desiredWidth;
        boolean increaseWidth = desiredWidth > labelLayout.getWidth() && desiredWidth >= 0;
        if (widthChanged && increaseWidth && labelLayout.getEllipsisCount(0) == 0) {
          labelLayout.increaseWidthTo(desiredWidth);
        } else {
          labelLayout = createLayout(desiredWidth);
        }
      }

      // This top padding is what places the chips below the label on the next layout, and it is
      // the band that dispatchDraw paints the label into.
      setPadding(getPaddingLeft(), getLabelHeight(), getPaddingRight(), getPaddingBottom());
    }
    int natHeight = getMeasuredHeight();
    if (hasLabel()) {
      // This swaps the top padding that super measured with for the label height. With a 22px
      // label, a first pass at padding 0 turns 80 into 102; the next pass measures 102 at padding
      // 22 and stays at 102+22-22 = 102.
      natHeight += getLabelHeight() - measuredPaddingTop;
      if (labelStyle.offsetY > 0) {
        natHeight += labelStyle.offsetY;
      }
    }
    setMeasuredDimension(natWidth, natHeight);
  }

  public final StaticLayout createLayout(int width) {
    // Builds a one-line layout at the given width, ellipsized at the end and without extra font
    // padding, so its height is the bare line that getLabelHeight scales.
    return StaticLayout.Builder
        .obtain(labelText, 0, labelText.length(), labelPaint, width)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setEllipsize(TextUtils.TruncateAt.END)
        .setEllipsizedWidth(width)
        .setMaxLines(1)
        .setIncludePad(false)
        .build();
  }

  /**
   * Null and empty text both count as no label, which skips label drawing, the layout update and
   * the added height.
   */
  public final boolean hasLabel() {
    return !TextUtils.isEmpty(labelText);
  }

  public void setLabel(String labelText) {
    // Equal text returns early, so setting the same label again triggers no layout pass.
    if (!TextUtils.equals(labelText, this.labelText)) {
      this.labelText = labelText;
      requestLayout();
    }
  }

  public void setStyle(LabelStyle style) {
    labelStyle = style;
    // The text appearance is copied onto the shared paint used for measuring and drawing. For the
    // same text at the same width, the next onMeasure takes the rebuild branch, so the new paint
    // takes effect.
    ViewUtils.applyTextAppearance(getContext(), labelPaint, style.textAppearance);
    requestLayout();
  }

  /**
   * By default the label height is scaled by 1.1, offsetY adds no gap, and the small record-chip
   * text appearance is used; bigStyle changes only the appearance.
   */
  public static class LabelStyle {
    public float lineSpacing = 1.1f;
    public float offsetY = 0;
    public int textAppearance = R.style.labelSmallRecordChip;

    public static LabelStyle bigStyle() {
      LabelStyle style = new LabelStyle();
      style.textAppearance = R.style.labelBigRecordChip;
      return style;
    }
  }
}
