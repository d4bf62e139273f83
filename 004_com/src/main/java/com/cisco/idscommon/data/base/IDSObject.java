/*
 * Abstract root of the data tree: it adds an XPath string and an empty default parse to
 * DataObject, and leaves delete and delta generation to subclasses.
 */
package com.cisco.idscommon.data.base;

import com.cisco.dmcommon.data.model.DataObject;

public abstract class IDSObject extends DataObject implements Deltable {
    protected String xPath;

    public IDSObject() {
    }

    public IDSObject(IDSObject parent) {
        super(parent);
    }

    public void parse() throws Exception {
    }

    public String getXPath() {
        return xPath;
    }

    public void setXPath(String xPath) {
        this.xPath = xPath;
    }
}
