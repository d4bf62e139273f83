/*
 * Builds a 580 by 420 form for SSL VPN client settings. It holds a description, an enable check
 * box, and a titled group with a single-selection image list and Add, Replace, Delete, Move Up and
 * Move Down buttons. Both the panel and the group use absolute positioning, so the list and
 * buttons are placed in the group's coordinates rather than the panel's. No listeners are attached
 * here; the package-private fields expose the controls to other classes in this package.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.TextCheckBox;
import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * SSL VPN Client config panel.
 */
public class SslVpnClientPanel extends JPanel
{
    TextLabel         descriptionLabel = new TextLabel();
    JCheckBox         enableCheckBox  = new TextCheckBox();
    TitledGroupBox    imagesPanel = new TitledGroupBox();
    JList             imageList = new JList<>();
    JScrollPane       listScroll = new JScrollPane();
    JButton           addButton = new JButton();
    JButton           replaceButton = new JButton();
    JButton           deleteButton = new JButton();
    JButton           moveUpButton = new JButton();
    JButton           moveDownButton = new JButton();

    public SslVpnClientPanel()
    {
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            // Layout errors are only printed, which can leave a partly built panel on screen.
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception
    {
        this.setLayout(null);
        this.setSize(new Dimension(580, 420));
        descriptionLabel.setText("Configure SSL VPN Client parameters.");
        descriptionLabel.setBounds(new Rectangle(18, 0, 550, 38));
        this.add(descriptionLabel);
        enableCheckBox.setBounds(22, 30, 200, 25);
        enableCheckBox.setText("Enable SSL VPN Client");
        this.add(enableCheckBox);
        imagesPanel.setBounds(new Rectangle(25, 60, 460, 250));
        imagesPanel.setTitle("SSL VPN Client Images");
        // The group needs its own null layout because its list and buttons are placed by setBounds
        // inside it.
        imagesPanel.setLayout(null);
        this.add(imagesPanel, null);
        // Only one image can be selected at a time.
        imageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listScroll.setViewportView(imageList);
        listScroll.setBounds(new Rectangle(30, 30, 280, 200));
        imagesPanel.add(listScroll, null);
        addButton.setText("Add");
        // The buttons sit at x 330 inside the group, each 28 high and 33 apart (30, 63, 96, 129,
        // 162), which leaves 5 pixels between neighbours.
        addButton.setBounds(new Rectangle(330, 30, 100, 28));
        imagesPanel.add(addButton);
        replaceButton.setText("Replace");
        replaceButton.setBounds(new Rectangle(330, 63, 100, 28));
        imagesPanel.add(replaceButton);
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(330, 96, 100, 28));
        imagesPanel.add(deleteButton);
        moveUpButton.setText("Move Up");
        moveUpButton.setBounds(new Rectangle(330, 129, 100, 28));
        imagesPanel.add(moveUpButton);
        moveDownButton.setText("Move Down");
        moveDownButton.setBounds(new Rectangle(330, 162, 100, 28));
        imagesPanel.add(moveDownButton);
    }
}
