/*
 * Lays out route-map match options as four checkbox and text field rows, for AS path access lists,
 * community, policy list and tag. Each field shows hint text saying that multiple entries are
 * separated by spaces. An indented match-exactly checkbox sits under the community row. The
 * widgets are package-visible final fields so an editor in the same package can read and wire
 * them.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HintOverlay;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.swing.OverlayTextField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

final class RouteMatchPanel extends JPanel {
    final OverlayTextField asPathField = new OverlayTextField(25);
    final JCheckBox asPathCheck = new JCheckBox("Match AS path access lists:");

    final OverlayTextField communityField = new OverlayTextField(25);
    final JCheckBox communityCheck = new JCheckBox("Match community:");

    final JCheckBox exactCommunityCheck = new JCheckBox("Match the specified community exactly");

    final OverlayTextField policyListField = new OverlayTextField(25);
    final JCheckBox policyListCheck = new JCheckBox("Match policy list:");

    final JCheckBox tagCheck = new JCheckBox("Match tag of route:");
    final OverlayTextField tagField = new OverlayTextField(25);

    RouteMatchPanel() {
        this.setBorder(Borders.DIALOG_BORDER);

        // The sub-form's indent column shifts the exact-community checkbox right, marking it as
        // belonging to the community row.
        ExtendedFormBuilder subformFactory = new ExtendedFormBuilder("indent, default:grow");
        subformFactory.indent();
        subformFactory.appendLine(exactCommunityCheck);

        ExtendedFormBuilder formFactory = new ExtendedFormBuilder("pref, lgap, default:grow", this);
        formFactory.appendLinePair(MessageDialogs.wrapCheck(asPathCheck), new HintOverlay(asPathField, "Separate multiple AS paths with a space"));
        formFactory.appendLinePair(MessageDialogs.wrapCheck(communityCheck), new HintOverlay(communityField, "Separate multiple communities with a space"));
        // The indented sub-form spans every column of the main form so it sits as a full-width row
        // under community.
        formFactory.appendLineWithSpan(subformFactory.getPanel(), formFactory.getColumnCount());
        formFactory.appendLinePair(MessageDialogs.wrapCheck(policyListCheck), new HintOverlay(policyListField, "Separate multiple policy lists with a space"));
        formFactory.appendLinePair(MessageDialogs.wrapCheck(tagCheck), new HintOverlay(tagField, "Separate multiple tags with a space"));

    }

}
