/*
 * Lays out an instruction label above two side-by-side text areas. The left area shows the
 * previous AV/AS/FW LUA script read-only, and the right one holds the new AM/PFW script and stays
 * editable. The areas are package-private fields, and no method here reads or fills them.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LuaScriptMappingPanel extends JPanel
{
    WrappedLabel instructionsLabel = new WrappedLabel("Please map the AV/AS/FW LUA Scripts to the corresponding AM/PFW LUA Scripts");
    JLabel newScriptLabel = new JLabel("New AM/PFW LUA Script");
    JLabel previousScriptLabel = new JLabel("Previous AV/AS/FW LUA Script");
    JTextArea previousScriptArea = new JTextArea();
    JTextArea newScriptArea = new JTextArea();

    public FormBuilder mainLayout;
    public FormBuilder topLayout;
    public FormBuilder mappingLayout;

    public LuaScriptMappingPanel()
    {
        try
        {
            // Layout errors are printed and swallowed, so a failure leaves the panel partly built
            // instead of failing construction.
            buildLayout();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    private void buildLayout()
    {
        this.topLayout = new FormBuilder("max(80;default):grow, 15dlu, max(380;default):grow", true);

        topLayout.addSpacing("");
        topLayout.addComponent(this.instructionsLabel);
        topLayout.addSpacing("\n\n");

        // Two growing columns, each at least 380 wide and separated by a 15 dlu gap, hold the two
        // script areas.
        this.mappingLayout = new FormBuilder("max(380;default):grow, 15dlu, max(380;default):grow", true);
        this.previousScriptArea.setEditable(false);

        JScrollPane previousScriptP = new JScrollPane(this.previousScriptArea);
        previousScriptP.setPreferredSize(new Dimension(350, 350));
        // Each scroll pane is placed inside a ButtonBar2 that is given no buttons, and that bar's
        // panel is what goes into the layout.
        ButtonBar2 pButtonBar = new ButtonBar2(previousScriptP, new JButton[0], false);
        pButtonBar.build();

        JScrollPane newScriptP = new JScrollPane(this.newScriptArea);
        newScriptP.setPreferredSize(new Dimension(350, 350));
        ButtonBar2 nButtonBar = new ButtonBar2(newScriptP, new JButton[0], false);
        nButtonBar.build();

        this.mappingLayout.addPair(this.previousScriptLabel, this.newScriptLabel);
        this.mappingLayout.addPair(pButtonBar.getPanel(), nButtonBar.getPanel());

        // mainLayout is built on this panel itself and stacks the instruction block above the
        // mapping block in one growing column.
        this.mainLayout = new FormBuilder("default:grow", this, true);
        this.mainLayout.addComponent(this.topLayout.getPanel());
        this.mainLayout.addComponent(this.mappingLayout.getPanel());
    }
}
