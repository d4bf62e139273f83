/*
 * A bordered panel with zero top and bottom margins whose center area, under a BorderLayout, is
 * filled by a single Folder widget. The constructor builds it, and any exception thrown while it
 * is built is printed and swallowed.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.RuleEditorPanel;

import java.awt.BorderLayout;
import java.awt.Panel;

import symantec.itools.widgets.BorderedPanel;
import tea.set.Folder;

public class FolderContainer extends BorderedPanel
{

    public FolderContainer()
    {
        try
        {
            initComponents();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * The field initializers run before the constructor body, so folder already exists when it is
     * added here.
     */
    void initComponents()
        throws Exception
    {
        setMode(3);
        setTopMargin(0);
        setBottomMargin(0);
        setSize(677, 673);
        setLayout(new BorderLayout());
        add(folder, "Center");
    }

    Folder folder = new Folder();
    Panel panel = new Panel();
    RuleEditorPanel content2 = new RuleEditorPanel();
}
