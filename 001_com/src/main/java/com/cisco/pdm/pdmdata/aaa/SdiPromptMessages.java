/*
 * Fills a LimitedStringMap under the command "proxy-auth_map sdi" with eight SDI PIN prompt keys,
 * each mapped to default text shown to a user.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.model.LimitedStringMap;

/**
 * A list of special messages used to prompt the user for a new SDI
 * PIN setting.
 *
 */
public class SdiPromptMessages extends LimitedStringMap {
    /**
     * Each row is a key and its prompt text. The map's capacity is taken from the row count, so
     * adding a row also raises the limit.
     */
    private static final String [][] PROMPT_MESSAGES = {
        { "new-pin-meth", "Do you want to enter your own pin" },
        { "new-pin-reenter", "Reenter PIN:" },
        { "new-pin-req", "Enter your new Alpha-Numerical PIN" },
        { "new-pin-sup", "Please remember your new PIN" },
        { "new-pin-sys-ok", "New PIN Accepted" },
        { "next-ccode-and-reauth", "new PIN with the next card code" },
        { "next-code", "Enter Next PASSCODE" },
        { "ready-for-sys-pin", "ACCEPT A SYSTEM GENERATED PIN" }
    };

    public SdiPromptMessages() {
        super("proxy-auth_map sdi", PROMPT_MESSAGES.length);
        for (int i = 0; i < PROMPT_MESSAGES.length; i++) {
            String [] entry = PROMPT_MESSAGES[i];
            put(entry[0], entry[1]);
        }
    }
}
