package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

/**
 * A ValidatedString whose command text formats the value through
 * AsdmDeviceUtils instead of quoting it.
 */
public class FormattedString extends ValidatedString {
    public FormattedString(String description) {
        super(description);
    }

    public FormattedString(String description, int minLength, int maxLength) {
        super(description, minLength, maxLength);
    }

    /**
     * Like ValidatedString.describe, but the value goes through AsdmDeviceUtils.wrapHiddenValue
     * and showValue is ignored. An empty value gives "no " plus the description.
     */
    public String describe() {
        String result = description;
        if (!isEmptyString(getValue())) {
            result += ' ' + AsdmDeviceUtils.wrapHiddenValue(getValue());
        } else {
            result = "no " + result;
        }
        return result;
    }
}
