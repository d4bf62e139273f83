/*
 * Applies a destination line of the profile submode to the profile that ProfileCommand last
 * entered. The rest of the line is captured as one string and split on whitespace, and the first
 * word picks the profile setting to change. On a "no" line, address and transport-method remove
 * their value instead of adding it, while size limit and format are still set.
 */
package com.cisco.pdm.alert;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.alertsubscription.Profile;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;

/**
 * The 'destination' command of the profile submode: "address {email|http} &lt;address&gt;",
 * "transport-method {email|http}", "message-size-limit &lt;bytes&gt;" and
 * "preferred-msg-format &lt;format&gt;", applied to the profile last entered.
 */
public class DestinationCommand extends StateMachine {

    private static final int destinationKeyword = 0;
    private static final int rootNode = 1;

    private static final int valueIndex = 4;

    private final ProfileCommand registry;

    public DestinationCommand(ProfileCommand registry)
    {
        this.registry = registry;
        resetToEmpty(rootNode);
        // The capture puts the rest of the line, up to 1024 characters, into slot valueIndex as a
        // single string.
        addCapture(destinationKeyword, rootNode, -1, "destination", valueIndex, 1024, "destination");
        registry.addSubHandler("destination", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Profile profile = registry.getProfile();
        String[] tokens = args.getString(valueIndex).trim().split("\\s+");
        // Slot 0 is 0 for a "no" line.
        boolean add = args.getInt(0) != 0;
        // A line parsed before any profile was entered, or with fewer than two words, is ignored
        // without an error.
        if (profile == null || tokens.length < 2)
            return null;

        // For "address http host1" the tokens are address, http and host1: tokens[1] picks the
        // address list by transport name and tokens[2] is the entry.
        if ("address".equals(tokens[0]) && tokens.length >= 3) {
            LimitedStringSet addresses = profile.getDestinationAddressByName(tokens[1]);
            if (add)
                addresses.add(tokens[2]);
            else
                addresses.remove(tokens[2]);
        } else if ("transport-method".equals(tokens[0])) {
            if (add)
                profile.getTransport().add(tokens[1]);
            else
                profile.getTransport().remove(tokens[1]);
        } else if ("message-size-limit".equals(tokens[0])) {
            try {
                profile.getSizeLimit().setValue(Integer.valueOf(tokens[1]));
            } catch (NumberFormatException e) {
                // A non-numeric limit gives this text back in place of null, so the caller
                // receives an error message.
                return "Invalid message size limit " + tokens[1];
            }
        } else if ("preferred-msg-format".equals(tokens[0])) {
            profile.getFormat().setValue(tokens[1]);
        }
        return null;
    }
}
