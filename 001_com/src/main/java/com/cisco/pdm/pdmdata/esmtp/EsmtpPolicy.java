/*
 * Holds an ESMTP inspection policy: an enabled flag, an optional mail relay with its own action,
 * TLS allow and logging flags, a special-character action, and the class-match rule list inherited
 * from InspectPolicyMap. Five fixed rules are each located by a find method, tested by a get
 * method, and created or updated by set methods. These are command line length 512, recipient
 * count 100, body line length 998, sender address length 320 and MIME filename length 255.
 * applyAction sets the flag, the relay and all five rules to one of three levels, and
 * getDefaultAction reads the level back. generateDeltaExtras compares this policy with an older
 * one and appends commands for the fields kept outside the rule list.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents an Esmtp Policy. It contains all the Match
 * Criteria and Actions configured on an Esmtp Policy.
 */

public class EsmtpPolicy extends InspectPolicyMap  {

	/**
	 * Protocol name handed to the superclass and passed as the first constructor argument by every
	 * rule class in this package.
	 */
	public final static String PROTOCOL = "esmtp";
	/**
	 * Upper bound checked by validateMailRelay; a 41-character relay name yields 16.
	 */
	public final static int MAX_MAIL_RELAY_LENGTH = 40;
	public final static int DEFAULT_LEVEL = 0;
	public final static boolean DEFAULT_ENABLED = true;
	public final static boolean DEFAULT_DISABLED = false;

