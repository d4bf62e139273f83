/*
 * Lays out a form for a log filter, with an IP address field at the top and a bordered "Maximum
 * Values" group holding duration, packets and bytes fields. Each field in the group has a name
 * label and a range label. Every component gets a fixed position because the layouts are null.
 * Controls inside the group are positioned relative to the group's content panel, not relative to
 * this panel. The range labels stay empty until their setters are called, and setFieldsEnabled
 * switches every field except duration.
 */
package com.cisco.idscommon.gui.monitoring;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import symantec.itools.widgets.BorderedPanel;

public class LogFilterPanel extends Panel {
    private Label ipAddressLabel = new Label( "IP Address:" );
    private Label durationLabel = new Label( "Duration:" );
    private Label packetsLabel = new Label( "Packets (optional):" );
    private Label bytesLabel = new Label( "Bytes (optional):" );
    /**
     * These four fields have package access so that code in the same package can read their values
     * directly.
     */
    TextOrLabelPanel ipAddressField = new TextOrLabelPanel();
    IntegerField durationField = new IntegerField();
    TextOrLabelPanel packetsField = new TextOrLabelPanel();
    private Label durationRangeLabel = new Label();
    private BorderedPanel limitsGroup = new BorderedPanel( "Maximum Values" );
    TextOrLabelPanel bytesField = new TextOrLabelPanel();
    private Label packetsRangeLabel = new Label();
    private Label bytesRangeLabel = new Label();


    /**
     * A layout exception is only printed, which can leave the panel partly populated.
     */
    public LogFilterPanel() {
        try {
            layoutComponents();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        // With a null layout each setBounds call below is the final position, so resizing this
        // panel never moves or stretches its children.
        this.setLayout( null );
        this.setSize( new Dimension( 500, 409 ) );
        limitsGroup.setBounds( new Rectangle( 12, 80, 432, 169 ) );
        limitsGroup.setOption( 0 );
        ipAddressLabel.setBounds( new Rectangle( 12, 17, 71, 18 ) );
        // These coordinates are relative to the group's content panel, because both range labels
        // are added there and not to this panel.
        packetsRangeLabel.setBounds( new Rectangle( 262, 47, 142, 18 ) );
        bytesRangeLabel.setBounds( new Rectangle( 261, 86, 145, 18 ) );
        this.add( ipAddressLabel, null );
        ipAddressField.setBounds( new Rectangle( 177, 17, 81, 30 ) );
        this.add( ipAddressField, null );
        durationLabel.setBounds( new Rectangle( 7, 0, 141, 18 ) );
        // Children of the group start near 0,0 because their coordinates count from the content
        // panel, while the group itself sits at 12,80 in this panel.
        limitsGroup.getContentPanel().add( durationLabel, null );
        durationField.setBounds( new Rectangle( 170, 0, 82, 30 ) );
        limitsGroup.getContentPanel().add( durationField, null );
        durationRangeLabel.setBounds( new Rectangle( 258, 1, 152, 18 ) );
        limitsGroup.getContentPanel().add( durationRangeLabel, null );
        packetsLabel.setBounds( new Rectangle( 7, 46, 159, 18 ) );
        limitsGroup.getContentPanel().add( packetsLabel, null );
        packetsField.setBounds( new Rectangle( 170, 45, 84, 30 ) );
        limitsGroup.getContentPanel().add( packetsField, null );
        limitsGroup.getContentPanel().add( packetsRangeLabel, null );
        bytesLabel.setBounds( new Rectangle( 7, 85, 128, 18 ) );
        limitsGroup.getContentPanel().add( bytesLabel, null );
        bytesField.setBounds( new Rectangle( 170, 85, 86, 30 ) );
        limitsGroup.getContentPanel().add( bytesField, null );
        limitsGroup.getContentPanel().add( bytesRangeLabel, null );
        this.add( limitsGroup, null );

    }

    /**
     * The duration field is not touched here, so it stays as it was whatever the flag says; the
     * other fields get both their editable and their enabled state set.
     */
    public void setFieldsEnabled( boolean enabled ) {
        ipAddressField.setEditable( enabled );
        ipAddressField.setEnabled( enabled );
        bytesField.setEditable( enabled );
        bytesField.setEnabled( enabled );
        packetsField.setEditable( enabled );
        packetsField.setEnabled( enabled );
    }

    /**
     * For example, setDurationRange(1, 60) shows "minutes (range 1 - 60)" next to the duration
     * field.
     */
    public void setDurationRange( int min, int max ) {
        this.durationRangeLabel.setText(
                "minutes (range " + min + " - " + max + ")" );
    }

    /**
     * Takes long bounds, unlike the int duration range, so limits above the int range can be
     * shown.
     */
    public void setPacketsRange( long min, long max ) {
        this.packetsRangeLabel.setText(
                "(range " + min + " - " + max + ")" );
    }

    public void setBytesRange( long min, long max ) {
        this.bytesRangeLabel.setText(
                "(range " + min + " - " + max + ")" );
    }
}
