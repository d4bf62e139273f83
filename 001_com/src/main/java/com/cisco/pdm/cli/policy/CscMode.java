/*
 * Turns the class map line "csc fail-open" or "csc fail-close" into a CscFailAction and adds it to
 * the owner's current ServicePolicyRule. The constructor builds the three-token tree and registers
 * this object under "csc".
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.policy.CscFailAction;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

/**
 * Handles the "csc fail-open | fail-close" command of a class map.
 */
public class CscMode extends StateMachine {

    private ClassMapHandler owner;

    static int tokenCounter = 0;
    public static final int cscKeyword = tokenCounter++;
    public static final int failOpenKeyword = tokenCounter++;
    public static final int failCloseKeyword = tokenCounter++;
    /**
     * rootNode takes the counter without incrementing it, so it is 3, one past the last keyword.
     */
    public static final int rootNode = tokenCounter;
    

    public CscMode(ClassMapHandler owner) {

	this.owner = owner;

	this.defineCommandTree();
	this.registerKeywords();
    }


    // this interacts with a class that is delegated the common modes from the base config mode
    private void registerKeywords() {

	this.owner.addAttributeHandler("csc", this);

    }

    @Override
    public Object execute( CommandArgs args ) {

	ServicePolicyRule classMap = this.owner.getClassPolicy();
	
	// Slot 2 holds the code of whichever keyword matched, FAIL_OPEN or FAIL_CLOSE, and it is
	// passed straight to the action.
	int arg = args.getInt(2);
	CscFailAction csc = new CscFailAction(arg);
	classMap.addAction(csc);
	return null;

    }

    public void defineCommandTree() {
	this.resetToEmpty(CscMode.rootNode);
	
	this.addLiteralRange(CscMode.failCloseKeyword, 
			CscMode.rootNode, -1,
			2, CscFailAction.FAIL_CLOSE, "fail-close", "fail-close keyword");
	
	this.addLiteralRange(CscMode.failOpenKeyword, CscMode.rootNode,
			CscMode.failCloseKeyword, 2, CscFailAction.FAIL_OPEN, "fail-open", "fail-open keyword");

	this.addLiteral(CscMode.cscKeyword, CscMode.failOpenKeyword, -1, "csc", "csc keyword");
    }
}
