package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

/**
 * This attribute has a category of EndpointAttribute.ENDPOINT_TAG and NacAttribute.NAC_TAG, with a key of NacAttribute.STATUS_ATTRIBUTE.
 *
 *
 */
public class NacAttribute extends EndpointAttribute {

    public static final String NAC_TAG           = "nac";
    public static final String NAC_PREFIX        = ENDPOINT_TAG + '.' + NAC_TAG;
    public static final String STATUS_ATTRIBUTE  = "status";

    /**
     * Constructor for NacAttribute.
     */
    public NacAttribute() {
        super(NAC_PREFIX, STATUS_ATTRIBUTE);
    }

    NacAttribute(Element element) {
        super(NAC_PREFIX, element);
    }
}
