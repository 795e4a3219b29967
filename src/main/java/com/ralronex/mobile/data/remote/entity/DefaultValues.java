/*
 * Wraps a map of default values keyed by string.
 */
package com.ralronex.mobile.data.remote.entity;

import java.util.Map;

public class DefaultValues {
    public Map<String, Object> map;
}
