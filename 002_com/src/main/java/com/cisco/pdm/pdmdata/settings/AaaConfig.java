/*
 * Models the AAA section of a device configuration as a list object with four children:
 * authentication, authorization, accounting and an access-rule list, plus a proxy limit kept on
 * the parent. Each child checks server-group names against the device's auth servers when they are
 * set, and calls setModified only when a value actually changes. Each child also turns differences
 * from a previous copy into command lines in generateDelta. Authentication keeps parallel
 * per-service arrays indexed by the five index constants. Its initEntries builds the
 * ServerGroupEntry objects that serialization, validateConfig, getServerGroupName and isEnabled
 * read. dispatch lets each child report whether it references a given server-group name.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServers;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.rest.validator.InList;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * The constructor stores the list index returned by add2 for each child, and the getters cast
 * get(index) back to the child type. The proxy limit is kept outside the child list and compared
 * and emitted separately.
 */
public final class AaaConfig extends ObjectList
{
    /**
     * Positions in every per-service array and in the tag and service-name arrays, so index 3
     * always means ssh. Methods that take an index accept only 0 to 4.
     */
    public static final int ENABLE_INDEX  = 0;
    public static final int HTTP_INDEX    = 1;
    public static final int SERIAL_INDEX  = 2;
    public static final int SSH_INDEX     = 3;
    public static final int TELNET_INDEX  = 4;

    /**
     * A proxy limit of 0 is written as "disable" in commands, and validateProxyLimit accepts 0
     * through MAX_PROXY_LIMIT inclusive.
     */
    public static final int DEFAULT_PROXY_LIMIT = 0;
    public static final int MAX_PROXY_LIMIT     = 128;
    public static final int PROXY_LIMIT_STEP    = 16;

    public static final int MODE_NONE      = 0;

    /**
     * MODE_NONE, EXEC_SERVER and EXEC_LOCAL are the values shellMode is compared against in
     * AaaAuthorization.
     */
    public static final int AUTH_NONE      = 0;
    public static final int AUTH_SERVER    = 1;
    public static final int AUTH_LOCAL     = 2;

    public static final int EXEC_NONE      = 0;
    public static final int EXEC_SERVER    = 1;
    public static final int EXEC_LOCAL     = 2;

