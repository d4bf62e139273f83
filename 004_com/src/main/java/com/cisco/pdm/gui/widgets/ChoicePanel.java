package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.SearchableComboBox;
import com.cisco.pdm.cli.ObjectComparator;

/**
 * SearchableComboBox with defaults of editable true and valueFirst false. Each constructor passes
 * its arguments straight to the matching superclass constructor.
 */
public class ChoicePanel
        extends SearchableComboBox
{
	public ChoicePanel() {
		super(true, false);
	}
	
	public ChoicePanel(boolean editable, boolean valueFirst) {
		super(editable, valueFirst);
	}
	
	public ChoicePanel(boolean editable) {
		super(editable);
	}

	public ChoicePanel(ObjectComparator comparator) {
		super(true, false, comparator);
	}
	
	public ChoicePanel(boolean editable, boolean valueFirst, ObjectComparator comparator) {
		super(editable, valueFirst, comparator);
	}
	
	public ChoicePanel(boolean valueFirst, ObjectComparator comparator) {
		super(valueFirst, comparator);
	}
}
