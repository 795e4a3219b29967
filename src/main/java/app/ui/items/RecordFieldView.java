/*
 * Shows a single field value as a radio button whose text is painted as a coloured chip through a
 * span. Clicking and focus are turned off, so the check mark changes only through setChecked calls
 * from outside. bindPreset and bindChip each wrap the whole text in a SpannableString and replace
 * the view's text. bindChip uses an icon bullet span when the chip has an icon and a plain chip
 * span otherwise.
 */
package app.ui.items;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Color;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.ChipTextSpan;
import com.ralronex.mobile.view.components.DrawableBulletSpan;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.PaletteColors;
import app.items.ChipLabel;

public class RecordFieldView extends AppCompatRadioButton {
  public RecordFieldView(Context context) {
    super(context);
    setButtonDrawable(R.drawable.radio_button_drawable);
    setTextAppearance(context, R.style.ItemFieldRecord);
    setSingleLine();
    setEllipsize(TextUtils.TruncateAt.END);
    setClickable(false);
    setFocusable(false);
    setFocusableInTouchMode(false);
  }

  public void bindPreset(Column column, Column.Preset preset) {
    int lightColor;
    int normalColor;
    Color c = preset.getColor();
    // A preset with a colour converts its background through the palette helper; a preset without
    // one uses the colour that the helper gives for 0.
    if (c != null) {
      lightColor = PaletteColors.toLightColor(0);
      normalColor = PaletteColors.toLightColor(c.getBackground());
    } else {
      lightColor = PaletteColors.toLightColor(0);
      normalColor = lightColor;
    }

    // The column turns the raw preset value into display text before it is drawn as a chip.
    setSpannedText(column.getValueForView(preset.getValue()), normalColor);
  }

  /**
   * text must be non-null, since both the SpannableString and text.length() need it.
   */
  public void setSpannedText(String text, int color) {
    SpannableString spannable = new SpannableString(text);
    // The span covers the whole text from 0 to its length, with 8dp and 4dp given as
    // ChipTextSpan's two size arguments.
    spannable.setSpan(
        new ChipTextSpan(color, ViewUtils.dpToPx(8), ViewUtils.dpToPx(4)),
        0,
        text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // BufferType.SPANNABLE keeps the stored text spannable, so the span stays attached.
    setText(spannable, TextView.BufferType.SPANNABLE);
  }

  public void bindChip(ChipLabel chip) {
    SpannableString spannable = new SpannableString(chip.text);

    // With an icon, DrawableBulletSpan gets the icon, the chip colour and three dp sizes; without
    // one, the plain ChipTextSpan from setSpannedText is used.
    if (chip.icon != null) {
      spannable.setSpan(
          new DrawableBulletSpan(chip.icon, ViewUtils.dpToPx(8), chip.color, ViewUtils.dpToPx(4), ViewUtils.dpToPx(4)),
          0,
          chip.text.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      spannable.setSpan(
          new ChipTextSpan(chip.color, ViewUtils.dpToPx(8), ViewUtils.dpToPx(4)),
          0,
          chip.text.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    setText(spannable, TextView.BufferType.SPANNABLE);
  }
}
