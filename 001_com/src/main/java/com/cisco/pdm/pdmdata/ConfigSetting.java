/*
 * Holds one device command: an optional group (context) plus the command text, which may wrap
 * secret parts in HIDE:: and ::HIDE markers. getPlainValue strips the markers and getMaskedValue
 * replaces each marked part with stars. When a reply arrives, applyFilters runs the output filter
 * and passes its result to every registered listener along with this setting. removeDuplicates
 * prunes a list of settings that share identical raw command text.
 */
package com.cisco.pdm.pdmdata;

import java.util.ArrayList;
import java.util.List;

public class ConfigSetting {
    /**
     * Sentinel group value: getGroup hides it as null, isUngrouped reports it, and applyFilters
     * skips filtering and listeners for it.
     */
    public static final String NO_CONTEXT = "ei2d";

    String group;

    String value;

    public String description;

    ConfigSetting parent;

    ResponseParser outputFilter;

    ResponseParser inputFilter;

    List<ResultListener> listeners;

    private boolean enabled = true;

    private boolean masked = false;

    /**
     * Full constructor that the shorter overloads funnel into; a null listener is simply not
     * registered, so the listener list is never null.
     */
    public ConfigSetting(String group, String value, ResponseParser inputFilter, ResponseParser outputFilter, ResultListener listener, String description,
            boolean enabled) {
        this.group = group;
        this.value = value;
        this.inputFilter = inputFilter;
        this.outputFilter = outputFilter;
        listeners = new ArrayList<ResultListener>();
        this.description = description;
        if (listener != null)
            listeners.add(listener);
        this.enabled = enabled;
    } // constructor

    public ConfigSetting(String group, String value, ResponseParser outputFilter, ResultListener listener, String description, boolean enabled) {
        // Overloads without an explicit input filter get ResponseParser.DEFAULT, not null.
        this(group, value, ResponseParser.DEFAULT, outputFilter, listener, description, enabled);
    }

    /**
     * 
     * @param group command context
     * @param value command arguments
     */
    public ConfigSetting(String group, String value, ResponseParser outputFilter, ResultListener listener, String description, boolean enabled, boolean masked) {
        // Masked is set after chaining because no other constructor takes it; it defaults to
        // false.
        this(group, value, outputFilter, listener, description, enabled);
        this.masked = masked;
    }

    public ConfigSetting(String group, String value, ResponseParser outputFilter, ResultListener listener, String description) {
        this(group, value, outputFilter, listener, description, true);
    }

    public ConfigSetting(String group, String value, ResponseParser outputFilter, ResultListener listener) {
        this(group, value, outputFilter, listener, null, true);
    }

    public ConfigSetting(String group, String value, ResponseParser inputFilter, ResponseParser outputFilter, ResultListener listener) {
        this(group, value, inputFilter, outputFilter, listener, null, true);
    }

    public ConfigSetting(String value, ResponseParser outputFilter, ResultListener listener, String description) {
        this(null, value, outputFilter, listener, description, true);
    }

    public ConfigSetting(String value, ResponseParser outputFilter, ResultListener listener) {
        this(null, value, outputFilter, listener, null, true);
    }

    /*
     * The value may contain HIDE::<the real value>::HIDE.
     * This will return the value without HIDE.
     */
    public String getPlainValue() {
        if (value == null)
            return null;
        // Removes the markers but keeps the text between them, e.g. "enable password
        // HIDE::abc::HIDE" becomes "enable password abc".
        return value.replaceAll("HIDE::", "").replaceAll("::HIDE", "");
    }

    /*
     * Mask a value which contains HIDE in it.
     **/
    public String getMaskedValue() {
        if (value == null)
            return null;
        // Each pass replaces the first HIDE:: and the first ::HIDE found, plus everything between
        // them, with ten stars, repeating until no HIDE:: remains; e.g. "key HIDE::s1::HIDE x
        // HIDE::s2::HIDE" ends as "key ********** x **********".
        if (value.indexOf("HIDE::") != -1) {
            String tmpval = value;
            do {
                StringBuilder newstr = new StringBuilder();
                String thisval = tmpval.substring(0, tmpval.indexOf("HIDE::"));
                newstr.append(thisval);
                newstr.append("**********");
                thisval = tmpval.substring(tmpval.indexOf("::HIDE") + "::HIDE".length(), tmpval.length());
                newstr.append(thisval);
                tmpval = newstr.toString();
            } while (tmpval.indexOf("HIDE::") != -1);
            return tmpval;

        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGroup() {
        if (NO_CONTEXT.equals(group))
            return null;

        return group;
    }

    public boolean isUngrouped() {
        return NO_CONTEXT.equals(group);
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Uses the raw group and value, so the sentinel group and any HIDE markers appear in the
     * result, e.g. "grp/cmd".
     */
    public String getFullName() {
        if (group != null)
            return group + "/" + value;
        else
            return value;
    }

    public void setParent(ConfigSetting parent) {
        this.parent = parent;
    }

    public ConfigSetting getParent() {
        return parent;
    }

    public ResponseParser getOutputFilter() {
        return outputFilter;
    }

    public void setOutputFilter(ResponseParser outputFilter) {
        this.outputFilter = outputFilter;
    }

    public ResponseParser getInputFilter() {
        return inputFilter;
    }

    public void setInputFilter(ResponseParser inputFilter) {
        this.inputFilter = inputFilter;
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMasked() {
        return masked;
    }

    /**
     * Ungrouped settings and settings without an output filter return the chunk unchanged, and no
     * listener is called. Otherwise listeners always run, even when the filter throws; in that
     * case they receive null, and the exception is rethrown only afterwards. The input filter is
     * not used here.
     */
    public String applyFilters(final String chunk) throws CliException {
        String result = chunk;

        if (!isUngrouped() && outputFilter != null) {
            result = null;
            CliException parseException = null;
            try {
                result = outputFilter.filter(chunk);
            } catch (CliException cex) {
                // keep this for later
                parseException = cex;
            }
            for (ResultListener listener : listeners) {
                listener.onResult(this, result);
            }
            if (parseException != null) {
                throw parseException;
            }
        }

        return result;
    }

    /**
     * Keeps the first occurrence of each raw value and removes later equal ones in place; pos2
     * advances only when nothing was removed, because a removal shifts the next element into pos2.
     */
    public static void removeDuplicates(List<ConfigSetting> delta) {
        for (int pos1 = 0; pos1 < delta.size(); ++pos1) {
            for (int pos2 = pos1 + 1; pos2 < delta.size();) {
                if (delta.get(pos1).value.equals(delta.get(pos2).value))
                    delta.remove(pos2);
                else
                    pos2++;
            }
        }
    }

    // The name other callers use for the command text.
    public String getCommand() { return getPlainValue(); }
}//class ConfigSetting
