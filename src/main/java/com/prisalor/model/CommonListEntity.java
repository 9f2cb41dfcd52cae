package com.prisalor.model;

import java.io.Serializable;

/**
 * An entry of a sectioned list. The list that shows it marks the entry that opens a new section,
 * so its adapter can head that section.
 */
public abstract class CommonListEntity implements Serializable {

    /**
     * Serialized with the entry, but it holds only for the list that last set it from the entry's
     * neighbour.
     */
    private boolean sectionStart;

    public abstract void setId(String id);

    public abstract void setSection(String section);

    public abstract void setTitle(String title);

    public abstract String getId();

    public abstract String getSection();

    public abstract String getTitle();

    public boolean isSectionStart() {
        return sectionStart;
    }

    public void setSectionStart(boolean sectionStart) {
        this.sectionStart = sectionStart;
    }
}
