/*
 * Builds a prompt asking whether to set up the Admin, Read Only and Monitor Only profiles, with an
 * icon beside the question and a scrolled command table below. buildLayout nests three form
 * builders: the question labels are stacked, that block sits next to the icon in commandPanel, and
 * commandPanel is stacked above a "Command List:" label and the table's scroll pane.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel asking whether to set up the default user profiles.
 */
public class UserProfileSetupPanel extends JPanel {
    
    /**
     * These texts take the product name from getProductName() once, when the panel is constructed.
     */
    WrappingLabel question = new WrappingLabel(
        "Do you want " + AsdmDeviceUtils.getProductName() +
        " to setup user profiles named \"Admin\", " +
        "\"Read Only\" and \"Monitor Only\"?");
    WrappingLabel description = new WrappingLabel(
        "If you click Yes, " + AsdmDeviceUtils.getProductName() + 
        " will setup the following commands with the " +
        "respective privilege levels.  This setup will " +
        "enable you to create users through the User " +
        "Accounts screen with roles Admin, Read Only " +
        "and Monitor Only with privilege levels 15, 5 " +
        "and 3 respectively.");
    WrappingLabel noteLabel = new WrappingLabel(
        "Click No, if you wish to manage privilege levels " +
        "of commands and users manually.");
    
    /**
     * The table starts empty; nothing in this class fills it.
     */
    EnhancedTable commandTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(commandTable);
    JLabel iconLabel = new JLabel();
    
    JPanel commandPanel = new JPanel();
    
    public UserProfileSetupPanel() {
        
        try {
            // A layout failure is only printed; the panel is still created and its icon is still
            // set.
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();   
        }
       
        // The icon is set after the layout, on a label that is already placed in it.
        iconLabel.setIcon(ImageResources.informationalLargeIcon);
    }    
    
    void buildLayout() throws Exception {
        // build cmd panel
        tableScroll.setPreferredSize(new Dimension(300, 250));
        ScrollPaneFormBuilder scrollBuilder = 
            new ScrollPaneFormBuilder(tableScroll, new JButton[0]);
        scrollBuilder.setGrowRow();
        
        ExtendedFormBuilder questBuilder =
            new ExtendedFormBuilder("pref, filler", false);
        // Each label spans both columns of the "pref, filler" spec, so the three texts stack in
        // one column.
        questBuilder.appendLineWithSpan(question, 2);
        questBuilder.appendLineWithSpan(description, 2);
        questBuilder.appendLineWithSpan(noteLabel, 2);        
        
        // build top level panel
        ExtendedFormBuilder builder =
            new ExtendedFormBuilder("pref, rgap, pref, filler", commandPanel, false);
        // The icon takes the first column and the question block spans the next two.
        builder.append(iconLabel);
        builder.appendLineWithSpan(questBuilder.getPanel(), 2);
        
        
        // build panel
        ExtendedFormBuilder mainBuilder =
            new ExtendedFormBuilder("pref, filler", this, false);  
        mainBuilder.appendLineWithSpan(builder.getPanel(), 2);
        mainBuilder.appendLabel("Command List:", 2);
        mainBuilder.append(scrollBuilder.getPanel(), 2);
        // Applies FormSpecs.growDefaultRow to the current row, which holds the scroll pane
        // appended last.
        mainBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
    
}
