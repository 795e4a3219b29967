/*
 * Contract for objects identified by a single string id.
 */
package com.ralronex.mobile.domain.entity;

public interface IdObject {

    String getId();

}
