package com.cisco.pdm.rest.support;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

class PathObject extends AbstractDMObject {
    @JsonProperty("path")
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void generateDelete(Vector<CliCommand> cmds) {
    }

    @Override
    public void generateDelta(AbstractDMObject old, Vector<CliCommand> cmd) {
    }
}
