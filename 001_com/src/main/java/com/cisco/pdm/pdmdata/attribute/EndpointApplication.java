package com.cisco.pdm.pdmdata.attribute;

/**
 * The EndpointApplication is the special case attribute that has a category of EndpointAttribute.ENDPOINT_TAG and
 * EndpointApplication.APPLICATION_NAME and the key of EndpointApplication.CLIENT_TYPE.
 */
public class EndpointApplication extends EndpointAttribute {
    public static final String   APPLICATION_NAME = "application";
    public static final String   CLIENT_TYPE      = "clienttype";
    public static final String[] CLIENT_TYPES     = new String[] { "Clientless", "AnyConnect", "IPSec", "L2TP", "Cut-Through-Proxy" };

    /**
     * Constructor for EndpointApplication.
     **/
    public EndpointApplication() {
        // The category is "endpoint.application" and the key is fixed to "clienttype".
        super(ENDPOINT_TAG + '.' + APPLICATION_NAME, CLIENT_TYPE);
    }
}