    /**
     * Per-service authentication settings. The serverGroups and localEnabled arrays drive equals,
     * clone, generateDelta and the setters, while the five ServerGroupEntry fields carry the JSON
     * view and feed validateConfig.
     */
    @JsonPropertyOrder({"enable", "http", "serial", "ssh", "telnet"})
    public final static class AaaAuthentication extends AbstractDMObject
      implements MessageCodes
    {
        public AaaAuthentication(){
        }
        // Package-private constructor used by AaaConfig to attach the child to its parent.
        AaaAuthentication(
            AbstractDMObject parent)
        {
            super(parent);
        }

        // Every instance returns the same constant hash, which stays consistent with equals
        // because equal objects always share it.
        @Override
        public int hashCode()
        {
            return "authentication".hashCode();
        }


        @Override
        protected boolean differsFrom(AbstractDMObject other)
        {
            return !equals(other);
        }


        // After the superclass check, compares the five server groups, the five local flags and
        // httpsClient; the ServerGroupEntry fields take no part in equality.
        @Override
        public boolean equals(
            Object other)
        {
            if (other == this)
                return true;

            if (!(other instanceof AaaAuthentication))
                return false;

            if (!super.equals(other))
                return false;

            final AaaAuthentication otherCopy = (AaaAuthentication) other;
            for (int i=0; i<serverGroups.length; i++)
            {
                if (!equalsNullable(otherCopy.serverGroups[i], serverGroups[i]))
                    return false;
            }
            for (int i=0; i<localEnabled.length; i++)
            {
                if (otherCopy.localEnabled[i]!=localEnabled[i])
                    return false;
            }
            return otherCopy.httpsClient==httpsClient;
        }


        // The superclass clone is taken first and then gets fresh arrays, so setters called on the
        // copy do not write into the original's serverGroups or localEnabled.
        @Override
        public Object clone()
        {
            AaaAuthentication result = (AaaAuthentication) super.clone();
            result.serverGroups = new String[serverGroups.length];
            result.localEnabled = new boolean[localEnabled.length];
            for (int i=0; i<serverGroups.length; i++)
            {
                result.serverGroups[i] = serverGroups[i];
            }
            for (int i=0; i<localEnabled.length; i++)
            {
                result.localEnabled[i] = localEnabled[i];
            }
            return result;
        }


        @Override
        public void generateDelete(
            Vector deltas)
        {
        }


        // For each service, builds a command template with the service tag and passes the previous
        // and current group, together with "LOCAL" or an empty string per local flag, to
        // addPairDeltaSimple; the https-client flag is then emitted as a separate flag delta.
        @Override
        public void generateDelta(
            AbstractDMObject previousGeneric,
            Vector deltas)
        {
            if (!(previousGeneric instanceof AaaAuthentication))
                throw new IllegalArgumentException();

            // Must stay in the same order as the index constants and SERVICE_NAMES, since tags[i]
            // is looked up with the same i as serverGroups[i].
            final String[] tags = {
                "enable",
                "http",
                "serial",
                "ssh",
                "telnet"
            };

            final AaaAuthentication previous = (AaaAuthentication) previousGeneric;
            for (int i=0; i<serverGroups.length; i++)
            {
                final String cmd = "aaa authentication " + tags[i] + " console {0} {1}";
                // The local flag becomes the second value of the pair: "LOCAL" when set, otherwise
                // an empty string.
                final String g1 = !previous.localEnabled[i] ? "" : "LOCAL";
                final String g2 = !localEnabled[i]          ? "" : "LOCAL";
                addPairDeltaSimple(deltas, previous.serverGroups[i], serverGroups[i], g1, g2, cmd, null, true);
            }
            addFlagDeltaSimple(
                deltas, previous.httpsClient, httpsClient,
                "aaa authentication -httsecurep-client");
        }


        // Reads the raw array value; negative indices or indices above 4 throw
        // IllegalArgumentException.
        public String getServerGroup(
            int index)
        {
            if (index<0 || index>4)
                throw new IllegalArgumentException();

            return serverGroups[index];
        }

        // Reads from the ServerGroupEntry objects rather than the array, so initEntries must have
        // run first or the getter returns null and the call throws NullPointerException; indices
        // outside 0 to 4 return an empty string.
        public String getServerGroupName(int index)
        {
            switch(index) {
            case ENABLE_INDEX :
                return getEnableEntry().getServerGroup();
            case HTTP_INDEX :
                return getHttpEntry().getServerGroup();
            case SERIAL_INDEX :
                return getSerialEntry().getServerGroup();
            case SSH_INDEX :
                return getSshEntry().getServerGroup();
            case TELNET_INDEX :
                return getTelnetEntry().getServerGroup();
            default:
                return "";
            }
        }

        // Like getServerGroupName, this depends on initEntries having populated the entries, and
        // unknown indices yield false.
        public Boolean isEnabled(int index)
        {
            switch(index) {
            case ENABLE_INDEX :
                return getEnableEntry().isEnabled();
            case HTTP_INDEX :
                return getHttpEntry().isEnabled();
            case SERIAL_INDEX :
                return getSerialEntry().isEnabled();
            case SSH_INDEX :
                return getSshEntry().isEnabled();
            case TELNET_INDEX :
                return getTelnetEntry().isEnabled();
            default:
                return false;
            }
        }


        // A null or empty name skips the lookup and is stored as given; a non-empty name must be
        // found by findServer among the device's auth servers or IllegalArgumentException is
        // thrown before anything changes.
        public void setServerGroup(
            int index,
            String serverGroup)
        {
            if (index<0 || index>4)
                throw new IllegalArgumentException();

            if (!(serverGroup==null || serverGroup.length()==0))
            {
                final AuthServers authServers =
                    getFirewall().getSettings().getAuthServers();
                if (authServers.findServer(serverGroup)==null)
                    throw new IllegalArgumentException();
            }

            // Only a real change marks the object modified, so setting the same group twice
            // produces no delta.
            if (!equalsNullable(serverGroup, serverGroups[index]))
            {
                serverGroups[index] = serverGroup;
                setModified();
            }
        }


        public boolean isHttpsClient()
        {
            return httpsClient;
        }


        public void setHttpsClient(
            boolean enabled)
        {
            if (enabled!=httpsClient)
            {
                httpsClient = enabled;
                setModified();
            }
        }


        // Range-checked the same way as getServerGroup, 0 to 4 inclusive.
        public boolean isLocal(
            int index)
        {
            if (index<0 || index>4)
                throw new IllegalArgumentException();

            return localEnabled[index];
        }


        // Marks the object modified only when the flag flips.
        public void setLocal(
            int index,
            boolean enabled)
        {
            if (index<0 || index>4)
                throw new IllegalArgumentException();

            if (enabled!=localEnabled[index])
            {
                localEnabled[index] = enabled;
                setModified();
            }
        }


        /**
         * Checks if any of the service entries is configured with the "LOCAL"
         * authentication group.
         *
         * @return true in case the "LOCAL" authentication group is used
         */
        public boolean usesLocal()
        {
            boolean result = false;
            for (int i=0; i<serverGroups.length; i++)
            {
                // && binds tighter than ||, so a service counts when its group is exactly "LOCAL"
                // or its local flag is set, e.g. group "RAD1" with localEnabled true still returns
                // true.
                if (serverGroups[i]!=null && serverGroups[i].equals("LOCAL") ||
                    localEnabled[i])
                {
                    result = true;
                    break;
                }
            }
            return result;
        }


        // Uses equalsNullable, so the match is on the exact name across the five services, and the
        // loop stops at the first hit.
        private boolean hasGroup(
            String serverGroup)
        {
            boolean result = false;
            for (int i=0; i<serverGroups.length; i++)
            {
                if (equalsNullable(serverGroup, serverGroups[i]))
                {
                    result = true;
                    break;
                }
            }
            return result;
        }


        /**
         * Adds a message if one of the service entries is configured with a
         * given authentication group.
         *
         * @param event the event type
         * @param name the server group name
         * @param messages list of messages
         */
        @Override
        public void dispatch(
            int event,
            String name,
            Vector messages)
        {
            // Only event code 1 is handled, and one Assignment is added no matter how many
            // services use the group.
            if (event==1 &&
                hasGroup(name))
            {
                final Assignment entry = new Assignment();
                entry.update(
                    this, "AAA Access Authentication");
                messages.add(entry);
            }
        }

        /**
         * Returns no object key for the REST API.
         *
         * @return null
         */
        @Override
        public String getDMObjectKeyForRestApi()
        {
            return null;
        }


        // Reads the entries, not the arrays, and looks groups up through DeviceContext's current
        // settings. Disabled services are skipped. A missing group adds an error and returns at
        // once, so later services are not checked. Example: ssh enabled with group "T1" of
        // protocol "tacacs+" and local standby off adds only AAA-UNSUPPORTED-SERVER-GROUP and
        // moves on to telnet.
        public boolean validateConfig(
            ErrorResponse verrors,
            String fieldName)
        {
            verrors.setModified(true);
            final AuthServers authServers =
                DeviceContext.getCurrent().getSettings().getAuthServers();
            final boolean hasLocalAuthDB =
                    DeviceContext.getCurrent().getSettings().getLocalUsers().hasUsers();
            // Five iterations match the index constants and SERVICE_NAMES.
            for (int i = 0; i < 5; i++) {
                if (isEnabled(i) == false) {
                    continue; // Check the next service.
                }
                final String serverGroupName = getServerGroupName(i);
                // A null name skips the lookup and is treated as a missing group.
                final AaaServerGroup serverGroup = serverGroupName == null ? null :
                    authServers.findServer(serverGroupName);
                if (serverGroup == null) {
                    verrors.addErrorEntry(
                                "Error",
                                "AAA-MISSING-SERVER-GROUP",
                                SERVICE_NAMES[i],
                                null);
                    return verrors.isModified();          
                }
                final boolean isLocal = isLocal(i);
                // Only groups with protocol "LOCAL" pass this check; any other protocol adds an
                // error but validation continues for the same service.
                if (!"LOCAL".equals(serverGroup.getProtocol())) {
                    verrors.addErrorEntry(
                        "Error",
                        "AAA-UNSUPPORTED-SERVER-GROUP",
                        SERVICE_NAMES[i],
                        null);                        
                }
                // Past this point the service either uses a LOCAL group or has local standby set,
                // and both need local users to exist.
                if (!"LOCAL".equals(serverGroup.getProtocol()) && !isLocal) {
                    continue; // skip the test
                }
                // Without local users, one error is added for the group, and a second one when
                // local standby is also set.
                if (!hasLocalAuthDB) {
                    verrors.addErrorEntry(
                        "Error",
                            "AAA-BAD-SERVER-GROUP",
                        SERVICE_NAMES[i],
                        null);
                    if (isLocal) {
                        verrors.addErrorEntry(
                            "Error",
                            "AAA-BAD-STANDBY-SERVER-GROUP",
                            SERVICE_NAMES[i],
                            null);
                    }
                }
                // This check is reached only for a non-LOCAL group with local standby set. It adds
                // a second AAA-BAD-SERVER-GROUP when that group has no servers (size 0).
                if (serverGroup.size() != 0 || "LOCAL".equals(serverGroup.getProtocol())) {
                    continue; // skip the test
                }
                verrors.addErrorEntry("Error",
                    "AAA-BAD-SERVER-GROUP",
                    SERVICE_NAMES[i],
                    null);
            }
            return verrors.isModified();
        }

        /**
         * Generate entries from original serverGroup params.
         */
        public void initEntries(){
            // Each entry is built from the matching array slots, and its enabled flag becomes true
            // exactly when the group name is non-null; the localEnabled value passed in does not
            // change that.
            this.enableEntry = new ServerGroupEntry(this.serverGroups[ENABLE_INDEX], this.localEnabled[ENABLE_INDEX]);
            this.httpEntry = new ServerGroupEntry(this.serverGroups[HTTP_INDEX], this.localEnabled[HTTP_INDEX]);
            this.serialEntry = new ServerGroupEntry(this.serverGroups[SERIAL_INDEX], this.localEnabled[SERIAL_INDEX]);
            this.sshEntry = new ServerGroupEntry(this.serverGroups[SSH_INDEX], this.localEnabled[SSH_INDEX]);
            this.telnetEntry = new ServerGroupEntry(this.serverGroups[TELNET_INDEX], this.localEnabled[TELNET_INDEX]);   
        }
        public ServerGroupEntry getEnableEntry(){
            return this.enableEntry;
        }
        public ServerGroupEntry getHttpEntry(){
            return this.httpEntry;
        }
        public ServerGroupEntry getSerialEntry(){
            return this.serialEntry;
        }
        public ServerGroupEntry getSshEntry(){
            return this.sshEntry;
        }
        public ServerGroupEntry getTelnetEntry(){
            return this.telnetEntry;
        }
        // Index-aligned with the service constants; null means no group is configured for that
        // service.
        private String[] serverGroups = {null, null, null, null, null};
        // Used as the field name in validation errors, e.g. "telnet" for index 4.
        private static final String[] SERVICE_NAMES =
          {"enable", "http", "serial", "ssh", "telnet"};
        private boolean httpsClient = false;
        // Parallel to serverGroups; true turns into the "LOCAL" fallback token in generated
        // commands.
        private boolean[] localEnabled =
          {false, false, false, false, false};
        // These entries are the JSON representation and stay null until initEntries runs or a
        // deserializer fills them.
        @JsonProperty("enable")
        private ServerGroupEntry enableEntry = null;
        @JsonProperty("http")
        private ServerGroupEntry httpEntry = null;
        @JsonProperty("serial")
        private ServerGroupEntry serialEntry = null;
        @JsonProperty("ssh")
        private ServerGroupEntry sshEntry = null;
        @JsonProperty("telnet")
        private ServerGroupEntry telnetEntry = null;

    }


