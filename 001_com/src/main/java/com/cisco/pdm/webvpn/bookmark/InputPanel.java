/*
 * Contract for input panels that expose a name or path text field, its label and a content panel.
 */
package com.cisco.pdm.webvpn.bookmark;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public interface InputPanel {
    public JTextField getTextField();

    public JPanel     getPanel();
    
    public JLabel     getLabel();
}
