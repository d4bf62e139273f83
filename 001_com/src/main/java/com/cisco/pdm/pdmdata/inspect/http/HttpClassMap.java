package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.rest.model.ObjectType;

/**
 * Class-map for HTTP inspection.
 *
 */
public class HttpClassMap extends ClassMap {
    /**
     * One protocol string used by the HTTP class map, every HTTP match and
     * HttpTypeFactory.getMapType.
     */
    public static final String HTTP_PROTOCOL = "http";

    /**
     * Constructor.
     *
     * @param name the name of this object
     * @param match the flag passed on to the base class-map
     */
    public HttpClassMap(String name, boolean match) {
        super(HTTP_PROTOCOL, name, match);
    }

    /**
     * Get the kind object.
     */
    @Override
    public ObjectType getKind() {
        return ObjectType.HTTP_CLASS_MAP;
    }
}
