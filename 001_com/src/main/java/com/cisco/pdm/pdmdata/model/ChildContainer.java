/*
 * Callbacks a container gets when a child model changes or leaves, plus index lookup.
 */
package com.cisco.pdm.pdmdata.model;

public interface ChildContainer extends Marker {
    int NONE = 0;

    void childChanged(ValidatedModel child);

    void childRemoved(ValidatedModel child);

    int childIndex(ValidatedModel child);

}
