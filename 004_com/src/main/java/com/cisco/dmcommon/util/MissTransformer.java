package com.cisco.dmcommon.util;

/**
 * A method object that is used in order to transform a value that is not
 * recognized by a TranslationTable.
 */
public interface MissTransformer {

    /**
     * Transforms a value that is not recognized by a TranslationTable.
     */
    String transform(String value, int column);
}
