/*
 * Builds a fixed-position Swing form with a CIFS server field and an editable encoding combo box,
 * each beside its label. The panel only creates and places these components and holds no data
 * itself.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.pdm.gui.m.widget.PairWidget;

public class CifsPanel extends JPanel
{
    JLabel cifsServerLabel = new JLabel();
    PairWidget cifsServerField = new PairWidget();
    JLabel encodingLabel = new JLabel();
    JComboBox encodingCombo = new JComboBox();

    public CifsPanel()
    {
        try {
            // Any exception from initComponents is printed rather than thrown, so the constructor
            // still returns a panel, even if it is only partly built.
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {
        this.setLayout(null);
        this.setSize(new Dimension(463, 167));
        // With a null layout nothing computes a size from the children, so the preferred size is
        // pinned to the 463 by 167 size set just above.
        this.setPreferredSize(this.getSize());
        cifsServerLabel.setText("CIFS Server:");
        cifsServerLabel.setBounds(new Rectangle(34, 35, 110, 23));
        encodingLabel.setText("Encoding Type:");
        encodingLabel.setBounds(new Rectangle(34, 100, 110, 25));
        cifsServerField.setBounds(new Rectangle(153, 35, 205, 25));
        encodingCombo.setEnabled(true);
        // Editable, so a value not in the list can be typed.
        encodingCombo.setEditable(true);
        encodingCombo.setBounds(new Rectangle(153, 100, 205, 25));
        this.add(cifsServerLabel, null);
        this.add(cifsServerField, null);
        this.add(encodingLabel, null);
        this.add(encodingCombo, null);
    }
}
