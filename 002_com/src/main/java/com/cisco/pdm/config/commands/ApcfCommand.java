/*
 * Handles the apcf CLI line. The constructor builds a two-node grammar (the keyword, then one URL
 * token) and registers this handler under "apcf". execute wraps the captured URL in an ImageName,
 * appends it to the WebVpnConfig group list and returns null.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.webvpn.ImageName;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class ApcfCommand extends CliCommand {
    private CommandRegistry registry;
    private static int n = 0;
    /**
     * Node ids come from the static counter in declaration order, so APCF_KEYWORD is 0, URL_VALUE
     * is 1 and END is 2.
     */
    private static final int APCF_KEYWORD = n++;
        private static final int URL_VALUE = n++; // url
    private static final int END = n;
    private static final int URL_ARG = 1;

    public ApcfCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler() {
        registry.registerCommand("apcf", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        WebVpnConfig config = registry.getWebVpnConfig();
        ImageName imageName = new ImageName(args.getString(URL_ARG));
        config.getGroupList().addEntry(imageName);

        return null;
    }

    public void defineSyntax() {
        setEndNode(END);
        addToken(URL_VALUE, END, -1, URL_ARG, "apcf url");
        addLiteral(APCF_KEYWORD, URL_VALUE, -1, "apcf", "keyword apcf");
    }
}
