/*
 * String setting that stores its value trimmed, keeps empty input as null, and checks candidate
 * text against a regular expression, by default a single run of non-whitespace. describe renders
 * the command line: the description followed by the value, passed through quoteIfSpaced when
 * showValue is set, or 'no' followed by the description when there is no value. equals counts null
 * as equal to an empty value, so NamedValue.generateDelta emits nothing when an empty setting is
 * compared with a missing target.
 */
package com.cisco.pdm.pdmdata.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.regex.Pattern;

public class ValidatedString extends NamedValue<String> {
    public static final String NO_WHITESPACE_PATTERN = "^\\S+$";
    public static final String DOMAIN_PATTERN = "(?=^.{1,254}$)(^(?:(?!\\d+\\.)[a-zA-Z0-9_\\-]{1,63}\\.?)+(?:[a-zA-Z]{2,})$)";
    public static final String EMAIL_PATTERN = "^[\\w-_\\.]+@[\\w-_]+(\\.[\\w-_]+)+$";
    public static final String HTTP_URL_PATTERN = "^https?://\\S+$";

    /**
     * validate uses minLength only to decide whether empty input passes, and this class never
     * compares either limit with the text's length.
     */
    protected int minLength = 0;
    protected int maxLength = Integer.MAX_VALUE;
    protected String pattern = NO_WHITESPACE_PATTERN;

    // when false, describe() writes the value without quoting it
    protected boolean showValue = true;

    public ValidatedString(String description) {
        super(description);
    }

    public ValidatedString(String description, boolean showValue) {
        this(description);
        this.showValue = showValue;
    }

    public ValidatedString(String description, String initialValue, int minLength, int maxLength) {
        this(description, minLength, maxLength);
        setValue(initialValue);
    }

    public ValidatedString(String description, int maxLength) {
        this(description);
        this.maxLength = maxLength;
    }

    public ValidatedString(String description, int maxLength, String pattern) {
        this(description, maxLength);
        this.pattern = pattern;
    }

    public ValidatedString(String description, int maxLength, boolean showValue) {
        this(description, maxLength);
        this.showValue = showValue;
    }

    public ValidatedString(String description, int maxLength, boolean showValue, String pattern) {
        this(description, maxLength, showValue);
        this.pattern = pattern;
    }

    public ValidatedString(String description, int minLength, int maxLength) {
        this(description, maxLength);
        this.minLength = minLength;
    }

    public ValidatedString(String description, String initialValue) {
        super(description);
        setValue(initialValue);
    }

    /**
     * Input that isEmptyString reports as empty is stored as null; anything else is trimmed first,
     * so '  abc  ' becomes 'abc'.
     */
    public void setValue(String v) {
        if (isEmptyString(v)) {
            v = null;
        } else {
            v = v.trim();
        }

        super.setValue(v);
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String s) {
        if (s == null) {
            throw new IllegalArgumentException();
        }
        pattern = s;
    }

    /**
     * A null pattern accepts anything. Otherwise the text is trimmed, empty text passes only when
     * minLength is 0, and the pattern must be found somewhere in the rest.
     */
    public boolean validate(String s) {
        if (pattern == null) {
            return true;
        }
        if (s != null) {
            s = s.trim();
        }
        if (isEmptyString(s) && minLength == 0) {
            return true;
        }
        return s != null && Pattern.compile(pattern).matcher(s).find();
    }

    public boolean equals(Object o) {
        if (o == null) {
            return isEmptyString(getValue());
        }
        return super.equals(o);
    }

    /**
     * Uses find, not a full match, so an unanchored pattern matches any substring; for example,
     * 'b' is found in 'abc'.
     */
    public static boolean matches(String s, String pattern) {
        return Pattern.compile(pattern).matcher(s).find();
    }

    @Override
    public String describe() {
        String result = description;
        if (!isEmptyString(getValue())) {
            if (showValue) {
                result += ' ' + quoteIfSpaced(getValue());
            } else {
                result += ' ' + getValue();
            }
        } else {
            result = "no " + result;
        }
        return result;
    }

    /**
     * The JSON form is the bare stored value, or null when the setting is empty.
     */
    @JsonValue
    public String getJsonString() {
        return getValue();
    }
}
