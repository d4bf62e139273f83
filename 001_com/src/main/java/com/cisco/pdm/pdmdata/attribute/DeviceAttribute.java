/*
 * Builds endpoint.device selection attributes whose key comes from DeviceType, with operators
 * limited to EQ or NE by the parent class. MAC and PORT keys are written quoted.
 */
package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

/**
 * This class represents an endpoint attribute of canonical name endpoint.device.
 *
 *
 */
public class DeviceAttribute extends EndpointAttribute {
    public static final String    DEVICE_TAG    = "device";
    public static final String    DEVICE_PREFIX = ENDPOINT_TAG + '.' + DEVICE_TAG;
    public static final String[]  DEVICE_TYPES  = { "none", "cache cleaner", "secure desktop" };

    public enum DeviceType {
        HOSTNAME, MAC, PORT, PROTECTION, PROTECTION_VERSION, PROTECTION_EXTENSION;

        @Override
        public String toString() {
            // MAC keeps its uppercase name; every other constant is lowercased, e.g.
            // PROTECTION_VERSION gives protection_version.
            if (MAC.equals(this)) return super.toString();
            return super.toString().toLowerCase();
        }
    };

    /**
     * Constructor for DeviceAttribute.
     *
     * @param deviceType
     */
    public DeviceAttribute(DeviceType deviceType) {
        super(DEVICE_PREFIX, deviceType.toString());
        // With a quoted key, toElement writes the name as endpoint.device.MAC["value"] and writes
        // true as the value.
        setQuotedKey(deviceType == DeviceType.MAC || deviceType == DeviceType.PORT);
    }

    DeviceAttribute(Element element) {
        super(DEVICE_PREFIX, element);
    }
}
