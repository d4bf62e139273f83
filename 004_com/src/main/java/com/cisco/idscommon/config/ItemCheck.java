/*
 * Declares the checks that a type container offers on SchemaItem objects. These are boolean
 * queries, some taking a candidate flag or value, two name-based queries on strings, and two
 * methods that apply a flag or an index to an item. Each method is declared to throw Exception.
 */
package com.cisco.idscommon.config;

public interface ItemCheck extends TypeContainer {

    boolean applyFlag(SchemaItem item, boolean flag) throws Exception;

    boolean isAllowed(SchemaItem item, boolean value) throws Exception;

    boolean isCase(SchemaItem item) throws Exception;

    boolean isDefault(SchemaItem item, boolean value) throws Exception;

    boolean isDeletable(SchemaItem item) throws Exception;

    boolean isEditable(SchemaItem item) throws Exception;

    boolean isEmpty(String name) throws Exception;

    boolean isEnabled(SchemaItem item, boolean value) throws Exception;

    boolean isFallback(SchemaItem item) throws Exception;

    boolean isForced(SchemaItem item, boolean value) throws Exception;

    boolean isRedirect(SchemaItem item) throws Exception;

    boolean isVisible(SchemaItem item) throws Exception;

    boolean matchesName(String context) throws Exception;

    void applyIndex(SchemaItem item, int index) throws Exception;


}
