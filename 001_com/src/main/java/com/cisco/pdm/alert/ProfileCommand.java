package com.cisco.pdm.alert;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.alertsubscription.Profile;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The 'profile &lt;name&gt;' command of the call-home submode. It enters the profile submode,
 * where DestinationCommand and SubscribeAlertGroupCommand register their keywords; the profile is
 * created in the Call Home configuration on first use. "no profile &lt;name&gt;" removes it.
 */
public class ProfileCommand extends StateMachine {

    private static final int profileKeyword = 0;
    private static final int profileNameNode = 1;
    private static final int rootNode = 2;

    private static final int profileNameIndex = 4;

    private final CallHomeCommand registry;
    private final CommandNode submodeState;

    public ProfileCommand(CallHomeCommand registry)
    {
        this.registry = registry;
        submodeState = new CommandNode(registry.getSubmodeState());
        resetToEmpty(rootNode);
        addNot(profileNameNode, rootNode, -1, profileNameIndex, "profile <name>");
        addLiteral(profileKeyword, profileNameNode, -1, "profile", "profile");
        registry.addSubHandler("profile", this);
    }

    /**
     * Registers a handler for a keyword of the profile submode.
     */
    public void addSubHandler(String keyword, CommandCallback handler)
    {
        submodeState.registerHandler(keyword, handler);
    }

    /**
     * The profile last entered.
     */
    public Profile getProfile()
    {
        return (Profile) submodeState.getValue();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        String name = args.getString(profileNameIndex);
        KeyedCollection<Profile> profiles = CallHomeCommand.resolveConfig(args).getProfiles();
        // Profiles are keyed by their lowercased name.
        Profile profile = profiles.getEntry(name.toLowerCase());
        // Slot 0 is 0 for a "no" line.
        if (args.getInt(0) == 0) {
            if (profile != null)
                profiles.removeObject(profile);
            return null;
        }
        if (profile == null) {
            profile = new Profile(name);
            profiles.addEntry(profile);
        }
        submodeState.setValue(profile);
        registry.getRegistry().restore(submodeState);
        return null;
    }
}
