/*
 * Holds IS-IS authentication settings and turns them into device command strings: area and domain
 * passwords with their SNP scope, plus per-level keys, modes and send-only flags. Setters mark the
 * object modified only when the stored value differs, and the target-based setters fan a value out
 * to level 1, level 2 or both. generateDelta builds the same command strings from the other
 * configuration and from this one, and passes each pair to the inherited delta helpers. Removals
 * are appended ahead of additions, under the router's command mode. A level keyword is added to a
 * per-level command only when the two levels hold different values.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.util.Stack;
import java.util.Vector;

public class IsisAuthConfig extends ConfigObject {

    /**
     * Target selectors for setKey, setMode and setSendOnly, also reused by IsisRouterConfig's SPF
     * setters. Any value outside 0 to 2 makes those setters change nothing.
     */
    public static final int TARGET_BOTH = 0;
    public static final int TARGET_LEVEL_1 = 1;
    public static final int TARGET_LEVEL_2 = 2;

    /**
     * Scope values for areaAuthMode and domainAuthMode, used by buildAreaPasswordCommand.
     * SCOPE_BOTH emits no authenticate snp clause, SCOPE_LEVEL_1 adds send-only and SCOPE_LEVEL_2
     * adds validate.
     */
    public static final int SCOPE_BOTH = 0;
    public static final int SCOPE_LEVEL_1 = 1;
    public static final int SCOPE_LEVEL_2 = 2;

    /**
     * Values for level1Mode and level2Mode. KIND_BOTH emits no authentication mode command,
     * KIND_LEVEL_1 renders md5, and any other non-zero value renders text.
     */
    public static final int KIND_BOTH = 0;
    public static final int KIND_LEVEL_1 = 1;
    public static final int KIND_LEVEL_2 = 2;

    public static final String AREA_PASSWORD_KEYWORD = "area-password";
    public static final String DOMAIN_PASSWORD_KEYWORD = "domain-password";
    public static final String AUTHENTICATE_SNP_KEYWORD = "authenticate snp";
    public static final String SEND_ONLY_KEYWORD = "send-only";
    public static final String VALIDATE_KEYWORD = "validate";

    public static final String AUTHENTICATION_KEYWORD = "authentication";
    public static final String KEY_KEYWORD = "key";
    public static final String MODE_KEYWORD = "mode";
    public static final String MD5_KEYWORD = "md5";
    public static final String TEXT_KEYWORD = "text";
    public static final String LEVEL_1_KEYWORD = "level-1";
    public static final String LEVEL_2_KEYWORD = "level-2";


    /**
     * An empty or null password makes buildAreaPasswordCommand return an empty string, so no
     * area-password command is produced.
     */
    private String areaPassword;
    private int areaAuthMode;

    private String domainPassword;
    private int domainAuthMode;

    /**
     * Per-level keys; when both are equal, buildKeyCommand gives both levels the same command with
     * no level keyword. Keys must not be null, because isEmpty and equals are called on them.
     */
    private String level1Key;
    private String level2Key;

    private int level1Mode;
    private int level2Mode;

    /**
     * Per-level send-only flags; buildSendOnlyCommand adds a level keyword only when the two
     * differ.
     */
    private boolean level1SendOnly;
    private boolean level2SendOnly;

    /**
     * Starts from defaults: empty passwords and keys, SCOPE_BOTH, KIND_BOTH and send-only off.
     * With these values every build method returns an empty string.
     */
    public IsisAuthConfig(ConfigObject owner) {
        super(owner);
        resetDefaults();
    }

    /**
     * Takes each setting field from affigure, while the new object belongs to the given owner.
     * This lets the copy be compared with its source through equals and generateDelta.
     */
    public IsisAuthConfig(ConfigObject owner, IsisAuthConfig affigure) {
        super(owner);

        this.areaPassword = affigure.areaPassword;
        this.areaAuthMode =  affigure.areaAuthMode;

        this.domainPassword = affigure.domainPassword;
        this.domainAuthMode = affigure.domainAuthMode;

        this.level1Key = affigure.level1Key;
        this.level1Mode = affigure.level1Mode;
        this.level1SendOnly = affigure.level1SendOnly;

        this.level2Key = affigure.level2Key;
        this.level2Mode = affigure.level2Mode;
        this.level2SendOnly = affigure.level2SendOnly;
    }

    private void resetDefaults() {

        areaPassword = "";
        areaAuthMode = SCOPE_BOTH;

        domainPassword = "";
        domainAuthMode = SCOPE_BOTH;

        level2Key = "";
        level1Key = "";

        level2Mode = KIND_BOTH;
        level1Mode = KIND_BOTH;

        level2SendOnly = false;
        level1SendOnly = false;

    }

    public String getAreaPassword() {
        return areaPassword;
    }

    public void setAreaPassword(String areaPassword) {
        if (this.areaPassword != areaPassword) {
            this.areaPassword = areaPassword;
            setModified();
        }
    }

    public int getAreaAuthMode() {
        return areaAuthMode;
    }

    public void setAreaAuthMode(int areaAuthMode) {
        if (this.areaAuthMode != areaAuthMode) {
            this.areaAuthMode = areaAuthMode;
            setModified();
        }
    }

    public String getDomainPassword() {
        return domainPassword;
    }

    public void setDomainPassword(String domainPassword) {
        if (this.domainPassword != domainPassword) {
            this.domainPassword = domainPassword;
            setModified();
        }
    }

    public int getDomainAuthMode() {
        return domainAuthMode;
    }

    public void setDomainAuthMode(int domainAuthMode) {
        if (this.domainAuthMode != domainAuthMode) {
            this.domainAuthMode = domainAuthMode;
            setModified();
        }
    }

    /**
     * With TARGET_BOTH both level setters run, so setModified can fire twice. An unknown target
     * changes nothing.
     */
    public void setKey(String key, int target) {
        if (target == TARGET_LEVEL_1) {
            setLevel1Key(key);
        } else if (target == TARGET_LEVEL_2) {
            setLevel2Key(key);
        } else if (target == TARGET_BOTH) {
            setLevel1Key(key);
            setLevel2Key(key);
        }
    }

    /**
     * Same fan-out as setKey, applied to the per-level authentication mode.
     */
    public void setMode(int mode, int target) {
        if (target == TARGET_LEVEL_1) {
            setLevel1Mode(mode);
        } else if (target == TARGET_LEVEL_2) {
            setLevel2Mode(mode);
        } else if (target == TARGET_BOTH) {
            setLevel1Mode(mode);
            setLevel2Mode(mode);
        }
    }

    /**
     * Same fan-out as setKey, applied to the per-level send-only flag.
     */
    public void setSendOnly(boolean sendOnly, int target) {
        if (target == TARGET_LEVEL_1) {
            setLevel1SendOnly(sendOnly);
        } else if (target == TARGET_LEVEL_2) {
            setLevel2SendOnly(sendOnly);
        } else if (target == TARGET_BOTH) {
            setLevel1SendOnly(sendOnly);
            setLevel2SendOnly(sendOnly);
        }
    }


    public String getLevel1Key() {
        return level1Key;
    }

    public void setLevel1Key(String level1Key) {
        if (this.level1Key != level1Key) {
            this.level1Key = level1Key;
            setModified();
        }
    }

    public String getLevel2Key() {
        return level2Key;
    }

    public void setLevel2Key(String level2Key) {
        if (this.level2Key != level2Key) {
            this.level2Key = level2Key;
            setModified();
        }
    }

    public int getLevel1Mode() {
        return level1Mode;
    }

    public void setLevel1Mode(int level1Mode) {
        if (this.level1Mode != level1Mode) {
            this.level1Mode = level1Mode;
            setModified();
        }
    }

    public int getLevel2Mode() {
        return level2Mode;
    }

    public void setLevel2Mode(int level2Mode) {
        if (this.level2Mode != level2Mode) {
            this.level2Mode = level2Mode;
            setModified();
        }
    }

    public boolean isLevel1SendOnly() {
        return level1SendOnly;
    }

    public void setLevel1SendOnly(boolean level1SendOnly) {
        if (this.level1SendOnly != level1SendOnly) {
            this.level1SendOnly = level1SendOnly;
            setModified();
        }
    }

    public boolean isLevel2SendOnly() {
        return level2SendOnly;
    }

    public void setLevel2SendOnly(boolean level2SendOnly) {
        if (this.level2SendOnly != level2SendOnly) {
            this.level2SendOnly = level2SendOnly;
            setModified();
        }
    }


    @Override
    public boolean equals(Object obj) {
        // Compares every setting field through the inherited bothEqual helper. The owner is not
        // compared, so copies held by different owners with the same settings are equal.
        if (obj == null || ! (obj instanceof IsisAuthConfig)) {
            return false;
        }
        IsisAuthConfig th = (IsisAuthConfig)obj;
        return bothEqual(areaPassword, th.areaPassword) &&
               bothEqual(areaAuthMode, th.areaAuthMode) &&
               bothEqual(domainPassword, th.domainPassword) &&
               bothEqual(domainAuthMode, th.domainAuthMode) &&

               bothEqual(level1Key, th.level1Key) &&
               bothEqual(level1Mode, th.level1Mode) &&
               bothEqual(level1SendOnly, th.level1SendOnly) &&
               bothEqual(level2Key, th.level2Key) &&
               bothEqual(level2Mode, th.level2Mode) &&
               bothEqual(level2SendOnly, th.level2SendOnly);
    }


    @Override
    public RouterIsis getOwner() {
        return (RouterIsis)super.getOwner();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> v) {

    }

    @Override
    public void generateDelta(ConfigObject ths, Vector<ConfigSetting> cmds) {

        // ths is the configuration being compared against; the cast throws ClassCastException for
        // any other type.
        IsisAuthConfig iac = (IsisAuthConfig)ths;

        // Commands go under the owning router's command. They use the standard response parser
        // until setDefaultResponseParser restores the default at the end.
        setModeCommand(getOwner().getCommand());
        Vector<ConfigSetting> deltas = new Vector<ConfigSetting>();
        Stack<ConfigSetting> deleteThese = new Stack<ConfigSetting>();

        setResponseParser(ResponseParser.STANDARD);

        // For each setting, the other object's command comes first and this object's second, with
        // {0} as the format. The last argument gives the no-form text for that setting.
        addStringDeltaNoDefault(deltas, deleteThese, iac.buildAreaPasswordCommand(true), buildAreaPasswordCommand(true), "{0}","no area-password");
        // Passing false selects the domain fields, so this pair covers domain-password.
        addStringDeltaNoDefault(deltas, deleteThese, iac.buildAreaPasswordCommand(false), buildAreaPasswordCommand(false), "{0}","no domain-password");

        // Each level passes its own removal text, with its level keyword.
        addStringDeltaNoDefault(deltas, deleteThese, iac.buildKeyCommand(TARGET_LEVEL_1), buildKeyCommand(TARGET_LEVEL_1), "{0}","no authentication key " + LEVEL_1_KEYWORD);
        addStringDeltaNoDefault(deltas, deleteThese, iac.buildKeyCommand(TARGET_LEVEL_2), buildKeyCommand(TARGET_LEVEL_2), "{0}","no authentication key " + LEVEL_2_KEYWORD);

        // Mode and send-only commands get no explicit removal text and use addNegatedStringDelta
        // instead.
        addNegatedStringDelta(deltas, deleteThese, iac.buildModeCommand(TARGET_LEVEL_1), buildModeCommand(TARGET_LEVEL_1), "{0}");
        addNegatedStringDelta(deltas, deleteThese, iac.buildSendOnlyCommand(TARGET_LEVEL_1), buildSendOnlyCommand(TARGET_LEVEL_1), "{0}");
        addNegatedStringDelta(deltas, deleteThese, iac.buildModeCommand(TARGET_LEVEL_2), buildModeCommand(TARGET_LEVEL_2), "{0}");
        addNegatedStringDelta(deltas, deleteThese, iac.buildSendOnlyCommand(TARGET_LEVEL_2), buildSendOnlyCommand(TARGET_LEVEL_2), "{0}");

        // When the levels share a key or mode, the level-1 and level-2 strings are identical. Both
        // lists therefore pass through ConfigSetting.removeDuplicates before use.
        ConfigSetting.removeDuplicates(deleteThese);
        ConfigSetting.removeDuplicates(deltas);

        // Removals are appended to cmds before additions.
        cmds.addAll(deleteThese);
        cmds.addAll(deltas);

        setDefaultResponseParser();
    }

    /**
     * Example: a set area password with areaAuthMode SCOPE_LEVEL_2 gives area-password, the
     * wrapped password, then authenticate snp validate. With SCOPE_BOTH the result is only the
     * keyword and the wrapped password followed by a space. A null or empty password yields an
     * empty string.
     */
    private String buildAreaPasswordCommand(boolean  isAreaPassword) {
        StringBuilder command = new StringBuilder();

        String authKeyword;
        String password;
        int authMode;

        if (isAreaPassword) {
            authKeyword = AREA_PASSWORD_KEYWORD;
            password = areaPassword;
            authMode = areaAuthMode;
        } else {
            authKeyword = DOMAIN_PASSWORD_KEYWORD;
            password = domainPassword;
            authMode = domainAuthMode;
        }

        if (password != null && !password.isEmpty()) {
            command.append(authKeyword + " " + AsdmDeviceUtils.wrapHiddenValue(password) + " ");

            if (authMode != SCOPE_BOTH) {
                command.append(AUTHENTICATE_SNP_KEYWORD + " ");

                if (authMode == SCOPE_LEVEL_1) {
                    command.append(SEND_ONLY_KEYWORD + " ");
                } else if (authMode == SCOPE_LEVEL_2) {
                    command.append(VALIDATE_KEYWORD);
                }
            }
        }

        return command.toString();
    }

    /**
     * Example: with level1Key a and level2Key b, target 1 gives authentication key, the wrapped a
     * and level-1. If both keys are a, both targets give the same string with no level keyword. An
     * empty key for the chosen target yields an empty string.
     */
    private String buildKeyCommand(int target) {

        // Any target other than TARGET_LEVEL_1, including TARGET_BOTH, reads the level-2 key.
        String key = target == TARGET_LEVEL_1 ? level1Key : level2Key;
        StringBuilder command = new StringBuilder();

        if (!key.isEmpty()) {
            command.append(AUTHENTICATION_KEYWORD + " " + KEY_KEYWORD + " " + AsdmDeviceUtils.wrapHiddenValue(key));

            if (!level1Key.equals(level2Key)) {
                command.append(" " + (target == TARGET_LEVEL_1 ? LEVEL_1_KEYWORD : LEVEL_2_KEYWORD));
            }
        }

        return command.toString();
    }

    /**
     * Example: level1Mode KIND_LEVEL_1 and level2Mode KIND_LEVEL_2 give authentication mode md5
     * level-1 and authentication mode text level-2. Equal modes drop the level keyword, and
     * KIND_BOTH yields an empty string.
     */
    private String buildModeCommand(int target) {
        int mode = target == TARGET_LEVEL_1 ? level1Mode : level2Mode;
        StringBuilder command = new StringBuilder();

        if (mode != KIND_BOTH) {
            command.append(AUTHENTICATION_KEYWORD + " " + MODE_KEYWORD + " ");

            command.append(mode == KIND_LEVEL_1 ? MD5_KEYWORD : TEXT_KEYWORD);

            if (level1Mode != level2Mode) {
                command.append(" " + (target == TARGET_LEVEL_1 ? LEVEL_1_KEYWORD : LEVEL_2_KEYWORD));
            }
        }

        return command.toString();
    }

    /**
     * Returns authentication send-only when the target's flag is set, adding the level keyword
     * only when the two flags differ. An unset flag yields an empty string.
     */
    private String buildSendOnlyCommand(int target) {
        boolean sendOnly = target == TARGET_LEVEL_1 ? level1SendOnly : level2SendOnly;
        StringBuilder command = new StringBuilder();

        if (sendOnly) {
            command.append(AUTHENTICATION_KEYWORD + " " + SEND_ONLY_KEYWORD + " ");

            if (level1SendOnly != level2SendOnly) {
                command.append(" " + (target == TARGET_LEVEL_1 ? LEVEL_1_KEYWORD : LEVEL_2_KEYWORD));
            }
        }

        return command.toString();
    }


}
