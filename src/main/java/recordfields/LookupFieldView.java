package recordfields;

import android.content.Context;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

/**
 * Chip list for values picked from a lookup (users, tags); the picker opens on a tap of the row.
 */
public class LookupFieldView extends ChipListFieldView {

    public LookupFieldView(Context context) {
        super(context);
    }

    /**
     * Users show as chips of their names; tags, plain strings, as ChipListFieldView shows them.
     */
    @Override
    public void bind(Column column) {
        Object value = column.getValue();
        List<?> values = value instanceof List ? (List<?>) value : value == null ? Collections.emptyList() : Collections.singletonList(value);
        if (values.stream().noneMatch(v -> v instanceof User)) {
            super.bind(column);
            return;
        }
        bindLabel(column.getLabel(), column.getLabel(), column.isRequired(), column.isSnippet(), column.isUiDisabled());
        chipContainer.removeAllViews();
        setVisibleHint(values.isEmpty());
        for (int i = 0; i < values.size(); i++) {
            addChip(column, ((User) values.get(i)).getName(), i < values.size() - 1 ? ViewUtils.dpToPx(4) : 0);
        }
    }
}