    @JsonAutoDetect(
            fieldVisibility = JsonAutoDetect.Visibility.NONE,
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE
        )
    public static class ServerGroupEntry{
        @JsonProperty("serverGroup")
        private String serverGroup = null;
        @JsonProperty("enabled")
        private boolean enabled = false;
        public ServerGroupEntry(){
        }
        /**
         * enabled is derived only from sg: a name such as "T1" gives true, and null gives false.
         */
        public ServerGroupEntry(String sg, boolean l){
            this.serverGroup = sg;
            if (sg != null)
                this.enabled = true;
            else
                this.enabled = false;
        }
        /**
         * Sets enabled from the explicit third argument, independent of whether sg is null.
         */
        public ServerGroupEntry(String sg, boolean l, boolean e){
            this.serverGroup = sg;
            this.enabled = e;
        }
        public boolean isEnabled(){
            return this.enabled;
        }
        public String getServerGroup(){
            return this.serverGroup;
        }

        public void setServerGroup(String sg) {
            this.serverGroup = sg;
        }

    }

    /**
     * Authorization for administrative session management.
     */
    @JsonPropertyOrder(
            value={"enableCommandAccess",
                   "commandAccessServerGroup",
                   "isLocalStandBy",
                   "enableShellAccess",
                   "autoenableExecMode"
                   }
            )
    public final static class AaaAuthorization extends AbstractDMObject
      implements MessageCodes
    {
        // Package-private constructors; the parent form is the one AaaConfig uses when it builds
        // its children.
        AaaAuthorization(
            AbstractDMObject parent)
        {
            super(parent);
        }
        AaaAuthorization(){}

        // Constant hash for all instances, consistent with equals for the same reason as in
        // AaaAuthentication.
        @Override
        public int hashCode()
        {
            return "authoriziation".hashCode();
        }


        @Override
        protected boolean differsFrom(AbstractDMObject other)
        {
            return !equals(other);
        }


        // Equality covers the command server group, local standby, shell mode and auto-enable
        // flag; commandAccessEnabled, httpConsoleGroup and label take no part.
        @Override
        public boolean equals(
            Object other)
        {
            if (other == this)
                return true;

            if (!(other instanceof AaaAuthorization))
                return false;

            if (!super.equals(other))
                return false;

            final AaaAuthorization otherCopy = (AaaAuthorization) other;

            // equalsNullable treats the group names as values, so two null groups compare equal
            // when the remaining fields also match.
            return (equalsNullable(otherCopy.commandServerGroup, commandServerGroup) &&
                otherCopy.localStandby==localStandby &&
                otherCopy.shellMode==shellMode &&
                otherCopy.autoEnableExecMode==autoEnableExecMode);
        }

        // The index is range-checked to 0 to 4, and a non-empty group must exist among the
        // device's auth servers. A single httpConsoleGroup value is stored whatever the index.
        public void setHttpConsoleGroup(int index, String group){
            if (index<0 || index>4)
                throw new IllegalArgumentException();

            if (!(group==null || group.length()==0))
            {
                final AuthServers authServers =
                    getFirewall().getSettings().getAuthServers();
                if (authServers.findServer(group)==null)
                    throw new IllegalArgumentException();
            }

            if (!equalsNullable(group, httpConsoleGroup))
            {
                httpConsoleGroup = group;
                setModified();
            }
        }
        public String getHttpConsoleGroup(){
            return httpConsoleGroup;
        }



        @Override
        public void generateDelete(
            Vector deltas)
        {}
        // Emits the command-authorization pair, then the http console line, then an exec line only
        // when needed.
        @Override
        public void generateDelta(
            AbstractDMObject previousGeneric,
            Vector deltas)
        {
            if (!(previousGeneric instanceof AaaAuthorization))
                throw new IllegalArgumentException();

            final AaaAuthorization previous = (AaaAuthorization) previousGeneric;
            
            // As in authentication, local standby turns into the "LOCAL" second value of the pair,
            // or an empty string when off.
            final String g1 = !previous.localStandby ? "" : "LOCAL";
            final String g2 = !localStandby          ? "" : "LOCAL";
            addPairDeltaSimple(
                deltas,
                previous.commandServerGroup, commandServerGroup,
                g1, g2,
                "aaa authorization command {0} {1}",
                null, true);
            addStringDelta(
                deltas,
                previous.httpConsoleGroup, httpConsoleGroup,
                "aaa authorization http console {0}",
                null, true);


            // Precedence groups this as "mode changed" or "previous mode active and auto-enable
            // changed", so toggling auto-enable while the shell mode stays MODE_NONE emits
            // nothing.
            if (previous.shellMode!=shellMode ||
                previous.shellMode!=MODE_NONE &&
                previous.autoEnableExecMode!=autoEnableExecMode)
            {
                StringBuilder builder;
                // Switching to MODE_NONE writes a "no" form built from the previous mode. Example:
                // previous EXEC_LOCAL with auto-enable gives "no aaa authorization exec LOCAL
                // auto-enable".
                if (shellMode==MODE_NONE)
                {
                    builder = new StringBuilder("no aaa authorization exec ");
                    // Only EXEC_SERVER and EXEC_LOCAL add a keyword; any other value leaves the
                    // bare prefix.
                    switch (previous.shellMode)
                    {
                        case EXEC_SERVER:
                            builder.append("authentication-server");
                            break;
                        case EXEC_LOCAL:
                            builder.append("LOCAL");
                            break;
                    }
                    if (previous.autoEnableExecMode)
                        builder.append(" auto-enable");
                }
                else
                {
                    builder = new StringBuilder("aaa authorization exec ");
                    switch (shellMode)
                    {
                        case EXEC_SERVER:
                            builder.append("authentication-server");
                            break;
                        case EXEC_LOCAL:
                            builder.append("LOCAL");
                            break;
                    }
                    if (autoEnableExecMode)
                        builder.append(" auto-enable");
                }
                addLine(deltas, builder.toString());
            }
        }


        /**
         * Returns no object key for the REST API.
         *
         * @return null
         */
        @Override
        public String getDMObjectKeyForRestApi()
        {
            return null;
        }       
        

        // The shell mode is checked first, so a -1 left by setEnableShellAccess is reported even
        // when command access is off. The remaining checks only run when commandAccessEnabled is
        // true. The return value is whatever verrors.isModified() reports after the flag is set at
        // entry.
        public boolean validateConfig(
            ErrorResponse verrors,
            String rootPath)
        {
            verrors.setModified(true);
            // Check shell access mode
            if (!(shellMode == EXEC_SERVER || shellMode == EXEC_LOCAL || shellMode == MODE_NONE)){
                verrors.addErrorEntry(
                    "Error",
                    "INVALID-MODE-ENABLE-SHELL",
                    "enableShellAccess",
                    "");
                        
            }
            final FirewallSettings firewallSettings =
                DeviceContext.getCurrent().getSettings();
            final AuthServers     authServers     =
                firewallSettings.getAuthServers();
            final boolean         hasLocalAuthDB  = firewallSettings.getLocalUsers().hasUsers();
            // Command access disabled means there is no server group to verify, so the method
            // returns after the shell-mode check.
            if (commandAccessEnabled == false) {
                return verrors.isModified();
            }
            // Now get server type based on serverGroup.
            final AaaServerGroup serverGroup = authServers.findServer(commandServerGroup);
            if (serverGroup == null) {
                verrors.addError("AAA-MISSING-SERVER-GROUP");
                return verrors.isModified();
            }
            if (!"LOCAL".equals(serverGroup.getProtocol())) {
                verrors.addError("AAA-UNSUPPORTED-SERVER-GROUP");
            }
            boolean localStandby=isLocalStandby();
            // Mirrors the per-service logic in AaaAuthentication.validateConfig: a LOCAL group or
            // local standby requires local users.
            if ("LOCAL".equals(serverGroup.getProtocol()) || localStandby) {
                if (!hasLocalAuthDB) {
                    verrors.addError("AAA-BAD-SERVER-GROUP");
                    if (localStandby) {
                        verrors.addError("AAA-BAD-STANDBY-SERVER-GROUP");
                    }                        
                }
                // Fires only for a non-LOCAL group with local standby and zero servers, e.g. an
                // empty "tacacs+" group.
                if (!(serverGroup.size() != 0 || "LOCAL".equals(serverGroup.getProtocol())))
                    verrors.addError("AAA-BAD-SERVER-GROUP");
            }
            return verrors.isModified();
        }

        public String getCommandServerGroup(){
            return commandServerGroup;
        }
        
        // A non-empty name must exist and must not use protocol "radius". A null or empty name
        // clears the group and disables command access at once, marking the object modified only
        // when the old value differs.
        public void setCommandServerGroup(String sgroup){
            if (!(sgroup==null || sgroup.length()==0))
            {
                final AaaServerGroup authServerGroup =
                    getFirewall().getSettings().getAuthServers().findServer(sgroup);
                if ( authServerGroup==null || "radius".equals(authServerGroup.getProtocol()))
                    throw new IllegalArgumentException();
            }
            else{
                // Just disable if name is null, means no explicit enable
                if (!equalsNullable(sgroup, commandServerGroup))
                {
                    setModified();
                }                
                // The stored value becomes null even when an empty string was passed in.
                this.commandServerGroup=null;;
                this.commandAccessEnabled=false;
                return;
            }
            // Access is switched on only together with a name change, so re-setting the current
            // name leaves commandAccessEnabled as it was.
            if (!equalsNullable(sgroup, commandServerGroup))
            {
                this.commandServerGroup = sgroup;
                this.commandAccessEnabled=true;
                setModified();
            }            
        }
        
        
        public boolean isLocalStandby(){
            return localStandby;
        }
        
        public void setLocalStandby(boolean lstandby){
            if (lstandby!=localStandby)
            {
                localStandby = lstandby;
                setModified();
            }
        }

        // Same precedence as in AaaAuthentication.usesLocal: an exact "LOCAL" group, or local
        // standby by itself, counts.
        public boolean usesLocal(){
            return commandServerGroup!=null && commandServerGroup.equals("LOCAL") ||
                  localStandby;
        }

        // Accepts exactly "LOCAL" or "tacacs+"; a null type throws NullPointerException.
        public boolean isValidServerType(String type){
            return type.equals("LOCAL") ||
                     type.equals("tacacs+");
        }
        
        // Reports only the command server group; httpConsoleGroup is not checked.
        @Override
        public void dispatch(int event, String name, Vector messages){
            if (event==1 &&
                equalsNullable(name , commandServerGroup) )
            {
                final Assignment entry = new Assignment();
                entry.update(this, "AAA Access Authorization");
                messages.add(entry);
            }
        }
        
        public int getShellMode(){
            return shellMode;
        }
        
        // Stores any int without checking it, and marks the object modified only on change.
        public void setShellMode(int shellMode)
        {
            if (this.shellMode!=shellMode)
            {
                this.shellMode = shellMode;
                setModified();
            }
        }
        public boolean isAutoEnableExecMode(){
            return autoEnableExecMode;
        }
        public void setAutoEnableExecMode(boolean au){
            if (autoEnableExecMode!=au)
            {
                autoEnableExecMode = au;
                setModified();
            }
        }
        
        // JSON flag that gates the checks in validateConfig and is updated by
        // setCommandServerGroup.
        @JsonProperty("enableCommandAccess")
        private boolean commandAccessEnabled=false;
        
        @JsonProperty("commandAccessServerGroup")
        private String commandServerGroup=null;
        
        // Also serves as the local-standby fallback in validateConfig and in the generated command
        // pair.
        private boolean localStandby=false;
        
        private String httpConsoleGroup;
        
        // Expected to hold MODE_NONE, EXEC_SERVER or EXEC_LOCAL; the JSON setter can also leave
        // -1, which validateConfig reports.
        private int shellMode;
        
        @JsonProperty("autoenableExecMode")
        private boolean autoEnableExecMode;

        // JSON view of shellMode. EXEC_SERVER maps to "REMOTE", and any unlisted value maps to an
        // empty string, which the @InList rule does not accept.
        @JsonProperty("enableShellAccess")
        @InList(value = {"DISABLED", "REMOTE", "LOCAL"},
                message = "INVALID-MODE-ENABLE-SHELL")
        public String getEnableShellAccess() {
            switch (shellMode) {
            case MODE_NONE:
                return "DISABLED";
            case EXEC_SERVER:
                return "REMOTE";
            case EXEC_LOCAL:
                return "LOCAL";
            default:
                return "";
            }
        }
        
        @JsonProperty("enableShellAccess")
        public void setEnableShellAccess(String enableShellAccess) {
            // Exact, case-sensitive matches only; e.g. "remote" falls through to -1, and a null
            // argument throws NullPointerException.
            if (enableShellAccess.equals("REMOTE"))
                shellMode = EXEC_SERVER;
            else if (enableShellAccess.equals("LOCAL"))
                shellMode = EXEC_LOCAL;
            else if (enableShellAccess.equals("DISABLED")) 
                shellMode = MODE_NONE;
            else {
                // Unknown value: use a mode that matches none of the supported options.
                shellMode = -1;
            }
        }

        public boolean hasCommandServerGroup() {
            return commandServerGroup != null;
        }

        private String label;
        
        public String getLabel(){
            return label;
        }
        
        public void setLabel(String label){
            this.label=label;
        }
        
    }
    

