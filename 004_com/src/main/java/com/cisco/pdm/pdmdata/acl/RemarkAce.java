package com.cisco.pdm.pdmdata.acl;

/**
 * Implements the Remarks ACE (access list remark)
 */
public class RemarkAce extends AbstractAce  {

    private String remark = "";
    private static final String MARKER = "_V_";

    /**
     * Default constructor. Sets properties to defaults
     * @param parent parent for this class
     */
    public RemarkAce(AccessList parent) {
        // The remark starts as "" until setRemark is called.
        super(parent);
    }

    /**
     * Set an Remark string.
     * @param remark user typed remark
     */
    public void setRemark(String remark) {
        this.remark = remark ;
    }

    /**
     * Get an Remark string.
     * @return remark string typed by user
     */
    public String getRemark( ) {
        return remark;
    }

    /**
     * Return the type of this entry.
     * @return the remark entry type
     */
    public int getType() {
        // AccessList treats every entry of exactly this type as a remark and skips it when
        // counting or indexing ACEs.
        return AclManager.TYPE_TIME_RANGE;
    }

    /**
     * Returns the CLI text just after "access-list <acl-name>" in the ACL
     * @return ASCII CLI (does not end with a carriage return)
     */
    protected String getConfigSuffix() {
        // A remark "web" gives "remark web", so the full line reads "access-list <name> remark
        // web".
        return new StringBuffer().append("remark ").
                        append(getRemark()).toString();
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof RemarkAce)) return false;
        RemarkAce ra;
        // Remarks must also have the same text, compared case-sensitively.
        return super.equals(obj) && (ra = (RemarkAce)obj).getType() == getType() &&
               getRemark().equals(ra.getRemark());
    }
}
