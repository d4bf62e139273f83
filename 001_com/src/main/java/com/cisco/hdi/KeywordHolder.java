package com.cisco.hdi;

/**
 * Implemented by objects that can be searched by keywords.
 */
public interface KeywordHolder {

    /**
     * This method will return a string array of keywords associated with this search keyword holder.
     * @return a string array of keywords.
     */
    String[] getKeywords();
}
