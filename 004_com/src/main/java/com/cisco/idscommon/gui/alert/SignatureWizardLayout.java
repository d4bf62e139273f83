package com.cisco.idscommon.gui.alert;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.MapParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.data.setup.questions.ChoiceToken;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.setup.questions.SigParameter;
import com.cisco.idscommon.gui.UiConstants;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.SizedLabel;
import com.cisco.idscommon.gui.config.dialogs.LimitedChoice;
import com.cisco.idscommon.gui.config.dialogs.ParamLegendPanel;
import com.cisco.idscommon.gui.config.dialogs.SelectionList;

import java.awt.BorderLayout;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.TreeMap;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

/**
 * Page rows follow one layout: 0 holds the title, 1 the subtitle, 2 the radio group or parameter
 * grid, and 3 the legend.
 */
public class SignatureWizardLayout {

    public static void addTitledField(SigParamPanel panel, QuestionPage screen, int indent) {
        String title = screen.getName();
        String subtitle = screen.getDescription();

        Label label1 = new Label(title);
        SizedLabel label2 = new SizedLabel(subtitle, indent, GuiConstants.DIALOG_FONT);

        label1.setFont(GuiConstants.BOLD_DIALOG_FONT);
        label1.setBackground(UiConstants.HEADER_COLOR);
        label1.setForeground(Color.white);

        // attach panel to top of first screen
        panel.add(label1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        panel.add(label2, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    }

    /**
     * Replaces all earlier content and the grid, so it can be called on every showing. gboffset
     * becomes the left inset of each row label; the wizard passes 20.
     */
    public static void addParamGrid(SigParamPanel panel, QuestionPage screen, Signature sigConfig, int indent,
            int gboffset) {

        // strip off prior fields from panel
        panel.removeAll();

        addTitledField(panel, screen, indent);

        panel.grid = new SuperGrid();
        panel.setupGrid(panel.grid);

        // add params from the current param group
        ParamGroup delegate = sigConfig.getValueList();

        Iterator iter = screen.getSigParams();
        for (iter = iter; iter.hasNext();) {
            SigParameter question = (SigParameter) iter.next();

            // look up the param for this question
            BaseSimpleParam param = delegate.findParam(delegate, question.getKey());

            // add a row to the grid for this question
            SignatureWizardLayout.addParamRow(panel.grid, param, question, gboffset);
        }

        ScrollPane2 sp = new ScrollPane2();
        sp.setLayout(new BorderLayout(0, 0));
        sp.add(panel.grid);

        ConfigurableBean sb = new ConfigurableBean();
        sb.add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(sb, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        // Left hidden until the wizard navigates to this page.
        panel.setVisible(false);
    }

    public static void addParamRow(SuperGrid grid, BaseSimpleParam param, SigParameter question, int indent) {
        if (param != null) {
            // MapParam is tested first. Every other non-null param falls through to a text row,
            // and null adds nothing.
            if (param instanceof MapParam) {
                addChoiceRow(grid, param, question, indent);
            } else if (param instanceof BaseSimpleParam) {
                addTextRow(grid, param, question, indent);
            }
        }
    }

    /**
     * Add a row to the grid for a field whose possible values are drawn from a
     * MapParam.
     * 
     * @param grid
     *            SuperGrid to which the row gets added
     * @param param
     *            signature parameter containing candidate values
     * @param question
     *            question defining the label and help
     */
    public static void addChoiceRow(SuperGrid grid, BaseSimpleParam param, SigParameter question, int indent) {
        MapParam map = (MapParam) param;
        // The row count before addRow is the index of the new row.
        int row = grid.getRowCount();

        grid.addRow(1);
        // The two columns are inserted only by the first row added.
        if (grid.getColCount() < 2) {
            grid.insertCol(0, 2);
        }
        Label label = new Label(question.getName());
        grid.setCell(row, 0, label);
        grid.setAlignment(row, 0, 9);
        grid.setGap(row, 0, new Insets(10, indent, 0, 5));

        String selectedValue = param.getEffectiveValue();
        TreeMap paramMap = map.getParamMap();

        int primary = map.getPrimaryCount();
        int secondary = map.getSecondaryCount();
        // A map with exactly one primary and one secondary value gets a compact LimitedChoice. Any
        // other counts get a SelectionList.
        boolean unitary = (primary == 1 && secondary == 1);

        if (!unitary) {
            SelectionList cb = new SelectionList(10);
            ComponentFactory.populateList(cb, paramMap, selectedValue);
            grid.setCell(row, 1, cb);
            grid.setAlignment(row, 1, 9);
            grid.setGap(row, 1, new Insets(12, 5, 0, 5));
        } else {
            LimitedChoice cb = new LimitedChoice();
            ComponentFactory.populateChoice(cb, paramMap, selectedValue);
            grid.setCell(row, 1, cb);
            grid.setAlignment(row, 1, 9);
            grid.setGap(row, 1, new Insets(12, 0, 0, 5));
        }
        // Ties the row to its parameter so grid values can be matched back to it.
        grid.setRowUserObject(row, param);
        ComponentFactory.setLocalizedText(label, question.getInfo());
    }

    /**
     * Add a row to the grid for a field whose value represents a string value.
     */
    public static void addTextRow(SuperGrid grid, BaseSimpleParam param, SigParameter question, int indent) {
        int row = grid.getRowCount();

        grid.addRow(1);
        if (grid.getColCount() < 2) {
            grid.insertCol(0, 2);
        }
        Label label = new Label(question.getName());
        grid.setCell(row, 0, label);
        grid.setAlignment(row, 0, 9);
        grid.setGap(row, 0, new Insets(10, indent, 0, 5));

        grid.setCell(row, 1, ComponentFactory.createTextField(param.getEffectiveValue()));
        grid.setAlignment(row, 1, 9);
        grid.setGap(row, 1, new Insets(12, 0, 0, 5));
        grid.setRowUserObject(row, param);
        ComponentFactory.setLocalizedText(label, question.getInfo());
    }

    /**
     * Add choices based on objects found in the current screen.
     */
    public static void addRadioGroup(SigParamPanel panel, QuestionPage screen, String curvalue) {
        int row = 0;
        ConfigurableBean sb = new ConfigurableBean();

        try {
            sb.setMode(3);
        } catch (PropertyVetoException pve) {
            // ignored
        }
        CheckboxGroup cbg = new CheckboxGroup();

        Iterator iter = screen.getChoices();
        for (iter = iter; iter.hasNext();) {
            ChoiceToken token = (ChoiceToken) iter.next();
            ObjectCheckbox radio = new ObjectCheckbox(token.getName(), cbg);
            radio.setValue(token.getKey());
            radio.addItemListener(panel);
            // With no current value, the first choice is checked and recorded as the panel's
            // selection. With a value, only the matching key is checked. If nothing matches,
            // nothing is checked and the panel's selection is left as it was.
            if (curvalue == null && row == 0) {
                radio.setState(true);
                panel.setSelectedValue(token.getKey());
            } else if (curvalue != null && token.getKey().equals(curvalue)) {
                radio.setState(true);
                panel.setSelectedValue(curvalue);
            } else {
                radio.setState(false);
            }

            sb.add(radio, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(10, 15, 10, 15), 0, 0));
            ComponentFactory.setLocalizedText(radio, token.getInfo());
            row++;
        }
        // add an empty panel to keep sparse selection list in NORTH position
        sb.add(new Panel(), new GridBagConstraints(0, row, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(10, 15, 10, 15), 0, 0));
        // Shares row 2 with the parameter grid; a page holds one or the other.
        panel.add(sb, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
    }

    /**
     * Add a legend panel to the bottom row of the panel.
     */
    public static void addSpacer(SigParamPanel panel) {
        // Row 3 sits below the content placed in row 2.
        panel.add(new ParamLegendPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Add a row to the grid for a question expecting a radio button to be used
     * for input.
     * 
     * @param grid
     *            SuperGrid to which the row gets added
     * @param radio
     *            ObjectCheckbox in row, with underlying value
     * @param question
     *            ChoiceToken defining the display label and help
     */
    public static void addRadioRow(SuperGrid grid, ObjectCheckbox radio, ChoiceToken question, int indent) {
        int row = grid.getRowCount();

        grid.addRow(1);
        grid.setCell(row, 0, radio);
        grid.setGap(row, 0, new Insets(15, indent, 0, 5));
        grid.setAlignment(row, 0, GridBagConstraints.WEST);
        radio.setValue((question.getKey()));
        ComponentFactory.setLocalizedText(radio, question.getInfo());
    }

    /**
     * Stretch the last element of each row to the rightmost edge of the grid.
     * 
     * @param grid
     *            SuperGrid
     */
    public static void spanRows(SuperGrid grid) {
        int maxrow = grid.getRowCount();
        int maxcol = grid.getColCount();

        // Example: with 3 columns and cells in columns 0 and 1, last is 1 and the cell spans 2
        // columns. An empty row spans all 3 from column 0.
        for (int i = 0; i < maxrow; i++) {
            int last = 0;
            for (int j = 0; j < maxcol; j++) {
                Object cell = grid.getCell(i, j);
                if (cell != null) {
                    last = j;
                }
            }
            // last == last non-null available on this row
            if (maxcol > last) {
                grid.setSpanning(i, last, 1, maxcol - last);
            }
        }
    }
}
