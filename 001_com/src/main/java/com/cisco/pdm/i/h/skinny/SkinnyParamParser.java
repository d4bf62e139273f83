/*
 * Parses skinny inspection parameters and writes them into the SkinnyInspectMap that the
 * ParametersCommand is currently editing. The constructor builds the syntax graph, then registers
 * this parser for timeout, enforce-registration, message-id and sccp-prefix-len, and hands
 * rtp-conformance to a separate RtpConformanceCommand. Each top keyword stores its number in
 * VAL_KEYWORD. execute switches on that number and reads the further slots filled by that
 * keyword's branch.
 */
package com.cisco.pdm.i.h.skinny;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.RtpConformanceCommand;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.skinny.SkinnyInspectMap;

public class SkinnyParamParser extends StateMachine
{

    // Syntax node indices
    private static int nodeCounter = 0;

    private static final int NODE_ENFORCE_REGISTRATION = nodeCounter++;

    private static final int NODE_MESSAGE_ID = nodeCounter++;

    private static final int NODE_MESSAGE_ID_MAX = nodeCounter++;

    private static final int NODE_MAX_MESSAGE_ID = nodeCounter++;

    private static final int NODE_SCCP_PREFIX_LEN = nodeCounter++;

    private static final int NODE_PREFIX_MIN = nodeCounter++;

    private static final int NODE_PREFIX_MAX = nodeCounter++;

    private static final int NODE_PREFIX_VALUE = nodeCounter++;

    private static final int NODE_TIMEOUT = nodeCounter++;

    private static final int NODE_SIGNALING = nodeCounter++;

    private static final int NODE_MEDIA = nodeCounter++;

    private static final int NODE_TIMEOUT_VALUE = nodeCounter++;

    private static final int NODE_COUNT = nodeCounter;

    // Parsed value slot indices
    private static int valueCounter = 1;

    private static final int VAL_KEYWORD = valueCounter++;

    private static final int VAL_MAX_MESSAGE_ID = valueCounter++;

    private static final int VAL_PREFIX_BOUND = valueCounter++;

    private static final int VAL_PREFIX_LEN = valueCounter++;

    private static final int VAL_TIMEOUT_TYPE = valueCounter++;

    private static final int VAL_HOURS = valueCounter++;

    private static final int VAL_MINUTES = valueCounter++;

    private static final int VAL_SECONDS = valueCounter++;

    /**
     * The KEYWORD_ values equal those stored in VAL_KEYWORD and the case labels of execute. The
     * BOUND_ and TIMEOUT_ values likewise match what min/max and signaling/media store.
     */
    private static final int KEYWORD_ENFORCE_REGISTRATION = 0;

    private static final int KEYWORD_MESSAGE_ID = 1;

    private static final int KEYWORD_SCCP_PREFIX_LEN = 2;

    private static final int KEYWORD_TIMEOUT = 3;

    private static final int BOUND_MIN = 0;

    private static final int BOUND_MAX = 1;

    private static final int TIMEOUT_SIGNALING = 0;

    private static final int TIMEOUT_MEDIA = 1;

    private ParametersCommand paramsCommand;

    public SkinnyParamParser(ParametersCommand r)
    {
        paramsCommand = r;
        defineParamSyntax();
        registerParamKeywords();
    }

    private void registerParamKeywords()
    {
        paramsCommand.registerParser("skinny", "timeout", this);
        paramsCommand.registerParser("skinny", "enforce-registration", this);
        paramsCommand.registerParser("skinny", "message-id", this);
        paramsCommand.registerParser("skinny", "sccp-prefix-len", this);
        // rtp-conformance goes to its own command object rather than this parser, so execute has
        // no case for it.
        paramsCommand.registerParser("skinny", "rtp-conformance", new RtpConformanceCommand(paramsCommand));
    }

