/*
 * Lays out the general form for a customization object: name and description fields at the top,
 * then a connection-profiles section and a group-policies section. Each section has an intro line,
 * an in-line-editing hint label with an info button, and a scrollable table. The constructor calls
 * buildLayout once, and buildLayout fills nested builders from the package-visible fields. The
 * name field, description area and both tables are left exposed so an editor page can bind them to
 * configuration data.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.jidesoft.swing.JideScrollPane;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class CustomizationObjectPanel extends JPanel {

    JTextField customizationNameField = new JTextField ();

    JTextArea descriptionArea = new JTextArea ();

    JScrollPane descriptionScroll = new JScrollPane(descriptionArea);

    /**
     * Both table sections use the same two hint strings, so their hint labels and info buttons
     * show identical text.
     */
    final String tableEditHint = "(The table is in-line editable.)";

    final String toggleUseHint = "Click the Use cell to toggle the Use state.";

    JLabel sslProfilesLabel = new JLabel(tableEditHint);

    InfoOverlayButton sslProfilesHint = new InfoOverlayButton(toggleUseHint, 3);

    JLabel groupPoliciesLabel = new JLabel(tableEditHint);

    InfoOverlayButton groupPoliciesHint = new InfoOverlayButton(toggleUseHint, 3);

    EnhancedTable sslProfilesTable = new EnhancedTable();

    EnhancedTable groupPoliciesTable = new EnhancedTable();

    /**
     * Each table is wrapped in its own JideScrollPane, and each scroll pane is later placed in its
     * own single-column builder.
     */
    JScrollPane sslProfilesScroll = new JideScrollPane(sslProfilesTable);

    JScrollPane groupPoliciesScroll = new JideScrollPane(groupPoliciesTable);

    /**
     * Exceptions from buildLayout are printed and dropped, so the panel can end up showing only
     * the components appended before the failure.
     */
    CustomizationObjectPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Main layout setup
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this, true);

        // Customization object name
        ExtendedFormBuilder nameBuilder =
                new ExtendedFormBuilder("pref, lgap, pref, urgap, pref:grow, filler");

        customizationNameField.setColumns(20);
        descriptionArea.setRows(5);
        descriptionArea.setColumns(30);
        // With the horizontal bar disabled, the five-row, thirty-column description area can only
        // scroll vertically.
        descriptionScroll.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Each labelled line puts its caption and component on one row of the name builder, whose
        // panel is then added as a single line of the main form.
        nameBuilder.appendLabelledLine("Customization Object Name:", customizationNameField);
        nameBuilder.appendLabelledLine("Description:", descriptionScroll);
        mainBuilder.appendLine(nameBuilder.getPanel());

        mainBuilder.appendParagraphGap();
        // Connection profiles table
        mainBuilder.appendSeparator("Connection Profiles");
        mainBuilder.appendLabelLine(
                "Use this customization object in existing SSL VPN connection profiles.");

        // The hint label and the info button share one row in a small builder. The table sits
        // below in a separate builder with one growing column, so the table's width is not tied to
        // the hint row's columns.
        ExtendedFormBuilder connectionProfilesBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        connectionProfilesBuilder.appendLinePair(sslProfilesLabel, sslProfilesHint);

        ExtendedFormBuilder sslProfilesBuilder = new ExtendedFormBuilder("pref:grow");
        sslProfilesBuilder.append(sslProfilesScroll);

        mainBuilder.appendLine(connectionProfilesBuilder.getPanel());
        mainBuilder.appendLine(sslProfilesBuilder.getPanel());

        mainBuilder.appendParagraphGap();

        // Group policies table
        mainBuilder.appendSeparator("Group Policies");
        mainBuilder.appendLabelLine(
                "Use this customization object in existing SSL VPN group policies.");

        // This mirrors the connection-profiles block above, so changes to one section's layout
        // usually belong in both.
        ExtendedFormBuilder groupPoliciesLinkBuilder =
                new ExtendedFormBuilder("pref, rgap, pref");
        groupPoliciesLinkBuilder.appendLinePair(groupPoliciesLabel, groupPoliciesHint);

        ExtendedFormBuilder groupPoliciesBuilder = new ExtendedFormBuilder("pref:grow");
        groupPoliciesBuilder.append(groupPoliciesScroll);

        mainBuilder.appendLine(groupPoliciesLinkBuilder.getPanel());
        mainBuilder.appendLine(groupPoliciesBuilder.getPanel());
    }
}
