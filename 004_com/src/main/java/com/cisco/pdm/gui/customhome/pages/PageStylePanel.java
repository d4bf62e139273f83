/*
 * Lays out the page style tab as one column of three rows. The rows are the title bar color panel,
 * the header settings panel with a titled etched border, and the logo source panel with its own
 * titled border. Each row stretches horizontally with weight 1.0 and does not grow vertically.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
** This class is derived from the class javax.swing.JPanel and provides all the UI components for the PageStyle tab.
**/

public class PageStylePanel
    extends JPanel
{
    TitledBorder titleBorder;
    Border etchedBorder;
    HeaderSettingsPanel objectPanel = new HeaderSettingsPanel();
    Border innerBorder;
    TitledBorder objectBorder;

    GridBagLayout layout = new GridBagLayout();
    TitleBarPanel stylePanel = new TitleBarPanel();

    LogoSourcePanel logoPanel = new LogoSourcePanel();
    Border logoInnerBorder;
    TitledBorder logoBorder;

    ButtonGroup radioGroup = new ButtonGroup();


    /**
     * Any exception from buildLayout is caught and printed, so construction still returns a panel.
     */
    public PageStylePanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
        throws Exception
    {
        // Every etched border here uses a white highlight and the same gray shadow, (148, 145,
        // 140).
        titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new java.awt.Color(148,
                        145, 140)),
                "Title");

        etchedBorder = BorderFactory.createEtchedBorder(Color.white,
                new java.awt.Color(148, 145, 140));
        innerBorder = BorderFactory.createEtchedBorder(Color.white,
                new java.awt.Color(148, 145,
                    140));
        objectBorder = new TitledBorder(innerBorder, "Title");

        logoInnerBorder =
                BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140));
        logoBorder = new TitledBorder(logoInnerBorder, "Titlebar Logo");


        stylePanel.setColorText("Page Style:");

        this.setLayout(layout);
        // Width is 700 for both sizes; the height may shrink from the preferred 330 to 300.
        this.setMinimumSize(new Dimension(700, 300));
        this.setPreferredSize(new Dimension(700, 330));

        objectPanel.setBorder(objectBorder);
        logoPanel.setBorder(logoBorder);

        this.add(stylePanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 0, 10), 0, 0));

        this.add(objectPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 0, 10), 0, 0));

        // The logo row uses a 15-pixel top inset instead of 5, which sets it further below the
        // header panel.
        this.add(logoPanel,
            new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(15, 10, 0, 10), 0, 0));
    }

}
