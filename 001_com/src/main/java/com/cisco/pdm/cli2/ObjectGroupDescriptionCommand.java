/*
 * Handles the description line inside an object group. The text after the keyword lands in string
 * slot 0, and execute stores it on the group the Grammar returns from getRoot.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.model.MemberGroup;

/**
 * Subcommand for the object-group description line.
 * 
 */
public class ObjectGroupDescriptionCommand extends StateMachine {

    private Grammar registry;

    public static final int keywordId = 0;
    public static final int textArgId = 1;
    public static final int lengthId = 2;

    public ObjectGroupDescriptionCommand(Grammar registry) {
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }

    private void registerListeners() {
        registry.addRule("description", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        MemberGroup group = registry.getRoot();
        // With no current group, execute returns this error text and sets nothing.
        if (group == null) {
            return "Unspecified object group";
        }
        group.setDescription(args.getString(0));
        return null;
    }

    public void defineSyntax() {
        resetToEmpty(lengthId);
        addLookahead(textArgId, lengthId, -1, 0, "", 200,
                "object-group description text");
        addLiteral(keywordId, textArgId, -1, "description", "description keyword");
    }
}
