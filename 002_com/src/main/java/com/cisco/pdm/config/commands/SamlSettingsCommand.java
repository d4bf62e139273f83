/*
 * Handles SAML IdP sub-commands: url sign-in|sign-out, trustpoint idp|sp, timeout assertion,
 * signature, base-url, internal, force re-authentication and clock-skew. Each one updates the
 * SamlServerEntry named by the static SyntaxRegistry.selectedIdp. In the constructor's single
 * grammar, every top keyword writes a command code into slot 1, url and trustpoint also write a
 * sub-code into slot 2, and value tokens use index 1 as well. execute switches on the slot-1 code,
 * looks up the entry in the ProxyBypassRuleList from the hardware config, and calls the matching
 * setter.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.SamlServerEntry;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassRuleList;

public class SamlSettingsCommand extends StateMachine {
    private CommandRegistry registry;
    private SyntaxRegistry syntaxRegistry;

    private static int n = 0;
    private static final int URL_KEYWORD = n++; // url
    private static final int TRUSTPOINT_KEYWORD = n++; // trustpoint
    private static final int URL_VALUE = n++; // <url>
    private static final int TRUSTPOINT_VALUE = n++; // <trustpoint>
    private static final int SIGN_IN_KEYWORD = n++; // sign-in
    private static final int SIGN_OUT_KEYWORD = n++; // sign-out
    private static final int BASE_URL_KEYWORD = n++; // base-url
    private static final int RESERVED_NODE = n++;
    private static final int IDP_KEYWORD = n++; // idp
    private static final int SP_KEYWORD = n++; // sp
    private static final int TIMEOUT_KEYWORD = n++; // timeout
    private static final int TIMEOUT_VALUE = n++; // <timeout>
    private static final int ASSERTION_KEYWORD = n++; // assertion
    private static final int SIGNATURE_KEYWORD = n++; // signature
    private static final int INTERNAL_KEYWORD = n++; // internal
    private static final int FORCE_KEYWORD = n++; // force
    private static final int REAUTHENTICATION_KEYWORD = n++; // re-authentication
    private static final int SIGNATURE_VALUE = n++; // <signature>
    private static final int CLOCK_SKEW_KEYWORD = n++; // clock-skew
    private static final int CLOCK_SKEW_VALUE = n++; // <skew value>
    /**
     * SUBCOMMAND_ARG sits among the node ids but is a fixed slot index and does not advance the
     * counter.
     */
    private static final int SUBCOMMAND_ARG = 2;
    /**
     * Twenty node ids (0 to 19) precede END, so END is 20.
     */
    private static final int END = n;
    /**
     * The switch in execute uses these command codes as plain literals 2 to 9, so changing a value
     * here also means changing the matching case label.
     */
    private static final int COMMAND_ARG = 1;
    private static final int CMD_URL = 2;
    private static final int CMD_RESERVED = 6;
    private static final int CMD_TRUSTPOINT = 3;
    private static final int CMD_TIMEOUT = 4;
    private static final int CMD_SIGNATURE = 5;
    private static final int CMD_BASE_URL = 6;
    private static final int CMD_INTERNAL = 7;
    private static final int CMD_FORCE = 8;
    private static final int CMD_CLOCK_SKEW = 9;
    private static final int SIGN_IN = 3;
    private static final int SIGN_OUT = 4;
    private static final int SUBCMD_RESERVED = 5;
    private static final int IDP = 3;
    private static final int SP = 4;
    private static final int FIRST_ARG = 0;
    private static final int SECOND_ARG = 1;
    private static final int THIRD_ARG = 2;
    /**
     * Holds the IdP name copied from SyntaxRegistry.selectedIdp at the start of each execute.
     */
    private String currentSubcommand;
    private CommandNode commandHandler;

    public SamlSettingsCommand(SyntaxRegistry reg) {
        syntaxRegistry = reg;
        defineKeywords();
        registerKeywords();
    }

    /**
     * The one handler is registered under eight keywords. sign-in, sign-out, idp, sp, assertion
     * and re-authentication are reached only through their parent keyword in the grammar.
     */
    private void registerKeywords() {
        syntaxRegistry.registerHandler("url", this);
        syntaxRegistry.registerHandler("signature", this);
        syntaxRegistry.registerHandler("timeout", this);
        syntaxRegistry.registerHandler("trustpoint", this);
        syntaxRegistry.registerHandler("base-url", this);
        syntaxRegistry.registerHandler("internal", this);
        syntaxRegistry.registerHandler("force", this);
        syntaxRegistry.registerHandler("clock-skew", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        // The entry list is fetched from the arguments' config on each call. Each case looks up
        // the selected name with getRule and casts the result to SamlServerEntry.
        ProxyBypassRuleList idpList = args.getConfig().getHardwareConfig().getTrustpointConfig();
        int pos = args.getInt(1);
        // selectedIdp is a static field of SyntaxRegistry. While it is null every case does
        // nothing, so these lines take effect only after an IdP name has been stored there.
        currentSubcommand = SyntaxRegistry.selectedIdp;
        switch(pos) {
            case 2:
                if(currentSubcommand != null) {
                    SamlServerEntry idp = (SamlServerEntry)idpList.getRule(currentSubcommand);
                    // Slot 2 holds 3 for sign-in and 4 for sign-out. For example, "url sign-in X"
                    // gives code 2 in slot 1, 3 in slot 2, and X is passed to setSignInUrl.
                    switch(args.getInt(2)) {
                        case 3:
                            idp.setSignInUrl(args.getString(1));
                            break;
                        case 4:
                            idp.setSignOutUrl(args.getString(1));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 3:
                if(currentSubcommand != null) {
                    SamlServerEntry idp = (SamlServerEntry)idpList.getRule(currentSubcommand);
                    // idp writes 3 and sp writes 4 into slot 2, and both share TRUSTPOINT_VALUE
                    // for the name.
                    switch(args.getInt(2)) {
                        case 3:
                            idp.setIdpTrustpoint(args.getString(1));
                            break;
                        case 4:
                            idp.setSpTrustpoint(args.getString(1));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 4:
                if(currentSubcommand != null) {
                    SamlServerEntry idp = (SamlServerEntry)idpList.getRule(currentSubcommand);
                    // timeout and assertion both write 4, and the timeout is stored as the raw
                    // token string.
                    idp.setAssertionTimeout(args.getString(1));
                }
                break;
            case 5:
                if(currentSubcommand != null) {
                    SamlServerEntry idp = (SamlServerEntry)idpList.getRule(currentSubcommand);
                    // A non-empty algorithm name is stored as given. Otherwise signing is switched
                    // on with an empty algorithm.
                    if(args.getString(1) != "" && args.getString(1) != null) {
                        idp.setSignatureAlgorithm(args.getString(1));
                    } else {
                        idp.setSignatureEnabled(true);
                        idp.setSignatureAlgorithm("");
                    }
                }
                break;
            case 6:
                if(currentSubcommand != null) {
                    SamlServerEntry idp = (SamlServerEntry)idpList.getRule(currentSubcommand);
                    idp.setBaseUrl(args.getString(1));
                }
                break;
            case 7:
                if(currentSubcommand != null) {
                    SamlServerEntry idp = (SamlServerEntry)idpList.getRule(currentSubcommand);
                    idp.setInternal(true);
                }
                // falls through so the re-authentication flag is applied as well
            case 8:
                if(currentSubcommand != null) {
                    SamlServerEntry idp = (SamlServerEntry)idpList.getRule(currentSubcommand);
                    // force and re-authentication both write 8 into slot 1. The boolean comes from
                    // comparing slot 0 with 1.
                    idp.setForceReauthentication(args.getInt(0) == 1);
                }
                break;
            case 9:
                if(currentSubcommand != null) {
                    SamlServerEntry idp = (SamlServerEntry)idpList.getRule(currentSubcommand);
                    // The clock skew is kept as the raw token string, and its enabled flag is set
                    // in the same step.
                    idp.setClockSkew(args.getString(1));
                    idp.setClockSkewEnabled(true);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * The grammar is built from the last alternatives back to url. Each top keyword's third
     * argument names the next, giving the chain url, trustpoint, timeout, signature, base-url,
     * clock-skew, internal, force.
     */
    public void defineKeywords() {
        cd(END);
        resetToEmpty(END);

        // re-authentication follows force and repeats its code 8, so either keyword leaves 8 in
        // slot 1.
        addKeyword(REAUTHENTICATION_KEYWORD, END, -1, 1, 8, "re-authentication", "keyword re-authentication");
        addKeyword(FORCE_KEYWORD, REAUTHENTICATION_KEYWORD, -1, 1, 8, "force", "keyword force");
        addKeyword(INTERNAL_KEYWORD, END, FORCE_KEYWORD, 1, 7, "internal", "internal");

        addToken(CLOCK_SKEW_VALUE, END, -1, 1, "Clock-Skew Range");
        addKeyword(CLOCK_SKEW_KEYWORD, CLOCK_SKEW_VALUE, INTERNAL_KEYWORD, 1, 9, "clock-skew",
                "Set clock skew that will tolerate the NotBefore and NotOnOrAfter SAML assertions.");

        // URL_VALUE is added here for base-url and again below for sign-in and sign-out with the
        // same id; both definitions lead to END.
        addToken(URL_VALUE, END, -1, 1, "Base Url");
        addKeyword(BASE_URL_KEYWORD, URL_VALUE, CLOCK_SKEW_KEYWORD, 1, 6, "base-url", "Base URL");

        // END as the third argument lets signature appear with no value, which execute handles in
        // its else branch.
        addToken(SIGNATURE_VALUE, END, END, 1, "Signature Value");
        addKeyword(SIGNATURE_KEYWORD, SIGNATURE_VALUE, BASE_URL_KEYWORD, 1, 5, "signature", "Signature");

        addToken(TIMEOUT_VALUE, END, -1, 1, "request timeout value");
        // assertion follows timeout and repeats code 4.
        addKeyword(ASSERTION_KEYWORD, TIMEOUT_VALUE, -1, 1, 4, "assertion", "keyword request-timeout");
        addKeyword(TIMEOUT_KEYWORD, ASSERTION_KEYWORD, SIGNATURE_KEYWORD, 1, 4, "timeout", "keyword request-timeout");

        addToken(TRUSTPOINT_VALUE, END, -1, 1, "IDP TrustPoint");
        addKeyword(SP_KEYWORD, TRUSTPOINT_VALUE, -1, 2, 4, "sp", "keyword sp");
        addKeyword(IDP_KEYWORD, TRUSTPOINT_VALUE, SP_KEYWORD, 2, 3, "idp", "keyword idp");
        addKeyword(TRUSTPOINT_KEYWORD, IDP_KEYWORD, TIMEOUT_KEYWORD, 1, 3, "trustpoint", "keyword trustpoint");

        addToken(URL_VALUE, END, -1, 1, "Sign in URL");
        addKeyword(SIGN_OUT_KEYWORD, URL_VALUE, -1, 2, 4, "sign-out", "keyword url");
        addKeyword(SIGN_IN_KEYWORD, URL_VALUE, SIGN_OUT_KEYWORD, 2, 3, "sign-in", "keyword url");
        // url writes code 2 and then requires sign-in or sign-out, which write the sub-code into
        // slot 2.
        addKeyword(URL_KEYWORD, SIGN_IN_KEYWORD, TRUSTPOINT_KEYWORD, 1, 2, "url", "keyword url");
    }
}
