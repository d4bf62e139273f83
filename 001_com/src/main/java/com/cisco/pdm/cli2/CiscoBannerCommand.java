/*
 * Matches a fixed banner line of five literal keywords, then a free token in string slot 0, then a
 * second token between parentheses in string slot 1. The constructor registers this command on the
 * CommandStack under its first keyword; execute and getBanner both return null.
 */
package com.cisco.pdm.cli2;

public class CiscoBannerCommand extends StateMachine {

    private CommandStack registry;

    public CiscoBannerCommand(CommandStack registry) {
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }

    private void registerListeners() {
        registry.register("Cisco", this);
    }

    public String getBanner() {
        return null;
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(13);
        addLiteral(8, 13, -1, ")", "");
        addNot(7, 8, -1, 1, "");
        addLiteral(6, 7, -1, "(", "");
        addNot(5, 6, -1, 0, "");
        addLiteral(4, 5, -1, "Version", "");
        addLiteral(3, 4, -1, "Firewall", "");
        addLiteral(2, 3, -1, "PIX", "");
        addLiteral(1, 2, -1, "Secure", "");
        addLiteral(0, 1, -1, "Cisco", "");
    }

}
