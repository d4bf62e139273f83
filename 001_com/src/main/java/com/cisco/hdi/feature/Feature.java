package com.cisco.hdi.feature;

import com.cisco.hdi.KeywordHolder;

/**
 * This class represents an ASDM feature. It has an identifier and a feature path (String).
 */
public class Feature implements KeywordHolder {

    private String id = null;
    private String rawPath = null;
    private String displayPath = null;
    /**
     * May be null, in which case SearchEngine skips this feature when filtering.
     */
    private String[] keywords = null;
    private boolean available;

    /**
     * Constructor for the Feature by Path and the identifier or Task ID in ASDM.
     * @param path String for the feature.
     * @param id String Id.
     * @param available true if is available.
     */
    public Feature(String path, String id, boolean available) {
        this(path, id, available, null);
    }

    /**
     * Constructor for the Feature by Path, ID and keywords for search.
     * @param path String for the feature.
     * @param id String Id.
     * @param available true if is available.
     * @param keywords String[] for search.
     */
    public Feature(String path, String id, boolean available, String[] keywords) {
        this.rawPath = path;
        this.id = id;
        this.available = available;
        this.keywords = keywords;
        // Turns the separator into a readable arrow, so "Setup!Interfaces" becomes "Setup >
        // Interfaces". path must be non-null.
        this.rawPath = this.rawPath.replaceAll("!", " > ");
        // displayPath is the identity used by equals and hashCode.
        this.displayPath = this.rawPath;
    }

    /**
     * This method will return the keywords associated with the feature.
     * @return the keywords array.
     */
    @Override
    public String[] getKeywords() {
        return keywords;
    }

    /**
     * This method will return whether this feature is available in asdm or not.
     * @return true if the feature is available in asdm, false otherwise.
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * Return the readable version of the raw path for this Feature.
     * @return formatted "raw" path for the feature.
     */
    public String getDisplayPath() {
        return displayPath;
    }

    /**
     * This method will return the task Id associated with this feature.
     * @return the task Id.
     */
    public String getId() {
        return id;
    }

    /**
     * Compares the specified object with this for equality.
     * Returns <tt>true</tt> if the given object is also a Feature and the two Features represent the same path. More formally two Features, <tt>f1</tt> and <tt>f2</tt> represent the same path if <tt>f1.getDisplayPath ().equals (f2.getDisplayPath ())</tt>.
     * @param obj Object instance.
     * @return <tt>true</tt> if the specified object is equal to this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Feature)) {
            return false;
        }

        Feature other = (Feature) obj;
        // id, keywords and availability are ignored. Two features with the same path are equal,
        // and a LinkedHashSet keeps only the first.
        return displayPath.equals(other.displayPath);
    }

    /**
     * Returns the hash code value for this Feature.
     * @return the display path's hash code value.
     */
    @Override
    public int hashCode() {
        // Consistent with equals.
        return displayPath.hashCode();
    }

}
