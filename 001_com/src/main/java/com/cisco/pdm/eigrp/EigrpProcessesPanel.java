/*
 * Stacks an instruction label, a paragraph gap and an empty tabbed pane in one growing column. The
 * tabs field is package-visible so classes in this package add the tabs themselves.
 */
package com.cisco.pdm.eigrp;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class manages the display of multiple process settings panels.
 */
public final class EigrpProcessesPanel extends JPanel
{
    /**
     * constructor
     */
    public EigrpProcessesPanel()
    {
        // Field initializers run first, so the label and tab pane exist here; failures are
        // printed.
        try
        {
            buildLayout();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    JTabbedPane tabs = new JTabbedPane();
    JLabel emptyLabel = new JLabel("Enable at least one EIGRP Process Instance and define networks.");
    private ExtendedFormBuilder layout = null;

    void buildLayout() throws Exception
    {
        layout = new ExtendedFormBuilder("default:grow", this);

        layout.appendLine(emptyLabel);
        layout.appendParagraphGap();
        layout.appendLine(tabs);
    }
}
