/*
 * Handles the description line of a class map. It registers itself both as a match handler and as
 * a plain handler on the ClassMapCommand. execute stores the text captured in slot 0 on either the
 * current class map or the typed class map, depending on whether the command is inspecting.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Handler for the "description" command of a class map.
 */
public class ClassDescriptionHandler extends StateMachine
{
    private ClassMapCommand classMapCommand;

    static int counter = 0;
    public static final int DESCRIPTION_TOKEN = counter++;
    public static final int DESCRIPTION_TEXT_TOKEN = counter++;
    public static final int ROOT_TOKEN = counter;

    public ClassDescriptionHandler(ClassMapCommand classMapCommand)
    {
        this.classMapCommand = classMapCommand;
        defineKeywords();
        registerSelf();
    }

    private void registerSelf()
    {
        classMapCommand.addMatchHandler("description", this);
        classMapCommand.addHandler(null, "description", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // The inspecting flag chooses only the target object; both branches write the same slot 0
        // text.
        if(!classMapCommand.isInspecting())
            classMapCommand.getCurrentConfig().setDescription(args.getString(0));
        else
            classMapCommand.getTypedClassMap().setDescription(args.getString(0));
        return null;
    }

    public void defineKeywords()
    {
        resetToEmpty(ROOT_TOKEN);
        addLookahead(DESCRIPTION_TEXT_TOKEN, ROOT_TOKEN, -1, 0, "", 200, "description");
        addLiteral(DESCRIPTION_TOKEN, DESCRIPTION_TEXT_TOKEN, -1, "description", "class map description");
    }

}
