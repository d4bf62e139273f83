/*
 * Parses skinny commands of the form match [not] message-id, followed either by one id or by range
 * with a lower and an upper id, each from 0 to 0xffff. It adds the resulting SkinnyMessageIdMatch
 * to the policy group. defineKeywords builds the syntax graph that fills the value slots, and
 * execute reads them back.
 */
package com.cisco.pdm.i.h.skinny;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.skinny.SkinnyMessageIdMatch;

public class SkinnyKeywordParser
    extends InspectionCommand
{

    // Syntax node indices
    private static int nodeCounter = 0;

    private static final int NODE_MATCH = nodeCounter++;

    private static final int NODE_NOT = nodeCounter++;

    private static final int NODE_MESSAGE_ID = nodeCounter++;

    private static final int NODE_ID = nodeCounter++;

    private static final int NODE_RANGE = nodeCounter++;

    private static final int NODE_LOWER_ID = nodeCounter++;

    private static final int NODE_UPPER_ID = nodeCounter++;

    private static final int NODE_COUNT = nodeCounter;

    // Parsed value slot indices
    private static int valueCounter = 1;

    private static final int VAL_NOT = valueCounter++;

    private static final int VAL_ID = valueCounter++;

    private static final int VAL_RANGE = valueCounter++;

    private static final int VAL_LOWER_ID = valueCounter++;

    private static final int VAL_UPPER_ID = valueCounter++;

    private static final int NOT_KEYWORD = 1;

    private static final int RANGE_KEYWORD = 1;

    public SkinnyKeywordParser(PolicyMapHandler theGroup)
    {
        super("skinny", theGroup);
    }

    @Override
    public void defineKeywords()
    {
        setNodeCount(NODE_COUNT);
        addIntNode(NODE_UPPER_ID, NODE_COUNT, -1, VAL_UPPER_ID, 0, 0xffff, "upper id in the range");
        addIntNode(NODE_LOWER_ID, NODE_UPPER_ID, -1, VAL_LOWER_ID, 0, 0xffff, "lower id in the range");
        addIntNode(NODE_ID, NODE_COUNT, -1, VAL_ID, 0, 0xffff, "message id");
        // range leads to the lower id and then the upper id. Its alternative is a single id, so
        // only a typed range stores 1 in VAL_RANGE.
        addKeywordValueNode(NODE_RANGE, NODE_LOWER_ID, NODE_ID, VAL_RANGE, 1, "range", "keyword range");
        addKeywordNode(NODE_MESSAGE_ID, NODE_RANGE, -1, "message-id", "keyword message-id");
        addKeywordValueNode(NODE_NOT, NODE_MESSAGE_ID, NODE_MESSAGE_ID, VAL_NOT, 1, "not", "keyword not");
        addKeywordNode(NODE_MATCH, NODE_NOT, -1, "match", "keyword match");
    }

    @Override
    public Object execute(CommandArgs vc)
        throws ConfigException
    {
        SkinnyMessageIdMatch protocolRegExp;
        // incl is false only when the not keyword stored 1 in VAL_NOT.
        boolean incl = vc.getInt(VAL_NOT) != 1;
        // For "range 10 20" the two-bound constructor gets 10 and 20. Without range, the lone id
        // from VAL_ID is used.
        if(vc.getInt(VAL_RANGE) == 1)
            protocolRegExp = new SkinnyMessageIdMatch(vc.getInt(VAL_LOWER_ID), vc.getInt(VAL_UPPER_ID), incl);
        else
            protocolRegExp = new SkinnyMessageIdMatch(vc.getInt(VAL_ID), incl);
        return addToGroup(protocolRegExp);
    }
}
