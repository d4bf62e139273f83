package com.cisco.pdm.pdmdata.policy;

/**
 * A listener for collection change events.
 *
 */
public interface ChangeListener2
{
    /**
     * Used to report creation of the given entity.
     */
    void onCreated(ClassMap classMap);

    /**
     * Used to report removal of the given entity.
     */
    void onDeleted(ClassMap classMap);

    /**
     * Used to report modified of the given entity.
     */
    void onModified(ClassMap classMap);
}
