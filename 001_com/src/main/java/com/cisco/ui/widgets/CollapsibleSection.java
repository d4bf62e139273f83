package com.cisco.ui.widgets;

import com.jidesoft.pane.CollapsiblePane;

/**
 * A customized <code>CollapsiblePane</code> with some slightly different GUI defaults.
 *
 * The defaults are: not collapsible, unfocusable, and a single animation step.
 */
public class CollapsibleSection extends CollapsiblePane {

    /**
     * Defaults to emphasized
     * @param caption   String to display
     */
	public CollapsibleSection(String caption) { this(caption, true); }

	/**
	 * Constructs a <code>CollapsiblePane</code>
	 *
	 * @param caption       String to display
	 * @param emphasized    Whether the pane is emphasized
	 */
	public CollapsibleSection(String caption, boolean emphasized) {
		// The defaults below are applied after CollapsiblePane is built, so they override its own
		// settings.
		super(caption);

        setCollapsible(false);  // Our collapsible panes are not collapsible...
        setFocusable(false);
        setEmphasized(emphasized);
        setSteps(1);            // We want everything appearing/disappearing when toggling
	}
}