    /**
     * List indices returned by add2 in the constructor, used by the typed getters.
     */
    private int authorization;
    private int authentication;
    private int accounting;
    private int misc;

    public AaaConfig()
    {
        this(null);
    }

    /**
     * Children are added in a fixed order, and the stored indices are what getAuthentication,
     * getAuthorization, getAccounting and getMisc use.
     */
    public AaaConfig(
        AbstractDMObject parent)
    {
        super(parent);
        authentication = add2(new AaaAuthentication(this));
        authorization = add2(new AaaAuthorization(this));
        accounting = add2(new AaaAccounting(this));
        misc = add2(new AccessRuleList2(this));
    }

    /**
     * One constant hash for every AaaConfig, consistent with equals.
     */
    @Override
    public int hashCode()
    {
        return "aaa".hashCode();
    }

    /**
     * Compares the children through super.equals and then the proxy limit.
     */
    @Override
    public boolean equals(
        Object other)
    {
        if (other == this)
            return true;

        if (!(other instanceof AaaConfig))
            return false;

        if (!super.equals(other))
            return false;

        final AaaConfig otherCopy = (AaaConfig) other;

        return otherCopy.proxyLimit==proxyLimit;
    }


    @Override
    public void generateDelete(
        Vector deltas)
    {
    }


