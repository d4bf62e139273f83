/*
 * Parses the description line inside a regex class and stores its text on the RegexClass that the
 * parent MatchCommand is building.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.RegexClass;

class DescriptionCommand2 extends StateMachine {
    private MatchCommand parser;

    static int keywordCounter = 0;
    private static final int descriptionToken = keywordCounter++;
    /**
     * No increment here, so rootToken is 1 while descriptionToken is 0.
     */
    private static final int rootToken = keywordCounter;

    public DescriptionCommand2(MatchCommand parser) {
        this.parser = parser;
        defineKeywords();
        registerDescription();
    }

    private void registerDescription() {
        parser.configure("description", this);
    }

     /**
     * Action handler for the regex description command.
     *
     * @param args command argument object
     * @return  null
     */
    @Override
    public Object execute(CommandArgs args)
            throws ConfigException {
		RegexClass regex = parser.getMatchSet();
		// getMatchSet returns the value held by the parent's node, so a regex class must already
		// be set there before this runs.
		regex.setDescription(args.getString(0));
		return null;
    }


    public void defineKeywords() {
        resetToEmpty(rootToken);
        addCapture(descriptionToken, rootToken, -1, "description", 0, 200, "description value");
    }
}
