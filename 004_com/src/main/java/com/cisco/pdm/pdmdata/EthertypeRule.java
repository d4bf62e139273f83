package com.cisco.pdm.pdmdata;

import java.util.Vector;

/**
 An ethertype access-list rule.
 */

public class EthertypeRule extends Rule implements CliListener{
	
    public static final int NO_MATCH = -1;
    public static final int PERMIT = 1;
    public static final int DENY = 2;
    
    public static final String PERMIT_STRING = "Permit";
    public static final String DENY_STRING = "Deny";
    
	public EthertypeRule(int action, Object obj, int dir ) {
		
		/**
		 * @param action - permit or deny
		 * @param obj - source object of the rule
		 * @param dir - direction value of ACL object   
		 */
		super(obj,null);
		// obj becomes the source object; ethertype rules have no destination.
		this.action = action;
		this.direction = dir;
	}

	public int action;  // PERMIT, DENY
	public int direction;
	public int saveAction;
	
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}


	/** Check key values for equality, but not objects */
	public boolean hasKeys(int act,
				Object src, int dir) {
		// The source object must be non-null. Unlike equals, this also compares direction.
		return (getSrcObj().equals(src) &&
					this.action      == act &&
					this.direction      == dir);
	}

	/**
	* Nothing to recompute for ethertype rules.
	*/
	public void reconstruct() {
	}
	
	public void nowOnPIXSaveState() {
		super.nowOnPIXSaveState();
		saveAction = action;
	}
		
	/** Implement the equals method for this class comparing all significant fields*/
	public boolean equals(Object obj) {
		if (this==obj)
			return true;
		if (obj == null)
			return false;
		
		EthertypeRule other; 
		
		try  {
			other = (EthertypeRule) obj;
		} catch (ClassCastException cce) {
			return false;
		}
		
		//Compare the aspects of the superclass
		if (!super.equals(obj))
			return false;
		
		// Compare the essential values in this object
		if (this.action != other.action) 
			return false;
		// If it hasnt tripped as unequal by this point it must be equal
		return true;
	}
	
	/** Returns human readable string representation of this object. */ 
	public String toString() {
		String ans = ""+getClass();
		ans += " -- ";
		ans += (action == PERMIT? PERMIT_STRING:DENY_STRING);
		ans += " src ";
		
		ans += getSrcObj();
		
		return ans;
	}
	
	/** Generate a line corresponding to this access control rule */
	public void mkCommand(Vector cliLines, boolean nothing) {
        mkCommand(cliLines, nothing, 0);
    }

    public void mkCommand(Vector cliLines, boolean nothing,
                                int moveTo) {

		int aAction = nothing ? action:saveAction;
		// The source object must be a String; it is emitted as the ethertype operand.
		String saddress = nothing ? (String)srcObj:(String)savedSrcObj;
        String aRemark = nothing ? remark : savedRemark;

		int dataSize = 0;
		String aclItemName = ((AccessControlList)getRuleContainer()).getEffectiveName();
		
        dataSize += addRemarkLines(cliLines, nothing, aclItemName,
				    aRemark, moveTo, dataSize);


		String cmd = "access-list " + aclItemName + (nothing? lineSuffix(moveTo, dataSize) : "")
		+ " ethertype"
		+ ((aAction == PERMIT? " permit ":" deny "))
		+ saddress;

		// The "no" form uses the saved action and source so it names the line as it stands on the
		// device.
		if (!nothing) {
			FirewallUtils.addEntry(cliLines,"no "+cmd);
		} else {
			// The rule is its own listener, so a successful send snapshots its state.
			cliLines.addElement(new CommandNode(cmd, OutputFilter.NEW_FILTER_NEW,
				this));
		}
	}

	public void buildDetailedRepresentation() {
	}

	public void cliSent (CommandNode node, String response){
	    // No message from PIX for ACL commands so missing response
	    // means success
	    if (response == null || response.equals("")) {
		nowOnPIXSaveState();
	    }
	}
}
