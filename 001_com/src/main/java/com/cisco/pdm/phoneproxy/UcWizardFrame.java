/*
 * Sets up the wizard frame: fixed sizes and a background image, then a WizardController built from
 * the dialog becomes the navigator, and the wizard starts at page 0.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.wizard.WizardPanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

public class UcWizardFrame
    extends WizardPanel
{

    protected ImageIcon backgroundIcon;
    
    public UcWizardFrame(TitledDialog dialog, ManagerApplet applet)
    {

        // This panel and the wizard get different sizes: 788x526 here and 940x720 for the wizard.
        setSize(788, 526);
        setWizardSize(new Dimension(940, 720));
        backgroundIcon=ImageResources.loadImageIcon("ucwiz/ucWizard.gif");
        setImage(backgroundIcon.getImage());
        WizardController controller=new WizardController(dialog, this);
        buildLayout(true);
        setNavigator(controller);
        start(0);
        setBorder(BorderFactory.createEmptyBorder());
    }


}
