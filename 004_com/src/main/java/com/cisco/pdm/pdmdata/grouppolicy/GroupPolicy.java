/*
 * Holds one named group policy of one of two kinds. An internal policy owns a
 * GroupPolicyAttributes tree and has a null server group. An external policy has a server group,
 * an optional password and no attributes. isInternal depends only on whether the server group is
 * null. diffAgainst writes the header line and delegates to the attribute tree for internal
 * policies, and replaces the whole external line otherwise. clone, setModified, resetModified and
 * setName pass their effect on to the attribute tree so that it stays tied to this policy.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A group policy, either internal (with attributes) or external (with a server group).
 *
 */
public class GroupPolicy extends ValidatorBase implements ObjectUsageFinder {
    public static final int MAX_NAME_LENGTH = 64;
    public static final int MIN_NAME_LENGTH = 1;
    public static final int MAX_PASSWORD_LENGTH = 128;

    private String name;
    private String serverGroup = null;
    private String password = null;
    private GroupPolicyAttributes attributes = null;
    /**
     * {0} is replaced by the policy name.
     */
    private static final String INTERNAL_FORMAT = "group-policy {0} internal";

    //-----------------------------------------------------------------------------------------

    GroupPolicy() {
    }

    public GroupPolicy(String nm) {
        super(null);
        if ( isBlank(nm) )
            throw new IllegalArgumentException("Illegal internal group policy name");
        name = nm;
        // The attribute tree gets this policy as its parent and the object name "group-policy <nm>
        // attributes".
        attributes = new GroupPolicyAttributes(this,nm);
    }

    public GroupPolicy(String nm,String grp,String pwd) {
        super(null);
        if ( ! isBlank(nm) && ! isBlank(grp) ) {
            name = nm;
            serverGroup = grp;
            // The password may be null or blank, in which case buildExternalCommand leaves it out.
            password = pwd;
        } else {
            throw new IllegalArgumentException("Illegal external group policy");
        }
        // NOTE: attributes are null
    }

    //-----------------------------------------------------------------------------------------

    public String getObjectKey() {
        return name;
    }

    public Object clone() {
        GroupPolicy clone = (GroupPolicy)super.clone();
        if (attributes != null) {
            clone.attributes = (GroupPolicyAttributes)attributes.clone();
            // The copied attributes are re-parented so that lookups through their parent reach the
            // copy and not the original.
            clone.attributes.setParent2( clone );
        }
        return clone;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if ( !(obj instanceof GroupPolicy) ) return false;
        GroupPolicy other = (GroupPolicy)obj;
        if ( ! equalsNullSafe(name, other.name) ) 
            return false;
        if ( ! equalsNullSafe(serverGroup, other.serverGroup) ) 
            return false;
        // The password takes part in equality, so two external policies that differ only in
        // password produce a rewrite in diffAgainst.
        if ( ! equalsNullSafe(password, other.password) ) 
            return false;
        if ( ! equalsNullSafe(attributes, other.attributes) ) 
            return false;
        return true;
    }

    public int hashCode() {
        return name.hashCode();
    }

    public void resetModified() {
        super.resetModified();
        if (attributes != null) attributes.resetModified();
    }

    public void setModified() {
        super.setModified();
        if (attributes != null) attributes.setModified();
    }

    //-----------------------------------------------------
    // CollectionElement methods

    public void collectChanges(Vector commands) {
        // Emits the removal line "clear config group-policy <name>".
        addNewMessage( commands, "clear config group-policy " + name );
    }

