/*
 * Holds one campaign row, with one nested converter per object-typed field that turns the value
 * into JSON text for storage and back. Each converter uses the same plain Gson instance from
 * GsonHolder, maps a null object to null, and maps null or empty text back to null, so a missing
 * value survives a round trip unchanged.
 */
package com.ralronex.mobile.data.local;

import android.text.TextUtils;

import api.GsonHolder;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.domain.entity.Totals;
import com.ralronex.mobile.domain.entity.UserSimple;

public class CampaignEntity {
    public String id;
    public String workspaceId;
    public String folderId;
    public String name;
    public UserSimple owner;
    public Totals totals;
    public Stats stats;
    public Campaign.Step step;
    public Campaign.State state;
    /**
     * The primitive timestamps default to 0 when nothing sets them.
     */
    public long scheduledAt;
    public long createdAt;

    public static class UserConverter {
        public static UserSimple to(String data) {
            // TextUtils.isEmpty covers both null and "", so neither reaches Gson; any other text
            // must be valid JSON for UserSimple, or fromJson throws.
            if (!TextUtils.isEmpty(data)) {
                return GsonHolder.getPlainGson().fromJson(data, UserSimple.class);
            } else return null;
        }

        public static String from(UserSimple data) {
            if (data != null) {
                // The whole object is written as JSON; when read back, Gson leaves any field
                // absent from the stored text at its default.
                return GsonHolder.getPlainGson().toJson(data);
            } else return null;
        }
    }

    public static class TotalsConverter {
        public static Totals to(String data) {
            if (!TextUtils.isEmpty(data)) {
                return GsonHolder.getPlainGson().fromJson(data, Totals.class);
            } else return null;
        }

        public static String from(Totals data) {
            if (data != null) {
                return GsonHolder.getPlainGson().toJson(data);
            } else return null;
        }
    }

    public static class StatsConverter {
        public static Stats to(String data) {
            if (!TextUtils.isEmpty(data)) {
                return GsonHolder.getPlainGson().fromJson(data, Stats.class);
            } else return null;
        }

        public static String from(Stats data) {
            if (data != null) {
                return GsonHolder.getPlainGson().toJson(data);
            } else return null;
        }
    }

    public static class StepConverter {
        public static Campaign.Step to(String data) {
            if (!TextUtils.isEmpty(data)) {
                // Step and State pass through Gson like the object fields, so the stored text is
                // Gson's JSON form of the value, and reading it back needs that same form.
                return GsonHolder.getPlainGson().fromJson(data, Campaign.Step.class);
            } else return null;
        }

        public static String from(Campaign.Step data) {
            if (data != null) {
                return GsonHolder.getPlainGson().toJson(data);
            } else return null;
        }
    }

    public static class StateConverter {
        public static Campaign.State to(String data) {
            if (!TextUtils.isEmpty(data)) {
                return GsonHolder.getPlainGson().fromJson(data, Campaign.State.class);
            } else return null;
        }

        public static String from(Campaign.State data) {
            if (data != null) {
                return GsonHolder.getPlainGson().toJson(data);
            } else return null;
        }
    }
}
