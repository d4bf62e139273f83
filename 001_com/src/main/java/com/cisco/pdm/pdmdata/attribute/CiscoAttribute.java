package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

/**
 * This is a special case attribute, whose category is 'aaa.cisco'. The actual name of the attribute is specified in the enum,
 * meaning the final name is aaa.cisco.value for the CiscoType value, aaa.cisco.class for instance.
 *
 *
 */
public class CiscoAttribute extends EqualityCriteria {

    public static final String CISCO_TAG    = "cisco";
    public static final String CISCO_PREFIX = "aaa.cisco";

    public enum CiscoType {
        CLASS, IPADDRESS, TUNNELGROUP, USERNAME;

        @Override
        public String toString() {
            // The lowercased name is the key, so CLASS gives aaa.cisco.class.
            return super.toString().toLowerCase();
        }
    }

    /**
     * Constructor for CiscoAttribute.
     *
     * @param type
     */
    public CiscoAttribute(CiscoType type) {
        // type must be non-null. The key is its lowercase name, e.g. "tunnelgroup".
        super(CISCO_PREFIX, type.toString());
    }

    CiscoAttribute(Element element) {
        super(CISCO_PREFIX, element);
    }
}
