/*
 * Parses nsf lines under a routing process and sets NSF options on the primary process. Slot 1
 * picks between the two option families (values 1 and 5), slot 2 holds the sub-keyword, slot 3 a
 * trailing keyword and slot 4 the restart interval. execute maps each combination to setter calls.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public class NsfCommand extends StateMachine
{
	private RouterCommands parser;

    private static int idCounter = 0;
    /**
     * These are node ids numbered 0 to 10. The values execute compares are the literal numbers
     * passed to the tree.
     */
    public static final int nsfId = idCounter++;
    public static final int ciscoId = idCounter++;
    public static final int enforceId = idCounter++;
    public static final int globalId = idCounter++;
    public static final int helperCiscoId = idCounter++;
    public static final int ietfId = idCounter++;
    public static final int restartIntervalId = idCounter++;
    public static final int restartIntervalValueId = idCounter++;
    public static final int helperIetfId = idCounter++;
    public static final int strictLsaCheckingId = idCounter++;
    public static final int rootId = idCounter++;
    
    private static final int ONE_H = 1;
    private static final int TWO_H = 2;
    private static final int THREE_H = 3;
    private static final int FOUR_H = 4;
    
    /**
     * These constants serve both as slot indexes and as stored values. For example, FOUR_I is slot
     * 4 in one comparison and the helper keyword's value in another.
     */
    private static final int ONE_I = 1;
    private static final int TWO_I = 2;
    private static final int THREE_I = 3;
    private static final int FOUR_I = 4;
    private static final int FIVE_I = 5;
    private static final int SIX_I = 6;
    private static final int SEVEN_I = 7;
    private static final int EIGHT_I = 8;
    
    public NsfCommand(RouterCommands parser)
    {
        this.parser = parser;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand()
    {
    	parser.addPrimaryListener("nsf", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
    	OspfProcess ospfProcess = parser.getPrimary();
        // Slot 1 values other than 1 and 5 match no case and leave the process unchanged.
        switch (args.getInt(ONE_I)) {
        case ONE_I:
        	// Value 2 means enforce was given. Both flags are set whether or not global followed,
        	// since slot 3 is not checked.
        	if (args.getInt(TWO_I) == TWO_I) {
        		ospfProcess.setCiscoCompat(true);
                ospfProcess.setEnforceGlobal(true);
        	} else if (args.getInt(TWO_I) == FOUR_I) {
        		// helper copies args.isFlag() rather than forcing true, so the command's flag
        		// decides the setting.
        		ospfProcess.setNsfCiscoHelper(args.isFlag());
        	} else {
        		// The bare keyword, with no sub-keyword in slot 2, sets only the compat flag.
        		ospfProcess.setCiscoCompat(true);
        	}
        	break;
        case FIVE_I:
        	if (args.getInt(TWO_I) == SIX_I) {
        		ospfProcess.setNsfIetf(true);
        		// For example, "nsf ietf restart-interval 300" leaves 5, 6 and 300 in slots 1, 2
        		// and 4, so the interval becomes 300. The tree limits the value to 1 to 1800.
        		ospfProcess.setRestartInterval(args.getInt(FOUR_I));
        	} else if (args.getInt(TWO_I) == SEVEN_I) {
        		ospfProcess.setHelperEnabled(args.isFlag());
                if (args.getInt(THREE_I) == EIGHT_I) {
                	ospfProcess.setStrictLsa(true);
                }
        	} else {
        		// Bare ietf enables the option with an interval of 120.
        		ospfProcess.setNsfIetf(true);
        		ospfProcess.setRestartInterval(120);
        	}
        }
        return null;
        
    }

    private void buildSyntaxTree()
    {
        reset(rootId);
        
        addLiteralRange(strictLsaCheckingId, restartIntervalId, rootId, 3, 8, "strict-lsa-checking", "nsf ietf helper strict-lsa-checking ");
        addLiteralRange(helperIetfId, strictLsaCheckingId, rootId, 2, 7, "helper", "nsf ietf helper");
        addRange(restartIntervalValueId, rootId, rootId, 4, 1, 1800, "nsf ietf restart-interval <1-1800>");
        addLiteralRange(restartIntervalId, restartIntervalValueId, helperIetfId, 2, 6, "restart-interval", "nsf ietf restart-interval");
        addLiteralRange(ietfId, restartIntervalId, -1, 1, 5, "ietf", "nsf ietf");
        
        addLiteralRange(helperCiscoId, rootId, rootId, 2, 4, "helper", "nsf cisco helper");
        addLiteralRange(globalId, rootId, rootId, 3, 3, "global", "nsf cisco enforce global");
        addLiteralRange(enforceId, globalId, helperCiscoId, 2, 2, "enforce", "nsf cisco enforce");
        addLiteralRange(ciscoId, enforceId, ietfId, 1, 1, "cisco", "nsf cisco");
        addLiteral(nsfId, ciscoId, -1, "nsf", "nsf keyword");
    }
}
