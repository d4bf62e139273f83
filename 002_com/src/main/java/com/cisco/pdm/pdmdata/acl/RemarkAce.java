package com.cisco.pdm.pdmdata.acl;

/**
 * Represents a remark ACE.
 */
public class RemarkAce extends AclNode {

    private static final String REMARK_MARKER = "_V_";
    private String remark = "";

    public RemarkAce(AclOwner owner) {
        super(owner);
    }

    /**
     * Setter method.
     *
     * @param remark the remark/comment to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Getter method.
     *
     * @return the comment/remark
     */
    public String getRemark() {
        return remark;
    }

    /* Overridden from class/interface: AclRule */
    @Override
    public int getType() {
        return AceTypes.REMARK;
    }

    /**
     * Creates the String that represents this object in Cisco config style.
     *
     * @return config line as text
     */
    @Override
    protected String toConfigString() {
        // Example: remark "x" gives "remark x"; an empty remark gives "remark " with a trailing
        // space.
        return "remark " + getRemark();
    }

    @Override
    public boolean equals(Object o) {

        if (o == null || (!(o instanceof RemarkAce))) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        RemarkAce ar = (RemarkAce)o;

        if (ar.getType() != getType()) {
            return false;
        }

        // Remark text is compared case-sensitively, after super.equals and the type check have
        // passed.
        return getRemark().equals(ar.getRemark());

    }


}
