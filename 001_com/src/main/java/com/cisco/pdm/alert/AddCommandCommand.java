package com.cisco.pdm.alert;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;

/**
 * The 'add-command "&lt;command&gt;" [user|system]' command of the alert-group submode: the
 * commands whose output the snapshot alert group sends, kept in the Call Home configuration's
 * add-command list of that scope.
 */
public class AddCommandCommand extends StateMachine {

    private static final int addCommandKeyword = 0;
    private static final int rootNode = 1;

    private static final int commandIndex = 4;

    public AddCommandCommand(AlertGroupConfigCommand registry)
    {
        resetToEmpty(rootNode);
        addCapture(addCommandKeyword, rootNode, -1, "add-command", commandIndex, 255, "add-command <command>");
        registry.addEnvHandler("add-command", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        String command = args.getString(commandIndex).trim();
        // A scope keyword may follow the quoted command text.
        String scope = null;
        int lastQuote = command.lastIndexOf('"');
        if (lastQuote > 0 && lastQuote < command.length() - 1) {
            scope = command.substring(lastQuote + 1).trim();
            command = command.substring(0, lastQuote + 1);
        }
        LimitedStringSet commands = CallHomeCommand.resolveConfig(args).getGroupByTypeName(scope);
        // Slot 0 is 0 for a "no" line.
        if (args.getInt(0) == 0)
            commands.remove(command);
        else
            commands.add(command);
        return null;
    }
}
