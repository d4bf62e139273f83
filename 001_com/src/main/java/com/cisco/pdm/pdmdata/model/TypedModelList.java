package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigItem;

import java.util.Vector;

/**
 * A list of model items of one type.
 */
public class TypedModelList<T> extends Vector<T> {

    private final Class<T> type;

    public TypedModelList(Class<T> type) {
        this.type = type;
    }

    /**
     * Returns the first config item whose section title equals title, or null when none does.
     */
    public T findBySectionTitle(String title) {
        for (T item : this) {
            if (item instanceof ConfigItem && title.equals(((ConfigItem) item).getSectionTitle())) {
                return item;
            }
        }
        return null;
    }
}
