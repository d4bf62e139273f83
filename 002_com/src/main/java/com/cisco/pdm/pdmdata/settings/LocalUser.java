/*
 * Models one local firewall user account and turns edits to it into CLI commands. The account
 * holds a name, a password, a privilege level and a nested list of per-user attributes.
 * generateDelta compares this object with an earlier state and writes a "username ... privilege
 * ..." line, then hands off to Attributes.generateDelta, which writes the "username X attributes"
 * sub-mode lines and closes them with "exit". Setters mark the object modified only when a value
 * actually changes, and the static validators check name, password and privilege limits before
 * values are stored. The static minNameLength and strictMode are shared by all instances, and the
 * first constructor call fills minNameLength from the device version.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.AuthSettings;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Configuration object for local user accounts. The object includes any
 * Cisco attributes available through the <code>username</code> command.
 */
@JsonIgnoreProperties("value")
public class LocalUser extends AbstractDMObject
                    implements MessageCodes, ConfigListener
{
    //
    // minimum user name length, computed from the device version on
    // first use (see computeMinNameLength)
    //
    public static int minNameLength = 0;
    
    //
    // strict validation mode flag
    //
    public static boolean strictMode = false;
    
    /**
     * JSON entry point that builds a user with no owner from the "name" property.
     */
    @JsonCreator
    public LocalUser(
            @JsonProperty("name")
            String fileOrCommand)
    {
        this(null, fileOrCommand);
    }

    public LocalUser(AbstractDMObject owner, String fileOrCommand)
    {
        super(owner);
        
        username = fileOrCommand;
        // minNameLength is static, so only the first constructor looks up the version;
        // computeMinNameLength returns 3 or 4, never 0, so later calls skip the lookup.
        if (minNameLength == 0)
        {
            minNameLength = computeMinNameLength();
        }
        // The attribute list is built after username is set because its mode command embeds the
        // name, e.g. "username alice attributes".
        attributes = new LocalUser.Attributes(this, username);
    }

    @Override
    public String toString()
    {
        return username;
    }
    
    /**
     * Two users are equal when the name, stored password, privilege level and attribute list all
     * match; MSCHAPAuthenticated and hashed are not compared.
     */
    @Override
    public boolean equals(Object that)
    {
        if (this == that)
            return true;    // identity

        if (!(that instanceof LocalUser))
            return false;
        
        LocalUser other = (LocalUser)that;

        if (!equalsNullable(this.username, other.username))
            return false;
        if (!equalsNullable(this.password, other.password))
            return false;

        if (this.privilegeLevel != other.privilegeLevel)
            return false;
        
        if (!this.attributes.equals(other.attributes))
            return false;
        
        return true;
    }

    /**
     * Uses only the name, which equals also requires to match, so equal users get the same hash
     * code.
     */
    @Override
    public int hashCode()
    {
        return this.username.hashCode();
    }
    
    /**
     * super.clone copies fields shallowly, so the attribute list and its memberOf vector are
     * copied to keep edits to the clone from reaching this object. setOwner then points the copied
     * list back at the clone.
     */
    @Override
    public Object clone()
    {
        LocalUser ret = (LocalUser)super.clone();
        
        ret.attributes = (LocalUser.Attributes)this.attributes.clone();
        ret.attributes.memberOf = new Vector<String>(this.attributes.memberOf);
        ret.attributes.setOwner(ret);
        
        return ret;
    }
    
    /**
     * Returns a renamed copy. cloneWithUser marks the new attributes modified and rewrites the
     * mode command of the list and its children for the new name, so a later delta writes the
     * attribute block under that name.
     */
    public LocalUser withUsername(String username)
    {
        LocalUser ret = (LocalUser)this.clone();
        ret.attributes = this.attributes.cloneWithUser(username);
        ret.attributes.setOwner(ret);
        ret.username = username;
        
        return ret;
    }

    /**
     * Clears the modified flags on this object and on the nested attribute list.
     */
    @Override
    public void resetModified()
    {
        super.resetModified();
        this.attributes.resetModified();
    }
    
    @Override
    public void setModifiedDeep()
    {
        super.setModifiedDeep();
        // Guarded because attributes starts out null until the constructor assigns it.
        if (this.attributes != null)
            this.attributes.setModifiedDeep();
    }


    //
    // Minimum user name length depends on the context mode and the
    // software version of the device.
    //
    public static int computeMinNameLength( )
    {
        // The starting value is always replaced by one of the branches below. In multiple context
        // mode any version gives 3. In single mode, 8.3 gives 4, 8.2 or 9.1 gives 3, and 7.2 gives
        // 4.
        int ret = minNameLength;
        float version = Firewall.getSoftwareVersionFloat();
        //
        // handle multiple context mode separately
        //
        if (Log.isMultiContextMode())
        {
            ret = 3;
        }
        else if (version >= 8.3f && version < 8.4f)
        {
            ret = 4;
        }
        else if ( version >= 8.0f)
        {
            ret = 3;
        }
        else
        {
            ret = 4;
        }
        
        return ret;
    }


    
    @Override
    public void generateDelete(Vector<CliCommand> buf)
    {
        // Example: "clear config username alice".
        String cmd = "clear config username " + username;
        addLine(buf, cmd);
    }
    
    private static boolean isNullOrEmpty2(String str)
    {
        boolean ret = (str == null || str.length() == 0);
        return ret;
    }
    
    //
    // From 9.6 on, a password that is not MSCHAP authenticated gets no
    // encryption keyword.
    //
    private static boolean isPasswordAbsent( String password,
                            boolean  MSCHAPAuthenticated )
    {
        // A negative result from compareVersion against 9.6, or an MSCHAP password, makes absence
        // depend on the password being null or empty. Example: MSCHAP false with a non-negative
        // result returns true, so slot {4} is null even for a non-empty password; MSCHAP true with
        // "abc" returns false, so "nt-encrypted" is used.
        float version = Firewall.compareVersion(9.6f);
        
        if ( MSCHAPAuthenticated || version < 0)
        {
            return (password == null || password.length() == 0);
        }
        else
        {
            return true;
        }
    }
    
    
    
    @Override
    public void generateDelta(AbstractDMObject other, Vector<CliCommand> buf)
    {
        // The six slots are name, "password" or "nopassword", the encoded password, an optional
        // type keyword, the encryption keyword and the privilege level. addArrayDeltaDefault
        // receives the old and new arrays together with this pattern.
        final String CMD = "username {0} {1} {2} {3} {4} privilege {5}";
        String[] oldArgs = new String[]{null,null,null,null,null,null};
        String   newType = null;
        
        if (other != null)
        {
            if (! (other instanceof LocalUser))
                throw new IllegalArgumentException();
            
            
            LocalUser u = (LocalUser)other;
            oldArgs[0] = u.username;
            // An empty password puts "nopassword" here, and slot 2 keeps the raw null or empty
            // value; otherwise the password goes through encodeForCli.
            oldArgs[1] = isNullOrEmpty2(u.password) ? "nopassword" : "password";
            oldArgs[2] = isNullOrEmpty2(u.password) ? u.password
                        : AsdmDeviceUtils.encodeForCli(u.password);
            // newType is still null at this point, so the old state never carries a type keyword.
            oldArgs[3] = newType;
            oldArgs[4] = isPasswordAbsent(u.password, u.MSCHAPAuthenticated)
                        ? null : u.MSCHAPAuthenticated ? "nt-encrypted" : "encrypted";
            oldArgs[5] = String.valueOf(u.privilegeLevel);
            // "pbkdf2" goes into new slot 3 only when a prior state exists and the new password is
            // neither MSCHAP nor marked hashed; a brand-new user gets null there.
            if (!this.MSCHAPAuthenticated && !this.hashed)
                newType = "pbkdf2";
        }
        
        // Built the same way as oldArgs but from this object. Example: alice with a non-MSCHAP
        // password and level 2 gives alice, password, the encoded value, newType, the keyword
        // chosen by isPasswordAbsent, and "2".
        String[] newArgs = new String[]{username,
                isNullOrEmpty2(this.password) ? "nopassword" : "password",
                isNullOrEmpty2(this.password) ? this.password
                        : AsdmDeviceUtils.encodeForCli(this.password),
                newType,
                isPasswordAbsent(this.password, this.MSCHAPAuthenticated)
                        ? null : MSCHAPAuthenticated ? "nt-encrypted" : "encrypted",
                String.valueOf(privilegeLevel)
        };
        
        // The default parser covers only the username line and is reset right after; the attribute
        // list sets its own parser in its generateDelta.
        setResponseParser(LineFilter.DEFAULT );
        addArrayDeltaDefault(buf, oldArgs, newArgs, CMD);
        setDefaultResponseParser( );
        // A null prior state passes null, which Attributes.generateDelta replaces with a default
        // list, so every attribute that differs from its default is written.
        Attributes oldA = (other == null) ? null : ((LocalUser)other).attributes;
        this.attributes.generateDelta(oldA, buf);
    }
    
    
    
    @Override
    public String getObjectKey()
    {
        return username;
    }
    
    
    /**
     * These result codes are shared by validateUsername, validatePassword and
     * validatePrivilegeLevel; 0 always means valid.
     */
    public static final int resultOk                 = 0; /* no problem */
    public static final int errorEmpty               = 1; /* all:           user input was emply */
    public static final int errorIllegalChar         = 2; /* all:           some of the chars used are illegal */
    public static final int errorTooShort            = 3; /* all:           string shorter than min. length */
    public static final int errorTooLong             = 4; /* username:      string is logger than max. length */

    // privilege levels
    public static final int errorBelowRange = 5; /* privilege level below 0 */
    public static final int errorAboveRange = 6; /* privilege level above 15 */
    /**
     * Upper bound used by validatePrivilegeLevel; maxPrivilegeLevel has the same value.
     */
    public static final int privilegeCeiling = 15;
    public static final int maxPrivilegeLevel = 15;
    /**
     * Has the same value as errorBelowRange, 5.
     */
    public static final int errorDefault = errorBelowRange;

    public static final int minUsernameLength = 3;
    public static final int maxUsernameLength = 64;
    public static final int minPasswordLength = 3;
    public static final int maxPasswordLength = AbstractNamedConfig.maxChar;

    /**
     * Level a user keeps when no privilege level is set.
     */
    public static final int defaultPrivilegeLevel = 2;

    public static final int typeOne     = 0x01;

    public static final int maxKeyLength = 32;
    
    
    //
    // client side validation
    //
    public static final int validateUsername( String username )
    {
        //
        // Non strict mode. Allow just about anything nonempty as the user
        // name.
        //
        if (username == null || username.length() == 0)
            return errorEmpty;
        // Checks run in this order and the first failure wins, so "a b" returns errorIllegalChar
        // even though it is also short.
        if (username.indexOf(' ') >= 0 || username.indexOf('?') >= 0)
        {
            return errorIllegalChar;
        }
        // A name that findReserved matches also returns errorIllegalChar.
        if (AsdmDeviceUtils.findReserved(username) != null)
        {
            return errorIllegalChar;
        }
        // Compares against the static minNameLength filled in by the constructor; "bob" passes at
        // 3 but returns errorTooShort at 4.
        if (username.length() < minNameLength)
        {
            return errorTooShort;
        }
        if (username.length() > maxUsernameLength)
        {
            return errorTooLong;
        }
        return(resultOk);
    }

    
    /**
     * Unlike a name, a null or empty password is valid and means no password. Example: "ab"
     * returns errorTooShort and "a b" returns errorIllegalChar.
     */
    public static final int validatePassword( String password )
    {
        //
        // Non strict mode. Allow just about anything nonempty or empty.
        //
        if (password == null || password.length() == 0)
            return resultOk;
        if (password.indexOf(' ') >= 0 || password.indexOf('?') >= 0)
            return errorIllegalChar;
        if (password.length() < minPasswordLength)
            return errorTooShort;
        if (password.length() > maxPasswordLength)
            return errorTooLong;
        return(resultOk);
    }

    
    public String getUsername()
    {
        return username;
    }

    //
    // the getter always returns null, and null is not written out
    //
    @JsonProperty(value = "password", required = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getPassword()
    {
        //
        // returns null instead of the password so that it is never
        // sent out in clear text. Use getEncryptedPassword() to get the
        // stored value.
        //
        return null;
    }
    
    /**
     * Null or valid input is stored through setPasswordAndFlag. Empty becomes null, MSCHAP input
     * goes through hashPassword with the flag set, and other input goes through encryptPassword,
     * which uses username. Invalid input throws IllegalArgumentException and leaves the state
     * unchanged.
     */
    public void setPasswordEncrypted(String pwd, boolean MSCHAPAuthenticated)
    {
        if (pwd == null || validatePassword(pwd)==resultOk)
        {
            if (isNullOrEmpty(pwd))
                 setPasswordAndFlag(null, MSCHAPAuthenticated);
            else if (MSCHAPAuthenticated)
                 setPasswordAndFlag(hashPassword(pwd), true);
            else
                 setPasswordAndFlag(encryptPassword(pwd), false );
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    //
    // From 9.6 on the password is stored as given; for older versions
    // it is encrypted first.
    //
    @JsonProperty(value = "password", required = true)
    public void setPassword(String pwd)
    {
        float version = Firewall.compareVersion(9.6f);
        if ( version >= 0 )
            storePassword( pwd );
        else
            setClearPassword(pwd);
    }
    
    public void setClearPassword(String pwd)
    {
        setPasswordEncrypted(pwd, false);
    }
    
    /**
     * Stores the string as given and clears MSCHAPAuthenticated; it marks the object modified even
     * when the value did not change.
     */
    public void storePassword(String pwd)
    {
        password = pwd;
        MSCHAPAuthenticated = false;
        setModified();
    }
    
    // method return true / false for the status of
    // MSCHAPAuthenticated
    public boolean isMschapAuthenticated()
    {
        return MSCHAPAuthenticated;
    }
    
    /**
     * Stores the value with no encoding and the MSCHAP flag cleared.
     */
    public void setUnencryptedPassword(String pwd)
    {
        setPasswordAndFlag(pwd, false);
    }
    
    // method to handle MSCHAPAuthenticated flag
    //
    public void setPasswordAndFlag(String pwd, boolean MSCHAPAuthenticated)
    {
        // Only a change of value or flag updates the fields and marks the object modified, so
        // setting the same value again leaves an unchanged object unmarked.
        if (!equalsNullable(pwd, this.password) || MSCHAPAuthenticated != this.MSCHAPAuthenticated)
        {
            this.MSCHAPAuthenticated = MSCHAPAuthenticated;
            this.password = pwd;
            setModified();
        }
    }

    //
    // Returns the password as stored in this object.
    //
    public String getEncryptedPassword()
    {
        return this.password;
    }

    public int getPrivilegeLevel()
    {
        return privilegeLevel;
    }
    
    /**
     * An out-of-range level throws IllegalArgumentException, e.g. 16 gives errorAboveRange and -1
     * gives errorBelowRange. Setting the current level does nothing.
     */
    public void setPrivilegeLevel(int level)
    {
        if (validatePrivilegeLevel(level) == resultOk)
        {
            if (level != this.privilegeLevel)
            {
                this.privilegeLevel = level;
                setModified();
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    public static final int validatePrivilegeLevel(int privilegeLevel)
    {
        // The starting value is always overwritten by the checks below; 0 through 15 gives
        // resultOk.
        int ret = privilegeCeiling;

        //
        // Valid levels are 0 through privilegeCeiling.
        //
        if (privilegeLevel < 0)
            ret = errorBelowRange;
        else if (privilegeLevel > privilegeCeiling)
            ret = errorAboveRange;
        else
            ret = resultOk;

        return ret;
    }

    
    public static boolean isStrictMode()
    {
        return strictMode;
    }
    
    public static void setStrictMode(boolean strictMode)
    {
        LocalUser.strictMode = strictMode;
    }

    //
    // JSON binding for the CLI access type
    //
    @JsonProperty(value = "ASDM_CLIAccessType", required = true)
    public String getAsdmCliAccessType()
    {
        // Maps service-type to the JSON access type: admin gives Full, remote-access gives None
        // and nas-prompt gives Cli; any other value also gives Full.
        String type="Full";
        if(getAttributes().getServiceType().equals("admin"))
        {
            type = "Full";
        }
        else if(getAttributes().getServiceType().equals("remote-access"))
        {
            type = "None";
        }
        else if(getAttributes().getServiceType().equals("nas-prompt"))
        {
            type = "Cli";
        }
        return type;

    }
    
    @Override
    public ObjectKind getKind()
    {
        return ObjectKind.LOCAL_USER;
    }

    
    @JsonProperty(value = "ASDM_CLIAccessType", required = true)
    public void setAsdmCliAccessType(String type)
    {
        // Reverse mapping; any value other than Full, Cli or None leaves the service type
        // unchanged.
        if(type.equals("Full"))
        {
            getAttributes().setServiceType("admin");
        }
        else if(type.equals("Cli"))
        {
            getAttributes().setServiceType("nas-prompt");
        }
        else if(type.equals("None"))
        {
            getAttributes().setServiceType("remote-access");
        }
    }
    
    public Attributes getAttributes()
    {
        return this.attributes;
    }
    
    @Override
    public void dispatch(int kind, String name,
            Vector<Assignment> resultv)
    {
        // Forwards the lookup to the attribute list, which adds its matches to resultv.
        if (attributes != null)
            attributes.dispatch(kind, name, resultv);
    }

    public boolean isReadOnly()
    {
        return false;
    }
    
    @Override
    public void onAdded(AbstractDMObject child)
    {
        // A group policy child sets the user's vpn-group-policy to that policy's name; other
        // children go to the auth settings listener.
        if (child instanceof GroupPolicy)
            this.attributes.getVpnGroupPolicy().setValue(child.toString());
        else
            getAttributes().getAuthSettings().getChildListener().onAdded(child);
    }
    
    @Override
    public void onRemoved(AbstractDMObject child)
    {
        // Removing a group policy resets vpn-group-policy to its default.
        if (child instanceof GroupPolicy)
            this.attributes.getVpnGroupPolicy().reset();
        else
            getAttributes().getAuthSettings().getChildListener().onRemoved(child);
    }
    
    @Override
    public boolean isAddable(AbstractDMObject child)
    {
        // A group policy is addable only when it is removable and its name equals the user's
        // current, non-default vpn-group-policy value.
        if (child instanceof GroupPolicy)
        {
            if (!isRemovable(child))
                return false;
            
            String policyName = child.toString();
            ConfigAttribute.StringAttribute groupPolicy = this.attributes.getVpnGroupPolicy();
            return !groupPolicy.isDefault() &&
                        policyName.equals(groupPolicy.getValue());
        }
        else
        {
            return getAttributes().getAuthSettings().getChildListener().isAddable(child);
        }
    }
    
    @Override
    public boolean isRemovable(AbstractDMObject child)
    {
        // A LegacyUser refuses every removal, and through isAddable this also blocks group
        // policies.
        if (this instanceof LegacyUser)
            return false;
        
        if (child instanceof GroupPolicy)
            return true;
        
        return getAttributes().getAuthSettings().getChildListener().isRemovable(child);
    }
    
    @Override
    public String getLabel()
    {
        return "LOCAL User";
    }
    
    
    
    /**
     * Ordered list of the user's sub-mode settings. It holds the auth settings and
     * vpn-group-policy entries at the indices recorded when they were added, plus plain fields for
     * framed addresses, service type, memberof and SSH keys. Every entry shares the mode command
     * "username <name> attributes", and generateDelta writes the field commands before the child
     * deltas and closes with exit.
     */
    public static class Attributes extends ObjectList<AbstractDMObject>
    {
        Attributes(AbstractDMObject owner, String userName)
        {
            super(owner);
            
            this.userName = userName;
            
            AuthSettings authSettings = new AuthSettings(this);
            // Anonymous subclass that formats the command as "vpn-group-policy none" when the
            // value is empty. Otherwise it uses the name as returned by GroupPolicy.quoteName,
            // with " value " in between when useValueKeyword is set, e.g. "vpn-group-policy Sales"
            // or "vpn-group-policy value Sales".
            ConfigAttribute.StringAttribute vpnGroupPolicy =
                new ConfigAttribute.StringAttribute("vpn-group-policy", false)
            {
                @Override
                public String formatCommand()
                {
                    String value = getValue();
                    String valStr = null;
                    String trails = useValueKeyword ? " value " : " ";
                    if (isNullOrEmpty(value))
                        valStr = attributeName + " none";
                    else
                        valStr = attributeName + trails + GroupPolicy.quoteName(value);
                    
                    return valStr;
                }
            };
            
            // The indices returned by add are kept so getAuthSettings and getVpnGroupPolicy can
            // fetch these entries later.
            authSettingsIndex = add(authSettings);
            policyIndex = add(vpnGroupPolicy);
            
            // Set last so the override below also pushes the mode command to both children just
            // added.
            setModeCommand("username " + userName + " attributes");
        }
        
        Attributes cloneWithUser(String userName)
        {
            // memberOf is copied element by element so the copy gets its own vector, and
            // setModified makes the renamed copy count as changed.
            Attributes ret = (Attributes)super.clone();
            
            ret.setModified();
            ret.memberOf = new Vector<String>();
            for (int i = 0; i < this.memberOf.size(); i++)
                ret.memberOf.addElement(this.memberOf.elementAt(i));
            
            ret.setModeCommand("username " + userName + " attributes");
            
            return ret;
        }
        
        @Override
        public void setModeCommand(String modeCommand)
        {
            super.setModeCommand(modeCommand);
            // Each child gets the same mode command so its commands are issued inside this user's
            // sub-mode.
            for (int ii = 0; ii < size(); ++ii)
                get(ii).setModeCommand(modeCommand);
        }
        
        private static void applyResponseParser(ObjectList<AbstractDMObject> list,
                                LineFilter parser)
        {
            for (int ii = 0; ii < list.size(); ++ii)
            {
                AbstractDMObject object = list.get(ii);
                // Nested lists are walked into rather than handed the parser, so leaf objects at
                // any depth get it.
                if (object instanceof ObjectList)
                    applyResponseParser((ObjectList)object, parser);
                else
                    object.setResponseParser(parser);
            }
        }
        
        public String getPublicKey()
        {
            return publicKey;
        }
        
        public String getPkfKey()
        {
            return pkfKey;
        }
        
        public boolean isPublicKeyHashed()
        {
            return publicKeyHashed;
        }
        
        public void setPublicKey(String key)
        {
            publicKey = key;
        }
        
        public void setPkfKey(String key)
        {
            pkfKey = key;
        }
        
        public void setPublicKeyHashed(boolean isHashed)
        {
            publicKeyHashed = isHashed;
        }
        
        @Override
        public void setResponseParser(LineFilter parser)
        {
            super.setResponseParser(parser);
            applyResponseParser(this, parser);
        }
        
        public Vector<String> getMemberOf()
        {
            return memberOf;
        }
        
        public void setMemberOf(Vector<String> memberOf)
        {
            // Compares by contents through sameContents; on a change the caller's vector itself is
            // kept, not a copy.
            if (!AsdmDeviceUtils.sameContents(this.memberOf, memberOf, false))
            {
                this.memberOf = memberOf;
                setModified();
            }
        }
        
        public void addMemberOf(String memberOfName)
        {
            // A name already present is ignored; only a new name marks the list modified.
            if (!this.memberOf.contains(memberOfName))
            {
                this.memberOf.addElement(memberOfName);
                setModified();
            }
        }
        
        public String getMemberOfString()
        {
            // Example: [a, b, c] gives "a,b,c", and an empty list gives "".
            if (memberOf.size() == 0)
                return "";
            
            String ret = memberOf.elementAt(0);
            for (int i = 1; i < memberOf.size(); i++)
                ret = ret + "," + memberOf.elementAt(i);
            
            
            return ret;
        }
        
        @Override
        public boolean equals(Object that)
        {
            // Compares the plain fields and memberOf by contents, then the child entries through
            // super.equals; userName is not compared.
            if (that == this)
                return true;
            
            if (!(that instanceof Attributes))
                return false;
            
            Attributes other = (Attributes)that;
            
            if (!equalsNullable(this.framedIp, other.framedIp))
                return false;
            
            if (!equalsNullable(this.framedIpv6, other.framedIpv6))
                return false;
            
            if (!equalsNullable(this.framedNetmask, other.framedNetmask))
                return false;
            
            if (!equalsNullable(this.serviceType, other.serviceType))
                return false;
            
            if (!AsdmDeviceUtils.sameContents(this.memberOf, other.memberOf, false))
                return false;
            
            if (this.publicKeyHashed != other.isPublicKeyHashed())
                return false;
            
            if (!equalsNullable(this.publicKey, other.publicKey))
                return false;
            
            if (!equalsNullable(this.pkfKey, other.pkfKey))
                return false;
            
            return super.equals(that);
        }
        
        @Override
        public int hashCode()
        {
            // The mode command embeds the user name, e.g. "username alice attributes".
            return getModeCommand().hashCode();
        }
        
        @Override
        public void generateDelete(Vector<CliCommand> buf)
        {
            // Example: "no username alice attributes".
            addLine(buf, "no " + getModeCommand());
        }
        
        @Override
        public void generateDelta(AbstractDMObject other, Vector<CliCommand> buf)
        {
            //
            // Override generateDelta so that we can append a trailing exit,
            // in case the user is using ssh keys.
            //
            if (other != null && !(other instanceof Attributes))
                throw new IllegalArgumentException();
            
            // Every entry uses the DEFAULT parser during generation, and the default parser is
            // restored at the end.
            this.setResponseParser( LineFilter.DEFAULT );
            // With no prior state, a fresh list with default fields is the old side, so only
            // values that differ from the defaults produce commands.
            Attributes old = other == null ? new Attributes(null, "dummy")
                    : (Attributes)other;
            // Buffer size before any attribute command, checked at the end to decide whether exit
            // is needed.
            int base = buf.size();
            
            
            // Address and netmask are compared as a pair so they go out in one command.
            addPairDeltaDefault(buf, old.framedIp, this.framedIp,
                    old.framedNetmask, this.framedNetmask,
                    "vpn-framed-ip-address {0} {1}",
                    "no vpn-framed-ip-address");
            addStringDeltaSimple(buf, old.framedIpv6, this.framedIpv6,
                    "vpn-framed-ipv6-address {0}",
                    "no vpn-framed-ipv6-address {0}");
            
            
            addValueDeltaSimple(buf, old.serviceType, this.serviceType,
                    "service-type {0}");
            
            // memberof is written only when the contents differ, as the comma-joined list, e.g.
            // "memberof a,b".
            if (!AsdmDeviceUtils.sameContents(old.memberOf, memberOf, false))
                addValueDeltaSimple(buf, old.getMemberOfString(), getMemberOfString(),
                        "memberof {0}");
            
            // A non-empty new key produces a publickey command, with " hashed" added when
            // publicKeyHashed is set.
            if (this.publicKey != null && this.publicKey.length() > 0)
            {
                String addendum = this.publicKeyHashed ? " hashed" : "";
                final String CMD = "ssh authentication publickey {0}" + addendum;
                addValueDeltaSimple(buf, old.publicKey, this.publicKey, CMD);
            }
            else if (old.publicKey != null && old.publicKey.length() > 0)
            {
                // When the key is being cleared, " hashed" is chosen from the old key, marked by a
                // ':' after its first character, and the new value is "".
                String addendum = old.publicKey.indexOf(':') > 0 ? " hashed" : "";
                final String CMD = "ssh authentication publickey {0}" + addendum;
                addValueDeltaSimple(buf, old.publicKey, "", CMD);
            }
            
            // The pkf block is written only for a non-empty key that differs from the old one.
            if (this.pkfKey != null && this.pkfKey.length() > 0 &&
                    (old.pkfKey == null || !this.pkfKey.equals(old.pkfKey)))
            {
                //
                // generate:
                // ssh authentication pkf nointeractive
                // <key lines>
                // quit
                //
                String line = "  ssh authentication pkf nointeractive";
                addLinkedLine(buf, line);
                
                // The trimmed key is stored back in the field, so generating the delta changes the
                // object itself.
                this.pkfKey = this.pkfKey.trim();
                
                // StringTokenizer returns no empty tokens between consecutive newlines, and each
                // key line is indented four spaces under the pkf command.
                StringTokenizer st = new StringTokenizer(pkfKey, "\n");
                while (st.hasMoreTokens())
                {
                    line = st.nextToken();
                    if (line.length() > 0)
                    {
                        line = "    " + line;
                        addLinkedLine(buf, line);
                    }
                    
                }
                
                // quit ends the pkf key block.
                addLinkedLine(buf, "  quit");
            }

            //
            // the child attributes are generated depending on the device
            // mode, the context and the connection state
            //
            if (Firewall.getInstance().isModePrimary())
            {
                // When isModePrimary is true, child deltas are always written.
                super.generateDelta(other, buf);
            }
            else if (Log.isMultiContextMode())
            {
                // In multiple context mode, child deltas are skipped while the view name is
                // "System".
                if (!"System".equals(AsdmMainWindow.getViewName()))
                    super.generateDelta(other, buf);
            }
            else
            {
                // Otherwise child deltas need an online main window and a major version level of
                // at least 1.
                if (!AsdmMainWindow.getMainWindow().isOffline() &&
                        Firewall.getInstance().getMajorVersionLevel() >= 1)
                    super.generateDelta(other, buf);
            }
            
            //
            // leave the attributes mode if anything was generated, a
            // public key command included
            //
            if (buf.size() > base)
            {
                // exit is added only when the fields or the children wrote something after base,
                // to leave the sub-mode.
                CliCommand cmd = new CliCommand("exit", null, null);
                buf.addElement(cmd);
            }
            
            this.setDefaultResponseParser();
        }
        
        
        
        public String getServiceType()
        {
            return serviceType;
        }
        
        public void setServiceType(String serviceType)
        {
            // A null current value is first replaced by admin, so the comparison never starts from
            // null; setting "admin" then does not mark the list modified.
            if (this.serviceType == null)
                this.serviceType = ADMIN_SERVICE_TYPE;
            
            if (!equalsNullable(this.serviceType, serviceType))
            {
                this.serviceType = serviceType;
                setModified();
            }
        }
        
        public String getFramedIp()
        {
            return framedIp;
        }
        
        public void setFramedIp(String framedIp)
        {
            // null is turned into "", so this field holds "" rather than null after a set; the
            // netmask and IPv6 setters below do the same.
            if (framedIp == null)
                framedIp = "";
            
            if (!equalsNullable(this.framedIp, framedIp))
            {
                this.framedIp = framedIp;
                setModified();
            }
        }
        
        public String getFramedNetmask()
        {
            return framedNetmask;
        }
        
        public void setFramedNetmask(String framedNetmask)
        {
            if (framedNetmask == null)
                framedNetmask = "";
            
            if (!equalsNullable(this.framedNetmask, framedNetmask))
            {
                this.framedNetmask = framedNetmask;
                setModified();
            }
        }
        
        public String getFramedIpv6()
        {
            return framedIpv6;
        }
        
        public void setFramedIpv6(String framedIpv6)
        {
            if (framedIpv6 == null)
                framedIpv6 = "";
            
            if (!equalsNullable(this.framedIpv6, framedIpv6))
            {
                this.framedIpv6 = framedIpv6;
                setModified();
            }
        }
        
        public ConfigAttribute.StringAttribute getVpnGroupPolicy()
        {
            return (ConfigAttribute.StringAttribute)get(policyIndex);
        }
        
        public AuthSettings getAuthSettings()
        {
            return (AuthSettings)get(authSettingsIndex);
        }
        
        @Override
        public void dispatch(int kind, String name,
                Vector<Assignment> resultv)
        {
            switch (kind)
            {
            // For kind 6, a name matching the user's non-default vpn-group-policy records an
            // Assignment with path "user account <username>"; the owner must be a LocalUser for
            // the cast.
            case 6:
                ConfigAttribute.StringAttribute groupPolicy = this.getVpnGroupPolicy();
                if (groupPolicy.isDefault() || !name.equals(groupPolicy.getValue()))
                    break;
                
                Assignment entry = new Assignment();
                String path = "user account " + (((LocalUser)getOwner()).getUsername());
                entry.update(this, path);
                resultv.add(entry);
                break;
            }
            
            // Runs for every kind, including after case 6.
            super.dispatch(kind, name, resultv);
        }
        
        
        public static final String ADMIN_SERVICE_TYPE = "admin";
        public static final String NAS_PROMPT_SERVICE_TYPE = "nas-prompt";
        public static final String REMOTE_ACCESS_SERVICE_TYPE = "remote-access";
        
        /**
         * The list starts with service type admin, empty memberof and key fields, and framed
         * fields set to "".
         */
        private String serviceType = ADMIN_SERVICE_TYPE;
        private Vector<String> memberOf = new Vector<String>();
        private String publicKey;
        private String pkfKey;
        private boolean publicKeyHashed;
        private String userName;
        
        private String framedIp = "";
        private String framedNetmask = "";
        private String framedIpv6 = "";
        
        /**
         * Positions of the two child entries, set in the constructor.
         */
        private int authSettingsIndex;
        private int policyIndex;
    }


    private String encryptPassword(String pwd)
    {
        // The encoding takes the username as well as the password, so the name must be set first.
        return CredentialEncoder.encodePassword(this.username, pwd);
    }

    private static String hashPassword(String pwd)
    {
        // Used by setPasswordEncrypted for MSCHAP input.
        return StringCodec.decode(pwd);
    }
    
    

    @JsonProperty( value = "name", required = true )
    protected String  username        = null;
    /**
     * Holds the output of encryptPassword or hashPassword, or a string stored as given, depending
     * on which setter stored it.
     */
    protected String  password        = null; // an encrypted or unencrypted string
    /**
     * Whether the password is stored MSCHAP (nt) encrypted.
     */
    @JsonProperty( value = "MSCHAPauthenticated", required = true )
    protected boolean MSCHAPAuthenticated = false;
    /**
     * Level of access granted to the local user, 0 to 15.
     */

    @JsonProperty( value = "privilegeLevel", required = true )
    protected int     privilegeLevel  = defaultPrivilegeLevel;

    /**
     * Assigned in the constructor and replaced in clone and withUsername.
     */
    protected Attributes attributes = null;

    /**
     * When true, generateDelta leaves the pbkdf2 keyword out for a changed user.
     */
    public boolean   hashed      = false;

};
