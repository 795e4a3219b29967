/*
 * One page of results: the items and the total count.
 */
package com.ralronex.mobile.data.remote.entity;

import java.util.List;

public class PaginationResult<T> {
    public int total;
    public List<T> list;
}
