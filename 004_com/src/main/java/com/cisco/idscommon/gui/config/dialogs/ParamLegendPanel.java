/*
 * Builds a two-row legend that pairs each parameter icon with a sentence explaining it: the square
 * image beside the default-value text, and the diamond image beside the user-defined text. The
 * constructor runs initUi once.
 */
package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.images.IDSImages;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;

import tea.set.ImageCanvas;

/**
 * Panel to supply a legend for Param icons.
 */
public class ParamLegendPanel extends ConfigurableBean {

    /**
     * constructor that builds and initializes legend panel
     */
    public ParamLegendPanel() {
        // If building the legend throws, the stack trace is printed and construction still
        // completes, so the panel may be left partly or wholly empty.
        try {
            initUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes UI for panel
     */
    public void initUi() {
        //labels for image
        ImageCanvas defValIcon = new ImageCanvas(IDSImages.square);
        ImageCanvas userValIcon =  new ImageCanvas(IDSImages.diamond);
		
        //text
        String defBtnText = new String("Parameter uses the Default Value. Click the icon to edit the value.");
        String userBtnText = new String("Parameter uses a User-Defined Value. Click the icon to restore the default value."); 

        // Icons sit in column 0 with zero weight, so they keep their natural size; extra space
        // goes to the weighted label column.
        add(defValIcon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			          GridBagConstraints.WEST, 
			          GridBagConstraints.NONE, 
			          new Insets(0, 10, 0, 0), 0, 0));
        add(new Label(defBtnText), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
		          GridBagConstraints.WEST, 
		          GridBagConstraints.NONE, 
		          new Insets(0, 10, 0, 0), 0, 0));		
        // Row 1 places the user-defined pair under the default pair.
        add(userValIcon, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		          GridBagConstraints.WEST, 
		          GridBagConstraints.NONE, 
		          new Insets(0, 10, 0, 0), 0, 0));
        add(new Label(userBtnText), new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
		          GridBagConstraints.WEST, 
		          GridBagConstraints.NONE, 
		          new Insets(0, 10, 0, 0), 0, 0));
     }
}
