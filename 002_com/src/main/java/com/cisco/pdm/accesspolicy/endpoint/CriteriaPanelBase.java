/*
 * Holds an array of AttributeRow criteria for a form panel, adds each non-null row to the form and
 * validates them together. A subclass builds its rows and passes them to setCriteria, which must
 * run before validateCriteria because validation walks the same array.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

/**
 * Code common to the criteria panels.
 */
class CriteriaPanelBase extends FormBuilder {
    /**
     * The criteria builders for whatever this panel manages.
     */
    protected AttributeRow[] criteria;

    CriteriaPanelBase(String layout) {
        super(layout, false);
    }

    AttributeRow[] getCriteria() {
        return criteria;
    }

    /**
     * Null slots are allowed and skipped, so a subclass can leave out a row it does not offer.
     */
    void setCriteria(AttributeRow[] criteria) {
        this.criteria = criteria;
        for (int i = 0; i < criteria.length; ++i) {
            if (criteria[i] != null) {
                criteria[i].addTo(this);
            }
        }
    }

    // Validation code that is common to all criteria panel types
    boolean validateCriteria() {
        // Returns false at the first row that fails its own check; otherwise passes only if at
        // least one row is checked.
        int cnt = 0;
        for (int i = 0; i < criteria.length; ++i) {
            if (criteria[i] != null) {
                if (!criteria[i].validate()) {
                    return false;
                }
                if (criteria[i].isChecked()) {
                    ++cnt;
                }
            }
        }
        if (cnt == 0) {
            InputValidator.showErrorAndFocus(getPanel(), getPanel(),
                    "Configure at least one of the values.");
            return false;
        }
        return true;
    }
}
