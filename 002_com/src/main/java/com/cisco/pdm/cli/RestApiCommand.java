/*
 * Parses rest-api agent and rest-api image <path>, storing a code in int slot 0 and the path in
 * string slot 0. On execute, it either turns the REST agent on or records the image path in the
 * firewall's access list settings.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

//
// rest-api agent
// rest-api image <path>
//
//
public class RestApiCommand extends StateMachine
{
    private CommandStack parser;

    /**
     * Static counter read during class initialization, so the ids run 0 to 4 with root last.
     */
    private static int counter = 0;

    private static int restApiId = counter++;

    private static int enableId = counter++;

    private static int imageId = counter++;

    private static int pathId = counter++;

    private static int rootId = counter++;

    /**
     * Int slot 0 holds code 1 for agent and 2 for image, while the path shares index 0 on the
     * string side.
     */
    private static final int zeroArg = 0;

    private static final int zeroArgB = 0;

    private static final int oneArg = 1;

    private static final int twoArg = 2;

    public RestApiCommand(CommandStack parser)
    {
        this.parser = parser;

        defineKeywords();
        registerHandler();
    }

    private void registerHandler()
    {
        parser.register("rest-api", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall firewall = args.getConfig();

        // Any other code, including 0, changes nothing.
        switch (args.getInt(zeroArg))
        {
            case oneArg:
                firewall.getAccessList().setRestAgent(true);
                break;
            case twoArg:
                firewall.getAccessList().setRestImage(args.getString(zeroArg));
                break;
        }
        return null;
    }

    public void defineKeywords()
    {
        resetToEmpty(rootId);
        addLiteralRange(enableId, rootId, -1, zeroArg, oneArg, "agent",
            "keyword enable");
        // The path value is added before image so that image can link to it; image names agent as
        // its third id.
        addNot(pathId, rootId, -1, zeroArg, "rest-api path value");
        addLiteralRange(imageId, pathId, enableId, zeroArg, twoArg, "image",
            "keyword image");
        addKeyword(restApiId, imageId, -1, "rest-api", "keyword rest-api");
    }
}
