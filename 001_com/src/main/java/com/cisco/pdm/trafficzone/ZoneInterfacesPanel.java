package com.cisco.pdm.trafficzone;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.RestrictedDocument;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Details for the traffic zone : mainly which interfaces are in and
 * which are not.
 * 
 */
public class ZoneInterfacesPanel extends JPanel {
    /**
     * The setters only replace the references. The panel keeps the components it laid out in the
     * constructor.
     */
    public JList getAvailableList() {
        return availableList;
    }

    public void setAvailableList(JList availableList) {
        this.availableList = availableList;
    }

    public JScrollPane getAvailableScroll() {
        return availableScroll;
    }

    public void setAvailableScroll(JScrollPane availableScroll) {
        this.availableScroll = availableScroll;
    }

    public JList getZoneList() {
        return zoneList;
    }

    public void setZoneList(JList zoneList) {
        this.zoneList = zoneList;
    }

    public JScrollPane getZoneScroll() {
        return zoneScroll;
    }

    public void setZoneScroll(JScrollPane zoneScroll) {
        this.zoneScroll = zoneScroll;
    }

    public JButton getAddButton() {
        return addButton;
    }

    public void setAddButton(JButton addButton) {
        this.addButton = addButton;
    }

    public JButton getRemoveButton() {
        return removeButton;
    }

    public void setRemoveButton(JButton removeButton) {
        this.removeButton = removeButton;
    }

    /**
     * how many rows to display.
     */
    private static final int VISIBLE_ROWS = 15;

    /**
     * Help text for this dialog.
     */
    private static final String HELP_TEXT = 
        "You can add interfaces to this traffic zone by clicking " +
        "on the Add button. A traffic zone can have upto 8 interfaces " +
        "associated with it. All the interface in this traffic zone " +
        "must have a name and must have the same security level as this traffic zone.";

    private static final String THREAT_WARNING =
        "Threat Detection is enabled. No interface can be associated with a traffic zone.";

    /**
     * The name of the traffic zone.
     */
    private JTextField zoneNameField;

    /**
     * List of the interfaces that are not currently added to the traffic zone.
     */
    private JList availableList = new JList();

    /**
     * Scroller to go with the available interface list.
     */
    private JScrollPane availableScroll = new JScrollPane(availableList);

    /**
     * List of interfaces that are part of this traffic zone.
     */
    private JList zoneList = new JList();

    /**
     * Scroller for the Traffic Zone Interfaces List.
     */
    private JScrollPane zoneScroll = new JScrollPane(zoneList);

    /**
     * Add button to move interfaces from available list to zone list.
     */
    private JButton addButton = new JButton("Add >>");

    /**
     * Remove button to move interfaces from zone list to available list.
     */
    private JButton removeButton = new JButton("<< Remove");

    /**
     * The main panel for the traffic zone details.
     * 
     * @param isThreatDetectionEnabled true if threat detection enabled and false otherwise.
     */
    public ZoneInterfacesPanel(boolean isThreatDetectionEnabled) {
        zoneNameField = new JTextField();
        // The RestrictedDocument is created here with 49 as its last argument and with the name
        // field passed in.
        new RestrictedDocument(null, null, zoneNameField, 49);
        zoneNameField.setColumns(35);

        
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "default:grow", this);
        {
            ExtendedFormBuilder inputBuilder = new ExtendedFormBuilder(
                    "pref, lgap, pref");
            inputBuilder.appendLabelledLine("Traffic Zone Name:", zoneNameField);
            builder.appendLine(inputBuilder.getPanel());
            builder.appendSeparator("Associate Interfaces with This Traffic Zone");
        }
        
        ExtendedFormBuilder interfacesTabBuilder = new ExtendedFormBuilder(
                "default:grow",
                true);
        // When threat detection is enabled, the warning with its icon goes above the help text.
        if (isThreatDetectionEnabled) {
            ExtendedFormBuilder threatTabBuilder = new ExtendedFormBuilder(
                    "pref, lgap, pref");
            threatTabBuilder.append(new JLabel(ImageResources.disableIcon));
            threatTabBuilder.append(new JLabel(THREAT_WARNING));
            interfacesTabBuilder.appendLine(threatTabBuilder.getPanel());
        }
        
        MultilineLabel helpTextLabel = new MultilineLabel(HELP_TEXT);
        interfacesTabBuilder.appendLine(helpTextLabel);
        
        ExtendedFormBuilder availBuilder = new ExtendedFormBuilder(
                "pref:grow");
        ExtendedFormBuilder zBuilder = new ExtendedFormBuilder("pref:grow");

        // Both lists ask for the same visible height so the two columns line up.
        availableList.setVisibleRowCount(VISIBLE_ROWS);
        zoneList.setVisibleRowCount(VISIBLE_ROWS);

        // add the available interface list
        JLabel availableLabel = new JLabel("Available Interfaces:");
        availBuilder.appendLine(availableLabel);
        availBuilder.appendLine(availableScroll);

        // add the add/remove button stack
        ButtonStackBuilder buttonBuilder = new ButtonStackBuilder();
        // Glue above and below centres the Add and Remove buttons vertically between the lists.
        buttonBuilder.addGlue();
        buttonBuilder.addButtons(new JButton[] { addButton, removeButton });
        buttonBuilder.addGlue();
        // add the zone list with its label
        JLabel zoneListLabel = new JLabel("Interfaces in This Traffic Zone:");
        zBuilder.appendLine(zoneListLabel);
        zBuilder.appendLine(zoneScroll);

        // Two 150dlu columns for the lists around a preferred-width column for the buttons, with
        // gaps between.
        String colSpec = "150dlu, urgap, pref, urgap, 150dlu";
        
        // assemble in the 3-part container
        ExtendedFormBuilder zoneBuilder = new ExtendedFormBuilder(colSpec);
                        
        zoneBuilder.appendLineTriple(availBuilder.getPanel(), buttonBuilder.getPanel(), zBuilder
                .getPanel());
        
        interfacesTabBuilder.appendLine(zoneBuilder.getPanel());
        builder.appendLine(interfacesTabBuilder.getPanel());
        
        // Only the help text and the list labels are disabled here. The lists and the buttons keep
        // their own enabled state.
        if (isThreatDetectionEnabled) {
            helpTextLabel.setEnabled(false);
            availableLabel.setEnabled(false);
            zoneListLabel.setEnabled(false);
        }
    }

    /**
     * @return Returns the zoneNameField.
     */
    public JTextField getZoneNameField() {
        return zoneNameField;
    }

    /**
     * Alias of zone name field
     * 
     * @return Returns the zoneNameField.
     */
    public JTextField getNameField() {
        return zoneNameField;
    }

    /**
     * @param zoneNameField The zoneNameField to set.
     */
    public void setZoneNameField(JTextField zoneNameField) {
        this.zoneNameField = zoneNameField;
    }
}