	@Override
	public Object clone() {
		// The two TypedAction fields are cloned and re-owned here, so the copy neither shares this
		// policy's action objects nor has them pointing back at this policy.
		EsmtpPolicy copy = (EsmtpPolicy) super.clone();
		copy.mailRelayRule = (TypedAction) mailRelayRule.clone();
		copy.mailRelayRule.setOwner(copy);
		copy.specialCharacterRule = (TypedAction) specialCharacterRule.clone();
		copy.specialCharacterRule.setOwner(copy);
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof EsmtpPolicy)) {
			return false;
		}

		EsmtpPolicy table = (EsmtpPolicy) obj;

		// Equal only when the inherited state and every ESMTP-specific field match; the relay name
		// is compared with bothEqual since it may be null.
		return super.equals(table)
			&& enabled == table.enabled
			&& bothEqual(mailRelay, table.mailRelay)
			&& mailRelayRule.equals(table.mailRelayRule)
			&& tlsAllow == table.tlsAllow
			&& tlsLogging == table.tlsLogging
			&& specialCharacterRule.equals(table.specialCharacterRule);
	}

	@Override
	public int hashCode() {
		// Sums the inherited hash with the same fields equals compares except enabled, so equal
		// policies still hash alike.
		return super.hashCode()
			+ ((mailRelay != null) ? mailRelay.hashCode() : 0)
			+ mailRelayRule.hashCode()
			+ (tlsAllow ? 1 : 0)
			+ (tlsLogging ? 1 : 0)
			+ specialCharacterRule.hashCode();
	}

	@Override
	public void generateDeltaExtras(ConfigObject oldObj, Vector commands) {
		// oldObj is null when there is no previous policy; each old value then falls back to the
		// field's initial value (enabled true, relay and rules null, TLS flags false), so the
		// comparison is made against those.
		EsmtpPolicy esmtpPolicy = (EsmtpPolicy) oldObj;
		boolean oldEnabled = esmtpPolicy != null ? esmtpPolicy.enabled : true;
		String oldMailRelay = esmtpPolicy != null ? esmtpPolicy.mailRelay : null;
		TypedAction oldMailRelayRule = esmtpPolicy != null ? esmtpPolicy.mailRelayRule : null;
		TypedAction oldSpecialCharacterRule = esmtpPolicy != null ? esmtpPolicy.specialCharacterRule : null;

		/* The defaults for "enabled" is "true" */
		addFlagDelta(commands, oldEnabled, enabled, "mask-banner");

		// Both TLS flags fold into one text: allow alone gives "allow-tls", allow with logging
		// gives "allow-tls action log", neither gives the empty string; old and new texts go to
		// addStringDeltaSimple with the pattern {0}.
		String oldActionText = buildActionText((esmtpPolicy != null) ? esmtpPolicy.tlsAllow : false, (esmtpPolicy != null) ? esmtpPolicy.tlsLogging : false);
		String actionText = buildActionText(tlsAllow, tlsLogging);

		addStringDeltaSimple(commands, oldActionText, actionText, "{0}");

		// With no old policy the special-character action is emitted against null. Otherwise it is
		// emitted only when it differs: first "no special-character" if the old action was
		// anything but no-action, then the new action in full against null.
		if (esmtpPolicy == null) specialCharacterRule.generateDeltaCommands("special-character",
								 esmtpPolicy != null ? esmtpPolicy.specialCharacterRule : null, commands);
		else if (!bothEqual(specialCharacterRule, oldSpecialCharacterRule)) {
			if (oldSpecialCharacterRule != null && !oldSpecialCharacterRule.isNoAction())
				specialCharacterRule.generateDeleteCommands(commands, "no special-character");

			specialCharacterRule.generateDeltaCommands("special-character", null, commands);
		}

		// A relay cleared since the old policy only yields the removal naming the old relay.
		// Otherwise, when the name or its action changed, the old entry is removed first and the
		// new relay, if any, is then written with its action.
		if (mailRelay == null && oldMailRelay != null)
			mailRelayRule.generateDeleteCommands(commands, "no mail-relay " + oldMailRelay);
		else if (!bothEqual(mailRelay, oldMailRelay)
			|| !bothEqual(mailRelayRule, oldMailRelayRule)) {

			if (oldMailRelay != null)
				mailRelayRule.generateDeleteCommands(commands, "no mail-relay " + oldMailRelay);

			if (mailRelay != null)
				mailRelayRule.generateDeltaCommands("mail-relay " + mailRelay, null, commands);
		}
	}

	/**
	 * Refuses logging without allow, the same rule setTlsLogging enforces and setTlsAllow keeps by
	 * clearing logging.
	 */
	private static String buildActionText(boolean tlsAllow, boolean tlsLogging) {

		if (tlsLogging && !tlsAllow) throw new UnsupportedOperationException(
			"Cannot configure is not enabled.");

		String ts = tlsAllow ? "allow-tls" : "";
		ts += tlsLogging ? " action log" : "";

		return ts;
	}

	/**
	* Get the default level matching the current configuration.
	*
	* @return 2, 1 or 0 for the matching default level, -1 if none matches.
	*
	*/
	@Override
	public int getDefaultAction() {

		// Level 2 needs inspection enabled, no mail relay (null or empty) and all five fixed rules
		// present with drop-and-log actions; TLS and special-character settings are not consulted.
		// A missing rule or a mismatched action falls to the next test, and -1 means no level
		// fits.
		if (isEnabled()		// esmtp is enabled
		    // mail relay is not set
		    && ((mailRelay == null || mailRelay.length() == 0)
			&& getCommandLineRule(ACTION_ENABLE_LOG) != null
			&& getRecipientCountRule(ACTION_ENABLE_LOG) != null
			&& getBodyLineRule(ACTION_ENABLE_LOG) != null
			&& getSenderAddressRule(ACTION_ENABLE_LOG) != null
			&& getMimeFilenameRule(ACTION_ENABLE_LOG) != null))
		    return 2;

		// Level 1 is the same test with drop actions that do not log.
		if (isEnabled()		// esmtp is enabled
		    // mail relay is not set
		    && ((mailRelay == null || mailRelay.length() == 0)
			&& getCommandLineRule(ACTION_DISABLE) != null
			&& getRecipientCountRule(ACTION_DISABLE) != null
			&& getBodyLineRule(ACTION_DISABLE) != null
			&& getSenderAddressRule(ACTION_DISABLE) != null
			&& getMimeFilenameRule(ACTION_DISABLE) != null))
		    return 1;

		// Level 0 needs inspection disabled and all five rules set to the log action, which is
		// what applyAction(0) builds.
		if (!isEnabled()	// esmtp is disabled
		    // mail relay is not set
		    && ((mailRelay == null || mailRelay.length() == 0)
			&& getCommandLineRule(ACTION_RESET) != null
			&& getRecipientCountRule(ACTION_RESET) != null
			&& getBodyLineRule(ACTION_RESET) != null
			&& getSenderAddressRule(ACTION_RESET) != null
			&& getMimeFilenameRule(ACTION_RESET) != null))
		    return 0;

		return -1;
	}


	/**
	 * Private per-rule action codes; applyRuleAction writes them and matchesAction reads them
	 * back, so the two switches must stay in step.
	 */
	private final static int ACTION_DISABLE = 1;
	private final static int ACTION_RESET = 2;
	private final static int ACTION_ENABLE_LOG = 3;

	/**
	 * Edits the given action in place; a code outside 1 to 3 throws IllegalArgumentException.
	 */
	private void applyRuleAction(TypedAction action, int actionCode) {
		switch (actionCode) {
		case ACTION_DISABLE:
			action.setDropConnection(false, false);
			break;
		case ACTION_RESET:
			action.setLogAction();
			break;
		case ACTION_ENABLE_LOG:
			action.setDropConnection(false, true);
			break;
		default:
			throw new IllegalArgumentException("Invalid action.");
		}
	}

	/**
	 * Code 1 expects isDropConnection without isLog, code 2 expects isLogAction, and code 3
	 * expects isDropConnection with isLog.
	 */
	private boolean matchesAction(ClassMatchRule rule, int actionCode) {
		switch (actionCode) {
		case ACTION_DISABLE:
			return rule.getActionData().isDropConnection() && !rule.getActionData().isLog();
		case ACTION_RESET:
			return rule.getActionData().isLogAction();
		case ACTION_ENABLE_LOG:
			return rule.getActionData().isDropConnection() && rule.getActionData().isLog();
		default:
			throw new IllegalArgumentException("Invalid action.");
		}
	}

	/**
	 * Returns the first rule in list order whose match is a Commands object of type Command Line
	 * Length with length 512, or null; rules with other lengths are never picked up by the level
	 * code.
	 */
	public ClassMatchRule findCommandLineRule() {
		Enumeration e = getClassMatchList().elements();

		while (e.hasMoreElements()) {
			ClassMatchRule cmr = (ClassMatchRule)e.nextElement();
			if (cmr.getMatchData() instanceof Commands) {
				Commands cmd = (Commands) cmr.getMatchData();
				if (cmd.getMatchType() == "Command Line Length"
				    && cmd.getMatchLength() == 512)
					return cmr;
			}
		}
		return null;
	}

	/**
	 * Returns the fixed rule only when it exists and its action matches the code; getDefaultAction
	 * gets null both when the rule is missing and when its action differs.
	 */
	public ClassMatchRule getCommandLineRule(int actionCode) {
		ClassMatchRule r =  findCommandLineRule();
		return  r != null && matchesAction(r, actionCode) ? r : null;
	}

	/**
	 * Adds the fixed rule with a fresh action if absent, otherwise rewrites its existing action in
	 * place, so the rule keeps its place in the list.
	 */
	public void setCommandLineAction(int actionCode) {

		ClassMatchRule r =  findCommandLineRule();
		if (r == null) {
			Commands c = new Commands(512, false, true);
			TypedAction a = new TypedAction();
			applyRuleAction(a, actionCode);

			addClassMatch(new ClassMatchRule(c, a));
		} else
			applyRuleAction(r.getActionData(), actionCode);
	}

	/**
	 * Same lookup as setCommandLineAction, but installs the given action object instead of editing
	 * the current one.
	 */
	public void setCommandLineRule(TypedAction action) {
		ClassMatchRule r =  findCommandLineRule();
		if (r == null) {
			Commands c = new Commands(512, false, true);
			addClassMatch(new ClassMatchRule(c, action));
		} else
			r.setActionData(action);
	}


	/**
	 * Matches Commands of type Command Recipient Count with count 100; the other lookups repeat
	 * this scan with their own match class, type and limit.
	 */
	public ClassMatchRule findRecipientCountRule() {
		Enumeration e = getClassMatchList().elements();

		while (e.hasMoreElements()) {
			ClassMatchRule cmr = (ClassMatchRule)e.nextElement();
			if (cmr.getMatchData() instanceof Commands) {
				Commands cmd = (Commands) cmr.getMatchData();
				if (cmd.getMatchType() == "Command Recipient Count"
				    && cmd.getMatchCount() == 100)
					return cmr;
			}
		}
		return null;
	}

	public ClassMatchRule getRecipientCountRule(int actionCode) {
		ClassMatchRule r =  findRecipientCountRule();

		return  r != null && matchesAction(r, actionCode) ? r : null;

	}

	public void setRecipientCountAction(int actionCode) {

		ClassMatchRule r =  findRecipientCountRule();
		if (r == null) {
			Commands c = new Commands(100, true, true);
			TypedAction a = new TypedAction();
			applyRuleAction(a, actionCode);

			addClassMatch(new ClassMatchRule(c, a));
		} else
			applyRuleAction(r.getActionData(), actionCode);
	}

	public void setRecipientCountRule(TypedAction action) {
		ClassMatchRule r =  findRecipientCountRule();
		if (r == null) {
			Commands c = new Commands(100, true, true);

			addClassMatch(new ClassMatchRule(c, action));
		} else
			r.setActionData(action);
	}


	/**
	 * Body line rule: a BodyRule of type Body Line Length with length 998, equal to
	 * BodyRule.MAX_BODY_LINE_LENGTH.
	 */
	public ClassMatchRule findBodyLineRule() {
		Enumeration e = getClassMatchList().elements();

		while (e.hasMoreElements()) {
			ClassMatchRule cmr = (ClassMatchRule)e.nextElement();
			if (cmr.getMatchData() instanceof BodyRule) {
				BodyRule bRule = (BodyRule) cmr.getMatchData();
				if (bRule.getMatchType() == BodyRule.BODY_LINE_LENGTH_NAME
				    && bRule.getMatchLength() == 998)
					return cmr;
			}
		}
		return null;
	}

	public ClassMatchRule getBodyLineRule(int actionCode) {
		ClassMatchRule r =  findBodyLineRule();

		return  r != null && matchesAction(r, actionCode) ? r : null;
	}

	public void setBodyLineAction(int actionCode) {

		ClassMatchRule r =  findBodyLineRule();
		if (r == null) {

			// body=false makes this a line-length BodyRule, so findBodyLineRule finds it on the
			// next call.
			BodyRule bRule =  new BodyRule(998, false, true);
			TypedAction a = new TypedAction();
			applyRuleAction(a, actionCode);

			addClassMatch(new ClassMatchRule(bRule, a));
		} else
			applyRuleAction(r.getActionData(), actionCode);
	}

	public void setBodyLineRule(TypedAction action) {
		ClassMatchRule r =  findBodyLineRule();
		if (r == null) {
			BodyRule b = new BodyRule(998, false, true);

			addClassMatch(new ClassMatchRule(b, action));
		} else
			r.setActionData(action);
	}

	/**
	 * Sender address rule: a SenderAddress of type Sender Address Length with length 320.
	 */
	public ClassMatchRule findSenderAddressRule() {
		Enumeration e = getClassMatchList().elements();

		while (e.hasMoreElements()) {
			ClassMatchRule cmr = (ClassMatchRule)e.nextElement();
			if (cmr.getMatchData() instanceof SenderAddress) {
				SenderAddress sMatchRule = (SenderAddress) cmr.getMatchData();
				if (sMatchRule.getMatchType() == "Sender Address Length"
				    && sMatchRule.getMatchLength() == 320)
					return cmr;
			}
		}
		return null;
	}

	public ClassMatchRule getSenderAddressRule(int actionCode) {
		ClassMatchRule r =  findSenderAddressRule();

		return  r != null && matchesAction(r, actionCode) ? r : null;
	}

	public void setSenderAddressAction(int actionCode) {
		ClassMatchRule r =  findSenderAddressRule();
		if (r == null) {
			SenderAddress s = new SenderAddress(320, true);
			TypedAction a = new TypedAction();
			applyRuleAction(a, actionCode);

			addClassMatch(new ClassMatchRule(s, a));
		} else
			applyRuleAction(r.getActionData(), actionCode);
	}

	public void setSenderAddressRule(TypedAction action) {
		ClassMatchRule r =  findSenderAddressRule();
		if (r == null) {
			SenderAddress s = new SenderAddress(320, true);

			addClassMatch(new ClassMatchRule(s, action));
		} else
			r.setActionData(action);
	}

	/**
	 * MIME filename rule: a MimeRule of type MIME Filename Length with length 255; MimeRule(255,
	 * true) has no encodings or regex, so it reports exactly that type.
	 */
	public ClassMatchRule findMimeFilenameRule() {
		Enumeration e = getClassMatchList().elements();

		while (e.hasMoreElements()) {
			ClassMatchRule cmr = (ClassMatchRule)e.nextElement();
			if (cmr.getMatchData() instanceof MimeRule) {
				MimeRule mRule = (MimeRule) cmr.getMatchData();
				if (mRule.getMatchType() == MimeRule.MIME_FILENAME_LENGTH_NAME
				    && mRule.getMatchLength() == 255)
					return cmr;
			}
		}
		return null;
	}

	public ClassMatchRule getMimeFilenameRule(int actionCode) {
		ClassMatchRule r =  findMimeFilenameRule();

		return  r != null && matchesAction(r, actionCode) ? r : null;
	}

	public void setMimeFilenameAction(int actionCode) {

		ClassMatchRule r =  findMimeFilenameRule();
		if (r == null) {

			MimeRule mRule = new MimeRule(255, true);
			TypedAction a = new TypedAction();
			applyRuleAction(a, actionCode);

			addClassMatch(new ClassMatchRule(mRule, a));
		} else
			applyRuleAction(r.getActionData(), actionCode);
	}

	public void setMimeFilenameRule(TypedAction action) {
		ClassMatchRule r =  findMimeFilenameRule();
		if (r == null) {
			MimeRule m = new MimeRule(255, true);

			addClassMatch(new ClassMatchRule(m, action));
		} else
			r.setActionData(action);
	}

	/**
	 * Passes on whatever the lookup returns, which is null when no such rule exists.
	 */
	public void removeCommandLineRule() {
		removeClassMatch(findCommandLineRule());
	}

	public void removeRecipientCountRule() {
		removeClassMatch(findRecipientCountRule());
	}

	public void removeBodyLineRule() {
		removeClassMatch(findBodyLineRule());
	}

	public void removeSenderAddressRule() {
		removeClassMatch(findSenderAddressRule());
	}

	public void removeMimeFilenameRule() {
		removeClassMatch(findMimeFilenameRule());
	}

	/**
	 * After -2 is resolved to the default level, anything other than 0, 1 or 2 throws. Each level
	 * sets the flag, clears the relay and gives all five fixed rules one action, adding any that
	 * are missing; TLS and special-character settings are left unchanged.
	 */
	@Override
	public void applyAction(int actionCode) {
		// -2 selects the default level
		if (actionCode == -2) actionCode = getDefaultActionCode();

		switch(actionCode) {
		// Level 0: inspection off, each rule set to the log action.
		case 0:
			setEnabled(false);
			setMailRelay(null);
			setCommandLineAction(ACTION_RESET);
			setRecipientCountAction(ACTION_RESET);
			setBodyLineAction(ACTION_RESET);
			setSenderAddressAction(ACTION_RESET);
			setMimeFilenameAction(ACTION_RESET);
			break;
		// Level 1: inspection on, each rule drops the connection without logging.
		case 1:
			setEnabled(true);
			setMailRelay(null);
			setCommandLineAction(ACTION_DISABLE);
			setRecipientCountAction(ACTION_DISABLE);
			setBodyLineAction(ACTION_DISABLE);
			setSenderAddressAction(ACTION_DISABLE);
			setMimeFilenameAction(ACTION_DISABLE);
			break;
		// Level 2: as level 1, but each rule also logs.
		case 2:
			setEnabled(true);
			setMailRelay(null);
			setCommandLineAction(ACTION_ENABLE_LOG);
			setRecipientCountAction(ACTION_ENABLE_LOG);
			setBodyLineAction(ACTION_ENABLE_LOG);
			setSenderAddressAction(ACTION_ENABLE_LOG);
			setMimeFilenameAction(ACTION_ENABLE_LOG);
			break;
		default:
			throw new IllegalArgumentException("Invalid level.");
		}
	}

	/**
	 * Maps a level to one of three shared template policies built at class load; the same instance
	 * is returned on every call, so changes a caller makes to it are seen by all later callers.
	 */
	public static InspectPolicyMap lookupPolicyMap(int actionCode) {

		if (actionCode == -2) actionCode = getDefaultActionCode();

		switch(actionCode) {
		case 0:
			return LEVEL_0;
		case 1:
			return LEVEL_1;
		case 2:
			return LEVEL_2;
		default:
			throw new IllegalArgumentException("Invalid level.");
		}
	}

	/**
	 * Fixed at 0, so -2 in applyAction and lookupPolicyMap, and getDefaultLevel, all resolve to
	 * level 0.
	 */
	public static int getDefaultActionCode() {
		return 0;
	}

	/**
	 * -2 here means no level is applied, unlike in applyAction, where -2 selects the default
	 * level.
	 */
	public EsmtpPolicy(String nName) {
		this(nName, -2);
	}

	public EsmtpPolicy(String gName, int actionCode) {
		super(PROTOCOL, gName);

		// applyAction touches only the enabled flag, the relay and the rule list, so it can run
		// before the two TypedAction fields below are created.
		if (actionCode != -2) {
			applyAction(actionCode);
		}

		mailRelayRule = new TypedAction(this);
		specialCharacterRule = new TypedAction(this);
	}

	/**
	 * Templates for lookupPolicyMap, named "2", "1" and "0" and filled by applyAction in the
	 * constructor.
	 */
	private final static EsmtpPolicy LEVEL_2 =
		new EsmtpPolicy(Integer.toString(2), 2);

	private final static EsmtpPolicy LEVEL_1 =
		new EsmtpPolicy(Integer.toString(1), 1);

	private final static EsmtpPolicy LEVEL_0 =
		new EsmtpPolicy(Integer.toString(0), 0);


	/*

		Enabled Flag

	*/
	public void setEnabled(boolean e) {
		// Only a real change marks the policy modified.
		if (e != enabled) {
			enabled = e;
			setModified();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	private boolean enabled = DEFAULT_ENABLED;

	/*

		Mail Relay

	*/
	public String getMailRelay() {
		return mailRelay;
	}

	public void setMailRelay(String mr) {
		if (!bothEqual(mailRelay, mr)) {
			mailRelay = mr;
			setModified();
		}
	}

	// 0: valid, 1: multiple words, 2: empty, 16: too long
	public static int validateMailRelay(String mr) {
		// Tests run in the order empty, too long, multiple words, so "a b" gives 1 but a
		// 41-character name with spaces gives 16. split drops trailing empty pieces, so "relay "
		// passes as one word while " relay" counts as two.
		if (mr == null || mr.length() == 0)
			return 2;
		else if (mr.length() > MAX_MAIL_RELAY_LENGTH)
			return 16;
		else if (mr.split(" ").length > 1)
			return 1;
		else return 0;
	}

	/**
	 * Null when no relay is set; getDefaultAction treats null and the empty string alike.
	 */
	private String mailRelay;

	/*

		Mail Relay Rule

	*/

	public void setMailRelayRule(TypedAction action) {
		// An equal action is not swapped in; a different one is adopted and re-owned to this
		// policy.
		if (!action.equals(mailRelayRule)) {
			mailRelayRule = action;
			action.setOwner(this);
			setModified();
		}
	}

	public TypedAction getMailRelayRule() {
		return mailRelayRule;
	}

	public void setMailRelayFlag(boolean log) {
		// Sets drop-connection with the given log flag, marking the policy modified only when the
		// drop state or the log flag actually differs.
		if (!mailRelayRule.isDropConnection() || mailRelayRule.isLog() != log) {
			mailRelayRule.setDropConnection(false, log);
			setModified();
		}
	}

	public void resetMailRelayFlag() {
		if (!mailRelayRule.isLogAction()) {
			mailRelayRule.setLogAction();
			setModified();
		}
	}

	private TypedAction mailRelayRule;

	/*

		TLS Allow Enabled

	*/
	public boolean isTlsAllow() {
		return tlsAllow;
	}

	/**
	 * To turn on both flags, call this with true before setTlsLogging(true); the reverse order
	 * throws.
	 */
	public void setTlsAllow(boolean a) {
		if (tlsAllow != a) {
			tlsAllow = a;

			// TLS logging requires TLS allow
			if (!a) tlsLogging = false;

			setModified();
		}
	}

	private boolean tlsAllow = false;


	/*

		TLS Logging

	*/
	public boolean isTlsLogging() {
		return tlsLogging;
	}

	public void setTlsLogging(boolean a) {

		// Only switching logging on is refused without allow; switching it off always proceeds.
		if (!tlsAllow && a) throw new UnsupportedOperationException(
			"Cannot configure tls logging option if tls allow option is not enabled.");

		if (tlsLogging != a) {
			tlsLogging = a;
			setModified();
		}
	}

	private boolean tlsLogging = false;



	/*

		Special Character Rule

	*/
	public TypedAction getSpecialCharacterRule() {
		return specialCharacterRule;
	}

	/**
	 * After this, a generateDeltaExtras against an older policy whose action was set emits "no
	 * special-character".
	 */
	public void clearSpecialCharacterRule() {
		if (!specialCharacterRule.isNoAction()) {
			specialCharacterRule.setNoAction();
			setModified();
		}
	}

	public void setSpecialCharacterRule(TypedAction rule) {
		if (!specialCharacterRule.equals(rule)) {
			specialCharacterRule = rule;
			rule.setOwner(this);
			setModified();
		}
	}

	/**
	 * Reports the action's drop-connection state, while isSpecialCharacterFlag reports its log
	 * flag.
	 */
	public boolean isSpecialCharacterAllowed() {
		return specialCharacterRule.isDropConnection();
	}

	public boolean isSpecialCharacterFlag() {
		return specialCharacterRule.isLog();
	}

	public void setSpecialCharacterFlag(boolean log) {
		if (!specialCharacterRule.isDropConnection() || specialCharacterRule.isLog() != log) {
			specialCharacterRule.setDropConnection(false, log);
			setModified();
		}
	}

	public boolean hasSpecialCharacterAction() {
		return specialCharacterRule.isLogAction();
	}

	public void resetSpecialCharacterAction() {
		if (!specialCharacterRule.isLogAction()) {
			specialCharacterRule.setLogAction();
			setModified();
		}
	}

	private TypedAction specialCharacterRule;


	/*

			Defaults

	*/
	public int getDefaultLevel() {
		// Always 0, through getDefaultActionCode.
		return getDefaultActionCode();
	}

	public boolean hasMimeRuleValues() {
		// True as soon as any MimeRule in the list carries a regex or a regex class; encoding and
		// filename-length MIME rules are skipped by the continue.
		Enumeration e = getClassMatchList().elements();

		while (e.hasMoreElements()) {
			ClassMatchRule cmr = (ClassMatchRule)e.nextElement();
			if (cmr.getMatchData() instanceof MimeRule) {
				MimeRule mRule = (MimeRule) cmr.getMatchData();
				if (mRule.getRegexObject() == null && mRule.getRegexClassChecked() == null)
					continue;
				else
					return true;
			}
		}
		return false;
	}

}