    @Override
    public Object execute(CommandArgs vc)
    {
        // Assumes the current parameters are a SkinnyInspectMap; any other type fails this cast.
        SkinnyInspectMap tmpSkinny = (SkinnyInspectMap)paramsCommand.getCurrentParameters();
        switch(vc.getInt(VAL_KEYWORD))
        {
        case 0:
            tmpSkinny.setEnforceRegistration(true);
            break;

        case 1:
            // "message-id max 500" stores 500, which the int node limits to 0 through 0xffff.
            tmpSkinny.setMessageIdMax(vc.getInt(VAL_MAX_MESSAGE_ID));
            break;

        case 2:
            // Read as a long because the prefix node accepts 4 up to 0xffffffff, which is beyond
            // int range. Bound 0 (min) sets the minimum and any other value the maximum, so
            // "sccp-prefix-len max 64" sets the maximum to 64.
            long prefixLen = vc.getLong(VAL_PREFIX_LEN);
            if(vc.getInt(VAL_PREFIX_BOUND) == 0)
                tmpSkinny.setSccpPrefixLenMin(prefixLen);
            else
                tmpSkinny.setSccpPrefixLenMax(prefixLen);
            break;

        case 3:
            int hour = vc.getInt(VAL_HOURS);
            int minute = vc.getInt(VAL_MINUTES);
            int second = vc.getInt(VAL_SECONDS);
            TimeoutDuration tmp;
            // An all-zero time such as 0:0:0 uses the shared TimeoutDuration.ZERO rather than a new
            // object.
            if(hour == 0 && minute == 0 && second == 0)
                tmp = TimeoutDuration.ZERO;
            else
                tmp = new TimeoutDuration(hour, minute, second);
            // Type 0 (signaling) sets the signaling timeout, and any other value (media) sets the
            // media timeout. For example, "timeout media 1:30:0" gives the media timeout 1 hour 30
            // minutes.
            if(vc.getInt(VAL_TIMEOUT_TYPE) == 0)
                tmpSkinny.setSignalingTimeout(tmp);
            else
                tmpSkinny.setMediaTimeout(tmp);
            break;

        default:
            // Reached only when VAL_KEYWORD is outside 0 to 3. This message is returned in place
            // of null.
            return "SkinnyParamParser: Keyword " + vc.getInt(VAL_KEYWORD) + " not found.";
        }
        return null;
    }

    public void defineParamSyntax()
    {
        // Built from the end of each command backward. enforce-registration heads an alternative
        // chain through message-id, sccp-prefix-len and timeout, and each of the last three leads
        // into its own sub-keywords and value.
        setNodeCount(NODE_COUNT);
        addTimeNode(NODE_TIMEOUT_VALUE, NODE_COUNT, NODE_COUNT, VAL_HOURS, "timeout value");
        addKeywordValueNode(NODE_MEDIA, NODE_TIMEOUT_VALUE, -1, VAL_TIMEOUT_TYPE, 1, "media", "keyword media");
        addKeywordValueNode(NODE_SIGNALING, NODE_TIMEOUT_VALUE, NODE_MEDIA, VAL_TIMEOUT_TYPE, 0, "signaling", "keyword signaling");
        addKeywordValueNode(NODE_TIMEOUT, NODE_SIGNALING, -1, VAL_KEYWORD, 3, "timeout", "keyword timeout");
        // Prefix lengths run from 4 to 0xffffffff, the largest unsigned 32-bit value.
        addLongNode(NODE_PREFIX_VALUE, NODE_COUNT, -1, VAL_PREFIX_LEN, 4L, 0xffffffffL, "prefix boundary value");
        addKeywordValueNode(NODE_PREFIX_MAX, NODE_PREFIX_VALUE, -1, VAL_PREFIX_BOUND, 1, "max", "keyword max");
        addKeywordValueNode(NODE_PREFIX_MIN, NODE_PREFIX_VALUE, NODE_PREFIX_MAX, VAL_PREFIX_BOUND, 0, "min", "keyword min");
        addKeywordValueNode(NODE_SCCP_PREFIX_LEN, NODE_PREFIX_MIN, NODE_TIMEOUT, VAL_KEYWORD, 2, "sccp-prefix-len", "keyword sccp-prefix-len");
        addIntNode(NODE_MAX_MESSAGE_ID, NODE_COUNT, -1, VAL_MAX_MESSAGE_ID, 0, 0xffff, "maximum message id");
        // This max is a plain keyword that stores nothing; it only leads to the message id value.
        addKeywordNode(NODE_MESSAGE_ID_MAX, NODE_MAX_MESSAGE_ID, -1, "max", "keyword max");
        addKeywordValueNode(NODE_MESSAGE_ID, NODE_MESSAGE_ID_MAX, NODE_SCCP_PREFIX_LEN, VAL_KEYWORD, 1, "message-id", "keyword message-id");
        addKeywordValueNode(NODE_ENFORCE_REGISTRATION, NODE_COUNT, NODE_MESSAGE_ID, VAL_KEYWORD, 0, "enforce-registration", "keyword enforce-registration");
    }
}
