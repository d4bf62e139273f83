/*
 * Models a yes/no parameter. After the base class loads the name, label and default, it scans the
 * enum typedef registered for the parameter's type and records the key and label of the "Yes"
 * value and of the other value. The ValueEntry constructor skips this scan when the entry is null.
 */
package com.cisco.idscommon.data.signature;

import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.TypedefProperty;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.ValueEntry;

import java.util.Iterator;

/**
 * ChoiceItem contains a parameter with Yes/No values in a sig instance config.
 */
public class ChoiceItem extends ConfigItem {
	/**
	 * All four stay null when no typedef is found for the type, or when it has no value on that
	 * side.
	 */
	private String 	yesValue;
    private String  noValue;
    private String  yesLabel;
    private String  noLabel;
    /**
     * Constructor
     */
    public ChoiceItem(final TypedefRegistry r, final ValueEntry entry) {
        super(r, entry);
        if (entry != null) {
	        loadChoices(r, entry.getType());
        }
    }
    /**
     * Constructor
     */
    public ChoiceItem(final TypedefRegistry r, final String type,
                    final String name, final String label) {
        super(r, type, name, label);
        loadChoices(r, type);
    }
    /**
     * Getter
     */
    public String getYesLabel() {
        return yesLabel;
    }
    /**
     * Getter
     */
    public String getYesValue() {
        return yesValue;
    }
    /**
     * Getter
     */
    public String getNoLabel() {
        return noLabel;
    }
    /**
     * Getter
     */
    public String getNoValue() {
        return noValue;
    }
    private void loadChoices(final TypedefRegistry r, final String type) {
        // The typedef registered under this type must be an EnumType, or the cast throws
        // ClassCastException; a null lookup simply leaves all four fields null.
        EnumType et = (EnumType) r.getTypedef(type);
        if (et != null) {
            Iterator it = et.valueIterator();
            TypedefProperty prop;
            while (it.hasNext()) {
                prop = (TypedefProperty) it.next();
                // The match ignores case, so "yes" and "YES" also count. Every other value lands
                // in the no slots, so with values Yes, No and Maybe the no slots end up holding
                // Maybe, whichever came last.
                if (prop.getValue().equalsIgnoreCase("Yes")) {
                    yesLabel = prop.getLabel();
                    yesValue = prop.getKey();
                } else {
                    noLabel = prop.getLabel();
                    noValue = prop.getKey();
                }
            }
        }
    }
}
