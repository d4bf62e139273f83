package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

/**
 * EndpointAttribute is a SelectionAttribute whose operator can only be EQ or NE. This is the base class for endpoint attributes such as
 * NacAttribute, DeviceAttribute and EndpointApplication.
 *
 *
 */
public abstract class EndpointAttribute extends SelectionAttribute {
    public static final String ENDPOINT_TAG = "endpoint";

    /**
     * Constructor for EndpointAttribute.
     *
     * @param category
     */
    EndpointAttribute(String category) {
        super(category);
    }

    /**
     * Constructor for EndpointAttribute.
     *
     * @param category
     * @param ID
     */
    EndpointAttribute(String category, String ID) {
        super(category, ID);
    }

    /**
     * Constructor for EndpointAttribute.
     *
     * @param category
     * @param element
     */
    EndpointAttribute(String category, Element element) {
        // The element's category must match the given category, or construction throws.
        super(category, element);
    }

    /**
     * When setting the operator of endpoint attributes, only EQ and NE operators are allowed.
     *
     * @see com.cisco.pdm.pdmdata.attribute.SelectionAttribute#setOperator(com.cisco.pdm.pdmdata.attribute.SelectionAttribute.Operator)
     */
    @Override
    public void setOperator(Operator operator) {
        // This also runs from parse while the object is being constructed, so XML with LT, GT, LE
        // or GE fails to load as an endpoint attribute.
        if (!bothEqual(operator, Operator.EQ) && !bothEqual(operator, Operator.NE)) throw new IllegalArgumentException(
                "Operator can only be EQ or NE.");
        super.setOperator(operator);
    }
}
