package com.ralronex.mobile.view.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import recordfields.LinkFieldView;

/**
 * The "Related" header of a record: one link row per related folder, shown while expanded. The
 * header's tap target has the id header_title.
 */
public class CollapsibleHeaderView extends ExpandableHeaderLayout {

    public final LinearLayout relatedLayout;

    public CollapsibleHeaderView(Context context) {
        super(context);
        setTitle(R.string.related);

        View clickableHeader = new View(getContext());
        clickableHeader.setId(R.id.header_title);
        clickableHeader.setBackground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));
        addView(clickableHeader, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));

        relatedLayout = new LinearLayout(getContext());
        relatedLayout.setOrientation(LinearLayout.VERTICAL);
        addContentView(relatedLayout);
    }

    /**
     * Each item is a folder-link column whose value lists the related records of one folder.
     */
    public void setRelated(List<Column> related) {
        relatedLayout.removeAllViews();
        for (Column column : related) {
            LinkFieldView view = new LinkFieldView(getContext());
            view.bind(column);
            relatedLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
