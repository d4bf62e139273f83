/*
 * Lays out a fixed-position form for a manual block. It holds a Source IP label and a
 * connection-blocking checkbox. A bordered group holds destination IP, destination port and
 * protocol. There is also a VLAN field, and a timeout group with a minutes field and a range
 * label, plus two grouped timeout checkboxes. It starts with Enable Timeout selected, the minutes
 * field at 60 and editable, and the destination fields disabled. No listeners are attached here:
 * setTimeoutEnabled, setDestinationFieldsEnabled and setTimeoutRange are the only ways this class
 * changes that state after construction.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class ManualBlockEditPanel extends Panel {
    
	private Label sourceIpLabel = new Label("Source IP:");
	private Label destinationIpLabel = new Label("Destination IP:");
    private Label destinationPortLabel = new Label("Destination Port (optional):");
    private Label protocolLabel = new Label("Protocol (optional):");
    private Label timeoutLabel = new Label("Timeout:");
    
    /**
     * Created unchecked, which matches the destination fields being disabled at the end of
     * initComponents.
     */
    Checkbox blockingCheckbox = new Checkbox("Enable connection blocking");

    /**
     * Placed at (91, 13) on this panel, on the same row as the Source IP label.
     */
    TextOrLabelPanel timeoutField = new TextOrLabelPanel();

    TextField destinationIpField = new TextField();
    TextField destinationPortField = new TextField();
    IntegerField timeoutMinutesField = new IntegerField();
    Choice protocolChoice = new Choice();
    
    private Label timeoutRangeLabel = new Label();
    private BorderedPanel timeoutPanel = new BorderedPanel("Timeout");
    
    Checkbox timeoutCheckbox = new Checkbox("Enable Timeout");
    
    BorderedPanel connectionBlockingPanel = new BorderedPanel("Connection Blocking");
    
    /**
     * Both timeoutCheckbox and noTimeoutCheckbox join this group, so they act as radio buttons:
     * selecting one deselects the other.
     */
    CheckboxGroup checkboxGroup = new CheckboxGroup();
    Checkbox noTimeoutCheckbox = new Checkbox();
    TextField vlanField = new TextField();
    private Label vlanLabel = new Label();

    public ManualBlockEditPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
        	e.printStackTrace();
        } 
    }
    
    private void initComponents() throws Exception {
        // With a null layout every child keeps exactly the bounds given to it. Children of the two
        // bordered panels use coordinates relative to that panel's content panel, not to this
        // panel.
        this.setLayout(null);
        this.setSize(new Dimension(500, 457));
        timeoutPanel.setBounds(new Rectangle(6, 330, 438, 70));
        timeoutPanel.setOption(0);
        connectionBlockingPanel.setBounds(new Rectangle(12, 80, 432, 169));
        connectionBlockingPanel.setOption(0);
        sourceIpLabel.setBounds(new Rectangle(12, 17, 71, 18));
        noTimeoutCheckbox.setCheckboxGroup(checkboxGroup);
        noTimeoutCheckbox.setLabel("No Timeout");
        noTimeoutCheckbox.setBounds(new Rectangle(9, 406, 105, 25));
        vlanField.setText("");
        vlanField.setBounds(new Rectangle(123, 262, 87, 24));
        vlanLabel.setText("VLAN (optional):");
        vlanLabel.setBounds(new Rectangle(15, 265, 102, 16));
        timeoutField.setBounds(new Rectangle(91, 13, 95, 30));
        this.add(sourceIpLabel, null);
        blockingCheckbox.setBounds(new Rectangle(19, 57, 190, 27));
        this.add(blockingCheckbox, null);
        destinationIpLabel.setBounds(new Rectangle(7, 0, 141, 18));
        connectionBlockingPanel.getContentPanel().add(destinationIpLabel, null);
        destinationIpField.setBounds(new Rectangle(170, 0, 82, 24));
        connectionBlockingPanel.getContentPanel().add(destinationIpField, null);
        destinationPortLabel.setBounds(new Rectangle(7, 46, 159, 18));
        connectionBlockingPanel.getContentPanel().add(destinationPortLabel, null);
        destinationPortField.setBounds(new Rectangle(170, 45, 84, 24));
        connectionBlockingPanel.getContentPanel().add(destinationPortField, null);
        protocolChoice.setBounds(new Rectangle(170, 83, 82, 22));
        connectionBlockingPanel.getContentPanel().add(protocolChoice, null);
        protocolLabel.setBounds(new Rectangle(7, 85, 128, 18));
        connectionBlockingPanel.getContentPanel().add(protocolLabel, null);
        timeoutCheckbox.setBounds(new Rectangle(11, 301, 131, 36));
        timeoutCheckbox.setCheckboxGroup(checkboxGroup);
        timeoutRangeLabel.setBounds(new Rectangle(263, 0, 152, 18));
        timeoutLabel.setBounds(new Rectangle(7, 0, 92, 18));
        timeoutPanel.getContentPanel().add(timeoutRangeLabel, null);
        timeoutPanel.getContentPanel().add(timeoutLabel, null);
        timeoutPanel.getContentPanel().add(timeoutMinutesField, null);
        this.add(timeoutPanel);
        // Setting bounds after the field was added still takes effect, because nothing here lays
        // the children out again.
        timeoutMinutesField.setBounds(new Rectangle(179, 0, 78, 24));
        // Default timeout of 60 minutes shown when the form opens.
        timeoutMinutesField.setText("60");
        this.add(connectionBlockingPanel, null);
        this.add(vlanLabel, null);
        this.add(vlanField, null);
        this.add(timeoutCheckbox, null);
        this.add(noTimeoutCheckbox, null);
        this.add(timeoutField, null);
        
        // Selecting Enable Timeout through the group also leaves No Timeout unselected. AWT fires
        // no item event for setState, so the minutes field is enabled explicitly on the next line.
        timeoutCheckbox.setState(true);
        setTimeoutEnabled(true);
        // Destination IP, port and protocol start disabled until a caller enables them.
        setDestinationFieldsEnabled(false);
    }
    
    /**
     * Both flags are switched so a disabled field also refuses typing if it is re-enabled by other
     * means.
     */
    public void setTimeoutEnabled(boolean b) {
        timeoutMinutesField.setEnabled(b);
        timeoutMinutesField.setEditable(b);
    }
    
    public void setDestinationFieldsEnabled(boolean b) {
    	destinationIpField.setEnabled(b);
    	destinationIpField.setEditable(b);
        destinationPortField.setEnabled(b);
        destinationPortField.setEditable(b);
        // Choice has no editable flag, so only enabling is toggled for the protocol.
        protocolChoice.setEnabled(b);
    }
    
    /**
     * Only updates the label text and does not constrain the field. For example, (1, 70560) shows
     * "minutes (range 1 - 70560)".
     */
    public void setTimeoutRange(int min, int max) {
        timeoutRangeLabel.setText("minutes (range " + min + " - " + max + ")");
    }
}
