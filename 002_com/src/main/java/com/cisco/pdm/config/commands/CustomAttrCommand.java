/*
 * Parses "anyconnect-custom-attr <name> description <text>". Each call appends a BookmarkEntry
 * built from the name and the description text to the WebvpnConfig bypass settings list.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.webvpn.BookmarkEntry;

public class CustomAttrCommand extends StateMachine {
    private CommandRegistry registry;

    private static int nameIndex = 1;
    private static int valueIndex = 2;

    private static int n = 0;
    private static int CUSTOM_ATTR_KEYWORD = n++; // keyword anyconnect-custom-attr
        private static int NAME_VALUE = n++; // attribute name
            private static int DESCRIPTION_KEYWORD = n++; // keyword description
    private static int END = n;

    public CustomAttrCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        reg.registerCommand("anyconnect-custom-attr", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        WebvpnConfig config = registry.getWebVpnConfig();

        // The name comes from slot 1 and the description from slot 2, so both must have been
        // filled by the grammar before this runs.
        config.getBypassSettingsList().addItem(new BookmarkEntry(args.getString(nameIndex), args.getString(valueIndex)));
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(END);
        // The description capture stores into slot 2 with Integer.MAX_VALUE as its limit. Its
        // third argument is END rather than -1, the same pattern used elsewhere for an optional
        // trailing part. The name token fills slot 1.
        addCapture(DESCRIPTION_KEYWORD, END, END, "description", valueIndex, Integer.MAX_VALUE, null);
        addToken(NAME_VALUE, DESCRIPTION_KEYWORD, -1, nameIndex, null);
        addLiteral(CUSTOM_ATTR_KEYWORD, NAME_VALUE, -1, "anyconnect-custom-attr", null);
    }
}
