/*
 * Older request envelope: a list of tagged requests, each holding one Command with a type,
 * optional workspace and folder ids, a batch payload or a field id. single() and the one-argument
 * constructor build a list of exactly one request.
 */
package com.ralronex.mobile.data.remote.entity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Requests {

    public List<Request> requests;

    /**
     * Leaves requests null.
     */
    public Requests() {
    }

    public Requests(Request request) {
        requests = new ArrayList<>();
        requests.add(request);
    }

    public static Requests single(Request request) {
        return new Requests(request);
    }

    @Deprecated
    public static class Request {
        public String tag;
        public Command command;

        public Request(String tag, Command command) {
            this.tag = tag;
            this.command = command;
        }

        /**
         * Leaves tag null.
         */
        public Request(String workspaceId, String type) {
            command = new Command(workspaceId, type);
        }

        @Deprecated
        public static class Command {
            public String type;
            public String workspaceId;
            public String folderId;
            public Object batch;
            public String fieldId;

            /**
             * With two String arguments, Java picks the more specific (workspaceId, type) overload
             * below, so a String batch reaches this one only when cast to Object.
             */
            public Command(String type, Object batch) {
                this.type = type;
                this.batch = batch;
            }

            public Command(String workspaceId, String type) {
                this.workspaceId = workspaceId;
                this.type = type;
            }

            public Command(String workspaceId, String folderId, String type) {
                this.workspaceId = workspaceId;
                this.folderId = folderId;
                this.type = type;
            }
        }
    }
}
