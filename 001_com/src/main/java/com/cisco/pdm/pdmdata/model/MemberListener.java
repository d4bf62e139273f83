package com.cisco.pdm.pdmdata.model;

/**
 * Provides feedback when a member is added to or removed from a parent.
 */
public interface MemberListener {
    /**
     * Called when a member is added.
     * @param parent the parent of the newly added element
     * @param child the new element
     */
    public void onAdd(ConfigObject parent, ValidatedModel child);

    /**
     * Called when a member has been removed from its parent.
     *
     * @param parent the parent which lost the element
     * @param child the removed element
     */
    public void onRemove(ConfigObject parent, ValidatedModel child);

    /**
     * Called when a member has changed.
     *
     * @param parent the parent where the element was changed
     * @param originalChild the previous element
     */
    public void onChange(ConfigObject parent, ValidatedModel originalChild);
}
