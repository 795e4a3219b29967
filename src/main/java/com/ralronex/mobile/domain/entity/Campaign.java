/*
 * Models a campaign and its per-recipient events as Android Parcelables. Campaign holds ids, an
 * owner, totals, stats, a workflow Step and a display State. Event holds one recipient's entry
 * with a send time and a list of UserEvent interactions. Each class writes its fields to a Parcel
 * in one fixed order and reads them back in that same order in its Parcel constructor, so each
 * pair must change together. Equality and hashing cover every field, and progress through the
 * first part of the workflow is measured against the fixed STEPS set.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Campaign implements Parcelable {
    /**
     * EnumSet iterates in the enum's declaration order, so these three steps are always visited as
     * EDITING_RECIPIENTS, TEMPLATE_COMPOSING, SCHEDULING whatever order of() receives. Later steps
     * such as SENDING are outside the set and get no position of their own.
     */
    private static final EnumSet<Step> STEPS = EnumSet.of(Step.EDITING_RECIPIENTS, Step.TEMPLATE_COMPOSING,
            Step.SCHEDULING);

    /**
     * Rebuilds a Campaign through the Parcel constructor; Android looks up this field to unparcel
     * the class.
     */
    public static final Parcelable.Creator<Campaign> CREATOR = new Parcelable.Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel source) {
            return new Campaign(source);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    /**
     * Declaration order matters, because STEPS iterates in this order.
     */
    public enum Step {EDITING_RECIPIENTS, TEMPLATE_COMPOSING, SCHEDULING, SENDING, STOPPED, FINAL, BANNED}

    public enum State {
        COMPLETED, SCHEDULED, COMPOSING, FAILED, PAUSED, SENDING;

        /**
         * Title-cases an enum name, so SCHEDULED becomes "Scheduled". Enum names are never empty,
         * so substring(0, 1) always finds a first character; a null state throws
         * NullPointerException.
         */
        public static String capitalize(State state) {
            String name = state.name();
            return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
        }
    }

    private String id;
    private String workspaceId;
    private String name;
    private User owner;
    private Totals totals;
    private Stats stats;
    private Step step;
    private State state;
    /**
     * scheduled and created stay 0 until set, and they are compared and hashed as plain longs.
     */
    private long scheduled;
    private long created;

    public Campaign() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, since any reordering on one side shifts
     * every later field. Each nested Parcelable is loaded with its own class's loader.
     */
    public Campaign(Parcel source) {
        this.id = source.readString();
        this.workspaceId = source.readString();
        this.name = source.readString();
        this.owner = source.readParcelable(User.class.getClassLoader());
        this.totals = source.readParcelable(Totals.class.getClassLoader());
        this.stats = source.readParcelable(Stats.class.getClassLoader());
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant. A
        // parcel therefore only reads back if its step and state names exist in the current enums.
        this.step = Step.valueOf(source.readString());
        this.state = State.valueOf(source.readString());
        this.scheduled = source.readLong();
        this.created = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * step and state are written by name, so both must be non-null here or name() throws. owner,
     * totals and stats may be null, because writeParcelable accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.workspaceId);
        dest.writeString(this.name);
        dest.writeParcelable(this.owner, flags);
        dest.writeParcelable(this.totals, flags);
        dest.writeParcelable(this.stats, flags);
        dest.writeString(this.step.name());
        dest.writeString(this.state.name());
        dest.writeLong(this.scheduled);
        dest.writeLong(this.created);
    }

    /**
     * Compares every field: == for the enums and primitives, and Objects.equals, which treats two
     * nulls as equal, for the rest.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Campaign campaign = (Campaign) o;
        return scheduled == campaign.scheduled &&
                created == campaign.created &&
                Objects.equals(id, campaign.id) &&
                Objects.equals(workspaceId, campaign.workspaceId) &&
                Objects.equals(name, campaign.name) &&
                Objects.equals(owner, campaign.owner) &&
                Objects.equals(totals, campaign.totals) &&
                Objects.equals(stats, campaign.stats) &&
                step == campaign.step &&
                state == campaign.state;
    }

    /**
     * Hashes the same ten fields that equals compares, so equal campaigns get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, workspaceId, name, owner, totals, stats, step, state, scheduled, created);
    }

    public long getCreated() {
        return created;
    }

    /**
     * Returns the 1-based position of the given step in STEPS by counting up until it matches, and
     * depends only on the argument, not on this campaign's own step. Example: SCHEDULING passes 1,
     * then 2, then matches at 3 and returns 3. SENDING matches nothing, so the loop runs out and
     * returns 4, one past getStepCount(); a null argument also returns 4.
     */
    public int getCurrentStep(Step step) {
        Iterator<Step> iterator = STEPS.iterator();
        int result = 1;
        while (iterator.hasNext()) {
            Step next = iterator.next();
            if (next == step) {
                break;
            } else {
                result++;
            }
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public User getOwner() {
        return owner;
    }

    public long getScheduled() {
        return scheduled;
    }

    public State getState() {
        return state;
    }

    public Stats getStats() {
        return stats;
    }

    public Step getStep() {
        return step;
    }

    /**
     * Always 3, the size of STEPS and the highest value getCurrentStep returns for a listed step.
     */
    public int getStepCount() {
        return STEPS.size();
    }

    public Totals getTotals() {
        return totals;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public void setScheduled(long scheduled) {
        this.scheduled = scheduled;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public void setTotals(Totals totals) {
        this.totals = totals;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    /**
     * One recipient's entry in a campaign, holding column and record ids, the recipient, stats,
     * the send time and the recipient's list of UserEvent interactions.
     */
    public static class Event implements Parcelable {
        private String id;
        private String columnId;
        private String recordId;
        private User recipient;
        private Stats stats;
        private List<UserEvent> userEvents;
        private long sentAt;

        public Event() {
        }

        /**
         * Field order mirrors writeToParcel below, and userEvents is rebuilt with
         * UserEvent.CREATOR.
         */
        public Event(Parcel source) {
            this.id = source.readString();
            this.columnId = source.readString();
            this.recordId = source.readString();
            this.recipient = source.readParcelable(User.class.getClassLoader());
            this.stats = source.readParcelable(Stats.class.getClassLoader());
            this.userEvents = source.createTypedArrayList(UserEvent.CREATOR);
            this.sentAt = source.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.columnId);
            dest.writeString(this.recordId);
            dest.writeParcelable(this.recipient, flags);
            dest.writeParcelable(this.stats, flags);
            // writeTypedList writes a null list as a marker that createTypedArrayList reads back
            // as null, so a null userEvents survives the round trip.
            dest.writeTypedList(this.userEvents);
            dest.writeLong(this.sentAt);
        }

        /**
         * Compares all seven fields. userEvents uses List.equals, so the same events in a
         * different order make two Events unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Event event = (Event) o;
            return sentAt == event.sentAt &&
                    Objects.equals(id, event.id) &&
                    Objects.equals(columnId, event.columnId) &&
                    Objects.equals(recordId, event.recordId) &&
                    Objects.equals(recipient, event.recipient) &&
                    Objects.equals(stats, event.stats) &&
                    Objects.equals(userEvents, event.userEvents);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, columnId, recordId, recipient, stats, userEvents, sentAt);
        }

        public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel source) {
                return new Event(source);
            }

            @Override
            public Event[] newArray(int size) {
                return new Event[size];
            }
        };

        public String getColumnId() {
            return columnId;
        }

        public String getId() {
            return id;
        }

        public User getRecipient() {
            return recipient;
        }

        public String getRecordId() {
            return recordId;
        }

        public long getSentAt() {
            return sentAt;
        }

        public Stats getStats() {
            return stats;
        }

        public List<UserEvent> getUserEvents() {
            return userEvents;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRecipient(User recipient) {
            this.recipient = recipient;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setSentAt(long sentAt) {
            this.sentAt = sentAt;
        }

        public void setStats(Stats stats) {
            this.stats = stats;
        }

        public void setUserEvents(List<UserEvent> userEvents) {
            this.userEvents = userEvents;
        }
    }

    /**
     * A single recorded interaction, with its type, user-agent category, a link string and a
     * create time.
     */
    public static class UserEvent implements Parcelable {
        public enum UserAgentType {MOBILE, GMAIL, DESKTOP}

        /**
         * The constants are lower-case and are parcelled by name(), so valueOf on read needs these
         * exact spellings.
         */
        public enum Type {emailOpen, linkClick}

        private String id;
        private Type type;
        private UserAgentType userAgent;
        private String link;
        private long create;

        public UserEvent() {
        }

        /**
         * type and userAgent are read by name with valueOf, so each must match an existing
         * constant, as in Campaign.
         */
        public UserEvent(Parcel source) {
            this.id = source.readString();
            this.type = Type.valueOf(source.readString());
            this.userAgent = UserAgentType.valueOf(source.readString());
            this.link = source.readString();
            this.create = source.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * type and userAgent must be set before parceling, because name() is called on each.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.type.name());
            dest.writeString(this.userAgent.name());
            dest.writeString(this.link);
            dest.writeLong(this.create);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UserEvent userEvent = (UserEvent) o;
            return create == userEvent.create &&
                    Objects.equals(id, userEvent.id) &&
                    Objects.equals(link, userEvent.link) &&
                    type == userEvent.type &&
                    userAgent == userEvent.userAgent;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, type, userAgent, link, create);
        }

        public static final Parcelable.Creator<UserEvent> CREATOR = new Parcelable.Creator<UserEvent>() {
            @Override
            public UserEvent createFromParcel(Parcel source) {
                return new UserEvent(source);
            }

            @Override
            public UserEvent[] newArray(int size) {
                return new UserEvent[size];
            }
        };

        public long getCreate() {
            return create;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public Type getType() {
            return type;
        }

        public UserAgentType getUserAgent() {
            return userAgent;
        }

        public void setCreate(long create) {
            this.create = create;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public void setUserAgent(UserAgentType userAgent) {
            this.userAgent = userAgent;
        }
    }
}
