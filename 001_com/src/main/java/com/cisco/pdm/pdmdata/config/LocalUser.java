/*
 * Models one local user account as a config object. It has a username line (stored password,
 * whether that password is MSCHAP-style, privilege level) and a nested attributes block held in
 * Attributes2, which keeps framed addresses, service type, group membership, SSH public key data
 * and two child settings. Setters change a field only when the value differs, and then mark the
 * object modified. generateDelta compares against a prior LocalUser, emits the username command
 * first, then hands the prior attributes to Attributes2.generateDelta, which issues its commands
 * in the attributes mode and closes with exit. The merge methods link the user to a group policy
 * through the vpn-group-policy setting, or forward to the tunnel config of the
 * group-policy-attributes child.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Jackson ignores any JSON property named value for this type, both when reading and when writing.
 */
@JsonIgnoreProperties(value = { "value" })
public class LocalUser extends ConfigObject implements MessageCodes, Mergeable {

    // Jackson builds users through this constructor with only the name; the owner stays null and
    // the annotated fields and setters fill in the rest.
    @JsonCreator
    public LocalUser(@JsonProperty("name") String name)
    {
        this(null, name);
    }

    public LocalUser(ConfigObject owner, String username)
    {
        super(owner);
        this.username = username;
        // The minimum username length is static and computed once, on the first construction, from
        // the device version; later users reuse that value, and validateUsername enforces no
        // minimum until some LocalUser has been built.
        if (minUsernameLength == 0)
            minUsernameLength = getMinLengthForVersion();
        // Every user gets its own attributes block, whose mode command is built from the username
        // passed here.
        attributes = new Attributes2(this, username);
    }

    @Override
    public String toString()
    {
        return username;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof LocalUser)) return false;
        LocalUser targ = (LocalUser) obj;
        // Equality covers username, stored password, privilege and attributes but not the MSCHAP
        // flag; hashCode uses only the username, which equal users always share.
        if (!bothEqual(username, targ.username)) return false;
        if (!bothEqual(storedPassword, targ.storedPassword)) return false;
        if (privilegeLevel != targ.privilegeLevel) return false;
        return attributes.equals(targ.attributes);
    }

    @Override
    public int hashCode()
    {
        return username.hashCode();
    }

    @Override
    public Object clone()
    {
        // super.clone copies fields shallowly, so the attributes and their group vector are
        // duplicated here and re-owned, which keeps edits to the clone from reaching the original.
        LocalUser clonedObj = (LocalUser) super.clone();
        clonedObj.attributes = (Attributes2) attributes.clone();
        clonedObj.attributes.memberOfGroups = new Vector<String>(attributes.memberOfGroups);
        clonedObj.attributes.setOwner(clonedObj);
        return clonedObj;
    }

    public LocalUser copyWithUsername(String username)
    {
        LocalUser newUser = (LocalUser) clone();
        // The cloned attributes are replaced by a copy whose mode command names the new user and
        // which is marked modified.
        newUser.attributes = this.attributes.copyForUsername(username);
        newUser.attributes.setOwner(newUser);
        newUser.username = username;
        return newUser;
    }

    @Override
    public void resetModified()
    {
        // The attributes track modification on their own, so their flag is cleared as well.
        super.resetModified();
        attributes.resetModified();
    }

    @Override
    public void setModifiedDeep()
    {
        super.setModifiedDeep();
        if (attributes != null)
            attributes.setModifiedDeep();
    }

    //	============ methods =============

    public static int getMinLengthForVersion()
    {
        // Multi-context devices always need 4 characters; otherwise 8.3.x needs 4, other versions
        // from 8.0 up need 3, and versions below 8.0 need 4. Example: single-context 8.2 gives 3,
        // 8.3 gives 4 and 8.4 gives 3.
        float ver = Firewall.parseVersionFloat();
        if (DeviceContext.isMultiContext())
            return 4;
        if (ver >= 8.3f && ver < 8.4f)
            return 4; // 8.3 has min=4
        if (ver >= 8.0f)
            return 3; // 8.0, .1, .2 has min=3
        return 4;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cmds)
    {
        appendLine(cmds, "clear config username " + username);
    }

    private static boolean isBlank(String str)
    {
        return str == null || str.length() == 0;
    }

    @Override
    public void generateDelta(ConfigObject before, Vector<ConfigSetting> body)
    {
        // Placeholders are {0} username, {1} password or nopassword, {2} stored password, {3}
        // encryption keyword and {4} privilege. Example: user bob with stored password s1, not
        // MSCHAP, level 2 gives bob, password, s1, encrypted, 2.
        String formatString = "username {0} {1} {2} {3} privilege {4}";
        // Stays all null when there is no prior user; only the first five slots are filled on
        // either side.
        String[] beforeVals = {null,null,null,null,null,null};
        if (before != null)
        {
            if (!(before instanceof LocalUser))
                throw new IllegalArgumentException();
            LocalUser cast = (LocalUser) before;
            beforeVals[0] = cast.username;
            beforeVals[1] = isBlank(cast.storedPassword) ? "nopassword" : "password";
            beforeVals[2] = cast.storedPassword;
            // A blank password leaves the keyword slot null; otherwise MSCHAP-stored passwords use
            // nt-encrypted and all others use encrypted.
            beforeVals[3] = isBlank(cast.storedPassword) ? null : (cast.mschapAuthenticated ? "nt-encrypted" : "encrypted");
            beforeVals[4] = String.valueOf(cast.privilegeLevel);
        }
        String[] afterVals = {
            username,
            isBlank(storedPassword) ? "nopassword" : "password",
            storedPassword,
            isBlank(storedPassword) ? null : (mschapAuthenticated ? "nt-encrypted" : "encrypted"),
            String.valueOf(privilegeLevel),
        };
        // The username line is parsed as a command response; the default parser is restored before
        // the attributes run, since they set their own.
        this.setResponseParser(ResponseParser.COMMAND_PARSER);
        addArrayDeltaSimple(body, beforeVals, afterVals, formatString);
        setDefaultResponseParser();

        // Passes the prior attributes, or null for a new user, so Attributes2 can diff field by
        // field after the username line.
        attributes.generateDelta(before == null ? null : ((LocalUser) before).attributes, body);
    }

    @Override
    public String getObjectKey()
    {
        return username;
    }
    //	============ methods =============


