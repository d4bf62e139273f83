/*
 * Parses "password-policy" lines and writes each setting onto the PasswordPolicy taken from the
 * loaded configuration, or from the session when no configuration is present. Every keyword puts
 * its command code in slot 1 and any numeric value in slot 2. execute switches on the code and
 * calls the matching setter. The tree is built before the keyword is registered with the
 * CommandStack.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.PasswordPolicy;

public class PasswordPolicyCommand extends
	StateMachine {

    private CommandStack registry;

    /**
     * Cmd Index tags for password-policy attributes
     */
    final static public int passwordPolicyRoot = 0;

    final static public int minLengthKeyword = 1;

    final static public int minChangesKeyword = 2;

    final static public int lifetimeKeyword = 3;

    final static public int minLowerKeyword = 4;

    final static public int minUpperKeyword = 5;

    final static public int minNumericKeyword = 6;

    final static public int minSpecialKeyword = 7;

    final static public int minLengthValue = 8;

    final static public int minChangesValue = 9;

    final static public int lifetimeValue = 10;

    final static public int minLowerValue = 11;

    final static public int minUpperValue = 12;

    final static public int minNumericValue = 13;

    final static public int minSpecialValue = 14;

    final static public int authenticateEnable = 15;

    final static public int policyRoot = 16;

    /**
     * Assigned command codes for password-policy attributes.
     */
    final static int minLengthCode = 10;

    final static int minChangesCode = 20;

    final static int lifetimeCode = 30;

    final static int minLowerCode = 40;

    final static int minUpperCode = 50;

    final static int minNumericCode = 60;

    final static int minSpecialCode = 70;

    final static int authenticateCode = 80;

    /**
     * Create a new command intercepter
     */
    public PasswordPolicyCommand(CommandStack newReg) {
	registry = newReg;
	defineTree();
	registerKeyword();
    }

    private void registerKeyword() {
	registry.register("password-policy", this);
    }

    /**
     * Intercept password-policy command and apply it to the policy settings.
     */
    @Override
    public Object execute(CommandArgs args) {
	DeviceConfig session = args.getConfig();
	if (session == null) {
	    session = args.getSession();
	}
	PasswordPolicy config = session.getServiceConfig();

	// "password-policy minimum-length 8" gives code 10 in slot 1 and 8 in slot 2, so
	// setMinLength(8) runs; unknown codes change nothing.
	switch (args.getInt(1)) {
	case minLengthCode:
	    config.setMinLength(args.getInt(2));
	    break;

	case minChangesCode:
	    config.setMinChanges(args.getInt(2));
	    break;

	case lifetimeCode:
	    config.setLifetime(args.getInt(2));
	    break;

	case minLowerCode:
	    config.setMinLowercase(args.getInt(2));
	    break;

	case minUpperCode:
	    config.setMinUppercase(args.getInt(2));
	    break;

	case minNumericCode:
	    config.setMinNumeric(args.getInt(2));
	    break;

	case minSpecialCode:
	    config.setMinSpecial(args.getInt(2));
	    break;

	case authenticateCode:
	    // authenticate-enable takes no value and only ever sets the flag to true.
	    config.setAuthenticateEnable(true);
	    break;

	default:
	    break;
	}
	return null;
    }

    /**
     * Declare all the state transitions for the password-policy command
     */
    public void defineTree() {
	resetToEmpty(policyRoot);
	
	// authenticate-enable is added first because minimum-special names it as its third argument.
	// The keywords chain that way from minimum-length down to authenticate-enable, so they are
	// added in reverse order.
	addLiteralRange(authenticateEnable, policyRoot, -1, 1,
                authenticateCode, "authenticate-enable",
                "password-policy authenticate-enable");

	addRange(minSpecialValue, policyRoot, -1, 2, 0,
		64, "password-policy minimum-special");
	addLiteralRange(minSpecialKeyword, minSpecialValue, authenticateEnable,
		1, minSpecialCode, "minimum-special",
		"password-policy minimum-special");

	addRange(minNumericValue, policyRoot, -1, 2, 0,
		64, "password-policy minimum-numeric");
	addLiteralRange(minNumericKeyword, minNumericValue, minSpecialKeyword,
		1, minNumericCode, "minimum-numeric",
		"password-policy minimum-numeric");

	addRange(minUpperValue, policyRoot, -1, 2, 0,
		64, "password-policy minimum-uppercase");
	addLiteralRange(minUpperKeyword, minUpperValue, minNumericKeyword,
		1, minUpperCode, "minimum-uppercase",
		"password-policy minimum-uppercase");

	addRange(minLowerValue, policyRoot, -1, 2, 0,
		64, "password-policy minimum-lowercase");
	addLiteralRange(minLowerKeyword, minLowerValue, minUpperKeyword,
		1, minLowerCode, "minimum-lowercase",
		"password-policy minimum-lowercase");

	// lifetime allows 0 through 65536, while the other counts stop at 64.
	addRange(lifetimeValue, policyRoot, -1, 2, 0,
		65536, "password-policy lifetime");
	addLiteralRange(lifetimeKeyword, lifetimeValue, minLowerKeyword,
		1, lifetimeCode, "lifetime", "");

	addRange(minChangesValue, policyRoot, -1, 2, 0,
		64, "password-policy minimum-changes");
	addLiteralRange(minChangesKeyword, minChangesValue, lifetimeKeyword,
		1, minChangesCode, "minimum-changes", "");

	// minimum-length is the only value with a floor above 0: 2 is rejected and 3 through 64 are
	// accepted.
	addRange(minLengthValue, policyRoot, -1, 2, 3,
		64, "password-policy min length");
	addLiteralRange(minLengthKeyword, minLengthValue, minChangesKeyword,
		1, minLengthCode, "minimum-length", "");

	// The "password-policy" literal leads into minimum-length, the head of the keyword chain.
	addLiteral(passwordPolicyRoot, minLengthKeyword, -1, "password-policy",
		"");
    }
}
