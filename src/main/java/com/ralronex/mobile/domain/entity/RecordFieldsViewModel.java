/*
 * Holder for a record's field form: name-required flags, field items, all columns and a
 * placeholder flag.
 */
package com.ralronex.mobile.domain.entity;

import java.util.List;

public class RecordFieldsViewModel {

    public boolean isFirsNameRequired;
    public boolean isLastNameRequired;
    public List<? super Object> fields;
    public List<Column> allColumns;
    public boolean showPlaceholder;

}
