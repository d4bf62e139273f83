/*
 * Parses message-length min <n> max <n> as a parameter handler and copies both numbers into the
 * inspect parameters that ParametersParser currently holds.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.policy.gateway.InspectParameters;

class MessageLengthCommand extends CliCommand
{
    private ParametersParser parser;

    static int counter = 0;

    private final static int messageLengthId = counter++;
    private final static int minId = counter++;
    private final static int minValueId = counter++;
    private final static int maxId = counter++;
    private final static int maxValueId = counter++;
    private final static int rootId = counter;

    /**
     * Both values are bounded to 1 through 65536 by the int argument nodes, so execute does no
     * range check of its own.
     */
    final static int minLength = 1;
    final static int maxLength = 65536;

    public MessageLengthCommand(ParametersParser parser)
    {
        this.parser = parser;

        defineKeywords();
        registerHandler();
    }

    private void registerHandler()
    {
        parser.addParameterHandler("message-length", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        InspectParameters ag = parser.getCurrentParameters();
        // With no current parameters the line is still accepted but changes nothing.
        if (ag != null)
        {
            // Slots 1 and 2 match the indexes given to the min and max argument nodes.
            ag.setMinLength(args.getInt(1));
            ag.setMaxLength(args.getInt(2));
        }
        return null;
    }

    public void defineKeywords()
    {
        // Nodes are added from the max value back to message-length, each one linking to the node
        // added before it.
        defineRoot(rootId);
        addIntArgument(maxValueId, rootId, -1, 2, minLength, maxLength,
                "max msg length");
        addKeyword(maxId, maxValueId, -1, "max", "max keyword");
        addIntArgument(minValueId, maxId, -1, 1, minLength, maxLength,
                "min msg length value");

        addKeyword(minId, minValueId, -1, "min", "min keyword");
        addKeyword(messageLengthId, minId, -1, "message-length",
                "message-length keyword");
    }
}
