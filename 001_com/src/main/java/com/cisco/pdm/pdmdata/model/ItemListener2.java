/*
 * Callbacks for list items that are added, moved, removed or changed, each naming the change
 * source and the affected positions.
 */
package com.cisco.pdm.pdmdata.model;

public interface ItemListener2 {
    void onItemAdded(ConfigObject changeSource, ValidatedModel parent, int addedTo);

    void onItemMoved(ConfigObject changeSource, ValidatedModel item, int removedFrom, int addedTo);

    void onItemRemoved(ConfigObject changeSource, ValidatedModel item, int removedFrom);

    void onItemChanged(ConfigObject changeSource, ValidatedModel item, int changedAt);

}