    /**
     * The previous object is given the LENIENT response parser for the duration of the children's
     * deltas and then reset to its default, before the proxy-limit line is added.
     */
    @Override
    public void generateDelta(
        AbstractDMObject previousGeneric,
        Vector deltas)
    {
        if (!(previousGeneric instanceof AaaConfig))
            throw new IllegalArgumentException();

        ((AaaConfig) previousGeneric).setResponseParser(LineFilter.LENIENT);
        super.generateDelta(previousGeneric, deltas);
        ((AaaConfig) previousGeneric).setDefaultResponseParser();
        final AaaConfig previous = (AaaConfig) previousGeneric;
        // Example: going from 0 to 32 compares "disable" with "32" and fills "aaa proxy-limit
        // {0}".
        addValueDeltaSimple(
            deltas,
            formatProxyLimit(previous.proxyLimit),
            formatProxyLimit(proxyLimit),
            "aaa proxy-limit {0}");
    }


    public AaaAuthorization getAuthorization()
    {
        return (AaaAuthorization) get(authorization);
    }


    public AaaAuthentication getAuthentication()
    {
        return (AaaAuthentication) get(authentication);
    }


    public AaaAccounting getAccounting()
    {
        return (AaaAccounting) get(accounting);
    }


    public int getProxyLimit()
    {
        return proxyLimit;
    }


