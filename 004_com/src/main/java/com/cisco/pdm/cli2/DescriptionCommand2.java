/*
 * Sets the description text of whatever entry the owner currently supplies. The grammar is the
 * description keyword followed by free text. The handler registers through the owner's
 * addDescriptionHandler, and execute copies string slot 0 into the target entry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NamedEntry;

public class DescriptionCommand2 extends CommandTree {

    /**
     * Supplies the entry whose description is set and registers the handler.
     */
    public static interface DescriptionOwner {
        public NamedEntry getDescriptionTarget();

        public void addDescriptionHandler(String keyword, CommandHandler handler);
    }

    private DescriptionOwner owner;

    public static final int zeroCode = 0;
    public static final int oneCode = 1;
    public static final int twoCode = 2;

    public DescriptionCommand2(DescriptionOwner owner) {
        this.owner = owner;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        owner.addDescriptionHandler("description", this);
    }

    public Object execute(TokenReader parser) {
        // The target is fetched on every call, so one handler serves whichever entry is current.
        // It must not be null, because setValue is called on it directly.
        NamedEntry descriptionTarget = owner.getDescriptionTarget();
        descriptionTarget.setValue(parser.getString(zeroCode));
        return null;
    }

    public void buildGrammar() {
        initRootNode(twoCode);
        addIfHelpNode(oneCode, twoCode, -1, zeroCode, "", 200, "object-group description text");

        addHelpNode(zeroCode, oneCode, -1, "description", "description keyword");
    }

}
