/*
 * Lays out, at fixed pixel positions, the label and input field for each of four values of a port
 * forwarding entry: local port, remote server, remote port and description. The fields are
 * package-private so PortForwardEntryEditor can read and fill them directly.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Display panel for editing a single port forwarding entry.
 */
public class PortForwardEntryPanel extends Panel {
    /**
     * Each label is paired with the PairWidget declared after it; the editor reads only the
     * widgets.
     */
    Label localPortLabel = new Label();
    PairWidget localPortField = new PairWidget();
    Label remoteServerLabel = new Label();
    PairWidget remoteServerField = new PairWidget();
    Label remotePortLabel = new Label();
    PairWidget remotePortField = new PairWidget();
    Label descriptionLabel = new Label();
    PairWidget descriptionField = new PairWidget();
      
    public PortForwardEntryPanel() {
        try {
            // Any layout exception is only printed, so the panel is still built, possibly without
            // all of its components.
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents()
        throws Exception
    {            
        // With a null layout, each component's position and size come only from its setBounds call
        // below.
        this.setLayout( null );
        this.setSize(new Dimension(478, 257));
        
        localPortLabel.setText( "Local TCP Port:" );
        // Rows sit 47 pixels apart (y = 40, 87, 134, 181), with labels at x 34 and fields at x
        // 143.
        localPortLabel.setBounds(new Rectangle(34, 40, 105, 23));
        localPortField.setBounds(new Rectangle(143, 40, 119, 25));
        remoteServerLabel.setText( "Remote Server:" );
        remoteServerLabel.setBounds(new Rectangle(34, 87, 102, 25));
        remoteServerField.setBounds(new Rectangle(143, 87, 304, 25));
        remotePortLabel.setText( "Remote TCP Port:" );
        remotePortLabel.setBounds(new Rectangle(34, 134, 105, 23));
        remotePortField.setBounds(new Rectangle(143, 134, 119, 23));
        descriptionLabel.setText( "Description:" );
        descriptionLabel.setBounds(new Rectangle(34, 181, 104, 25));
        descriptionField.setBounds(new Rectangle(143, 181, 300, 25));              
        
        add( localPortLabel, null );
        add( remoteServerLabel, null );
        add( descriptionLabel, null );
        add( remotePortLabel, null );
        add( localPortField, null );
        add( remoteServerField, null );
        add( descriptionField, null );
        add( remotePortField, null );
    }    
}
