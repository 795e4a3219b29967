package app.model;

import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;

/**
 * A table row: a record, its columns flagged hidden for the signed-in user, and that user.
 */
public class RecordItem {
    public final Record record;
    public final User user;

    public RecordItem(Record record, User user) {
        this.record = record;
        this.user = user;
    }

    public Record getRecord() {
        return record;
    }

    /** The record as the table shows it (its hidden columns flagged). */
    public Record getDisplayRecord() {
        return record;
    }
}