//	========== current config state =============
    public static final int minPasswordLength = 3, maxPasswordLength = 32;
    public static final int maxUsernameLength = 64;
    // Zero means not yet computed; the first LocalUser constructor fills it from
    // getMinLengthForVersion.
    public	static int minUsernameLength = 0;
    public static final int
        RESULT_OK = 0,
        maxPrivilegeLevel = 15;

    public static final int
        ERROR_EMPTY = 1,
        ERROR_INVALID_CHARS = 2,
        ERROR_TOO_SHORT = 3,
        ERROR_TOO_LONG = 4,
        ERROR_TOO_LOW = 5,
        ERROR_TOO_HIGH = 6;

    public static final int DEFAULT_MAX_PRIVILEGE_LEVEL = 15;
    public static final int	DEFAULT_PRIVILEGE_LEVEL = 5;
    public static final int ROLE_COUNT_MIN = 3;
    public static final int ROLE_COUNT_DEFAULT = 2;

    // Checks run in order and the first failure wins: empty, then a space or question mark, then a
    // line AsdmDeviceUtils reports as unsupported, then length against minUsernameLength and 64.
    // Example: with a minimum of 4, ab gives ERROR_TOO_SHORT and a b gives ERROR_INVALID_CHARS.
    public static final int validateUsername(String username)
    {
        if (username == null || username.length() == 0)
            return ERROR_EMPTY;
        if (username.indexOf(' ') >= 0 || username.indexOf('?') >= 0)
            return ERROR_INVALID_CHARS;
        if (AsdmDeviceUtils.findUnsupportedLine(username) != null)
            return ERROR_INVALID_CHARS;
        if (username.length() < minUsernameLength)
            return ERROR_TOO_SHORT;
        if (username.length() > maxUsernameLength)
            return ERROR_TOO_LONG;
        return RESULT_OK;
    }

    public static final int validatePassword(String password)
    {
        // An empty or null password is valid and means no password; otherwise lengths 3 to 32
        // pass, so ab gives ERROR_TOO_SHORT and a 33-character password gives ERROR_TOO_LONG.
        if (password == null || password.length() == 0)
            return RESULT_OK;
        if (password.indexOf(' ') >= 0 || password.indexOf('?') >= 0)
            return ERROR_INVALID_CHARS;
        if (password.length() < minPasswordLength)
            return ERROR_TOO_SHORT;
        if (password.length() > maxPasswordLength)
            return ERROR_TOO_LONG;
        return RESULT_OK;
    }

    @JsonProperty(value="name", required=true)
    protected String username = null;
    // Holds the encrypted or hashed form produced by the setters; null or empty makes
    // generateDelta emit nopassword.
    protected String storedPassword = null;

    // True when the stored value was set with mschap true, as the hashed path of
    // setPasswordWithEncryption does; generateDelta then writes nt-encrypted.
    @JsonProperty(value="MSCHAPauthenticated", required=true)
    protected boolean mschapAuthenticated = false;
    @JsonProperty(value="privilegeLevel", required=true)
    protected int privilegeLevel = 2;

