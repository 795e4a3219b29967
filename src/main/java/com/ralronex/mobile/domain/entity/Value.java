package com.ralronex.mobile.domain.entity;

/**
 * Anything that carries a group value.
 */
public interface Value {
    Object getValue();
}
