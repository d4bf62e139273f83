package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.RuleEditorPanel;

import java.awt.BorderLayout;
import java.awt.Panel;

import symantec.itools.widgets.ab;
import tea.set.Folder;

/**
 * Container whose only laid-out child is a Folder. BorderLayout center makes it fill the whole
 * 677x673 area.
 */
public class FolderContainer extends ab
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

    void initComponents()
        throws Exception
    {
        bk(3);
        bs(0);
        bm(0);
        setSize(677, 673);
        setLayout(new BorderLayout());
        add(folder, "Center");
    }

    Folder folder = new Folder();
    Panel panel = new Panel();
    RuleEditorPanel content2 = new RuleEditorPanel();
}
