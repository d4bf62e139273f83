/*
 * Lays out a fixed-size form for applying one style to several page fields. A "Select Fields"
 * group holds fifteen checkboxes for page, login, home page and dialog fields, plus Select All and
 * Clear All buttons. A "Specify Style" group holds a style text field, a Configure button, a
 * preview and two radio buttons for custom or default styles. The class adds no listeners. It
 * keeps its widgets in package-private fields, so other classes in the package can read and wire
 * them. Only the no-argument constructor builds this form.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.dmcommon.gui.widgets.TextLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CustomStylePanel extends JPanel
{
    TextLabel previewLabel = new TextLabel();
    TitledBorder previewBorder;
    JTextField styleField = new JTextField();
    JButton configureButton = new JButton();
    /**
     * Placed inside stylePanel, so its bounds are measured from that panel, not from this one.
     */
    StylePreviewPanel previewPanel = new StylePreviewPanel();
    JPanel fieldsPanel = new JPanel();
    TitledBorder fieldsBorder;
    JButton clearAllButton = new JButton();
    JCheckBox pageCheckBox = new JCheckBox();
    JCheckBox pageTitleCheckBox = new JCheckBox();
    JCheckBox loginTitlesCheckBox = new JCheckBox();
    JCheckBox loginMessagesCheckBox = new JCheckBox();
    JCheckBox loginPromptsCheckBox = new JCheckBox();
    JCheckBox loginButtonsCheckBox = new JCheckBox();
    JCheckBox homeBorderCheckBox = new JCheckBox();
    JCheckBox homeBookmarkTitlesCheckBox = new JCheckBox();
    JCheckBox homeBookmarkLinksCheckBox = new JCheckBox();
    JCheckBox homeNavTitlesCheckBox = new JCheckBox();
    JCheckBox homeNavMessagesCheckBox = new JCheckBox();
    JCheckBox homeNavDropDownsCheckBox = new JCheckBox();
    JCheckBox dialogTitleCheckBox = new JCheckBox();
    JCheckBox dialogBorderCheckBox = new JCheckBox();
    JCheckBox dialogMessageCheckBox = new JCheckBox();
    JLabel styleLabel = new JLabel();
    JPanel stylePanel = new JPanel();
    TitledBorder styleBorder;
    JRadioButton customStyleRadio = new JRadioButton();
    JRadioButton defaultStylesRadio = new JRadioButton();
    ButtonGroup styleGroup = new ButtonGroup();
    JButton selectAllButton = new JButton();

    /**
     * If layout fails, the stack trace is printed and the panel may be only partly built.
     */
    public CustomStylePanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * These constructors only pass their arguments to JPanel and skip initLayout, so they give an
     * empty panel with none of the fields set up.
     */
    public CustomStylePanel(LayoutManager layoutmanager, boolean flag)
    {
        super(layoutmanager, flag);
    }

    public CustomStylePanel(LayoutManager layoutmanager)
    {
        super(layoutmanager);
    }

    public CustomStylePanel(boolean flag)
    {
        super(flag);
    }

    /**
     * Builds the whole widget tree with absolute positions. Each setBounds is relative to the
     * container the widget is added to further down.
     */
    private void initLayout() throws Exception
    {
        // All three titled borders use the same etched highlight and shadow colors, so the groups
        // look alike.
        previewBorder = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), "Preview");
        fieldsBorder = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), "Select Fields");
        styleBorder = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), "Specify Style");
        // With no layout manager, nothing moves when the panel is resized; the coordinates below
        // fix every widget's place.
        setLayout(null);
        setSize(new Dimension(676, 485));
        // The preferred size is fixed at 676x485, so a parent such as a scroll pane uses exactly
        // this space.
        setPreferredSize(getSize());
        // The HTML wrapper lets the sentence wrap inside the label's 660-pixel width.
        previewLabel.setText("<html><body>To apply the same style to multiple fields, select the fields, configure the desired styles and click Apply Settings.</body></html>");
        previewLabel.setBounds(new Rectangle(12, 9, 660, 25));
        styleField.setText("");
        styleField.setBounds(new Rectangle(97, 48, 420, 24));
        configureButton.setBounds(new Rectangle(525, 48, 113, 24));
        configureButton.setText("Configure");
        previewPanel.setBorder(previewBorder);
        previewPanel.setBounds(new Rectangle(33, 73, 607, 94));
        fieldsPanel.setBorder(fieldsBorder);
        // Starts at y=34, just below the instruction label, which spans y=9 to 34 (9+25).
        fieldsPanel.setBounds(new Rectangle(11, 34, 649, 211));
        fieldsPanel.setLayout(null);
        clearAllButton.setBounds(new Rectangle(550, 173, 89, 24));
        clearAllButton.setText("Clear All");
        pageCheckBox.setToolTipText("");
        pageCheckBox.setText("Page");
        // The checkboxes form three columns inside fieldsPanel, at x=11, x=227 and x=497.
        pageCheckBox.setBounds(new Rectangle(11, 27, 160, 27));
        pageTitleCheckBox.setVerifyInputWhenFocusTarget(true);
        pageTitleCheckBox.setText("Page title");
        pageTitleCheckBox.setBounds(new Rectangle(11, 51, 149, 29));
        loginTitlesCheckBox.setText("Login and Logout titles");
        loginTitlesCheckBox.setBounds(new Rectangle(11, 77, 170, 26));
        loginMessagesCheckBox.setText("Login and Logout messages");
        loginMessagesCheckBox.setBounds(new Rectangle(11, 100, 201, 23));
        loginPromptsCheckBox.setText("Login prompts");
        loginPromptsCheckBox.setBounds(new Rectangle(11, 121, 177, 23));
        loginButtonsCheckBox.setText("Login buttons");
        loginButtonsCheckBox.setBounds(new Rectangle(11, 141, 148, 26));
        homeBorderCheckBox.setActionCommand("Home page: Border");
        homeBorderCheckBox.setText("Home page: Border");
        homeBorderCheckBox.setBounds(new Rectangle(227, 55, 169, 25));
        homeBookmarkTitlesCheckBox.setText("Home page: Bookmark titles");
        homeBookmarkTitlesCheckBox.setBounds(new Rectangle(227, 33, 230, 25));
        homeBookmarkLinksCheckBox.setText("Home page: Bookmark links");
        homeBookmarkLinksCheckBox.setBounds(new Rectangle(227, 78, 216, 25));
        homeNavTitlesCheckBox.setToolTipText("");
        homeNavTitlesCheckBox.setText("Home page: Navigation box titles");
        homeNavTitlesCheckBox.setBounds(new Rectangle(227, 100, 218, 25));
        homeNavMessagesCheckBox
                .setText("Home page: Navigation box messages");
        homeNavMessagesCheckBox.setBounds(new Rectangle(227, 123, 252, 25));
        homeNavDropDownsCheckBox
                .setText("Home page: Navigation box drop-downs");
        homeNavDropDownsCheckBox.setBounds(new Rectangle(227, 145, 254, 25));
        dialogTitleCheckBox.setText("Dialog title");
        dialogTitleCheckBox.setBounds(new Rectangle(497, 33, 140, 22));
        dialogBorderCheckBox.setText("Dialog border");
        dialogBorderCheckBox.setBounds(new Rectangle(497, 55, 132, 19));
        dialogMessageCheckBox.setText("Dialog message");
        dialogMessageCheckBox.setBounds(new Rectangle(497, 73, 133, 21));
        styleLabel.setText("Style:");
        styleLabel.setBounds(new Rectangle(33, 46, 55, 26));
        stylePanel.setBorder(styleBorder);
        // Starts at y=257, 12 pixels below the end of fieldsPanel at y=245 (34+211).
        stylePanel.setBounds(new Rectangle(11, 257, 650, 218));
        stylePanel.setLayout(null);
        // Custom style starts selected; the ButtonGroup added at the end keeps this as its
        // selection.
        customStyleRadio.setSelected(true);
        customStyleRadio.setText("Use custom style");
        customStyleRadio.setBounds(new Rectangle(11, 20, 185, 27));
        defaultStylesRadio.setText("Use default styles");
        defaultStylesRadio.setBounds(new Rectangle(12, 185, 150, 21));
        // Select All spans x=450 to 545, leaving a 5-pixel gap before Clear All at x=550, both on
        // the same row.
        selectAllButton.setBounds(new Rectangle(450, 173, 95, 24));
        selectAllButton.setText("Select All");
        // These adds are what put the checkboxes and buttons inside the fields group; the bounds
        // above are relative to it.
        fieldsPanel.add(pageTitleCheckBox, null);
        fieldsPanel.add(pageCheckBox, null);
        fieldsPanel.add(homeBookmarkTitlesCheckBox, null);
        fieldsPanel.add(homeBorderCheckBox, null);
        fieldsPanel.add(homeBookmarkLinksCheckBox, null);
        fieldsPanel.add(homeNavTitlesCheckBox, null);
        fieldsPanel.add(homeNavMessagesCheckBox, null);
        fieldsPanel.add(homeNavDropDownsCheckBox, null);
        fieldsPanel.add(loginButtonsCheckBox, null);
        fieldsPanel.add(loginTitlesCheckBox, null);
        fieldsPanel.add(loginMessagesCheckBox, null);
        fieldsPanel.add(loginPromptsCheckBox, null);
        fieldsPanel.add(dialogTitleCheckBox, null);
        fieldsPanel.add(dialogBorderCheckBox, null);
        fieldsPanel.add(dialogMessageCheckBox, null);
        fieldsPanel.add(clearAllButton, null);
        fieldsPanel.add(selectAllButton, null);
        add(stylePanel, null);
        add(fieldsPanel, null);
        stylePanel.add(previewPanel, null);
        stylePanel.add(styleField, null);
        stylePanel.add(configureButton, null);
        stylePanel.add(defaultStylesRadio, null);
        stylePanel.add(customStyleRadio, null);
        stylePanel.add(styleLabel, null);
        add(previewLabel, null);
        // Grouping makes the two radios exclusive, so choosing default styles clears custom style.
        styleGroup.add(customStyleRadio);
        styleGroup.add(defaultStylesRadio);
    }
}
