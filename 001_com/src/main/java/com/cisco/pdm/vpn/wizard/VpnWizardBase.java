/*
 * Base dialog for VPN wizards. It loads a side image once per class and, after the base setup,
 * uses the image's pixel width as the left panel width. A subclass that overrides initWizard must
 * call super to keep that width.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.wizard.page.HelpWizardDialog;

import java.awt.Frame;
import java.awt.Image;

import javax.swing.ImageIcon;

public abstract class VpnWizardBase extends HelpWizardDialog {
    protected static final Image sideImage = ImageResources.loadImage("vpnWizard.gif");
    private static final ImageIcon sideIcon = new ImageIcon(sideImage);
    /**
     * ImageIcon reports -1 for width and height if the image failed to load.
     */
    protected static final int leftPanelWidth = sideIcon.getIconWidth();
    protected static final int iconHeight = sideIcon.getIconHeight();

    public VpnWizardBase(Frame frame, String title, ManagerApplet applet) {
        super(frame, title, sideImage, applet);
    }

    @Override
    protected void initWizard() {
        super.initWizard();
        setLeftPanelWidth(leftPanelWidth);
    }
}