//	========== current config state =============

    protected Attributes2 attributes = null;

    // Holds the user's attributes mode. Scalar fields are diffed directly in generateDelta, and
    // there are two children, a group-policy-attributes block and the vpn-group-policy setting,
    // whose positions are kept for their getters.
    public static class Attributes2 extends ModelList<ConfigObject>
    {
        Attributes2(ConfigObject owner, String username)
        {
            super(owner);
            this.userName = username;
            GroupPolicyAttributes grppolicy = new GroupPolicyAttributes(this);
            // vpn-group-policy renders as none when empty; otherwise it renders as the quoted
            // policy name, preceded by a value keyword when showKeyword is set.
            Setting.StringSetting pwdpolicy = new Setting.StringSetting("vpn-group-policy", false) {

                @Override
                public String toCliString()
                {
                    String value = getString(), keypre = null;
                    keypre = showKeyword ? " value " : " ";
                    String result = isEmptyString(value) ? (labelPrefix + " none") :
                        (labelPrefix + keypre + GroupPolicy.quoteName(value));
                    return result;
                }
            };
            tunnelGroupIndex = addChild(grppolicy);
            policyIndex = addChild(pwdpolicy);
            // Set after both children are added so the overriding setModeCommand also pushes the
            // mode to them.
            setModeCommand("username " + username + " attributes");
        }

        Attributes2 copyForUsername(String username)
        {
            // Copies this block for another user; the group vector is copied so the two users do
            // not share it, and the copy is marked modified.
            Attributes2 newAttr = (Attributes2) super.clone();
            newAttr.setModified();
            newAttr.memberOfGroups = new Vector<String>();
            for (int i = 0; i < memberOfGroups.size(); i++)
                newAttr.memberOfGroups.addElement(memberOfGroups.elementAt(i));
            newAttr.setModeCommand("username " + username + " attributes");
            return newAttr;
        }

        @Override
        public void setModeCommand(String modeCommand)
        {
            // Children get the same mode command, so their commands are issued inside this user's
            // attributes mode.
            super.setModeCommand(modeCommand);
            for (int i = 0; i < childCount(); i++)
                get(i).setModeCommand(modeCommand);
        }

        /**
         * Walks nested lists depth first and sets the parser only on leaf objects; nested lists
         * are descended into rather than set themselves.
         */
        private static void setResponseParserRecursive(ModelList<ConfigObject> grp, ResponseParser parser)
        {
            for (int i = 0; i < grp.childCount(); i++)
            {
                ConfigObject obj = grp.get(i);
                if (obj instanceof ModelList<?>)
                    setResponseParserRecursive((ModelList<ConfigObject>) obj, parser);
                else
                    obj.setResponseParser(parser);
            }
        }

        /**
         * An empty string means unset; the setters turn null into empty, so comparisons and the
         * delta never see null here.
         */
        private String framedIpv4Address = "";
        private String framedIpv4Mask = "";
        private String framedIpv6Address = "";

        public static final String ROLE_ADMIN = "admin";

        public static final String ROLE_NAS_PROMPT = "nas-prompt";

        public static final String ROLE_REMOTE_ACCESS = "remote-access";

        /**
         * Defaults to admin, which maps to the Full CLI access type.
         */
        private String serviceType = ROLE_ADMIN;

        private Vector<String> memberOfGroups = new Vector<String>();

        /**
         * Public key text and a multi-line public key file; publicKeyHashed adds the hashed
         * keyword to the key command.
         */
        private String publicKey, publicKeyFile;
        private boolean publicKeyHashed;

        private String userName;
        /**
         * Child positions returned by addChild in the constructor, used to fetch the two child
         * settings.
         */
        private int tunnelGroupIndex, policyIndex;

        public String getPublicKey()
        {
            return publicKey;
        }

        public String getPublicKeyFile()
        {
            return publicKeyFile;
        }

        public boolean isPublicKeyHashed()
        {
            return publicKeyHashed;
        }


        public void setPublicKey(String publicKey)
        {
            this.publicKey = publicKey;
        }

        public void setPublicKeyFile(String publicKeyFile)
        {
            this.publicKeyFile = publicKeyFile;
        }

        public void setPublicKeyHashed(boolean publicKeyHashed)
        {
            this.publicKeyHashed = publicKeyHashed;
        }

        @Override
        public void setResponseParser(ResponseParser parser)
        {
            super.setResponseParser(parser);
            setResponseParserRecursive(this, parser);
        }

        public Vector<String> getMemberOfGroups()
        {
            return memberOfGroups;
        }

        public void setMemberOfGroups(Vector<String> memberOfGroups)
        {
            // Replaces the group vector only when AsdmDeviceUtils reports a difference; the
            // caller's vector object is kept as is, not copied.
            if (!AsdmDeviceUtils.compareVectors(this.memberOfGroups, memberOfGroups, false))
            {
                this.memberOfGroups = memberOfGroups;
                setModified();
            }
        }

        public void addMemberOfGroup(String groupName)
        {
            // A duplicate group name is ignored and does not mark the block modified.
            if (!memberOfGroups.contains(groupName))
            {
                memberOfGroups.addElement(groupName);
                setModified();
            }
        }

        public String getMemberOfGroupsString()
        {
            // Joins the names with commas and no spaces, so a, b, c gives a,b,c; an empty list
            // gives the empty string.
            if (memberOfGroups.size() == 0) return "";
            String result = memberOfGroups.elementAt(0);
            for (int i = 1; i < memberOfGroups.size(); i++)
                result += "," + memberOfGroups.elementAt(i);
            return result;
        }

        @Override
        public boolean equals(Object o1)
        {
            if (o1 == this) return true;
            if (!(o1 instanceof Attributes2)) return false;
            Attributes2 targ = (Attributes2) o1;
            if (!bothEqual(framedIpv4Address, targ.framedIpv4Address))
                return false;
            if (!bothEqual(framedIpv6Address, targ.framedIpv6Address))
                return false;
            if (!bothEqual(framedIpv4Mask, targ.framedIpv4Mask))
                return false;
            if (!bothEqual(serviceType, targ.serviceType))
                return false;
            // Scalar fields and groups are compared here; the children are compared by the list's
            // own equals at the end.
            if (!AsdmDeviceUtils.compareVectors(memberOfGroups, targ.memberOfGroups, false))
                return false;
            if (this.publicKeyHashed != targ.isPublicKeyHashed())
                return false;
            if (!bothEqual(publicKey, targ.publicKey))
                return false;
            if (!bothEqual(publicKeyFile, targ.publicKeyFile))
                return false;
            return super.equals(o1);
        }

        @Override
        public int hashCode()
        {
            // The hash uses the mode command, which embeds the username.
            return getModeCommand().hashCode();
        }

        @Override
        public void generateDelete(Vector<ConfigSetting> cmds)
        {
            appendLine(cmds, "no " + getModeCommand());
        }

        @Override
        public void generateDelta(ConfigObject before, Vector<ConfigSetting> body)
        {
            if (before != null && !(before instanceof Attributes2))
                throw new IllegalArgumentException();


            this.setResponseParser(ResponseParser.COMMAND_PARSER);
            // A new user is diffed against a fresh block named dummy that holds the default
            // values, so every field is compared with its default; the dummy block itself is never
            // emitted.
            Attributes2 beforeAttr = (before == null) ? new Attributes2(null, "dummy") : (Attributes2) before;
            // Records the size so the end of the method can tell whether any command was added and
            // an exit is needed.
            int oldSize = body.size();

            String clearPreviousFramedIpv4Addr = "no vpn-framed-ip-address";
            // Address and mask are diffed together as one vpn-framed-ip-address pair, and the no
            // form clears the old setting.
            addPairDeltaNoDefault(body, beforeAttr.framedIpv4Address, framedIpv4Address,
                                  beforeAttr.framedIpv4Mask, framedIpv4Mask,
                                  "vpn-framed-ip-address {0} {1}", clearPreviousFramedIpv4Addr);

            String clearPreviousFramedIpv6Addr = "no vpn-framed-ipv6-address {0}";
            addStringDeltaPlain(body, beforeAttr.framedIpv6Address, framedIpv6Address,
                                "vpn-framed-ipv6-address {0}", clearPreviousFramedIpv6Addr);

            addStringDeltaSimple(body, beforeAttr.serviceType, serviceType,
                                 "service-type {0}");

            // Groups are sent as one comma-joined memberof list, and only when the two lists
            // differ.
            if (!AsdmDeviceUtils.compareVectors(beforeAttr.memberOfGroups, memberOfGroups, false))
            {
                //don't delete it when it's not different
                addStringDeltaSimple(body, beforeAttr.getMemberOfGroupsString(), getMemberOfGroupsString(),
                                     "memberof {0}");
            }

            String cmdformat;
            // A current key is sent with the hashed suffix taken from publicKeyHashed. With no
            // current key but an old one, the old key is removed, and its suffix depends on
            // whether it has a colon after its first character, so a key like ab:cd gets hashed.
            if (publicKey != null && publicKey.length() > 0)
            {
                cmdformat = publicKeyHashed ? " hashed" : "";
                addStringDeltaSimple(body, beforeAttr.publicKey, publicKey,
                                     "ssh authentication publickey {0}" + cmdformat);
            }
            else if (beforeAttr.publicKey != null && beforeAttr.publicKey.length() > 0)
            {
                cmdformat = beforeAttr.publicKey.indexOf(':') > 0 ? " hashed" : "";
                addStringDeltaSimple(body, beforeAttr.publicKey, "",
                                     "ssh authentication publickey {0}" + cmdformat);
            }

            // The key file block is sent only when a file is set and it differs from the prior
            // one; an empty current file sends nothing.
            if (this.publicKeyFile != null && this.publicKeyFile.length() > 0 &&
                    (beforeAttr.publicKeyFile == null || !this.publicKeyFile.equals(beforeAttr.publicKeyFile)))
            {
                addLinkedLine(body, "  ssh authentication pkf nointeractive");
                // Trims the stored field itself, so its outer whitespace is gone after the delta;
                // each remaining line is sent indented between the pkf nointeractive header and
                // quit.
                publicKeyFile = publicKeyFile.trim();
                StringTokenizer tk = new StringTokenizer(publicKeyFile, "\n");
                while (tk.hasMoreTokens())
                {
                    String token = tk.nextToken();
                    if (token.length() > 0)
                        addLinkedLine(body, "    " + token);
                }
                addLinkedLine(body, "  quit");
            }
            ////////aggregate policy
            if (Firewall.getInstance().isPhaseOne())
                super.generateDelta(before, body);
            else if (DeviceContext.isMultiContext())
            {
                // In multi-context mode the child settings are diffed only outside the System
                // context.
                if (!"System".equals(MainFrameController.getInstance().getActiveContextRaw()))
                    super.generateDelta(before, body);
            }
            else if (!MainFrameController.getInstance().isSystemFrame())
            {
                // In single context outside the system frame, the children are diffed only when
                // the base value reaches Firewall.baseValue; in every other case they produce no
                // commands.
                if (Firewall.getInstance().getBaseValue() >= Firewall.baseValue)
                    super.generateDelta(before, body);
            }

            // "exit" leaves the attributes mode whenever this call added commands, a key command
            // included.
            if (body.size() > oldSize)
                body.addElement(new ConfigSetting("exit", null, null));


            // Restores the default parser after all child commands have been generated.
            this.setDefaultResponseParser();
        }

        public String getServiceType()
        {
            return serviceType;
        }

        public void setServiceType(String serviceType)
        {
            // A null current type counts as admin before the comparison, so setting admin on it
            // marks nothing modified.
            if (this.serviceType == null) this.serviceType = ROLE_ADMIN;
            if (!bothEqual(this.serviceType, serviceType))
            {
                this.serviceType = serviceType;
                this.setModified();
            }
        }

        public String getFramedIpv4Address()
        {
            return framedIpv4Address;
        }

        public void setFramedIpv4Address(String framedIpv4Address)
        {
            // Null clears the address to empty, the same as passing an empty string.
            if (framedIpv4Address == null)
                framedIpv4Address = "";
            if (!bothEqual(this.framedIpv4Address, framedIpv4Address))
            {
                this.framedIpv4Address = framedIpv4Address;
                this.setModified();
            }
        }

        public String getFramedIpv4Mask()
        {
            return framedIpv4Mask;
        }

        public void setFramedIpv4Mask(String framedIpv4Mask)
        {
            if (framedIpv4Mask == null)
                framedIpv4Mask = "";
            if (!bothEqual(this.framedIpv4Mask, framedIpv4Mask))
            {
                this.framedIpv4Mask = framedIpv4Mask;
                this.setModified();
            }
        }

        public String getFramedIpv6Address()
        {
            return framedIpv6Address;
        }

        public void setFramedIpv6Address(String framedIpv6Address)
        {
            if (framedIpv6Address == null)
                framedIpv6Address = "";
            if (!bothEqual(this.framedIpv6Address, framedIpv6Address))
            {
                this.framedIpv6Address = framedIpv6Address;
                this.setModified();
            }
        }

        public Setting.StringSetting getPasswordPolicy()
        {
            // Relies on policyIndex, recorded when the StringSetting child was added in the
            // constructor.
            return (Setting.StringSetting) this.get(policyIndex);
        }

        public GroupPolicyAttributes getTunnelGroupPolicy()
        {
            return (GroupPolicyAttributes) this.get(tunnelGroupIndex);
        }

        @Override
        public void dispatch(int event, String cause, Vector<Assignment> errors)
        {
            // For event 6, if the vpn-group-policy is explicitly set to the name in cause, an
            // Assignment naming this user account is added to errors; every event then goes on to
            // the list's own dispatch.
            switch (event)
            {
                case 6:
                {
                    Setting.StringSetting setting = getPasswordPolicy();
                    if (!setting.isInherited() && cause.equals(setting.getString()))
                    {
                        Assignment assgn = new Assignment();
                        assgn.update(this, "user account " + ((LocalUser) getOwner()).getUsername());
                        errors.add(assgn);
                    }
                    break;
                }
            }
            super.dispatch(event, cause, errors);
        }
    }

    public String getUsername()
    {
        return username;
    }

    public Attributes2 getAttributes()
    {
        return attributes;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    private String encryptPassword(String password)
    {
        return Padding.wrap(username, password);
    }

    // Validates first and throws IllegalArgumentException on a bad password. An empty password
    // stores null (nopassword); ssmNoSecure stores the hashPassword form flagged as MSCHAP, so the
    // delta writes nt-encrypted; otherwise the encryptPassword form is stored and written as
    // encrypted.
    public void setPasswordWithEncryption(String plainPassword, boolean ssmNoSecure)
    {
        if (validatePassword(plainPassword) != RESULT_OK)
            throw new IllegalArgumentException();
        String encryptedPassword = isEmptyString(plainPassword) ? null :
                                   ssmNoSecure ? hashPassword(plainPassword) : encryptPassword(plainPassword);
        setStoredPassword(encryptedPassword, ssmNoSecure);
    }

    private static String hashPassword(String pw)
    {
        return StringEncoder.encode(pw);
    }

    @JsonProperty(value="password", required=true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getPassword()
    {
        // Always null, and NON_NULL inclusion drops the property, so the password is never written
        // out as JSON; it can only be set, through setPlainPassword.
        return null;
    }

    // Incoming JSON passwords are always stored in the encrypted, non-MSCHAP form.
    @JsonProperty(value="password", required=true)
    public void setPlainPassword(String plainPassword)
    {
        // This method is called when deserializing from the outside.
        setPasswordWithEncryption(plainPassword, false);
    }

    public boolean isMschapAuthenticated()
    {
        return mschapAuthenticated;
    }

    public void setEncryptedPassword(String encryptedPassword)
    {
        // Stores a value that is already encrypted without changing it, and clears the MSCHAP
        // flag.
        setStoredPassword(encryptedPassword, false);
    }

    public void setStoredPassword(String storedPassword, boolean mschap)
    {
        // Marks the user modified only if the password or the MSCHAP flag changes; a change to
        // either one replaces both.
        if (!(bothEqual(storedPassword, this.storedPassword) && mschap == this.mschapAuthenticated))
        {
            this.mschapAuthenticated = mschap;
            this.storedPassword = storedPassword;
            setModified();
        }
    }

    public String getStoredPassword()
    {
        return storedPassword;
    }

    public int getPrivilegeLevel()
    {
        return privilegeLevel;
    }

    public void setPrivilegeLevel(int level)
    {
        // Levels outside 0 to 15 throw IllegalArgumentException; an unchanged level marks nothing
        // modified.
        if (validatePrivilegeLevel(level) != RESULT_OK)
            throw new IllegalArgumentException();
        if (level != privilegeLevel)
        {
            this.privilegeLevel = level;
            setModified();
        }
    }

    /**
        @return <code>RESULT_OK</code> if the privillege level is valid
                <code>ERROR_TOO_LOW</code> if level is less than minimum privillege level
                <code>ERROR_TOO_HIGH</code> if level is more than maximum privillege level
    */
    public static final int validatePrivilegeLevel(int level)
    {
        // Example: -1 gives ERROR_TOO_LOW, 16 gives ERROR_TOO_HIGH, and 0 and 15 are both valid.
        if (level < 0)
            return ERROR_TOO_LOW;
        if (level > maxPrivilegeLevel)
            return ERROR_TOO_HIGH;
        return RESULT_OK;
    }

    @JsonProperty(value = "ASDM_CLIAccessType", required = true)
    public String getAsdmCliAccessType() {
        // Maps the service type to the CLI access type: admin to Full, remote-access to None,
        // nas-prompt to Cli, and any other type to Full.
        if (getAttributes().getServiceType().equals(Attributes2.ROLE_ADMIN)) {
            return "Full";
        } else if (getAttributes().getServiceType().equals(Attributes2.ROLE_REMOTE_ACCESS)) {
            return "None";
        } else if (getAttributes().getServiceType().equals(Attributes2.ROLE_NAS_PROMPT)) {
            return "Cli";
        }
        //Default to full if not matches
        return "Full";
    }

    @JsonProperty(value = "ASDM_CLIAccessType", required = true)
    public void setAsdmCliAccessType(String cliAccessType) {
        // Inverse of the getter; values other than Full, Cli and None leave the service type
        // unchanged.
        if (cliAccessType.equals("Full")) {
            getAttributes().setServiceType(Attributes2.ROLE_ADMIN);
        } else if (cliAccessType.equals("Cli")) {
            getAttributes().setServiceType(Attributes2.ROLE_NAS_PROMPT);
        } else if (cliAccessType.equals("None")) {
            getAttributes().setServiceType(Attributes2.ROLE_REMOTE_ACCESS);
        }
    }

    @Override
    public ObjectType getKind() { return ObjectType.LOCAL_USER; }

    @Override
    public void dispatch(int event, String cause, Vector<Assignment> errors)
    {
        // Only the attributes react to events; the user itself adds nothing to errors.
        if (attributes != null)
            attributes.dispatch(event, cause, errors);
    }

    // ============================== for support only ==========
    @Override
    public void addTo(ConfigObject newContainer)
    {
        // A group policy container is recorded by name in the vpn-group-policy setting; any other
        // container is handed to the tunnel config of the group-policy-attributes child.
        if (newContainer instanceof GroupPolicy)
            this.attributes.getPasswordPolicy().setString(newContainer.toString());
        else
            this.getAttributes().getTunnelGroupPolicy().getTunnelConfig().addTo(newContainer);
    }

    @Override
    public void removeFrom(ConfigObject container)
    {
        // Calls inherit on the setting, which canMerge then sees through isInherited.
        if (container instanceof GroupPolicy)
            this.attributes.getPasswordPolicy().inherit();
        else
            this.getAttributes().getTunnelGroupPolicy().getTunnelConfig().removeFrom(container);
    }

    @Override
    public boolean canMerge(ConfigObject newObj)
    {
        if (newObj instanceof GroupPolicy)
        {
            // Merging with a group policy requires the setting to be explicitly set to that
            // policy's name; an inherited setting never merges.
            if (!isMerged(newObj))
                return false;
            String name = newObj.toString();
            Setting.StringSetting setting = this.attributes.getPasswordPolicy();
            return !setting.isInherited() && name.equals(setting.getString());
        }
        else
            return this.getAttributes().getTunnelGroupPolicy().getTunnelConfig().canMerge(newObj);
    }

    @Override
    public boolean isMerged(ConfigObject newObj)
    {
        // EnablePassword instances never merge; for other users any GroupPolicy counts, and
        // otherwise the tunnel config decides.
        if (this instanceof EnablePassword)
            return false;
        return newObj instanceof GroupPolicy ||
               this.getAttributes().getTunnelGroupPolicy().getTunnelConfig().isMerged(newObj);
    }

    @Override
    public String getMergeKey()
    {
        return "LOCAL User";
    }

}
