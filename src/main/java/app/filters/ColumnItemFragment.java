/*
 * Supplies BaseColumnItemFragment with a mapper that turns a Column into a ChipLabel carrying the
 * column's label and an icon tinted with the black_on_white_30 color. The icon is picked by column
 * id: eight fixed ids each get their own drawable, and every other id falls back to the text icon.
 */
package app.filters;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.items.ChipLabel;
import app.items.ColumnItemMapper;

public class ColumnItemFragment extends BaseColumnItemFragment{
    @Override
    public ColumnItemMapper createItemMapper() {
        return this::toColumnItem;
    }

    private ChipLabel toColumnItem(Column column) {
        ChipLabel item = new ChipLabel();
        item.text = column.getLabel();
        int iconResId = getIconResId(column);
        item.icon = ViewUtils.getTintedDrawable(iconResId, ViewUtils.getColor(R.color.black_on_white_30));
        return item;
    }

    /**
     * The switch has no default, so unmatched ids keep ic_text. A null id would throw, because a
     * switch on a String calls its hashCode.
     */
    public final int getIconResId(Column column){
        int iconResId = R.drawable.ic_text;
        switch (column.getId()) {
            case "DATE":
                iconResId = R.drawable.ic_calendar;
                break;
            case "OWNER":
                iconResId = R.drawable.ic_user;
                break;
            case "EMAIL_SENT":
                iconResId = R.drawable.ic_email_mini;
                break;
            case "OPEN_RATE":
                iconResId = R.drawable.ic_views_mini;
                break;
            case "CLICK_RATE":
                iconResId = R.drawable.ic_clicks_mini;
                break;
            case "BOUNCE_RATE":
                iconResId = R.drawable.ic_bounces_mini;
                break;
            case "UNSUBSCRIBE_RATE":
                iconResId = R.drawable.ic_unsubscribed_mini;
                break;
            case "STATUS":
                iconResId = R.drawable.ic_dropdown;
                break;
        }
        return iconResId;
    }
}