    public AccessRuleList2 getMisc()
    {
        return (AccessRuleList2) get(misc);
    }


    /**
     * Any non-zero code from validateProxyLimit throws IllegalArgumentException before the value
     * changes, so -1 or 129 is rejected.
     */
    public void setProxyLimit(
        int proxyLimit)
    {
        if (validateProxyLimit(proxyLimit)!=0)
            throw new IllegalArgumentException();

        if (proxyLimit!=this.proxyLimit)
        {
            this.proxyLimit = proxyLimit;
            setModified();
        }
    }


    /**
     * Returns 0 for 0 to 128 inclusive, 1 for negatives and 2 above the maximum; e.g. -5 gives 1,
     * 128 gives 0, 129 gives 2.
     */
    public static int validateProxyLimit(
        int proxyLimit)
    {
        if (proxyLimit<0)
            return 1;
        else if (proxyLimit>MAX_PROXY_LIMIT)
            return 2;
        else
            return 0;
    }


    /**
     * Zero is written as the keyword "disable"; any other value as its decimal digits.
     */
    private static String formatProxyLimit(
        int proxyLimit)
    {
        return proxyLimit==0 ? "disable" : String.valueOf(proxyLimit);
    }


    /**
     * Per-service accounting groups, indexed like authentication, plus a command-accounting group
     * with a privilege level.
     */
    public static final class AaaAccounting extends AbstractDMObject
      implements MessageCodes
    {
        AaaAccounting(
            AbstractDMObject parent)
        {
            super(parent);
        }

        @Override
        public int hashCode()
        {
            return "accounting".hashCode();
        }


        @Override
        protected boolean differsFrom(AbstractDMObject other)
        {
            return !equals(other);
        }


        /**
         * Compares the five groups, the command group and the privilege level after the superclass
         * check.
         */
        @Override
        public boolean equals(
            Object other)
        {
            if (other == this)
                return true;

            if (!(other instanceof AaaAccounting))
                return false;

            if (!super.equals(other))
                return false;

            final AaaAccounting otherCopy = (AaaAccounting) other;
            for (int i=0; i<serverGroups.length; i++)
            {
                if (!equalsNullable(otherCopy.serverGroups[i], serverGroups[i]))
                    return false;
            }
            if (!equalsNullable(otherCopy.commandGroup, commandGroup))
                return false;
            return otherCopy.privilegeLevel==privilegeLevel;
        }


        /**
         * Gives the copy its own serverGroups array; the command group and privilege level are
         * copied by the superclass clone.
         */
        @Override
        public Object clone()
        {
            AaaAccounting result = (AaaAccounting) super.clone();
            result.serverGroups = new String[serverGroups.length];
            for (int i=0; i<serverGroups.length; i++)
            {
                result.serverGroups[i] = serverGroups[i];
            }
            return result;
        }


        public String getServerGroup(
            int index)
        {
            if (index<0 || index>4)
                throw new IllegalArgumentException();

            return serverGroups[index];
        }


        /**
         * Same rules as the authentication setter: 0 to 4, and a non-empty name must exist among
         * the auth servers.
         */
        public void setServerGroup(
            int index,
            String serverGroup)
        {
            if (index<0 || index>4)
                throw new IllegalArgumentException();

            if (!(serverGroup==null || serverGroup.length()==0))
            {
                final AuthServers authServers =
                    getFirewall().getSettings().getAuthServers();
                if (authServers.findServer(serverGroup)==null)
                    throw new IllegalArgumentException();
            }

            if (!equalsNullable(serverGroup, serverGroups[index]))
            {
                serverGroups[index] = serverGroup;
                setModified();
            }
        }


        /**
         * A non-empty name must refer to an existing group whose protocol is exactly "tacacs+";
         * null or empty clears it without a lookup.
         */
        public void setCommandGroup(
            String commandGroup)
        {
            if (!(commandGroup==null || commandGroup.length()==0))
            {
                final AaaServerGroup authServerGroup =
                    getFirewall().getSettings().getAuthServers().findServer(commandGroup);
                if (authServerGroup==null ||
                    !authServerGroup.getProtocol().equals("tacacs+"))
                    throw new IllegalArgumentException();
            }

            if (!equalsNullable(commandGroup, this.commandGroup))
            {
                this.commandGroup = commandGroup;
                setModified();
            }
        }


        public String getCommandGroup()
        {
            return commandGroup;
        }


        /**
         * No range check is made; 0 is the value generateDelta treats as "no privilege mapping".
         */
        public void setPrivilegeLevel(
            int level)
        {
            if (privilegeLevel!=level)
            {
                privilegeLevel = level;
                setModified();
            }
        }


        public int getPrivilegeLevel()
        {
            return privilegeLevel;
        }


        @Override
        public void generateDelete(
            Vector deltas)
        {
        }


        /**
         * Per-service lines come first, then the command-accounting line chosen by whether the
         * current and previous privilege levels are zero.
         */
        @Override
        public void generateDelta(
            AbstractDMObject previousGeneric,
            Vector deltas)
        {
            if (!(previousGeneric instanceof AaaAccounting))
                throw new IllegalArgumentException();

            final String[] tags = {
                "enable",
                "http",
                "serial",
                "ssh",
                "telnet"
            };

            final AaaAccounting previous = (AaaAccounting) previousGeneric;
            for (int i=0; i<serverGroups.length; i++)
            {
                final String cmd =
                    "aaa accounting " + tags[i] + " console {0}";
                addStringDelta(
                    deltas,
                    previous.serverGroups[i], serverGroups[i],
                    cmd, null, true);
            }
            // With a level set, the level and group form a pair. The previous level is blanked
            // when there was no previous group, and the "no aaa accounting command {1}" template
            // is passed only when the previous level was 0.
            if (privilegeLevel!=0)
            {
                addPairDeltaSimple(
                    deltas,
                    previous.commandGroup==null ? "" :
                        String.valueOf(previous.privilegeLevel),
                    String.valueOf(privilegeLevel),
                    previous.commandGroup, commandGroup,
                    "aaa accounting command privilege {0} {1}",
                    previous.privilegeLevel==0 ? "no aaa accounting command {1}" :
                        null,
                    true);
            }
            else if (previous.privilegeLevel!=0)
            {
                // Remove the privilege-level mapping first
                addLineDelta(
                    deltas,
                    "no aaa accounting command privilege " +
                        previous.privilegeLevel + " " + previous.commandGroup);

                // And now, generate needed command.
                if (commandGroup != null &&
                    commandGroup.equals(previous.commandGroup))
                {
                    // Example: level 5 with "T1" going to level 0 with "T1" writes "no aaa
                    // accounting command privilege 5 T1" and then "aaa accounting command T1".
                    addLineDelta(deltas, "aaa accounting command "+commandGroup);
                }
                else{
                    // When the group changed, a null current group compares against an empty
                    // string instead of the previous group.
                    addValueDeltaSimple(deltas, commandGroup==null ? "" :
                            previous.commandGroup, commandGroup,
                    "aaa accounting command {0}");
                    
                }
            }
            else
            {
                // Both levels are zero, so a plain group change is emitted.
                addStringDelta(
                    deltas,
                    previous.commandGroup, commandGroup,
                    "aaa accounting command {0}",
                    null, true);
            }
        }


        /**
         * Counts a match on the command group as well as on any of the five service groups.
         */
        private boolean hasGroup(
            String serverGroup)
        {
            boolean result = equalsNullable(serverGroup, commandGroup);
            for (int i=0; i<serverGroups.length; i++)
            {
                if (equalsNullable(serverGroup, serverGroups[i]))
                {
                    result = true;
                    break;
                }
            }
            return result;
        }


        /**
         * Only event code 1 is handled; a single Assignment is added when any accounting slot uses
         * the name.
         */
        @Override
        public void dispatch(
            int event,
            String name,
            Vector messages)
        {
            if (event==1 &&
                hasGroup(name))
            {
                final Assignment entry = new Assignment();
                entry.update(
                    this, "AAA Access Accounting");
                messages.add(entry);
            }
        }


        /**
         * Index-aligned with the service constants; null means no accounting group for that
         * service.
         */
        private String[] serverGroups = {null, null, null, null, null};
        private String   commandGroup  = null;
        private int      privilegeLevel = 0;
    }


    /**
     * Starts at DEFAULT_PROXY_LIMIT (0), which generateDelta writes as "disable".
     */
    private int proxyLimit = DEFAULT_PROXY_LIMIT;
}
