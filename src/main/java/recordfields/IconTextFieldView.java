/*
 * Adds a tappable icon at the end of TextFieldView's inner edit layout; tapping it opens the bound
 * column's current value through FileOpener. The icon image comes from the column. It is shown
 * only when a column is bound and its value is non-null, checked again after each setColumn
 * variant and after closeEditMode. setEditMode hides it.
 */
package recordfields;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.utils.ViewUtils;
import app.ui.FileOpener;

public class IconTextFieldView extends TextFieldView {

    public final AppCompatImageView icon;
    public Column column;

    public IconTextFieldView(Context context) {
        super(context);

        // The inner layout and the edit_preview view are looked up by id among the views
        // TextFieldView has already added.
        ConstraintLayout layout = findViewById(R.id.edit_layout);

        icon = new AppCompatImageView(getContext());
        icon.setId(android.R.id.icon);
        icon.setOnClickListener(this::onIconClick);
        layout.addView(icon, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        ((ConstraintLayout.LayoutParams) findViewById(R.id.edit_preview).getLayoutParams()).width = 0;
        // The preview now ends 4dp before the icon, so a long preview stops short of it instead of
        // running underneath.
        set.connect(R.id.edit_preview, ConstraintSet.END, icon.getId(), ConstraintSet.START, ViewUtils.dpToPx(4));

        // The icon sits 20dp from the layout's end, with its top just below the record label.
        set.connect(icon.getId(), ConstraintSet.END, layout.getId(), ConstraintSet.END, ViewUtils.dpToPx(20));
        set.connect(icon.getId(), ConstraintSet.TOP, R.id.record_label, ConstraintSet.BOTTOM);
        set.setHorizontalBias(R.id.edit_preview, 0f);
        set.applyTo(layout);
    }

    private void onIconClick(View unused) {
        // Sends the stored column and its value at the moment of the tap, not at bind time.
        FileOpener.open(getContext(), column, column.getValue());
    }

    @Override
    public void setColumn(Column column) {
        super.setColumn(column);
        // Kept so the icon click and updateIconVisibility can read the bound value.
        this.column = column;
        setIcon(column.getTextIcon());
        updateIconVisibility();
    }

    @Override
    public void setColumnWithColor(Column column, int color) {
        super.setColumnWithColor(column, color);
        this.column = column;
        setIcon(column.getTextIcon());
        updateIconVisibility();
    }

    @Override
    public void closeEditMode() {
        super.closeEditMode();
        updateIconVisibility();
    }

    @Override
    public void setEditMode(boolean isVisible) {
        super.setEditMode(isVisible);
        // Hides the icon whatever isVisible is. Only closeEditMode and the setColumn methods bring
        // it back.
        ViewUtils.setVisible(icon, false);
    }

    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    public final void updateIconVisibility() {
        // A view with no column bound yet keeps its icon hidden.
        ViewUtils.setVisible(icon, column != null && column.getValue() != null);
    }
}
