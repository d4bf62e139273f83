/*
 * Models one inspect match line: a rule name, a field name, a match-or-not flag and a value that
 * is either free text or one typed form (regex object or name, regex class object or name, length
 * or count with a comparison modifier, range, or IP address with optional mask). The flags
 * bitmask, set at construction or by setFlags, decides which typed forms the accessors accept;
 * unsupported ones throw UnsupportedOperationException or, in the JSON variants, return false or
 * null. Each typed value setter clears the other forms through clearExcept, marks the object
 * modified and rebuilds matchValue, the text that toMatchString turns into a command line. equals,
 * hashCode and the object key all depend on that text, so typed state and matchValue must change
 * together.
 */
package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Vector;

/*
 * This class is used to match either strings or IP addresses.
 */
@JsonIgnoreProperties(value = "objectId")
public class InspectMatch extends ConfigObject implements MatchCriterion,
		MessageCodes {

	/**
	 * Keywords joined with single spaces to form command text such as "regex class c1" or "length
	 * gt 100".
	 */
	public static final String MATCH_WORD = "match";
	public static final String NOT_WORD = "not";
	public static final String REGEX_WORD = "regex";
	public static final String CLASS_WORD = "class";
	protected static final String REGEX_CLASS_WORD = REGEX_WORD + " "
			+ CLASS_WORD;
	public static final String LENGTH_WORD = "length";
	public static final String COUNT_WORD = "count";
	public static final String RANGE_WORD = "range";
	public static final String GT_WORD = "gt";
	public static final String LT_WORD = "lt";
	public static final String EQ_WORD = "eq";
	/**
	 * Display prefixes and separator used only by getMatchValue; the command text built by
	 * lengthValueText, countValueText and rangeValueText uses the words above instead.
	 */
	protected static final String RANGE_SEPARATOR = " - ";
	protected static final String GT_PREFIX = "> ";
	protected static final String LT_PREFIX = "< ";
	protected static final String EQ_PREFIX = "= ";

	/**
	 * Sentinel for an unset length, count or range bound, so a stored value of -1 reads as unset
	 * everywhere it is tested.
	 */
	public static final int UNSET_VALUE = -1;
	public static final int MAX_PORT = 65536;

	public static final int UNSET_HIGHER = -1;

	public static final int UNSET_CODE = -1;
	public static final int UNSET_MODIFIER = -1;

	/**
	 * Comparison modifiers for length and count; setMatchCode accepts only 0 to 3, and the text
	 * builders throw on anything else.
	 */
	public static final int MODIFIER_NONE = 0;
	public static final int MODIFIER_GT = 1;
	public static final int MODIFIER_LT = 2;
	public static final int MODIFIER_EQ = 3;

	/**
	 * Part of equality and hashing; assigned once by every constructor and never changed.
	 */
	private final String ruleName;
	public String fieldName;

	// Full text of the match value, e.g. "regex <name>".
	private String matchValue;

	/**
	 * True for a plain match, false for a negated one that renders as "match not ...".
	 */
	@JsonProperty(value = "matchOrNot")
	private boolean positive;

	/**
	 * Only one of these four regex fields is meant to be set at a time; a resolved object takes
	 * precedence over its bare name in getMatchValue.
	 */
	private RegularExpression regexObject;
	private String regexText;
	private RegexClass regexClassRef;
	private String regexClassText;

	/**
	 * Held as a long, while count is an int; both start unset.
	 */
	@JsonProperty(value = "matchLength")
	private long matchLength = UNSET_VALUE;

	@JsonProperty(value = "matchCount")
	private int matchCount = UNSET_VALUE;

	/**
	 * The mask may be null, in which case the value text is the address alone.
	 */
	private IpAddress ipAddress;
	private IpAddress ipMask;

	/**
	 * Both bounds start unset; getMatchValue reports a range only when both are set.
	 */
	@JsonProperty(value = "rangeLowerLimit")
	private int rangeLower = UNSET_VALUE;

	@JsonProperty(value = "rangeHigherLimit")
	private int rangeHigher = UNSET_VALUE;

	/**
	 * Starts at MODIFIER_NONE rather than UNSET_MODIFIER, so a fresh length or count carries no
	 * comparison word.
	 */
	@JsonProperty(value = "matchCode")
	private int matchCode = MODIFIER_NONE;

	// Flags for the kinds of match value this object supports.
	public static final int REGEX_FLAG = 1;
	public static final int REGEX_CLASS_FLAG = 2;
	protected static final int LENGTH_FLAG = 4;
	protected static final int COUNT_FLAG = 8;
	protected static final int IP_FLAG = 16;
	protected static final int RANGE_FLAG = 32;

	/**
	 * All bits set, so passing it to clearExcept keeps every group, while NO_FLAGS clears every
	 * group.
	 */
	protected static final int ALL_FLAGS = 0xFFFFFFFF;
	protected static final int NO_FLAGS = 0x00000000;

	/**
	 * The typed value setters and all typed getters except getRegexClass check their bit here
	 * before touching their fields.
	 */
	private int flags = NO_FLAGS;

	/*
	 * Get equality from fields and field data. Don't look up references.
	 */
	@Override
	public boolean equals(Object obj) {
		// Flags and typed fields are ignored: two objects with the same rule, field, value text
		// and polarity are equal whatever their flags.
		if (obj == null || !(obj instanceof InspectMatch))
			return false;

		InspectMatch other = (InspectMatch) obj;
		return ruleName.equals(other.ruleName)
				&& fieldName.equals(other.fieldName)
				&& bothEqual(matchValue, other.matchValue)
				&& positive == other.positive;
	}

	@Override
	public int hashCode() {
		// Sums the hash codes of the same four parts that equals compares.
		return ruleName.hashCode()
				+ fieldName.hashCode()
				+ (matchValue == null ? 0 : matchValue.hashCode())
				+ (positive ? 1 : 0);
	}

	@Override
	public String getObjectKey() {
		// The key is the full command line, so changing the field, value text or polarity changes
		// the key.
		return toMatchString();
	}

	/**
	 * Re-resolves the regex or regex class reference against the firewall's
	 * current objects.
	 */
	@Override
	public void updateReferences() {
		super.updateReferences();
		Firewall firewall = getFirewall();

		// Only one reference is refreshed, a regex object before a regex class, in the same order
		// getMatchValue checks them; the lookup uses the name held by the stale object.
		if (regexObject != null) {
			regexObject = firewall.getExtraSettings()
					.getRegularExpressions().findByName(regexObject.getName());
		} else if (regexClassRef != null) {
			regexClassRef = firewall.getExtraSettings()
					.getRegexClasses()
					.findByName(regexClassRef.getClassName());
		}
	}

	/**
	 * Generates the 'no' form of this match.
	 */
	@Override
	public void generateDelete(Vector lines) {
		// The line must be emitted in the owner's mode, so its mode command is copied first; the
		// owner must be a ConfigObject or the cast throws.
		setModeCommand(((ConfigObject) getOwner()).getModeCommand());
		appendLine(lines, toNegatedString());
	}

	/**
	 * Generates this match again unless it equals the other object.
	 */
	@Override
	public void generateDelta(ConfigObject other, Vector lines) {
		// Uses equals, so only rule, field, value text and polarity count; the argument must be an
		// InspectMatch or the cast throws ClassCastException.
		if (equals((InspectMatch) other))
			return;

		setModeCommand(((ConfigObject) getOwner()).getModeCommand());
		// A change is expressed by emitting the whole new line, not by removing the old one.
		appendLine(lines, toMatchString());
	}

	public boolean isValid() {
		return true;
	}

	@Override
	public Object getMatchValue() {
		// Checks the typed forms in a fixed order and returns the first that is set, so resolved
		// references come back as objects and everything else as a String.
		if (regexObject != null)
			return regexObject;

		if (regexText != null)
			return regexText;

		if (regexClassRef != null)
			return regexClassRef;

		if (regexClassText != null)
			return regexClassText;

		// Uses the symbolic prefix, not the keyword: length 100 with MODIFIER_GT gives "> 100",
		// while matchValue holds "length gt 100". An unknown code leaves no prefix.
		if (matchLength != UNSET_VALUE) {
			String prefix = "";
			if (matchCode == MODIFIER_NONE)
				prefix = "";
			else if (matchCode == MODIFIER_GT)
				prefix = GT_PREFIX;
			else if (matchCode == MODIFIER_LT)
				prefix = LT_PREFIX;
			else if (matchCode == MODIFIER_EQ)
				prefix = EQ_PREFIX;

			return prefix + matchLength;
		}

		if (matchCount != UNSET_VALUE) {
			String prefix = "";
			if (matchCode == MODIFIER_NONE)
				prefix = "";
			else if (matchCode == MODIFIER_GT)
				prefix = GT_PREFIX;
			else if (matchCode == MODIFIER_LT)
				prefix = LT_PREFIX;
			else if (matchCode == MODIFIER_EQ)
				prefix = EQ_PREFIX;

			return prefix + Integer.toString(matchCount);
		}

		// A range of 1 to 80 gives "1 - 80" here, while its stored text is "range 1 80".
		if (rangeLower != UNSET_VALUE && rangeHigher != UNSET_VALUE)
			return rangeLower + RANGE_SEPARATOR + rangeHigher;

		if (ipAddress != null) {
			if (ipMask != null)
				return ipAddress.toString() + " " + ipMask.toString();

			return ipAddress.toString();
		}

		// Leave this last, the above are special cases;
		return getMatchValueText();
	}

	@Override
	public boolean isPositive() {
		return positive;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public int getRank() {
		return 2;
	}

	@Override
	public void dispatch(int type, String name, Vector info) {
		// 24 is a regex reference, 25 a regex class reference.
		if ((type == 24 && regexObject != null && regexObject
				.getName().equals(name))
				|| ((type == 25)
						&& (regexClassRef != null) && regexClassRef
						.getClassName().equals(name))) {
			// Reports this match as a user of the named regex or class by adding one Assignment to
			// info.
			final Assignment assignment = new Assignment();
			assignment.setType(this);
			info.add(assignment);
		}
	}

	protected InspectMatch(String ruleName, String fieldName,
			String matchValue, boolean matchOrNot) {
		// With NO_FLAGS only the free text is usable; the typed setters and flag-checked getters
		// on such an object throw.
		this(ruleName, fieldName, matchValue, matchOrNot, NO_FLAGS);
	}

	protected InspectMatch(String ruleName, String fieldName,
			String matchValue, boolean matchOrNot, int matchBits) {
		// All three are required; the text is stored as given and no typed field is set.
		if (ruleName == null || fieldName == null || matchValue == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		this.ruleName = ruleName;
		this.fieldName = fieldName;
		this.matchValue = matchValue;
		this.positive = matchOrNot;
		this.flags = matchBits;
	}

	protected InspectMatch(String ruleName, String fieldName,
			RegularExpression regexObject, boolean matchOrNot, int matchBits) {
		if (ruleName == null || fieldName == null || regexObject == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		// Checked after the nulls, so a null argument reports IllegalArgumentException even when
		// the flag is also missing.
		if ((matchBits & REGEX_FLAG) != REGEX_FLAG)
			throw new UnsupportedOperationException("Regex flag not set.");

		this.ruleName = ruleName;
		this.fieldName = fieldName;
		// For a regex named r1 the text becomes "regex r1".
		this.matchValue = regexValueText(regexObject);
		this.positive = matchOrNot;
		this.flags = matchBits;

		this.regexObject = regexObject;
	}

	protected InspectMatch(String ruleName, String fieldName, String regexText,
			boolean matchOrNot, boolean regexOrClass, int matchBits) {
		if (ruleName == null || fieldName == null || regexText == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		// regexOrClass true selects a regex name and needs REGEX_FLAG; false selects a class name
		// and needs REGEX_CLASS_FLAG.
		if (regexOrClass && (matchBits & REGEX_FLAG) != REGEX_FLAG)
			throw new UnsupportedOperationException("Regex flag not set.");
		else if (!regexOrClass && (matchBits & REGEX_CLASS_FLAG) != REGEX_CLASS_FLAG)
			throw new UnsupportedOperationException("Regex class flag not set.");

		this.ruleName = ruleName;
		this.fieldName = fieldName;
		// Simple match with string value.
		if (regexOrClass)
			this.regexText = regexText;
		else
			this.regexClassText = regexText;
		// Name c1 with regexOrClass false gives "regex class c1".
		this.matchValue = (regexOrClass ? REGEX_WORD : REGEX_CLASS_WORD) + " "
				+ regexText;
		this.positive = matchOrNot;
		this.flags = matchBits;
	}

	protected InspectMatch(String ruleName, String fieldName,
			RegexClass regexClass, boolean matchOrNot, int matchBits) {
		if (ruleName == null || fieldName == null || regexClass == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		if ((matchBits & REGEX_CLASS_FLAG) != REGEX_CLASS_FLAG)
			throw new UnsupportedOperationException("Regex class flag not set.");

		this.ruleName = ruleName;
		this.fieldName = fieldName;
		// For a class named c1 the text becomes "regex class c1".
		this.matchValue = regexClassValueText(regexClass);
		this.positive = matchOrNot;
		this.flags = matchBits;

		this.regexClassRef = regexClass;
	}

	protected InspectMatch(String ruleName, String fieldName,
			long matchCountOrLength, boolean regexOrClass, int matchCode,
			boolean matchOrNot, int matchBits) {
		if (ruleName == null || fieldName == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		// Here regexOrClass true means length and needs LENGTH_FLAG; false means count and needs
		// COUNT_FLAG.
		if (regexOrClass) {
			if ((matchBits & LENGTH_FLAG) != LENGTH_FLAG)
				throw new UnsupportedOperationException("Length flag not set.");
		} else {
			if ((matchBits & COUNT_FLAG) != COUNT_FLAG)
				throw new UnsupportedOperationException("Count flag not set.");
		}

		this.ruleName = ruleName;
		this.fieldName = fieldName;
		this.positive = matchOrNot;
		this.flags = matchBits;
		// The code is not range-checked here, but one outside 0 to 3 makes the text builder below
		// throw IllegalArgumentException, so construction fails.
		this.matchCode = matchCode;

		if (regexOrClass) {
			this.matchLength = matchCountOrLength;
			this.matchValue = lengthValueText(matchLength, matchCode);
		} else {
			// The long is narrowed to int, so counts beyond int range wrap.
			this.matchCount = (int) matchCountOrLength;
			this.matchValue = countValueText(matchCount, matchCode);
		}
	}

	protected InspectMatch(String ruleName, String fieldName,
			IpAddress ipAddress, IpAddress ipMask, boolean matchOrNot,
			int matchBits) {
		if (ruleName == null || fieldName == null || ipAddress == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		if ((matchBits & IP_FLAG) != IP_FLAG)
			throw new UnsupportedOperationException("IP address flag not set.");

		this.ruleName = ruleName;
		this.fieldName = fieldName;
		this.ipAddress = ipAddress;
		this.ipMask = ipMask;
		// Address only, or address, a space and the mask when a mask is given.
		this.matchValue = ipValueText(ipAddress, ipMask);

		this.positive = matchOrNot;
		this.flags = matchBits;
	}

	protected InspectMatch(String ruleName, String fieldName, int rangeLower,
			int rangeHigher, boolean matchOrNot, int matchBits) {
		if (ruleName == null || fieldName == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		this.ruleName = ruleName;
		this.fieldName = fieldName;
		this.positive = matchOrNot;
		this.rangeLower = rangeLower;
		this.rangeHigher = rangeHigher;
		// Bounds are stored as given; 1 and 80 give the text "range 1 80".
		this.matchValue = rangeValueText(rangeLower, rangeHigher);
		this.flags = matchBits;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getFieldName() {
		return fieldName;
	}

	@JsonProperty(value="fieldName")
	public String getTrimmedFieldName() {
		// The JSON fieldName is the trimmed text; the stored name keeps any surrounding spaces,
		// which equals and toMatchString still see.
		return getFieldName().trim();
	}
	
	public void setFieldName(String fieldName) {
		if (fieldName == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		// An unchanged name returns early so the object is not marked modified.
		if (this.fieldName.equals(fieldName))
			return;

		this.fieldName = fieldName;
		setModified();
	}

	public String getMatchValueText() {
		return matchValue;
	}

	@JsonProperty(value="matchValue")
	public String getTrimmedMatchValue() {
		// Guards against null because setMatchValue can store null.
		return getMatchValueText() == null ? null : getMatchValueText().trim() ;
	}

	@JsonProperty(value="matchValue")
	public void setMatchValue(String dontUse) {
		if (bothEqual(matchValue, dontUse))
			return;
		
		// Free text replaces every typed form: clearExcept with NO_FLAGS empties all groups so
		// getMatchValue falls through to this text. matchCode is left as it was.
		this.matchValue = dontUse;
		clearExcept(NO_FLAGS);
		setModified();
	}

	/** The plain match text (no regex/class), as the subclasses' keyword values read it. */
	public String getMatchValue2() {
		return getMatchValueText();
	}

	/** Stores a plain match text; callers clear their masked bits first. */
	public void setMatchValue2(String value) {
		// Delegates fully, so it also clears every typed group and marks the object modified when
		// the text differs.
		setMatchValue(value);
	}

	/**
	 * Changes polarity only when it differs; the new polarity shows in toMatchString and in
	 * equals.
	 */
	public void setMatchOrNot(boolean newValue) {
		if (positive == newValue)
			return;

		this.positive = newValue;
		setModified();
	}

	public boolean isMatchOrNot() {
		return positive;
	}

	/**
	 * Keeps each field group whose bit is set in matchBits and resets the rest to null or
	 * UNSET_VALUE; clearExcept(LENGTH_FLAG) keeps only matchLength. matchCode and matchValue are
	 * not touched.
	 */
	protected void clearExcept(int matchBits) {
		if ((matchBits & REGEX_FLAG) != REGEX_FLAG) {
			regexObject = null;
			regexText = null;
		}

		if ((matchBits & REGEX_CLASS_FLAG) != REGEX_CLASS_FLAG) {
			regexClassRef = null;
			regexClassText = null;
		}
		if ((matchBits & LENGTH_FLAG) != LENGTH_FLAG) {
			matchLength = UNSET_VALUE;
		}

		if ((matchBits & COUNT_FLAG) != COUNT_FLAG) {
			matchCount = UNSET_VALUE;
		}

		if ((matchBits & IP_FLAG) != IP_FLAG) {
			ipAddress = null;
			ipMask = null;
		}

		if ((matchBits & RANGE_FLAG) != RANGE_FLAG) {
			rangeLower = UNSET_VALUE;
			rangeHigher = UNSET_VALUE;
		}
	}

	protected void clearMasked(int matchBits) {
		// Inverts the mask so the named groups are the ones cleared: clearMasked(IP_FLAG) passes
		// every bit except 16 and resets only the address and mask.
		clearExcept(~matchBits);
	}

	public RegularExpression getRegexObject() {
		if ((flags & REGEX_FLAG) != REGEX_FLAG)
			throw new UnsupportedOperationException("Regex not supported.");

		return regexObject;
	}

	/**
	 * JSON getter variant that yields null instead of throwing when regexes are not supported.
	 */
	@JsonProperty(value="regularExpression")
	@Codec(kind=ObjectType.REGULAR_EXPRESSION)
	public RegularExpression getRegexObjectIfSupported() {
		if ((flags & REGEX_FLAG) != REGEX_FLAG)
			return null;

		return regexObject;
	}

	public String getRegexText() {
		if ((flags & REGEX_FLAG) != REGEX_FLAG)
			throw new UnsupportedOperationException("Regex not supported.");
		return regexText;
	}

	public void setRegexObject(RegularExpression regexObject) {
		if ((flags & REGEX_FLAG) != REGEX_FLAG)
			throw new UnsupportedOperationException("Regex not supported.");

		if (regexObject == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		// Equal values return early without clearing other groups or marking the object modified.
		if (bothEqual(this.regexObject, regexObject))
			return;

		this.regexObject = regexObject;
		// The regex group survives the clear, so the bare name is dropped by hand to leave the
		// object as the only regex form.
		clearExcept(REGEX_FLAG);
		regexText = null;
		setModified();
		// Rebuilt last from the new object's name, e.g. "regex r1".
		this.matchValue = regexValueText(regexObject);
	}

	/**
	 * JSON setter variant: returns false rather than throwing when the flag is missing or the
	 * value is null, and true when the value was already set or has been stored.
	 */
	@JsonProperty(value="regularExpression")
	@Codec(kind=ObjectType.REGULAR_EXPRESSION)
	public boolean trySetRegexObject(RegularExpression regexObject) {
		if ((flags & REGEX_FLAG) != REGEX_FLAG)
			return false;

		if (regexObject == null)
			return false;

		if (bothEqual(this.regexObject, regexObject))
			return true;

		this.regexObject = regexObject;
		clearExcept(REGEX_FLAG);
		regexText = null;
		setModified();
		this.matchValue = regexValueText(regexObject);
		return true;
	}

	/**
	 * Unlike the other typed getters this one does not check REGEX_CLASS_FLAG.
	 */
	@JsonProperty(value="regularExpressionClass")
	@Codec(kind=ObjectType.REGULAR_EXPRESSION_CLASS)
	public RegexClass getRegexClass() {
		return regexClassRef;
	}

	public RegexClass getRegexClassChecked() {
		if ((flags & REGEX_CLASS_FLAG) != REGEX_CLASS_FLAG)
			throw new UnsupportedOperationException("Regex class not supported.");

		return regexClassRef;
	}

	public String getRegexClassText() {
		if ((flags & REGEX_CLASS_FLAG) != REGEX_CLASS_FLAG)
			throw new UnsupportedOperationException("Regex not supported.");
		return regexClassText;
	}

	public String getRegexClassTextOrNull() {
		// Returns null, not an exception, when classes are not supported.
		if ((flags & REGEX_CLASS_FLAG) != REGEX_CLASS_FLAG)
			return null;
		return regexClassText;
	}

	public void setRegexClass(RegexClass regexClass) {
		if ((flags & REGEX_CLASS_FLAG) != REGEX_CLASS_FLAG)
			throw new UnsupportedOperationException("Regex class not supported.");

		if (regexClass == null)
			throw new IllegalArgumentException("Cannot pass in null.");

		if (bothEqual(this.regexClassRef, regexClass))
			return;

		this.regexClassRef = regexClass;
		clearExcept(REGEX_CLASS_FLAG);
		// Same pattern as setRegexObject: keep the class group, then drop the bare class name.
		regexClassText = null;
		setModified();
		this.matchValue = regexClassValueText(regexClass);
	}

	/**
	 * JSON setter variant with the same false-or-true contract as trySetRegexObject.
	 */
	@JsonProperty(value="regularExpressionClass")
	@Codec(kind=ObjectType.REGULAR_EXPRESSION_CLASS)
	public boolean trySetRegexClass(RegexClass regexClass) {
		if ((flags & REGEX_CLASS_FLAG) != REGEX_CLASS_FLAG)
			return false;

		if (regexClass == null)
			return false;

		if (bothEqual(this.regexClassRef, regexClass))
			return true;

		this.regexClassRef = regexClass;
		clearExcept(REGEX_CLASS_FLAG);
		regexClassText = null;
		setModified();
		this.matchValue = regexClassValueText(regexClass);
		return true;
	}
	
	public long getMatchLength() {
		if ((flags & LENGTH_FLAG) != LENGTH_FLAG)
			throw new UnsupportedOperationException("Length not supported.");
		return matchLength;
	}

	/**
	 * Takes an int though the field is a long; the current matchCode picks the modifier word, so
	 * 100 with MODIFIER_LT gives "length lt 100".
	 */
	public void setMatchLength(int matchLength) {
		if ((flags & LENGTH_FLAG) != LENGTH_FLAG)
			throw new UnsupportedOperationException("Length not supported.");

		if (this.matchLength == matchLength)
			return;

		this.matchLength = matchLength;
		clearExcept(LENGTH_FLAG);
		setModified();
		this.matchValue = lengthValueText(matchLength, matchCode);
	}

	public int getMatchCount() {
		if ((flags & COUNT_FLAG) != COUNT_FLAG)
			throw new UnsupportedOperationException("Count not supported.");
		return matchCount;
	}

	public void setMatchCount(int matchCount) {
		if ((flags & COUNT_FLAG) != COUNT_FLAG)
			throw new UnsupportedOperationException("Count not supported.");

		if (this.matchCount == matchCount)
			return;

		this.matchCount = matchCount;
		clearExcept(COUNT_FLAG);
		setModified();
		// Count 5 with MODIFIER_NONE gives "count 5".
		this.matchValue = countValueText(matchCount, matchCode);
	}

	public IpAddress getIpAddress() {
		if ((flags & IP_FLAG) != IP_FLAG)
			throw new UnsupportedOperationException("IP address not supported.");

		return ipAddress;
	}

	public void setIpAddress(IpAddress ipAddress) {
		if ((flags & IP_FLAG) != IP_FLAG)
			throw new UnsupportedOperationException("IP address not supported.");

		if (bothEqual(this.ipAddress, ipAddress))
			return;

		this.ipAddress = ipAddress;
		// Address and mask form one group, so both survive the clear and the text is rebuilt from
		// both.
		clearExcept(IP_FLAG);
		setModified();
		this.matchValue = ipValueText(ipAddress, ipMask);
	}

	public IpAddress getIpMask() {
		if ((flags & IP_FLAG) != IP_FLAG)
			throw new UnsupportedOperationException("IP address not supported.");

		return ipMask;
	}

	public void setIpMask(IpAddress ipMask) {
		if ((flags & IP_FLAG) != IP_FLAG)
			throw new UnsupportedOperationException("IP address not supported.");

		if (bothEqual(this.ipMask, ipMask))
			return;

		this.ipMask = ipMask;
		clearExcept(IP_FLAG);
		setModified();
		this.matchValue = ipValueText(ipAddress, ipMask);
	}

	public int getRangeLower() {
		if ((flags & RANGE_FLAG) != RANGE_FLAG)
			throw new UnsupportedOperationException("Range not supported.");
		return rangeLower;
	}

	public int getRangeHigher() {
		if ((flags & RANGE_FLAG) != RANGE_FLAG)
			throw new UnsupportedOperationException("Range not supported.");
		return rangeHigher;
	}

	public void setRange(int lowerLimit, int higherLimit) {
		if ((flags & RANGE_FLAG) != RANGE_FLAG)
			throw new UnsupportedOperationException("Range not supported.");

		// Only a change to either bound triggers the clear, the modified mark and the rebuilt
		// text.
		if (this.rangeLower == lowerLimit && this.rangeHigher == higherLimit)
			return;

		this.rangeLower = lowerLimit;
		this.rangeHigher = higherLimit;
		clearExcept(RANGE_FLAG);
		setModified();
		this.matchValue = rangeValueText(lowerLimit, higherLimit);
	}

	// Only for length and count bits.
	public int getMatchCode() {
		return matchCode;
	}

	public void setMatchCode(int matchCode) {
		// 0 to 3 map to none, gt, lt and eq.
		if (matchCode < 0 || matchCode > MODIFIER_EQ)
			throw new IllegalArgumentException("Invalid match modifier.");

		if (this.matchCode != matchCode) {
			this.matchCode = matchCode;
			setModified();

			// Length takes precedence over count; with neither set the text is left alone, so a
			// code set first only shows once setMatchLength or setMatchCount runs.
			if (matchLength != UNSET_VALUE)
				this.matchValue = lengthValueText(matchLength, matchCode);
			else if (matchCount != UNSET_VALUE)
				this.matchValue = countValueText(matchCount, matchCode);
		}
	}

	public void setFlags(int flags) {
		// Fields for removed bits are not cleared, so existing typed values stay until another
		// setter clears them.
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	public boolean acceptsContext(TypedAction context) {
		return true;
	}

	private static String regexValueText(RegularExpression regexObj) {
		return REGEX_WORD + " " + regexObj.getName();
	}

	private static String regexClassValueText(RegexClass regexClass) {
		return REGEX_CLASS_WORD + " " + regexClass.getClassName();
	}

	private static String lengthValueText(long length, int modifier) {
		String modifierFramed = "";
		if (modifier == MODIFIER_NONE)
			modifierFramed = "";
		else if (modifier == MODIFIER_GT)
			modifierFramed = GT_WORD;
		else if (modifier == MODIFIER_LT)
			modifierFramed = LT_WORD;
		else if (modifier == MODIFIER_EQ)
			modifierFramed = EQ_WORD;
		else
			throw new IllegalArgumentException("Invalid match modifier passed.");

		// An empty modifier word is left out so no double space appears: "length 100" versus
		// "length eq 100".
		if (modifierFramed.length() > 0)
			return LENGTH_WORD + " " + modifierFramed + " " + length;
		else
			return LENGTH_WORD + " " + length;
	}

	private static String countValueText(int count, int modifier) {
		String modifierFramed = "";
		if (modifier == MODIFIER_NONE)
			modifierFramed = "";
		else if (modifier == MODIFIER_GT)
			modifierFramed = GT_WORD;
		else if (modifier == MODIFIER_LT)
			modifierFramed = LT_WORD;
		else if (modifier == MODIFIER_EQ)
			modifierFramed = EQ_WORD;
		else
			throw new IllegalArgumentException("Invalid match modifier passed.");

		if (modifierFramed.length() > 0)
			return COUNT_WORD + " " + modifierFramed + " " + count;
		else
			return COUNT_WORD + " " + count;
	}

	private static String rangeValueText(int lowerLimit, int higherLimit) {
		// Space-separated, unlike the " - " form that getMatchValue returns.
		return RANGE_WORD + " " + lowerLimit + " " + higherLimit;
	}

	private static final String ipValueText(IpAddress address, IpAddress mask) {
		if (mask != null)
			return address.toString() + " " + mask.toString();
		else
			return address.toString();
	}

	public String toMatchString() {
		// The combined user and group field expands into two keywords. The value must contain a
		// "/" or reading the second element throws ArrayIndexOutOfBoundsException; "u1/g1" negated
		// gives "match not user u1 group g1".
		if(fieldName.equals("user and group"))
		{
			// Value is "<user>/<group>".
			String[] arrUserGrp = matchValue.split("/");
			return MATCH_WORD +  " " +
					(positive ? "" : NOT_WORD + " ") +
					"user" + " " + arrUserGrp[0] + " group " + arrUserGrp[1];
		}
		
		
		// Any other field renders as keyword, optional "not", field name and value; field "uri"
		// with "regex r1" gives "match uri regex r1", and a null value leaves the field name last.
		return MATCH_WORD + " " + (positive ? "" : NOT_WORD + " ") + fieldName
				+ (matchValue != null ? " " + matchValue : "");
	}
	
	public String toNegatedString() {
		// Prefixing "no" to the full line gives the delete form used by generateDelete.
		return "no " + toMatchString();
	}

	@Override
	public String getMatchType() {
		return null;
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.INSPECT_TYPED_MATCH;
	}

	@Override
	public int getSequenceNumber() {
		return 0;
	}

	public void addActionData(List<Integer> ids, TypedAction action,
			ErrorResponse err) {
		// A null action adds nothing; otherwise the ids, err and the label "actionData" are passed
		// to the action's validate.
		if (action != null) {
			String specifiedText = "actionData";

			action.validate(ids, true, false, false, false, false, err,
					specifiedText);
		}
	}
}
