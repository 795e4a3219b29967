/*
 * Shows an event's attached files as a vertical stack of FileItemView rows inside the base card
 * container. Each bind clears the stack and builds one full-width row, 32dp high, for each file,
 * with 4dp between consecutive rows. Every row is told whether the event can be edited.
 */
package app.ui.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.view.utils.ViewUtils;

public class FileListView extends BaseEventCardView {

    public final LinearLayout filesLayout;

    public FileListView(Context context) {
        super(context);
        // Clears the card's foreground drawable.
        setForeground(null);

        filesLayout = new LinearLayout(context);
        filesLayout.setId(View.generateViewId());
        filesLayout.setOrientation(LinearLayout.VERTICAL);
        addToContainer(filesLayout, 12, 12);
    }

    public void bind(Event event) {
        super.bind(event, false);

        // Rows are rebuilt from scratch on each bind, so a recycled card never keeps the files of
        // a previous event.
        filesLayout.removeAllViews();
        for (int i = 0; i < event.getFiles().size(); i++) {
            File file = event.getFiles().get(i);
            FileItemView fileView = new FileItemView(getContext());
            fileView.setId(R.id.file_view);
            fileView.bindFile(file, event.isCanEdit());

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(32));
            if (i > 0) {
                params.topMargin = ViewUtils.dpToPx(4);
            }
            filesLayout.addView(fileView, params);
        }
    }
}
