/*
 * Provides the Ping tool panel: an IP address field, an optional interface choice, an output text
 * area, and Ping and Clear Screen buttons. The panel is its own action listener and routes button
 * clicks by event source. A key adapter on the address field enables the Ping button once the
 * field holds non-blank text. Pinging is handed to a PingController built with this panel, and
 * setAddress can start a ping from code without the button. The Clear Screen button empties the
 * output area.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallConfig;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class PingPanel extends BorderedPanel implements ActionListener {
    Label ipLabel = new Label();
    TextField ipField = new TextField();
    Choice interfaceChoice = new Choice();
    Label interfaceLabel = new Label();
    Button pingButton = new Button();
    Label outputLabel = new Label();
    TextArea outputArea = new TextArea();
    Button clearButton = new Button();
    /**
     * Public and not assigned in this class.
     */
    public FirewallConfig pingModel;
    /**
     * The controller is built with this panel and gets the panel again on every runPing call.
     */
    public PingController pinger = new PingController(this);

    //Construct the panel
    public PingPanel() {
        try  {
            initComponents();
        }  catch(Exception ex)  {
            ex.printStackTrace();
        }
    }

    //Component initialization
    void initComponents() throws Exception  {
        setTitle("Ping");
        setOption(0);
        setLayout(null);
        // The returned insets are not kept.
        getInsets();
        setSize(580,404);
        ipLabel.setText("IP Address:");
        ipLabel.setBounds(new Rectangle(10, 4, 80, 40));
        ipField.setBounds(new Rectangle(100, 10, 130, 28));
        interfaceChoice.setBounds(new Rectangle(424, 12, 108, 25));
        interfaceLabel.setText("Interface (optional):");
        interfaceLabel.setBounds(new Rectangle(298, 4, 115, 40));
        pingButton.setLabel("Ping");
        // Ping starts disabled, so a click cannot start a ping before the user has typed an
        // address.
        pingButton.setEnabled(false);
        pingButton.setBounds(new Rectangle(204, 320, 56, 28));
        outputLabel.setText("Ping Output:");
        outputLabel.setBounds(new Rectangle(220, 50, 100, 28));
        outputArea.setEditable(false);
        outputArea.setBounds(new Rectangle(10, 80, 530, 220));
        clearButton.setLabel("Clear Screen");
        add(pingButton);
        add(interfaceLabel);
        add(interfaceChoice);
        add(ipField);
        add(ipLabel);
        add(outputArea);
        add(outputLabel);
        add(clearButton);
        clearButton.setBounds(new Rectangle(276, 320, 96, 28));

        //Add listeners to all the Panels widgets
        pingButton.addActionListener(this);
        // Listens on key release, so the field text already includes the last typed character when
        // it is checked.
        PingKeyAdapter kl = new PingKeyAdapter(this);
        ipField.addKeyListener(kl);
        clearButton.addActionListener(this);
    }

    //Sets the address to be pinged and starts the ping.
    public void setAddress(java.lang.String ipAddr) {
        // Fills the field and pings at once, whatever the Ping button's enabled state.
        ipField.setText(ipAddr);
        doPing(null);
    }

    //Selects which logical action to run depending on button clicked
    public void actionPerformed(ActionEvent evt) {
        Object o = evt.getSource();
        if(o == pingButton)
            doPing(evt);
        else if(o == clearButton)
            clearOutput(evt);
    }

    //Executes the ping action.
    void doPing(ActionEvent evt) {
        // The event is not used; the controller gets the whole panel.
        pinger.runPing(this);
    }

    //Updates the state of the Ping button when an action occurs in the ipAddr field
    void updatePingButton(KeyEvent evt) {
        if(ipField.getText().trim().length() > 0)
            pingButton.setEnabled(true);
    }

    //Clears the screen.  Empties the output textarea
    void clearOutput(ActionEvent evt) {
        outputArea.setText("");
    }

    static class PingKeyAdapter extends KeyAdapter {
        private final PingPanel panel;

        PingKeyAdapter(PingPanel adaptee) {
            panel = adaptee;
        }

        public void keyReleased(KeyEvent e)  {
            // Acts only on events from the address field, so attaching this adapter elsewhere does
            // nothing.
            if(e.getSource() == panel.ipField)
                panel.updatePingButton(e);
        }
    }
}
