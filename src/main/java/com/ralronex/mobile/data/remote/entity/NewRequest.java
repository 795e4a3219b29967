/*
 * Generic envelope for a service call: an id, target service and operation names, and a typed
 * payload; RecordsRequestBuilder passes a null id.
 */
package com.ralronex.mobile.data.remote.entity;

public class NewRequest<T> {
    public String id;
    public String service;
    public String name;
    public T data;

    public NewRequest(String id, String service, String name, T data) {
        this.id = id;
        this.service = service;
        this.name = name;
        this.data = data;
    }
}
