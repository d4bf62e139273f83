/*
 * Builds a fixed-size form for one interface's RIP settings: a top row for the interface name,
 * then send-version and receive-version radio groups, each with an override check box, then an
 * authentication group with key, key-ID and clear-text/MD5 controls. Every container uses a null
 * layout, so components are placed only by pixel bounds relative to their parent panel. The
 * widgets are package-access fields that other classes in the package can read and set; the panel
 * holds no data and attaches no listeners.
 */
package com.cisco.pdm.rip;

import com.cisco.gui.swing.widgets.field.MaskedTextField;
import com.cisco.pdm.ui.db.TextCompletionHints;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RipAuthPanel extends JPanel {
    JLabel                         interfaceLabel     = new JLabel();
    JLabel                         interfaceValueLabel = new JLabel();
    JRadioButton                   sendVersion1Button = new JRadioButton();
    ButtonGroup                    sendVersionGroup   = new ButtonGroup();
    JRadioButton                   sendVersion2Button = new JRadioButton();
    JRadioButton                   sendVersion12Button = new JRadioButton();
    JRadioButton                   receiveVersion1Button = new JRadioButton();
    ButtonGroup                    receiveVersionGroup = new ButtonGroup();
    JRadioButton                   receiveVersion2Button = new JRadioButton();
    TitledPanel                    authPanel          = new TitledPanel();
    JCheckBox                      enableAuthBox      = new JCheckBox();
    JRadioButton                   clearTextButton    = new JRadioButton();
    ButtonGroup                    authTypeGroup      = new ButtonGroup();
    JRadioButton                   md5Button          = new JRadioButton();
    JLabel                         keyLabel           = new JLabel();
    MaskedTextField                keyField           = new MaskedTextField();
    JLabel                         keyIdLabel         = new JLabel();
    TypedTextField                 keyDigitsField     = new TypedTextField();
    JLabel                         authModeLabel      = new JLabel();
    JRadioButton                   receiveVersion12Button = new JRadioButton();
    JCheckBox                      overrideSendBox    = new JCheckBox();
    JCheckBox                      overrideReceiveBox = new JCheckBox();
    JLabel                         jLabel1            = new JLabel();
    TitledPanel                    sendPanel          = new TitledPanel();
    TitledPanel                    receivePanel       = new TitledPanel();
    /**
     * Must stay declared after keyDigitsField: field initializers run in textual order, so
     * declaring it earlier would pass a null field to the hints.
     */
    TextCompletionHints keyHints = new TextCompletionHints(
            "0123456789", null, keyDigitsField, 8);

    /**
     * Any exception from initComponents is only printed, so the panel can come up partly built
     * instead of failing construction.
     */
    public RipAuthPanel() {
        try {
            initComponents();
        } catch( Exception exception ) {
            exception.printStackTrace();
        }

    }

    void initComponents() throws Exception {
        // With no layout manager the bounds below are the only positioning, and copying the 374 x
        // 428 size into the preferred size gives enclosing layouts the same dimensions.
        setLayout( null );
        setSize( new Dimension( 374, 428 ) );
        setPreferredSize( getSize() );
        // Several components get setBounds more than once in this method and only the last call
        // counts; clearTextButton ends at (216, 129, 100, 34) inside authPanel, not at this
        // rectangle.
        clearTextButton.setBounds( new Rectangle( 100, 4, 100, 28 ) );
        keyLabel.setText( "Key:" );
        keyLabel.setBounds( new Rectangle( 36, 41, 48, 28 ) );
        keyField.setBounds( new Rectangle( 88, 41, 132, 28 ) );
        keyIdLabel.setText( "Key ID:" );
        keyIdLabel.setBounds( new Rectangle( 36, 77, 48, 28 ) );
        keyDigitsField.setBounds( new Rectangle( 88, 77, 132, 28 ) );
        interfaceLabel.setText( "Interface:" );
        interfaceLabel.setBounds( new Rectangle( 223, 224, 76, 28 ) );
        // Replaced later: authPanel ends at (12, 233, 350, 174), just under the receive panel.
        authPanel.setBounds( new Rectangle( 10, 322, 264, 149 ) );
        md5Button.setBounds( new Rectangle( 51, 251, 64, 28 ) );
        clearTextButton.setBounds( new Rectangle( 216, 129, 100, 34 ) );
        keyField.setBounds( new Rectangle( 152, 54, 132, 24 ) );
        keyLabel.setBounds( new Rectangle( 87, 48, 48, 28 ) );
        keyIdLabel.setBounds( new Rectangle( 87, 87, 48, 28 ) );
        keyDigitsField.setBounds( new Rectangle( 152, 89, 132, 24 ) );
        authModeLabel.setText( "Authentication Mode:" );
        authModeLabel.setBounds( new Rectangle( 14, 129, 127, 34 ) );
        receiveVersion12Button.setText( "Version 1 & 2" );
        receiveVersion12Button.setBounds( new Rectangle( 221, 44, 107, 27 ) );
        // The second setText replaces this placeholder; the same holds for overrideReceiveBox.
        overrideSendBox.setText( "jCheckBox1" );
        overrideSendBox.setText( "Override global send version" );
        overrideSendBox.setBounds( new Rectangle( 6, 19, 201, 22 ) );
        overrideReceiveBox.setText( "jCheckBox1" );
        overrideReceiveBox.setText( "Override global receive version" );
        overrideReceiveBox.setBounds( new Rectangle( 9, 20, 215, 25 ) );
        sendVersion1Button.setBounds( new Rectangle( 14, 102, 82, 28 ) );
        sendVersion2Button.setBounds( new Rectangle( 103, 102, 88, 28 ) );
        sendVersion12Button.setBounds( new Rectangle( 202, 102, 101, 28 ) );
        receiveVersion1Button.setBounds( new Rectangle( 16, 181, 84, 28 ) );
        enableAuthBox.setBounds( new Rectangle( 16, 23, 200, 28 ) );
        jLabel1.setText( "jLabel1" );
        receiveVersion2Button.setBounds( new Rectangle( 128, 44, 91, 28 ) );
        // This last rectangle is the one interfaceLabel keeps, placing it left of
        // interfaceValueLabel on the top row at y 14.
        interfaceLabel.setBounds( new Rectangle( 17, 14, 65, 28 ) );
        add( interfaceValueLabel );
        interfaceValueLabel.setBounds( new Rectangle( 88, 14, 263, 28 ) );
        // Adding the three send buttons to one ButtonGroup makes them mutually exclusive;
        // receiveVersionGroup and authTypeGroup do the same for the receive buttons and the
        // clear-text/MD5 pair.
        sendVersionGroup.add( sendVersion1Button );
        sendVersion1Button.setText( "Version 1" );
        // These coordinates are relative to sendPanel, which the button is added to below, so y 41
        // sits under the override check box at y 19.
        sendVersion1Button.setBounds( new Rectangle( 33, 41, 85, 28 ) );
        sendVersionGroup.add( sendVersion2Button );
        sendVersion2Button.setText( "Version 2" );
        sendVersion2Button.setBounds( new Rectangle( 122, 41, 94, 28 ) );
        sendVersionGroup.add( sendVersion12Button );
        sendVersion12Button.setText( "Version 1 & 2" );
        sendVersion12Button.setBounds( new Rectangle( 215, 41, 117, 28 ) );
        receiveVersionGroup.add( receiveVersion1Button );
        receiveVersion1Button.setText( "Version 1" );
        receiveVersion1Button.setBounds( new Rectangle( 37, 44, 84, 28 ) );
        receiveVersionGroup.add( receiveVersion2Button );
        // receiveVersion12Button keeps the bounds set earlier, (221, 44, 107, 27), since no later
        // call changes them.
        receiveVersionGroup.add( receiveVersion12Button );
        receiveVersion2Button.setText( "Version 2" );
        authPanel.setTitle( "Authentication" );
        authPanel.setLayout( null );
        authPanel.setBounds( new Rectangle( 12, 233, 350, 174 ) );
        enableAuthBox.setText( "Enable authentication key" );
        enableAuthBox.setBounds( new Rectangle( 15, 23, 200, 28 ) );
        authTypeGroup.add( md5Button );
        md5Button.setText( "MD5" );
        md5Button.setBounds( new Rectangle( 151, 129, 64, 34 ) );
        authTypeGroup.add( clearTextButton );
        clearTextButton.setText( "Clear text" );
        // The key fields, labels and mode buttons all go into authPanel, so final coordinates such
        // as keyField's (152, 54) are offsets inside that titled panel.
        authPanel.add( enableAuthBox );
        authPanel.add( keyField );
        authPanel.add( keyDigitsField );
        authPanel.add( clearTextButton );
        authPanel.add( authModeLabel );
        authPanel.add( md5Button );
        authPanel.add( keyLabel );
        authPanel.add( keyIdLabel );
        // Under a null layout a child can be added before or after its bounds are set; the titled
        // panels get their titles, layouts and bounds at the end of the method.
        add( receivePanel );
        add( sendPanel );
        sendPanel.add( overrideSendBox );
        sendPanel.add( sendVersion2Button );
        sendPanel.add( sendVersion1Button );
        sendPanel.add( sendVersion12Button );
        receivePanel.add( overrideReceiveBox );
        receivePanel.add( receiveVersion2Button );
        receivePanel.add( receiveVersion1Button );
        receivePanel.add( receiveVersion12Button );
        add( authPanel );
        add( interfaceLabel );
        sendPanel.setTitle( "Send Version" );
        sendPanel.setLayout( null );
        // The three titled panels stack vertically: send from y 48 to 127, receive from 141 to 222
        // and authentication from 233 to 407, all 350 wide inside the 428-high panel.
        sendPanel.setBounds( new Rectangle( 12, 48, 350, 79 ) );
        receivePanel.setTitle( "Receive Version" );
        receivePanel.setLayout( null );
        receivePanel.setBounds( new Rectangle( 12, 141, 350, 81 ) );
    }
}
