/*
 * Access list remark entry that holds free text and renders it as "remark <text>". Equality
 * requires the base entry to match, the same type and an equal remark string.
 */
package com.cisco.pdm.pdmdata.accesslist;

/**
 * A remark entry of an access list.
 *  
 */

public class RemarkAce extends AccessListEntry {
	private String remark = "";
	private static final String REMARK_MARKER = "_V_";
	
	public RemarkAce(AccessList owner) {
		super(owner);
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getRemark() {
		return this.remark;
	}
	
  public int getType() {
		return AccessListManager.TYPE_PROTOCOL;
	}


  protected String getBody() {
		return "remark " + getRemark();
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof RemarkAce))
			return false;
		else if (!super.equals(o))
			return false;
		RemarkAce ace = (RemarkAce) o;
		// Remark text is compared case-sensitively.
		return ace.getType() == getType() && getRemark().equals(ace.getRemark());
	}

}
