package com.cisco.pdm.pdmdata.routemap;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * route-map match clause
 * 
 */
public class MatchClause2 extends ConfigObject {

    public static final int minTagValue = 1;
    public static final int maxTrackLimit = 500;
    public static final int unsetMetric = 0;
    public static final long maxCommunityLimit = 4294967295L;
    public static final int defaultMetric = 0;
    public static final long maxAsnValue = 4294967295L;

    private String matchAsPath;
    private String matchCommunity;
    private String matchPolicyList;
    private String matchTag;

    public MatchClause2(ConfigObject owner) {
        super(owner);
    }

    /**
     * Constructor
     * 
     * @param owner
     * @param rm
     */
    public MatchClause2(ConfigObject owner, MatchClause2 rm) {
        super(owner);
        this.matchAsPath = rm.getMatchAsPath();
        this.matchCommunity = rm.getMatchCommunity();
        this.matchPolicyList = rm.getMatchPolicyList();
        this.matchTag = rm.getMatchTag();
    }

    /**
     * Compute the differences between this MatchClause2 and another one.
     * 
     * @param other the other MatchClause2 to compute the difference with.
     * @param cmd the Vector to append the returned differences.
     */
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> cmd) {
        // Only another MatchClause2 can be compared; any other ConfigObject subtype is rejected
        // here.
        if (other != null && !(other instanceof MatchClause2)) {
            throw new IllegalArgumentException();
        }

        MatchClause2 otherMatchClause = (MatchClause2) other;
        boolean otherSet = otherMatchClause != null;
        addStringDelta(cmd, otherSet ? otherMatchClause.matchAsPath : null, this.matchAsPath,
            "match as-path {0}", null, true);
        addStringDelta(cmd, otherSet ? otherMatchClause.matchCommunity : null, this.matchCommunity,
            "match community {0}", null, true);
        addStringDelta(cmd, otherSet ? otherMatchClause.matchPolicyList : null,
            this.matchPolicyList, "match policy-list {0}", null, true);

        // The tag is a space-separated list and is diffed tag by tag, not replaced as a whole
        // string.
        generateTagDelta(cmd, otherSet ? otherMatchClause.matchTag : null);
    }

    /**
     * The parameter holds the other, older clause's tag and shadows the field; this.matchTag is
     * the new value.
     */
    private void generateTagDelta(Vector<ConfigSetting> cmd, String matchTag) {
        if (bothEqual(matchTag, this.matchTag)) {
            // both tags equal or both unset => No need to change
            return;
        }

        if (matchTag == null) {
            // this matchTag is set and other one is unset, we declare all tag
            addLine(cmd, "match tag " + this.matchTag);
            return;
        }

        if (this.matchTag == null) {
            // this tag is unset and other one is set, we undeclare all tag
            addLine(cmd, "no match tag " + matchTag);
            return;
        }

        // Runs of whitespace are collapsed, e.g. "10  20 " becomes "10 20", and written back into
        // the field without setModified. The other value is trimmed and split on whitespace runs.
        this.matchTag = this.matchTag.replaceAll("\\s+", " ").trim();

        // We have two set value, we compute additional delta
        Set<String> otherTags = new LinkedHashSet<String>(Arrays.asList(matchTag.trim().split("\\s+")));
        Set<String> ourTags = new LinkedHashSet<String>(Arrays.asList(this.matchTag.split(" ")));

        // first, the no command if any
        String noMatchTagStr = "";
        for (String otherTag : otherTags) {
            if (!ourTags.contains(otherTag)) {
                noMatchTagStr += otherTag + " ";
            }
        }
        if (!noMatchTagStr.isEmpty()) {
            addLine(cmd, "no match tag " + noMatchTagStr.trim());
        }

        String matchTagStr = "";
        for (String ourTag : ourTags) {
            if (!otherTags.contains(ourTag)) {
                matchTagStr += ourTag + " ";
            }
        }
        if (!matchTagStr.isEmpty()) {
            addLine(cmd, "match tag " + matchTagStr.trim());
        }
    }

    /**
     * No delete commands are generated for a MatchClause2.
     * 
     * @param cmd the vector to append the delete statement
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmd) {

    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof MatchClause2)) {
            return false;
        }

        MatchClause2 nextObject = (MatchClause2) object;
        // This compares the raw strings, so "10 20" and "10  20" are not equal even though their
        // tag sets match.
        return (bothEqual(matchAsPath, nextObject.matchAsPath)
            && bothEqual(matchCommunity, nextObject.matchCommunity)
            && bothEqual(matchPolicyList, nextObject.matchPolicyList) && bothEqual(matchTag,
            nextObject.matchTag));
    }

    /**
     * Setter for match as path.
     * 
     * @param matchAsPath list of match as.
     */
    public void setMatchAsPath(String matchAsPath) {
        if (!bothEqual(this.matchAsPath, matchAsPath)) {
            this.matchAsPath = matchAsPath;
            setModified();
        }
    }

    /**
     * Getter for match as path
     * 
     * @return match AS path
     */
    public String getMatchAsPath() {
        return matchAsPath;
    }

    /**
     * Getter for match as path
     * 
     * @return true is set, false otherwise.
     */
    public boolean hasMatchAsPath() {
        return matchAsPath != null;
    }

    /**
     * Setter for community
     * 
     * @param matchCommunity the community to match
     */
    public void setMatchCommunity(String matchCommunity) {
        if (!bothEqual(this.matchCommunity, matchCommunity)) {
            this.matchCommunity = matchCommunity;
            setModified();
        }
    }

    /**
     * getter for community
     * 
     * @return the community to match.
     */
    public String getMatchCommunity() {
        return this.matchCommunity;
    }

    /**
     * Getter for community
     * 
     * @return true is set, false otherwise
     */
    public boolean hasMatchCommunity() {
        return this.matchCommunity != null;
    }

    /**
     * Setter for list of policy
     * 
     * @param matchPolicyList list of policies.
     */
    public void setMatchPolicyList(String matchPolicyList) {
        if (!bothEqual(this.matchPolicyList, matchPolicyList)) {
            this.matchPolicyList = matchPolicyList;
            setModified();
        }
    }

    /**
     * Getter for policy list
     * 
     * @return policies
     */
    public String getMatchPolicyList() {
        return this.matchPolicyList;
    }

    /**
     * Getter for policy list
     * 
     * @return true if set, false otherwise.
     */
    public boolean hasMatchPolicyList() {
        return this.matchPolicyList != null;
    }

    /**
     * Setter for match tag
     * 
     * @param matchTag the tag to match
     */
    public void setMatchTag(String matchTag) {
        if (!bothEqual(this.matchTag, matchTag)) {
            this.matchTag = matchTag;
            setModified();
        }
    }

    /**
     * Getter for match tag
     * 
     * @return the tag to match
     */
    public String getMatchTag() {
        return this.matchTag;
    }
}
