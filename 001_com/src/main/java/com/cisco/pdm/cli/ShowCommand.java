package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.List;

public interface ShowCommand {

    String getCommand();

    /**
     * The implementations shown here ignore anObject and refill the list that getResults returns.
     */
    void execute(Object anObject) throws Exception;

    /**
     * Return a list of ConfigObjects that is the result of the
     * CLI command that was executed
     *
     * @return list of ConfigObjects
     */
    List<ConfigObject> getResults();

}
