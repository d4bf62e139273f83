/*
 * Deprecated handler for "hostscan image <path> [priority ...]". It records the path as the
 * host-scan image in the WebvpnConfig taken from the arguments' config. The stored CommandStack is
 * used only to register this handler under "hostscan".
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

@Deprecated
public class HostScanCommand extends StateMachine {
    private CommandStack registry;

    private static int n = 0;
        private static final int HOSTSCAN_KEYWORD = n++; // hostscan
            private static final int IMAGE_KEYWORD = n++; // image
                private static final int PATH_VALUE = n++; // <filepath>
                    private static final int PRIORITY_KEYWORD = n++; // priority
    private static final int END = n++;
    /**
     * The path goes to slot 0, the command marker to slot 1 and the priority to slot 2, so the
     * three never overwrite each other.
     */
    private static final int PATH_ARG = 0;
    private static final int COMMAND_ARG = 1;
    private static final int PRIORITY_ARG = 2;
    /**
     * IMAGE_COMMAND is 3, the value the image keyword writes into slot 1; execute compares slot 1
     * against it.
     */
    private static final int IMAGE_COMMAND = 3;

    public HostScanCommand(CommandStack reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler() {
        registry.register("hostscan", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        WebvpnConfig config = args.getConfig().getWebvpnConfig();
        if(args.getInt(COMMAND_ARG) == IMAGE_COMMAND)
            config.setHostScanImage(args.getString(PATH_ARG));
        return null;
    }

    public void defineSyntax() {
        resetToEmpty(END);

        addCapture(PRIORITY_KEYWORD, END, -1, "priority", PRIORITY_ARG, 80, "priority value");
        addToken(PATH_VALUE, END, -1, PATH_ARG, "path value");
        // The image keyword passes the literal 1 as its slot, which equals COMMAND_ARG, and names
        // PRIORITY_KEYWORD as its third argument. The priority capture stores into slot 2 with 80
        // as its limit.
        addKeyword(IMAGE_KEYWORD, PATH_VALUE, PRIORITY_KEYWORD, 1, IMAGE_COMMAND, "image", "keyword image");
        addLiteral(HOSTSCAN_KEYWORD, IMAGE_KEYWORD, -1, "hostscan", "keyword hostscan");
    }
}
