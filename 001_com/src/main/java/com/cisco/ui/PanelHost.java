package com.cisco.ui;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Used to encapsulate behavior that any panel that can contain other
 * panels (at least in a sort of "tab" relationship) should exhibit.
 */
public interface PanelHost
{
    /**
     * Show this panel's data on the associated device
     */
    public void showData(byte[] response, String fileName, boolean adding);

    /**
     * Get access to the panels contained inside this one
     */
    public Vector getPanels();

    /**
     * Check the validatity of this aggregate panel and all the "sub" panels
     * for self-consistency
     */
    public boolean validatePanel(JPanel current, String fileName, String data);

    /**
     * Confirm the validity of one container and all the panels
     * inside it.  Used to confirm page-by-page validity.
     */
    public boolean validateContainer(JPanel panel, Container ingredients, String fileName, String data);
}
