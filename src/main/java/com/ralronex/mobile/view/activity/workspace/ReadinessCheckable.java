/*
 * Declares one readiness query, which the fragments here answer by checking that their view's
 * height is above zero.
 */
package com.ralronex.mobile.view.activity.workspace;

public interface ReadinessCheckable {

    boolean isReady();
}
