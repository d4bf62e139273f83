/*
 * A package-private request body that carries just a "path" string for PathHandler. It extends
 * ConfigObject, but its delete and delta hooks add nothing to the command list.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

class PathObject extends ConfigObject {
    @JsonProperty("path")
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
    }

    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> cmd) {
    }
}
