package com.cisco.search;

/**
 * This is the interface, which every item of a search result must implement.
 */
public interface SearchItem {

    /**
     * Returned by getKind: FeatureItem returns KIND_FEATURE and TaskItem returns KIND_TASK. The
     * three values must stay distinct.
     */
    public static final int KIND_FEATURE = 0;
    public static final int KIND_GROUP = 1;
    public static final int KIND_TASK = 2;

    /**
     * Return the kind (KIND_FEATURE, KIND_GROUP or KIND_TASK) of this item.
     * @return the kind of this item.
     */
    int getKind();

    /**
     * Return the item id.
     * @return the item id.
     */
    String getId();

    /**
     * Return the title of this item.
     * @return the title string.
     */
    String getTitle();

    /**
     * Return a secondary title for this item (if a task).
     * @return the subtitle string.
     */
    String getSubtitle();

    /**
     * Return true, if this SearchItem is available in the current ASDM version.
     * @return true if is available, false otherwise.
     */
    boolean isAvailable();

}
