/*
 * Sets the service description from a description line. The constructor builds the states and
 * registers them under "description" with the service-insertion handler. execute writes the
 * matched text into that handler's service info.
 */
package com.cisco.pdm.cli2;

/**
 * Parses "description TEXT" in service-insertion mode.
 */
public class DescriptionHandler extends StateMachine {

    private ServiceInsertionHandler registry;

    /**
     * The ids take counter values in declaration order: description 0, text 1, root 2.
     */
    static int counter = 0;
    public static final int descriptionId = counter++;
    public static final int textId = counter++;
    public static final int rootId = counter++;

    public DescriptionHandler(ServiceInsertionHandler registry) {
        this.registry = registry;
        defineSyntax();
        registry.putProperty("description", this);
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        // String slot 0 holds the rest of the line after the keyword.
        registry.getServiceInfo().setDescription(args.getString(0));
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(rootId);
        addLookahead(textId, rootId, -1, 0, "", 240, "description value");
        addLiteral(descriptionId, textId, -1, "description", " key-word description ");
    }
}
