/*
 * Handles the ftp mask-banner and mask-syst-reply parameters. The constructor builds a two-keyword
 * syntax and registers this parser for both keywords under ftp with the ParametersCommand. execute
 * then switches the matching flag on in the FtpInspectMap that the command is currently editing.
 */
package com.cisco.pdm.i.h.ftp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ftp.FtpInspectMap;

public class FtpMaskParser extends StateMachine
{

    // Syntax node indices
    private static int nodeCounter = 0;

    private static final int NODE_MASK_BANNER = nodeCounter++;

    private static final int NODE_MASK_SYST_REPLY = nodeCounter++;

    private static final int NODE_COUNT = nodeCounter;

    /**
     * These values equal the numbers the two keyword nodes write into slot 0, which execute
     * switches on.
     */
    public static final int KEYWORD_MASK_BANNER = 0;

    public static final int KEYWORD_MASK_SYST_REPLY = 1;

    private ParametersCommand paramsCommand;

    public FtpMaskParser(ParametersCommand r)
    {
        paramsCommand = r;
        defineMaskSyntax();
        registerMaskKeywords();
    }

    private void registerMaskKeywords()
    {
        paramsCommand.registerParser("ftp", "mask-banner", this);
        paramsCommand.registerParser("ftp", "mask-syst-reply", this);
    }

    @Override
    public Object execute(CommandArgs vc)
        throws ConfigException
    {
        // Assumes the current parameters are an FtpInspectMap; any other type fails this cast with
        // a ClassCastException.
        FtpInspectMap tmpFtp = (FtpInspectMap)paramsCommand.getCurrentParameters();
        // A value other than 0 or 1 changes nothing, and null is returned either way.
        switch(vc.getInt(0))
        {
        case 0:
            tmpFtp.setMaskBanner(true);
            break;

        case 1:
            tmpFtp.setMaskReply(true);
            break;
        }
        return null;
    }

    public void defineMaskSyntax()
    {
        // mask-banner offers mask-syst-reply as its alternative, and both have NODE_COUNT as their
        // next node, ending the command.
        setNodeCount(NODE_COUNT);
        addKeywordValueNode(NODE_MASK_SYST_REPLY, NODE_COUNT, NODE_COUNT, 0, 1, "mask-syst-reply", " Keyword mask-syst-reply");
        addKeywordValueNode(NODE_MASK_BANNER, NODE_COUNT, NODE_MASK_SYST_REPLY, 0, 0, "mask-banner", "Keyword mask-banner");
    }
}