    public void diffAgainst(ValidatorBase next, Vector commands) {
        if ( (next != null) && !(next instanceof GroupPolicy) ) 
            throw new IllegalArgumentException();
        GroupPolicy nextGroup = (GroupPolicy)next;
        if (isInternal()) {
            // Modify existing internal group
            // If current group is defined but next is not, set next group to a mock
            if (nextGroup == null) nextGroup = new GroupPolicy( "not" + name );
            this.compareStringsDefaultMsg( commands, nextGroup.name, name, INTERNAL_FORMAT );
            attributes.diffAgainst( nextGroup.attributes, commands );
        } else {
            // Modify existing external group
            if ( !equals(nextGroup) ) {
                // When there is a counterpart, its own line is removed first. An external
                // counterpart "g1 … server-group sg1" replaced by sg2 gives "no group-policy g1
                // external server-group sg1" and then "group-policy g1 external server-group sg2".
                if (nextGroup != null) 
                    addNewMessage( commands, "no " + ( nextGroup.isInternal()
                            ? "group-policy " + nextGroup.name + " internal"
                            : nextGroup.buildExternalCommand() ) );
                addNewMessage( commands, this.buildExternalCommand() );
            }
        }
    }

    private String buildExternalCommand() {
        String cmd = "group-policy " + name + " external server-group " + serverGroup;
        if ( ! isBlank(password) )
            cmd += " password " + password;
        return cmd;
    }

    //-----------------------------------------------------
    // ObjectUsageFinder methods

    /**
     * For the group policy or server-group.
     */
    public void findObjectUsage(int objectType, String objectName, Vector usageProviders) {
        // External policies can only refer to a server group, and that is checked under type code
        // 18. Internal policies pass the search on to their attribute tree.
        if (attributes == null) {
            // external
            if ( (objectType == 18) 
                    && equalsNullSafe(objectName,serverGroup) ) {
                ObjectUsage usageProvider = new ObjectUsage();
                usageProvider.setUsage( this, "group policy " + this.getName());
                usageProviders.add( usageProvider );
            }
        } else {
            attributes.findObjectUsage(objectType, objectName, usageProviders);
        }
    }

    //-----------------------------------------------------

    public String getName() {
        return name;
    }

    public void setName(String nm) {
        if ( isBlank(nm) )
            throw new IllegalArgumentException("Illegal internal group policy name");
        if ( ! equalsNullSafe(nm,name) ) {
            if (attributes != null) {
                // Keep attributes in sync with name
                String oldAttrsName = attributes.getObjectName();
                // Pattern.quote and quoteReplacement make names containing regex characters such
                // as "." or "$" match literally. The surrounding spaces match only the whole name
                // token, so "group-policy Sales attributes" becomes "group-policy Eng attributes".
                String newAttrsName = oldAttrsName.replaceFirst(Pattern.quote(' ' + name + ' '),
                        Matcher.quoteReplacement(' ' + nm + ' '));
                attributes.setObjectName( newAttrsName );
            }
            name = nm;
            propagateModified();
        }
    }

    public String getServerGroup() {
        // Internal policies have no server group, and asking for it throws an Error instead of
        // returning null.
        if (serverGroup == null) 
            throw new IllegalAccessError("Internal group policy does not have server group");
        return serverGroup;
    }

    public String getPassword() {
        return password;
    }

    public GroupPolicyAttributes getAttributes() {
        // Only external policies have no attributes, so this throws for them.
        if ( attributes == null ) 
            throw new IllegalAccessError("External group policy does not have attributes");
        return attributes;
    }

    public boolean isInternal() {
        return serverGroup == null;
    }

    //-----------------------------------------------------------------------------------------

    public static final int validateName(String nm) {
        if (nm == null) nm = "";
        // The input is trimmed first, so " abc " returns 0 while "a b" returns 1 for its inner
        // space. An empty result gives 2, and more than 64 characters gives 16.
        nm = nm.trim();
        if (nm.length() == 0) {
            return 2;
        } else if (nm.length() > MAX_NAME_LENGTH || nm.length() < MIN_NAME_LENGTH) {
            return 16;
        } else if (nm.indexOf(' ') >= 0) {
            return 1;
        } else 
            return 0;
    }

    public static final int validatePassword(String pwd) {
        // Same rules as validateName, with a 128-character limit.
        if (pwd == null) pwd = "";
        pwd = pwd.trim();
        if (pwd.length() == 0) {
            return 2;
        } else if (pwd.length() > MAX_PASSWORD_LENGTH) {
            return 16;
        } else if (pwd.indexOf(' ') >= 0) {
            return 1;
        } else 
            return 0;
    }
}
