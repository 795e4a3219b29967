/*
 * Holds a list of Column values and nothing else.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.Column;

import java.util.List;

public class UpdateField {

    public List<Column> columns;

}
