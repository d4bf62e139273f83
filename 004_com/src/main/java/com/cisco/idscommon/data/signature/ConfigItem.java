/*
 * Holds a named, labelled configuration parameter and the default value of its type, which it
 * looks up in a TypedefRegistry. The parameter comes either from a ValueEntry or from an explicit
 * type, name and label. Choice, enum and range items extend it and add their own typedef details.
 */
package com.cisco.idscommon.data.signature;

import com.cisco.idscommon.config.BaseType;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.ValueEntry;

/**
 * ConfigItem contains a named property in a type definition description.
 */
public class ConfigItem {
    private String name;
    private String label;
    private String defaultValue;

    /**
     * Constructor
     */
    public ConfigItem(final TypedefRegistry r, final ValueEntry entry) {
        // A null entry leaves name, label and defaultValue all null, and the registry is not
        // touched.
        if (entry != null) {
            name = entry.getName();
            label = entry.getDescr();
            // load value info.
            final BaseType type = r.getTypedef(entry.getType());
            // An unknown type leaves defaultValue null, which RangeItem.describeRange checks
            // before printing a default line.
            if (type != null) {
                defaultValue = type.getDefaultValue();
            }
        }
    }
    /**
     * Constructor
     */
    public ConfigItem(final TypedefRegistry r, final String type,
            final String name, final String label) {
        this.name = name;
        this.label = label;
        // Unlike the entry constructor, this path always dereferences the registry, so r must be
        // non-null.
        final BaseType baseType = r.getTypedef(type);
        if (baseType != null) {
            defaultValue = baseType.getDefaultValue();
        }
    }
    /**
     * Getter
     */
    public String getName() {
        return name;
    }
    /**
     * Getter
     */
    public String getLabel() {
        return label;
    }
    /**
     * Getter
     */
    public String getDefaultValue() {
        return defaultValue;
    }
}
