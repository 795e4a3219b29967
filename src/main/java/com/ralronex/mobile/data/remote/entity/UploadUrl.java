/*
 * Plain holder for three URL strings: upload, success and download.
 */
package com.ralronex.mobile.data.remote.entity;

public class UploadUrl {

    public String uploadUrl;
    public String successUrl;
    public String downloadUrl;

}
