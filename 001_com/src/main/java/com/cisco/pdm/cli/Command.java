/*
 * Contract for a show command: its CLI text, execute to fill results, then getResults.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.List;

public interface Command extends ShowCommand {
    String getCommand();

    void execute(Object o) throws Exception;

    List<ConfigObject> getResults();
}
