/*
 * Top part of a map edit form: name and description fields, then two mutually exclusive toggle
 * buttons for a security-level section and a details section. The security-level section wraps the
 * given SecurityLevelPanel with its hint label and is added only when that panel is non-null.
 * detailsPanel follows it and starts hidden.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class MapDetailsPanel extends JPanel{
    public DbAdapter nameField = new DbAdapter();
    /** The "Name:" and "Description:" labels of nameField and descriptionField, set by buildLayout. */
    public JLabel nameLabel;
    public JLabel descriptionLabel;
    public TextField descriptionField = new TextField();
    public JToggleButton securityLevelButton = new JToggleButton();
    public JToggleButton detailsButton = new JToggleButton();
    public TitledPanel securityLevelPanel = new TitledPanel("Security Level");
    /**
     * Replaced by the constructor argument, so a null argument leaves out the security-level
     * section.
     */
    public SecurityLevelPanel owner = new SecurityLevelPanel();

    public JPanel detailsPanel = new JPanel();
    /**
     * Builder for detailsPanel's own content, one growing column; buildLayout lays out this panel
     * with a separate local builder.
     */
    ExtendedFormBuilder layout = new ExtendedFormBuilder("default:grow", detailsPanel);
    protected ButtonGroup buttonGroup = new ButtonGroup();

    public MapDetailsPanel(SecurityLevelPanel securityLevelPanel) {
        this.owner = securityLevelPanel;
        try {
            buildLayout();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    protected void buildLayout() throws Exception {
        nameField.setColumns(40);

        securityLevelButton.setText("Security Level");
        detailsButton.setText("Details");
        // Both toggles get the Security Level button's preferred size.
        detailsButton.setPreferredSize(securityLevelButton.getPreferredSize());

        // The ButtonGroup lets only one toggle be selected; Security Level starts selected while
        // detailsPanel starts hidden.
        buttonGroup.add(detailsButton);
        buttonGroup.add(securityLevelButton);                           
        securityLevelButton.setSelected(true);
        detailsPanel.setVisible(false);                             
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, right:pref:grow, rgap, pref", this);
        // Name and description each span three of the five columns after their labels.
        nameLabel = layout.appendLabelledLineWithSpan("Name:", nameField, 3);
        descriptionLabel = layout.appendLabelledLineWithSpan("Description:", descriptionField, 3);
        layout.appendParagraphGap();
        layout.appendLabelledLinePair("", securityLevelButton, detailsButton);
        if (owner != null) {         
            securityLevelPanel.setLayout(new BorderLayout());
            securityLevelPanel.add(owner.hintLabel, BorderLayout.NORTH);
            securityLevelPanel.add(owner, BorderLayout.CENTER);
            // Spans all five columns.
            layout.appendLineWithSpan(securityLevelPanel, 5);
        }
        layout.append(detailsPanel, 5);
        // Marks the current row as growing before moving to the next line.
        layout.setCurrentRowSpec(FormSpecs.growPrefRow);
        layout.nextLine();
    }

    public SecurityLevelPanel getOwner() {
        return owner;
    }
}
