/*
 * Builds the local AS customization form: a caution note, a customize check box, then a local AS
 * number field above three check boxes for how routes from the neighbor are handled. The widgets
 * are created first. They are then nested into panels by separate ExtendedFormBuilder instances,
 * and the last builder lays out directly into this panel. The class attaches no listeners and
 * holds no data logic. Its controls and sub-panels are package-private fields, so other classes in
 * the package can read, fill and toggle them.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class LocalAsPanel extends JPanel {

	private static final String LOCAL_AS_LABEL = "Local AS Number";

	final JCheckBox customizeCheck;
	final JTextField localAsField;
	final JCheckBox acceptEitherCheck;
	final JCheckBox noPrependCheck;
	final JCheckBox replaceCheck;
	JPanel localAsPanel;
	JPanel routeOptionsPanel;
	JPanel mainPanel;
	LocalAsPanel() {
		super();
		// The width in columns is the digit count that MessageDialogs.digitCountLong reports for
		// 4294967295, the largest unsigned 32-bit value, plus one spare column.
		localAsField = new JTextField(MessageDialogs.digitCountLong(4294967295L) + 1);
		localAsField.setHorizontalAlignment(SwingConstants.RIGHT);
		localAsField.setName(LOCAL_AS_LABEL);
		acceptEitherCheck = new JCheckBox("Accept either real AS number or local AS number in routes received from neighbor");

		customizeCheck = new JCheckBox("Customize the AS number for routes received from neighbor");
		noPrependCheck = new JCheckBox("Do not prepend local AS number to routes received from neighbor");
		replaceCheck = new JCheckBox("Replace real AS number with local AS number in routes received from neighbor");

        ExtendedFormBuilder fb = new ExtendedFormBuilder("default", true);
        fb.appendLine(noPrependCheck);
        fb.appendLine(replaceCheck);
        fb.appendLine(acceptEitherCheck);
        routeOptionsPanel = fb.getPanel();

        ExtendedFormBuilder lpfb = new ExtendedFormBuilder("pref, lgap, default");
        lpfb.appendLabelledLine("Local AS Number:", localAsField);
        localAsPanel = lpfb.getPanel();

        // Stacks the AS number row above the route option check boxes as one group; mainPanel
        // keeps a reference to the panel this builder returns.
        ExtendedFormBuilder lafb = new ExtendedFormBuilder("default", true);
        lafb.appendLine(localAsPanel);
        lafb.appendLine(routeOptionsPanel);
        mainPanel = lafb.getPanel();

        // Passing this makes the builder lay out into LocalAsPanel itself, so the rows appended
        // below become the panel's visible content.
        ExtendedFormBuilder amfb = new ExtendedFormBuilder("default:grow", this, true);
        amfb.appendLineGap();
        amfb.appendLine(new WrappingLabel("<html><b>Caution</b>: " + "This customization should only be used "
                +"for autonomous system (AS) migration, and should be removed " +"" +
                "after the transition has been completed. " + "" +
                "The procedure should be attempted only by an experienced network operator. " +
                "Routing loops can be created through improper configuration."));
        amfb.appendParagraphGap();
        // The customize check box sits above the grouped AS field and options, in the order the
        // rows are appended.
        amfb.appendLine(MessageDialogs.wrapComponent(customizeCheck));
        amfb.appendLine(lafb.getPanel());
        amfb.appendLineGap();

	}

}
