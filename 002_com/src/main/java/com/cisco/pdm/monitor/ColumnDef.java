/*
 * Holds a column name together with an IpAddress and a MacAddress value, all set once by the
 * constructor in final fields and read back through getters.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.IpAddress;

class ColumnDef {

    ColumnDef(String name, IpAddress type, MacAddress renderer) {
        this.name = name;
        this.type = type;
        this.renderer = renderer;
    }

    public String getName() {
        return name;
    }

    public IpAddress getType() {
        return type;
    }

    public MacAddress getRenderer() {
        return renderer;
    }

    private final String name;
    private final IpAddress type;
    private final MacAddress renderer;
}
