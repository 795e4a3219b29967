package app.results;

import com.ralronex.mobile.domain.entity.Record;

/**
 * A record the server created, with the permission flag its details screen opens with.
 */
public class RecordCreatedResult {
    public final Record record;
    public final boolean permissionFlag;

    public RecordCreatedResult(Record record, boolean permissionFlag) {
        this.record = record;
        this.permissionFlag = permissionFlag;
    }
}
