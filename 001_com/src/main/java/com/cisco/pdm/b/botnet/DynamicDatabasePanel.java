/*
 * Swing panel for the dynamic Botnet database screen, stacking four sections from top to bottom:
 * updater settings, the use-dynamic-data option, fetch and purge management, and a BtfListsPanel.
 * Each of the first three sections is built in its own panel by an ExtendedFormBuilder, so a
 * controller can hide a whole section with setVisible. The widgets are package-private for
 * DynamicDatabaseController, which adds the listeners and reads the checkboxes.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DynamicDatabasePanel extends JPanel {
    private static final String ENABLE_NOTE = "Enabling the Botnet " +
                                              "updater client will fetch the latest database from Cisco " +
                                              "update server. After the initial fetch, the ASA will poll " +
                                              "for changes automatically.";

    private static final String TITLE = "Dynamic Database Management";
    private static final String FETCH_NOTE = "The database can be fetched at any time. This will not affect " +
                                             "the local database maintained in the administrator's lists.";
    private static final String PURGE_NOTE = "The database can be purged at anytime. This will not affect " +
                                             "the local database maintained in the administrator's lists.";

    private static final String DYNAMIC_DATA_LABEL = "Use Botnet data dynamically downloaded " +
                                                     "from updater server";
    /**
     * DynamicDatabaseController in this package reads and wires these widgets directly.
     */
    WrappingLabel updaterNoteLabel = new WrappingLabel();
    TextField serverNameField = new TextField();
    JCheckBox enableUpdaterBox = new JCheckBox();
    JCheckBox dynamicDataBox = new JCheckBox();
    JLabel serverNameLabel = new JLabel("Update-Server Name:");
    JLabel fetchNoteLabel = new JLabel(FETCH_NOTE);
    JLabel dynamicDataLabel = new JLabel(DYNAMIC_DATA_LABEL);
    WrappingLabel purgeNoteLabel = new WrappingLabel(PURGE_NOTE);
    JButton fetchButton = new JButton("Fetch Botnet Database");
    JButton purgeButton = new JButton("Purge Botnet Database");
    JButton clearButton = new JButton("Clear BTF Configurations");

    /**
     * Section containers: the controller hides managementPanel and updatePanel in no-fetch mode
     * and configPanel in context mode.
     */
    JPanel managementPanel = new JPanel();
    JPanel configPanel = new JPanel();
    JPanel updatePanel = new JPanel();
    BtfListsPanel blacklistPanel = new BtfListsPanel();


    public DynamicDatabasePanel() {
        // A layout failure is only printed, so the panel is still created, possibly with some
        // sections missing.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        serverNameField.setColumns(20);
        updaterNoteLabel.setText(ENABLE_NOTE);
        enableUpdaterBox.setText("Enable Botnet Updater Client");
        dynamicDataBox.setText(DYNAMIC_DATA_LABEL);

        // The updater section uses a single growing column; the other two sections use two
        // columns, which is why the note labels span 2.
        ExtendedFormBuilder updaterBuilder = new ExtendedFormBuilder("pref:grow", updatePanel,true);
        updaterBuilder.appendSeparator("Dynamic Database Update");
        updaterBuilder.appendLabelLine("");
        updaterBuilder.appendLine(updaterNoteLabel);
        updaterBuilder.appendLine(enableUpdaterBox);
        updaterBuilder.appendParagraphGap();

        ExtendedFormBuilder dynamicBuilder = new ExtendedFormBuilder("pref,filler", configPanel,true);
        dynamicBuilder.appendSeparator("Dynamic Database Configuration");
        dynamicBuilder.appendLabelLine("");
        dynamicBuilder.appendLine(dynamicDataBox);
        dynamicBuilder.appendParagraphGap();

        ExtendedFormBuilder manageBuilder = new ExtendedFormBuilder("pref,filler", managementPanel,true);
        manageBuilder.appendSeparator(TITLE);
        manageBuilder.appendLabelLine("");
        manageBuilder.appendLineWithSpan(fetchNoteLabel, 2);
        manageBuilder.appendLine(fetchButton);
        manageBuilder.appendLineWithSpan(purgeNoteLabel, 2);
        manageBuilder.appendLine(purgeButton);
        manageBuilder.appendParagraphGap();

        // The outer builder stacks the finished section panels and the lists panel in one growing
        // column, in display order.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);

        builder.appendLine(updaterBuilder.getPanel());
        builder.appendLine(dynamicBuilder.getPanel());
        builder.appendLine(manageBuilder.getPanel());
        builder.appendLine(blacklistPanel);
    }


}
