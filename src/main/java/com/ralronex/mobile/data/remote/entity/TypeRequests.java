/*
 * Generic envelope holding a list of one-entry maps, each keyed by a command name and holding its
 * payload. The list is created on the first add, so an empty envelope keeps it null. addCommand
 * instead keys the entry by the fixed word "command".
 */
package com.ralronex.mobile.data.remote.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeRequests<T> {
    private List<Map<String, T>> requests;

    public TypeRequests() {}

    public TypeRequests(String command, T request) {
        addRequest(command, request);
    }

    @Deprecated
    public void addCommand(T command) {
        if (requests == null) {
            requests = new ArrayList<>();
        }
        Map<String, T> newRequest = new HashMap<>();
        newRequest.put("command", command);
        requests.add(newRequest);
    }

    public void addRequest(String command, T request) {
        if (requests == null) {
            requests = new ArrayList<>();
        }
        Map<String, T> newRequest = new HashMap<>();
        newRequest.put(command, request);
        requests.add(newRequest);
    }
}
