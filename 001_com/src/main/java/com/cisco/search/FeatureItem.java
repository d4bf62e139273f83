package com.cisco.search;

import com.cisco.hdi.feature.Feature;

/**
 * Implementation of SearchItem for Feature objects.
 */
class FeatureItem implements SearchItem {

    /**
     * Equality and hashing both delegate to this feature. Items wrapping Features with the same
     * display path therefore count as duplicates in a ResultGroup.
     */
    private Feature feature = null;

    /**
     * Constructor for FeatureItem.
     * @param f Feature.
     */
    public FeatureItem(Feature f) {
        feature = f;
    }

    /**
     * Return the kind (KIND_FEATURE) of this item.
     * @return KIND_FEATURE.
     */
    @Override
    public int getKind() {
        return KIND_FEATURE;
    }

    /**
     * Return the item id (feature id).
     * @return the Feature identifier.
     */
    @Override
    public String getId() {
        return feature.getId();
    }

    /**
     * Return the title of this item (display path for this Feature).
     * @return the display path of the feature.
     */
    @Override
    public String getTitle() {
        return feature.getDisplayPath();
    }

    /**
     * Return a secondary title for this.
     * Item. Not implemented for features.
     * @return subtitle String empty string.
     */
    @Override
    public String getSubtitle() {
        // Features have no subtitle, so this is always empty and never null.
        return "";
    }

    /**
     * Returns whether the feature is available in ASDM.
     * @return the availability of the feature.
     */
    @Override
    public boolean isAvailable() {
        return feature.isAvailable();
    }

    /**
     * Compares the specified object with this for equality. Returns <tt>true</tt> if the given object is also a FeatureItem and both wrap equal features.
     * @param obj Object instance.
     * @return <tt>true</tt> if the specified object is equal to this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof FeatureItem) {
            // Uses Feature.equals, which compares display paths only.
            return feature.equals(((FeatureItem) obj).feature);
        } else {
            return false;
        }
    }

    /**
     * Returns the hash code value for this SearchItem.
     * @return This method return feature's hash code value.
     */
    @Override
    public int hashCode() {
        // Matches equals, so equal features give equal hash codes. A null feature hashes to 0.
        return (feature == null ? 0 : feature.hashCode());
    }
}
