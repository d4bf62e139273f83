/*
 * Lays out a form for choosing and ordering CLI prompt items: two tables with button columns side
 * by side, then two read-only preview fields for context and system mode. Only widgets and layout
 * are set up here and no listeners are attached. A layout error is caught in the constructor and
 * printed, which can leave the panel partly built.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.layout.ButtonPanelBuilder;
import com.cisco.gui.core.forms.FormSpacing;
import com.cisco.gui.core.forms.PanelFormBuilder;
import com.cisco.gui.swing.component.table.DataTable;
import com.cisco.gui.core.widgets.text.DisplayField;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CliPromptPanel extends JPanel
{
    DataTable availableList = new DataTable();
    JScrollPane availableScroll = new JScrollPane(availableList);
    DataTable selectedList = new DataTable();
    JScrollPane selectedScroll = new JScrollPane(selectedList);
    JButton addButton = new JButton("Add >>");
    JButton deleteButton = new JButton("<< Delete");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");
    JLabel contextPreviewLabel = new JLabel("CLI Prompt Preview:");
    DisplayField contextPreview = new DisplayField();
    JLabel contextLabel = new JLabel("(Context)");
    JLabel systemPreviewLabel = new JLabel("CLI Prompt Preview:");
    DisplayField systemModePreview = new DisplayField();
    JLabel systemModeLabel = new JLabel("(System Mode)");

    public CliPromptPanel()
    {
        try {
            buildLayout();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        // Both previews get the same width of 56 columns and are display-only.
        contextPreview.setColumns(56);
        systemModePreview.setColumns(56);
        contextPreview.setEditable(false);
        systemModePreview.setEditable(false);

        selectedScroll.setPreferredSize(new Dimension(190, 200));
        // The scroll pane of selectedList is paired with Add and Delete, while the availableList
        // pane gets Move Up and Move Down.
        ButtonPanelBuilder selectedButtons = new ButtonPanelBuilder(selectedScroll, new JButton[]{addButton, deleteButton});
        selectedButtons.build();

        availableScroll.setPreferredSize(new Dimension(190, 200));
        ButtonPanelBuilder availableButtons = new ButtonPanelBuilder(availableScroll, new JButton[]{moveUpButton, moveDownButton});
        availableButtons.build();

        PanelFormBuilder previewLayout = new PanelFormBuilder("pref, lgap, pref, filler", false);
        previewLayout.appendPair(contextPreviewLabel, contextPreview);
        previewLayout.appendPair(systemPreviewLabel, systemModePreview);

        // Four-column grid; the description and the preview block each span all four columns below
        // and above the paired button panels.
        PanelFormBuilder layout = new PanelFormBuilder("pref, urgap, pref, filler", this, true);

        layout.appendDescription("Configure the CLI prompt by selecting the information to be shown and the order in which it will appear.",
                       4);

        layout.appendParagraphGap();

        layout.append(selectedButtons.getPanel(), availableButtons.getPanel());

        layout.appendGap(FormSpacing.LARGE);
        layout.nextLine();
        layout.appendSpan(previewLayout.getPanel(), 4);
    }
}
