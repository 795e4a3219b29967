/*
 * Holds the choices for filtering an event list: the folders and event types on offer, the ones
 * selected and an all-folders flag. Both option lists start with a null entry, one placed in the
 * default types list and one inserted by setFolders. The selected folders and types are turned
 * into what a query needs, which is folder ids and a type list in which a selected RECORD_UPDATED
 * also brings in RECORD_CREATED.
 */
package com.ralronex.mobile.domain.entity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventFilters {
    private List<Folder> folders;
    private List<Folder> selectedFolders;
    /**
     * The default comes from Arrays.asList, so it is fixed-size and cannot have entries added or
     * removed. RECORD_CREATED is left out because getAllSelectedTypes adds it.
     */
    private List<EventType> types = Arrays.asList(null, EventType.EMAIL, EventType.CAMPAIGN_EMAIL, EventType.CALENDAR_EVENT, EventType.COMMENT, EventType.CALL_LOG, EventType.G_DRIVE, EventType.RECORD_UPDATED);
    private List<EventType> selectedTypes;
    private boolean allFolders;

    /**
     * True only when at least one folder is selected.
     */
    public boolean enableRelated() {
        return selectedFolders != null && !selectedFolders.isEmpty();
    }

    /**
     * Keeps the selected order and inserts RECORD_CREATED right after each RECORD_UPDATED. For
     * example, [EMAIL, RECORD_UPDATED] gives [EMAIL, RECORD_UPDATED, RECORD_CREATED]. It returns
     * null when no selection was set.
     */
    public List<EventType> getAllSelectedTypes() {
        if (getSelectedTypes() != null) {
            List<EventType> selectedTypes = new ArrayList<>();

            for (EventType eventType : getSelectedTypes()) {
                selectedTypes.add(eventType);
                if (eventType == EventType.RECORD_UPDATED) {
                    selectedTypes.add(EventType.RECORD_CREATED);
                }
            }

            return selectedTypes;
        }
        return null;
    }

    public List<Folder> getFolders() {
        return folders;
    }

    /**
     * Maps each selected folder to its id, in order, and returns a new list. The blocking call
     * finishes at once because the source is a single in-memory value. It returns null when no
     * selection was set and an empty list for an empty selection.
     */
    public List<String> getSelectedFolderIds() {
        if (getSelectedFolders() != null) {
            return Observable.just(getSelectedFolders())
                    .flatMapIterable(list -> list)
                    .map(Folder::getId)
                    .toList().blockingGet();
        }
        return null;
    }

    public List<Folder> getSelectedFolders() {
        return selectedFolders;
    }

    public List<EventType> getSelectedTypes() {
        return selectedTypes;
    }

    public List<EventType> getTypes() {
        return types;
    }

    public boolean isAllFolders() {
        return allFolders;
    }

    public void setAllFolders(boolean allFolders) {
        this.allFolders = allFolders;
    }

    /**
     * Copies the given list, so the caller's list is left unchanged, then puts null at the front
     * as the first option. The argument must be non-null.
     */
    public void setFolders(List<Folder> folders) {
        this.folders = new ArrayList<>(folders);
        this.folders.add(0, null);
    }

    public void setSelectedFolders(List<Folder> selectedFolders) {
        this.selectedFolders = selectedFolders;
    }

    public void setSelectedTypes(List<EventType> selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

    public void setTypes(List<EventType> types) {
        this.types = types;
    }

}
