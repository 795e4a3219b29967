package util;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;

import java.util.List;

import app.repository.RepositoryProvider;

/**
 * Prepares found records for display: a column is flagged hidden when its folder hides that field
 * from the current user.
 */
public class RecordsHelper {
    public static void process(List<Record> records) {
        User user = RepositoryProvider.getSession().getCurrentUser();
        for (Record record : records) {
            List<String> hidden = record.getFolder().getHiddenFieldIds(user, record.getColumns());
            for (Column column : record.getColumns()) {
                column.setHidden(hidden.contains(column.getId()));
            }
        }
    }
}
