package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

/**
 *
 * The RadiusAttribute is the special case attribute which has the category 'aaa.radius'. The actual name of the attribute is specified
 * in the tag. In other words the final name is aaa.radius.tag
 *
 */
public class RadiusAttribute extends EqualityCriteria {
    /**
     * radius
     */
    public static final String RADIUS_TAG    = "radius";
    /**
     * aaa.radius
     */
    public static final String RADIUS_PREFIX = "aaa.radius";

    /**
     * Constructor for RadiusAttribute.
     *
     * @param radiusTag
     */
    public RadiusAttribute(String radiusTag) {
        // The tag becomes the key, so "Reply-Message" gives the name aaa.radius.Reply-Message.
        super(RADIUS_PREFIX, radiusTag);
    }

    RadiusAttribute(Element element) {
        // This throws IllegalArgumentException unless the parsed name starts with "aaa.radius".
        super(RADIUS_PREFIX, element);
    }
}
