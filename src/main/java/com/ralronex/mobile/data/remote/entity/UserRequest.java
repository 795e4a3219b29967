/*
 * Deprecated empty class with no fields or methods.
 */
package com.ralronex.mobile.data.remote.entity;

@Deprecated
public class UserRequest {

}
