package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.CompositeParam;
import com.cisco.idscommon.data.sigConfig.ListParam;
import com.cisco.idscommon.data.sigConfig.MapParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.RuledParam;
import com.cisco.idscommon.data.sigConfig.TableParam;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.images.IDSImages;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import tea.set.SuperGrid;
import tea.set.TooltipManager;

/*
 *  Implements a set of rows, based on the SuperGrid class, that displays
 *  a parameter or a collection of parametrs.
 *
 */
public class ParamGrid extends SuperGrid implements ItemListener, MouseListener, KeyListener {
    public static final String CHOOSE_PROMPT = "Please choose one...";
    public static final String UNDEFINED_VALUE = "Undefined";
    public static final String CLICK_TO_EDIT_HINT = "(Click the pencil icon to view/edit the data)";

    //  Columns
    public static final int COL_ICON = 0;
    public static final int COL_TOGGLE = 1;
    public static final int COL_LABEL = 2;
    public static final int COL_VALUE = 3;

    //  Internal working variables
    Vector hintComponents = new Vector();
    ParamGrid parentGrid = null;
    int parentRow = 0;
    DialogHost editor = null;
    EntryListDialog detailDialog = null;
    ListEditorDialog valueDialog = null;
    boolean expertMode = false;
    private boolean choicePressed = false;

    //  Constructor with expert flag
    public ParamGrid(DialogHost editor, ParamGrid parent, boolean expertMode) {
        this(editor, parent);
        this.expertMode = expertMode;
    }

    //  Constructor
    public ParamGrid(DialogHost editor, ParamGrid parent) {
        //  Save the references, initialize the grid
        parentGrid = parent;
        this.editor = editor;
        // The three-argument constructor sets expertMode only after this call; configureGrid does
        // not read it.
        configureGrid();

    } //------------------------------------------------------------------------


    /**
     * Properly release TIP references
     */
    public void releaseTips() {
        // Every component given a tool tip is listed here so that its tip can be removed again.
        for (int i = 0; i < hintComponents.size(); i++) {
            Object c = hintComponents.get(i);
            if (c instanceof Component) {
                //  Unregister the tool tip
                TooltipManager.getInstance().unregister((Component) c);
            }

        }
    } //------------------------------------------------------------------------


    /**
     * Traverse the cells in our parameter panel and clear
     * all internal object references so our page
     * can be cleared from memory.
     */
    public void cleanupReferences() {

        //  Traverse through the rows
        int rowCount = this.getRowCount();
        // Sub grids are cleaned first, since clearing the rows below drops the references to them.
        for (int r = 0; r < rowCount; r++) {

            //  Look through all the columns
            int colCount = getColCount();
            for (int c = 0; c < colCount; c++) {
                //  Get the current cell
                Component comp = (Component) getCell(r, c);
                if (comp instanceof ParamGrid) {
                    ((ParamGrid) comp).cleanupReferences();
                }
            }
        }

        //  Release TTT's
        releaseTips();

        //  What is left?
        editor = null;

        //  Clear the table
        setRowCount(0);

    } //------------------------------------------------------------------------


    /**
     *  Depending upon the type of the param, we generate a row or rows within
     *  the table. This might turn into a recursive operatino for composite
     *  types! Here we support lists and composites.
     */
    public int addParamRow(IDSObject param, int baseIndex, boolean suppressParentRow) {
        int rowCount = 0;

        //  Test for composites
        if (param instanceof CompositeParam) {
            rowCount += addGroupRow(param, baseIndex);
            // addGroupRow leaves the choice row at baseIndex and its sub grid, if any, at
            // baseIndex + 1.
            setRowUserObject(baseIndex, param);
        } else if (param instanceof ListParam) {
            rowCount += addSectionRow(param, baseIndex, suppressParentRow);
            // With the header suppressed there is no header row, and tagging baseIndex would mark
            // the first child's row with the list.
            if (suppressParentRow == false) {
                setRowUserObject(baseIndex, param);
            }
        } else if ((param instanceof RuledParam) || (param instanceof TableParam)) {
            addDialogParamRow(param, baseIndex);
            setRowUserObject(baseIndex, param);
            rowCount++;
        } else if (param instanceof MapParam) {
            addChoiceRow(param, baseIndex, false);
            setRowUserObject(baseIndex, param);
            rowCount++;
        } else if (param instanceof BaseSimpleParam) {
            addTextParamRow(param, baseIndex);
            setRowUserObject(baseIndex, param);
            rowCount++;
        }



        return rowCount;

    } //------------------------------------------------------------------------


    /**
     *  Build list based parameters, as well as top level parameter entries. This
     *  function is required since ListParam
     *  acts like a section header as well as providing an entry point to the
     *  list. What this means is that when the parent page adds the param, we need
     *  to iterate through the list to get the actual parameters in the list.
     *@param param generic externally defined parameter
     *@param baseIndex index of the row were we wish to place our data
     *@param listOnly  directs wether we only want to list child rows based on
     * this parameter (top level parameter) or wether we wish to extract all the
     *list data.
     *@return The number of rows needed to add this item.
     */
    public int addSectionRow(IDSObject param, int baseIndex, boolean listOnly) {
        int rowCount = 0;
        int totalRows = 0;
        //  Get the basic data
        ListParam list = (ListParam) param;
        String guiName = list.getGuiName();
        String hint = list.getLabelTip();
        boolean isProtected = list.isProtected();
        boolean required = list.isRequired();

        if (listOnly == true) {
            //  Get the value list
            ParamGroup valList = list.getValueList();
            if (valList != null) {
                //  Iterate through the values
                Enumeration en = valList.elements();
                while (en.hasMoreElements()) {
                    //  Make recursive calls
                    IDSObject subParam = (IDSObject) en.nextElement();
                    // Children are appended one after another. Each call returns how many rows it
                    // used, and that total becomes the next index.
                    totalRows += addParamRow(subParam, totalRows, false);
                }

                //  Increment if we added rows
                if (totalRows > 0) {
                    // This branch returns 1 when anything was added, not the number of rows;
                    // attachChildRows only tests the result against zero.
                    rowCount++;
                }

            }
        } else {

            //  Build the body of the grid section to register
            //  the row count
            totalRows = buildSectionBody(list, baseIndex);
            if (totalRows > 0) {
                rowCount++;
            }

            //  Add the header
            this.insertRow(baseIndex, 1);
            // The header was inserted at baseIndex after buildSectionBody had put the body there,
            // so the body now sits at baseIndex + 1 under its header. The expand icon is only
            // drawn when a body row exists.
            decorateRow(guiName, hint, isProtected, required, null, null,
                    baseIndex, (totalRows > 0), false);
            setRuling(baseIndex, 3, 1);

            //  Increment rows
            rowCount++;

        }

        //  Now repaint and return the data
        forceGlobalRepaint();
        return rowCount;

    } //------------------------------------------------------------------------


    /**
     *  Adds a composite parameter: a choice row, preceded by a sub grid
     *  holding the child rows of the current selection if there are any.
     *
     *@param param Composite parameter
     *@param baseIndex index of the row we are to place the data
     */
    public int addGroupRow(IDSObject param, int baseIndex) {
        int rowCount = 0;
        int subcount = 0;
        boolean suppress = false;
        CompositeParam composite = (CompositeParam) param;

        //  Now tie the grid to the cell
        ParamGrid subgrid = new ParamGrid(editor, this, expertMode);
        subgrid.insertCol(0, 4);

        //  Add the subparams
        subcount += attachChildRows(subgrid, composite.getValueList(), baseIndex);
        if (subcount > 0) {
            // suppress becomes the hasParent flag of addChoiceRow, so the choice row gets an
            // expand icon only when there are child rows to show.
            suppress = true;
            rowCount++;
        }

        //  Now add the choice gadget
        addChoiceRow(param, baseIndex, suppress);
        setGap(baseIndex, 3, new Insets(5, 0, 5, 5));
        setAlignment(baseIndex, 3, 17);

        if (suppress) {
            // addChoiceRow inserted the choice row at baseIndex above the sub grid, pushing the
            // sub grid to baseIndex + 1. parentRow points at the choice row so refreshParentState
            // reaches its toggle.
            subgrid.parentRow = baseIndex;
            setRuling(baseIndex, COL_VALUE, 1);
        }

        //  Increment count
        rowCount++;
        return rowCount;
    } //------------------------------------------------------------------------


    /**
     * This method attaches the rows of the first entry of a parameter group
     * to the current row, carried by a sub grid. Used for composite
     * parameters by addGroupRow and applyGroupSelection.
     *@param subgrid sub grid that will carry the list
     *@param group collection of subparameters
     *@param baseIndex row index where we add this item
     *@return number of rows required to add this grid
     */
    private int attachChildRows(ParamGrid subgrid,
            ParamGroup group, int baseIndex) {
        //  Maintain count of rows
        int rowCount = 0;
        int tempCount = 0;

        if (group != null) {
            //  Iterate through the list
            Enumeration en = group.elements();
            //  Only the first entry is added
            if (en.hasMoreElements()) {
                // Only the first entry of the group is shown. It is laid out with its own header
                // suppressed, so a list entry shows just its children.
                IDSObject subParam = (IDSObject) en.nextElement();
                //  Add the sub row
                tempCount = subgrid.addParamRow(subParam, 0, true);
                if (tempCount > 0) {
                    //  Generate the new row
                    this.insertRow(baseIndex, 1);
                    this.setCell(baseIndex, 3, subgrid);
                    this.setGap(baseIndex, 3, new Insets(5, 0, 5, 5));
                    this.setRuling(baseIndex, COL_LABEL, 2);
                    this.setRuling(baseIndex, COL_VALUE, 3);
                    this.setAlignment(baseIndex, COL_VALUE, 17);
                    rowCount++;
                }
            }
        }

        //  Return the total
        this.forceGlobalRepaint();
        return rowCount;

    } //------------------------------------------------------------------------


    /**
     * Composite parameters group arrays of parameters. This method expands and collapse
     * those entries.
     *@param comp contains a reference to the group structure
     * @param baseIndex row base index
     * @param variant variant of the expand / collapse icon (used to detect which action)
     */
    public void toggleGroup(CompositeParam comp, int baseIndex,
            IndexedImageIcon variant) {

        // Variant 0 means expanded, so this branch collapses. The expand branch does not call
        // updateExpandIcon because applyGroupSelection sets the expanded icon itself.
        if (variant.getVariant() == 0) {
            //  First updated the store by committing records
            Component cell = (Component) this.getCell(baseIndex + 1, COL_VALUE);
            // The sub grid row is removed just below; edits not committed here would be lost with
            // it.
            if (cell instanceof ParamGrid) {
                commitValues((ParamGrid) cell);
            }

            //  Collapse the list
            this.removeRow(baseIndex + 1, 1);
            this.setRuling(baseIndex, COL_VALUE, 0);
            // The removed row is gone, so the rows that followed it have moved up by one.
            shiftRowIndexes(baseIndex + 1, -1);

            //  And update the icon
            updateExpandIcon(variant);

        } else {

            //  Get the cell and the current value
            Component cell = (Component) this.getCell(baseIndex, COL_VALUE);
            // A protected composite shows its value as plain text instead of a choice, so the
            // value is read from the cell object.
            if ((cell != null) && (cell instanceof LimitedChoice)) {
                LimitedChoice choice = (LimitedChoice) cell;
                this.applyGroupSelection(baseIndex, comp,
                        false, false, choice.getSelectedItem());
            } else {
                //  Use a traditional object value
                Object objValue = this.getObject(baseIndex, COL_VALUE);
                if (objValue != null) {
                    this.applyGroupSelection(baseIndex, comp, false, false,
                            objValue.toString());
                }
            }

        }

        //  Force a repaint
        this.forceGlobalRepaint();

    } //------------------------------------------------------------------------


    /**
     * Toggle the view area and / or the selection value of an expandable
     * list parameter.
     *@param list contains a reference to the list parameter
     * @param baseIndex row base index
     * @param variant variant of the expand / collapse icon (used to detect
     * which action)
     */
    public void toggleSection(ListParam list, int baseIndex,
            IndexedImageIcon variant) {

        //  Make sure the cell has the updated object
        if (variant.getVariant() == 0) {
            //  First updated the store by committing records
            Component cell = (Component) this.getCell(baseIndex + 1, COL_VALUE);
            if (cell instanceof ParamGrid) {
                commitValues((ParamGrid) cell);
            }

            //  Collapse the list
            this.removeRow(baseIndex + 1, 1);
            this.setRuling(baseIndex, COL_VALUE, 0);
            shiftRowIndexes(baseIndex + 1, -1);

        } else {

            //  Re-establish the row data to show information
            int rows = buildSectionBody(list, baseIndex + 1);
            // Indexes only move when a body row was actually inserted.
            if (rows > 0) {
                ((ParamGrid) this.getCell(baseIndex + 1, COL_VALUE)).parentRow = baseIndex;
                setRuling(baseIndex, COL_VALUE, 1);
                shiftRowIndexes(baseIndex + 1, 1);
            }

        }

        //  And update the icon
        updateExpandIcon(variant);

        //  Force a repaint
        this.forceGlobalRepaint();

    } //------------------------------------------------------------------------


    /**
     * Rebuild the body of a section if requested
     *@param list list parameter whose values we wish to display
     * @param baseRow row base index
     * @return 1 if a row holding the sub grid was inserted, else 0
     */
    private int buildSectionBody(ListParam list, int baseRow) {
        //  Declare variablers
        int rowCount = 0;
        int tempCount = 0;

        //  Construct a new grid to set into the previous
        ParamGrid subgrid = new ParamGrid(editor, this, expertMode);
        subgrid.insertCol(0, 4);

        //  Get the value list back
        ParamGroup valList = list.getValueList();
        if (valList != null) {
            //  Iterate through the values
            Enumeration en = valList.elements();
            while (en.hasMoreElements()) {
                //  Make recursive calls
                IDSObject subParam = (IDSObject) en.nextElement();
                // tempCount is both the running total and the next free row of the sub grid.
                tempCount += subgrid.addParamRow(subParam, tempCount, false);
            }

            //  Increment if we added rows
            if (tempCount > 0) {
                // A single row of this grid carries the whole sub grid in its value column.
                this.insertRow(baseRow, 1);
                this.setCell(baseRow, COL_VALUE, subgrid);
                this.setRuling(baseRow, COL_LABEL, 2);
                this.setRuling(baseRow, COL_VALUE, 3);
                this.setAlignment(baseRow, COL_VALUE, 17);
                this.setGap(baseRow, COL_VALUE, new Insets(5, 0, 5, 5));
                subgrid.parentRow = baseRow;

                rowCount++;
            }

        }

        //  Return the row count
        return rowCount;

    } //------------------------------------------------------------------------


    /**
     * Handles column prep for a ruled or table parameter which is a simple,
     * single entry row. Its data is viewed and edited in a popup dialog.
     *@param param IDSObject must be a BaseSimpleParam
     *@param baseIndex index of the row to insert
     */
    public void addDialogParamRow(IDSObject param, int baseIndex) {
        //  Insert the table
        this.insertRow(baseIndex, 1);

        //  First extract the components and information
        BaseSimpleParam tparam = (BaseSimpleParam) param;
        String guiName = tparam.getGuiName();
        String hint = tparam.getLabelTip();
        boolean isProtected = tparam.isProtected();
        boolean required = tparam.isRequired();
        String defaultValue = tparam.getDefaultValue();
        String currentValue = tparam.getCurrentValue();

        //  Place contents in the cells
        decorateRow(guiName, hint, isProtected, required, defaultValue,
                currentValue, baseIndex, false, true);
        this.setObject(baseIndex, COL_VALUE, ParamGrid.CLICK_TO_EDIT_HINT);
        this.setAlignment(baseIndex, COL_VALUE, 9);
        this.setGap(baseIndex, COL_VALUE, new Insets(5, 0, 5, 5));

    } //------------------------------------------------------------------------


    /**
     *  Params of a different (simpler type) are simpler to handle
     *  and are dealt with here.
     *@param param IDSObject must be a BaseSimpleParam
     *@param baseIndex index of the row to insert
     */
    public void addTextParamRow(IDSObject param, int baseIndex) {
        //  Extract the components and information
        this.insertRow(baseIndex, 1);
        BaseSimpleParam tparam = (BaseSimpleParam) param;
        String guiName = tparam.getGuiName();
        String hint = tparam.getLabelTip();
        String htmlHint = tparam.getControlTip();
        boolean isProtected = tparam.isProtected();
        boolean required = tparam.isRequired();
        String defaultValue = tparam.getDefaultValue();
        String currentValue = tparam.getCurrentValue();
        String currentDisplay = tparam.getEffectiveValue();
        if (currentDisplay == null) {
            currentDisplay = "";
        }

        //  Place contents in the cells
        decorateRow(guiName, hint, isProtected, required, defaultValue,
                currentValue, baseIndex, false, false);
        if (isProtected == true) {
            this.setObject(baseIndex, COL_VALUE, currentDisplay);
        } else {

            //  Construct a custom text field
            ButtonTextField field = new ButtonTextField(currentDisplay, 16);

            //  Allow the editor to give us a button if they so choose
            if (expertMode == true) {
                field.setButton(editor.getActionButton());
            }

            //  Listen to key changes if we do not have editing privileges
            //  or if the field carries an action button
            if ((editor.hasAccess() == false) || (field.getButton() != null)) {
                // Keys are only tracked to undo edits made without access or to enable the action
                // button; otherwise the field needs no listener.
                field.addKeyListener(this);
            }

            //  Enable if a current value is set, or if the value is
            //  required and has no default
            if (currentValue != null) {
                // The field can be edited only when a value is set, or when the value is required
                // and has no default; otherwise the toggle must be switched first.
                field.setEnabled(true);
            } else {
                if ((required == true) && (defaultValue == null)) {
                    //  Required fields without defaults must always
                    //  be entered
                    field.setEnabled(true);
                } else {
                    field.setEnabled(false);
                }
            }

            this.setCell(baseIndex, COL_VALUE, field);
            addTooltipWithDefault(field, htmlHint, defaultValue);
        }

        this.setAlignment(baseIndex, COL_VALUE, 9);
        this.setGap(baseIndex, COL_VALUE, new Insets(6, 0, 5, 5));

    } //------------------------------------------------------------------------


    /**
     * Adds a row with a choice or a selection list for a map parameter
     *@param param generic externally defind parameter
     *@param baseIndex index of the row were we wish to place our data
     *@param hasParent directs wether the row gets an expand icon
     */
    public void addChoiceRow(IDSObject param, int baseIndex, boolean hasParent) {
        this.insertRow(baseIndex, 1);

        //  First extract the components and information
        MapParam mapparam = (MapParam) param;
        String guiName = mapparam.getGuiName();
        String hint = mapparam.getLabelTip();
        String htmlHint = mapparam.getControlTip();
        boolean isProtected = mapparam.isProtected();
        boolean required = mapparam.isRequired();
        TreeMap paramMap = mapparam.getParamMap();
        int primaryCount = mapparam.getPrimaryCount();
        int secondaryCount = mapparam.getSecondaryCount();
        mapparam.getTypedefValue();


        //  Extract values
        String defaultValue = mapparam.getDefaultValue();
        String currentValue = mapparam.getCurrentValue();
        String currentDisplay = mapparam.getEffectiveValue();
        if (currentDisplay == null) {
            currentDisplay = "";
        }

        //  See if we can use a single select or a multi select
        boolean singleSelect = ((primaryCount == 1) && (secondaryCount == 1));

        //  First set up the cell contents
        decorateRow(guiName, hint, isProtected, required, defaultValue,
                currentValue, baseIndex, hasParent, false);

        //  Generate the current value for the information
        String valueString = TextUtils.selectedKeysLines(currentDisplay,
                paramMap);

        //  Lock protected entries
        if (isProtected == true) {
            this.setObject(baseIndex, COL_VALUE, valueString);

        } else {

            // The row index is stored in the choice and kept current by shiftRowIndexes.
            LimitedChoice choice = new LimitedChoice(baseIndex);
            if (expertMode == true) {
                choice.setButton(editor.getActionButton());
            }

            ComponentFactory.populateChoice(choice, paramMap, currentDisplay);
            // The label records the selection that itemStateChanged compares against and reverts
            // to.
            choice.setLabel(valueString);
            SelectionList list = new SelectionList(6);
            if (expertMode == true) {
                list.setButton(editor.getActionButton());
            }

            //  Populate the list and select it
            ComponentFactory.populateList(list, paramMap, currentDisplay);
            // Stores the starting selection as the value to restore when a change is refused.
            list.setSelectedValue(list.selectionAsString());

            //  See if we are enabled to select a value
            if (currentValue != null) {
                //  Use a simple choice if we have a single
                //  selection, else use a list box
                if (singleSelect == true) {
                    choice.setEnabled(true);
                    this.setCell(baseIndex, COL_VALUE, choice);
                } else {
                    list.setEnabled(true);
                    list.setForeground(Color.black);
                    this.setCell(baseIndex, COL_VALUE, list);
                }
            } else if (defaultValue != null) {
                //  Use a simple choice if we have a single selection, else
                //  use a list box. Disable since we are using defaults
                if (singleSelect == true) {
                    choice.setEnabled(false);
                    this.setCell(baseIndex, COL_VALUE, choice);
                } else {
                    list.setEnabled(false);
                    list.setForeground(Color.darkGray);
                    this.setCell(baseIndex, COL_VALUE, list);
                }
            } else {
                //  No values are selected, but we may still be required to
                //  enter a value, in which case we must add a choose label
                if (singleSelect == true) {
                    if (required == true) {
                        // A single entry is left selected without a prompt. Otherwise the prompt
                        // sits on top until the user picks a value, and collectUndefined reports
                        // it while it remains.
                        if (choice.getItemCount() != 1) {
                            choice.insert(ParamGrid.CHOOSE_PROMPT, 0);
                        }
                        choice.setEnabled(true);
                    } else {
                        //  A new item was added to our choice
                        choice.insert(ParamGrid.UNDEFINED_VALUE, 0);
                        // Optional values without a default show the placeholder and stay disabled
                        // until the toggle is switched.
                        choice.setEnabled(false);
                    }
                    this.setCell(baseIndex, COL_VALUE, choice);
                } else {
                    if (required == true) {
                        list.setEnabled(true);
                        list.setForeground(Color.black);
                    } else {
                        list.setEnabled(false);
                        list.setForeground(Color.darkGray);
                    }
                    this.setCell(baseIndex, COL_VALUE, list);
                }
            }

            //  Add a tool tip showing the default value
            String defaultLabel = defaultValue;
            // The default is stored as a map value, so the tool tip shows its key when one maps to
            // it and the raw value otherwise.
            Object temp = TextUtils.findKeyByValue(paramMap, defaultValue);
            if (temp != null) {
                defaultLabel = temp.toString();
            }

            if (singleSelect == true) {
                // The mouse listener sets choicePressed; without it itemStateChanged ignores every
                // selection.
                choice.addMouseListener(this);
                choice.addItemListener(this);
                addTooltipWithDefault(choice, htmlHint, defaultLabel);

            } else {
                list.addItemListener(this);
                addTooltipWithDefault(list, htmlHint, defaultLabel);
            }

        }

        //  Add proper alignment
        this.setAlignment(baseIndex, COL_VALUE, 9);
        this.setGap(baseIndex, COL_VALUE, new Insets(6, 0, 5, 5));

    } //------------------------------------------------------------------------


    /**
     * Set the content of the actual row based on the string input
     *@param guiName name shown in the label
     * @param hint tool tip of the label
     * @param isProtected directs if the entry is protected
     * @param required is this entry in required mode
     * @param defaultValue default value of the entry
     * @param currentValue current value of the entry
     * @param baseIndex the base index
     * @param isSection is this the name of a section entry.
     * @param isContainer directs if a container icon is shown
     */
    public void decorateRow(String guiName, String hint, boolean isProtected,
            boolean required, String defaultValue, String currentValue, int baseIndex,
            boolean isSection, boolean isContainer) {

        //  Set in the image lists
        if (isContainer == true) {
            //  Add a folder icon to indicate that this is clickable
            IndexedImageIcon container = new IndexedImageIcon(IDSImages.containerIcon,
                    baseIndex, COL_ICON);
            container.addMouseListener(this);
            this.setCell(baseIndex, COL_ICON, container);
            setGap(baseIndex, COL_ICON, new Insets(5, 5, 0, 0));

        } else {
            //  Only set the icons if the current item is a section
            if (isSection == true) {
                IndexedImageIcon expand = new IndexedImageIcon(IDSImages.expanded,
                        baseIndex, COL_ICON);
                expand.addMouseListener(this);
                this.setCell(baseIndex, COL_ICON, expand);
            }

            setGap(baseIndex, COL_ICON, new Insets(9, 5, 0, 0));

        }

        //  Draw the name in label
        String internal = guiName + ":";

        //  There is no need for a square toggle if the attribute is protected
        //  or it is required and has no default value
        if ((isProtected == false) && (!((defaultValue == null) && (required == true)))) {
            //  See if we have a default or a current value
            if (currentValue != null) {
                // Rows that get no toggle (protected, or required with no default) always store
                // their field value in storeCellValue.
                ButtonedImageIcon toggle = new ButtonedImageIcon(IDSImages.diamond, baseIndex, COL_TOGGLE);
                if (expertMode == true) {
                    toggle.setButton(editor.getActionButton());
                }
                toggle.addMouseListener(this);
                this.setCell(baseIndex, COL_TOGGLE, toggle);
            } else {
                // The square marks a row that has no current value and uses its default.
                ButtonedImageIcon toggle = new ButtonedImageIcon(IDSImages.square, baseIndex, 0);
                if (expertMode == true) {
                    toggle.setButton(editor.getActionButton());
                }
                toggle.addMouseListener(this);
                this.setCell(baseIndex, COL_TOGGLE, toggle);
            }
        }

        //  Finally draw the text into the label
        Label label = new Label(internal);
        // The label is the name followed by a colon, so "Port" becomes "Port:".
        this.setCell(baseIndex, COL_LABEL, label);
        addHint(label, hint);

        //  Adjust gaps
        this.setGap(baseIndex, COL_TOGGLE, new Insets(9, 5, 0, 0));
        this.setGap(baseIndex, COL_LABEL, new Insets(3, 5, 0, 0));

        //  Set alignments
        this.setAlignment(baseIndex, COL_ICON, 10);
        this.setAlignment(baseIndex, COL_TOGGLE, 10);
        this.setAlignment(baseIndex, COL_LABEL, 9);



    } //------------------------------------------------------------------------


    /**
     *  Calculate and store the necessary value into the appropriate parameter.
     *
     *@param param parameter to update
     * @param updateCell the toggle cell of the row
     * @param value value to store
     */
    private void storeCellValue(BaseSimpleParam param, Component updateCell,
            String value) {

        // A square toggle (variant 0) means no explicit value, so null is stored whatever the
        // field shows.
        if ((updateCell != null) && (updateCell instanceof ButtonedImageIcon)) {
            //  Disabled with the additional flag means we are really disabled
            if (((ButtonedImageIcon) updateCell).getVariant() == 0) {
                param.setCurrentValue(null);
            } else {
                param.setCurrentValue(value);
            }
        } else {
            param.setCurrentValue(value);
        }

    } //------------------------------------------------------------------------


    /**
     *  Commit our data to the param objects
     *@param table grid whose values are to be extracted
     */
    public void commitValues(ParamGrid table) {
        Component updateCell = null;

        //  Traverse through all the rows
        for (int r = 0; r < table.getRowCount(); r++) {
            //  Get the object reference associated with the row
            Object rowObject = table.getRowUserObject(r);

            //  Get the cell that can contain the toggle icon
            updateCell = (Component) table.getCell(r, 1);

            //  See if we have the right type of component
            Component comp = (Component) table.getCell(r, COL_VALUE);
            // Protected rows hold plain text in the value column and are skipped, so their
            // parameter is not written.
            if ((comp != null) && (comp instanceof TextField)) {
                TextField tcomp = (TextField) comp;
                //  Now set it back to the param
                BaseSimpleParam param = (BaseSimpleParam) rowObject;
                if (param != null) {
                    String value = tcomp.getText().trim();
                    storeCellValue(param, updateCell, value);
                }
            } else if ((comp != null) && (comp instanceof LimitedChoice)) {
                LimitedChoice choice = (LimitedChoice) comp;
                MapParam mparam = (MapParam) rowObject;
                if (mparam != null) {
                    //  Get the map and extract the correct item
                    TreeMap map = mparam.getParamMap();
                    // The displayed item is the map key. The placeholder prompts are not keys, so
                    // they store null.
                    Object selection = map.get(choice.getSelectedItem());
                    if (selection != null) {
                        storeCellValue(mparam, updateCell, selection.toString());
                    } else {
                        storeCellValue(mparam, updateCell, null);
                    }
                }
            } else if ((comp != null) && (comp instanceof SelectionList)) {
                SelectionList list = (SelectionList) comp;
                MapParam mparam = (MapParam) rowObject;
                if (mparam != null) {
                    String temp = TextUtils.joinMappedValues(
                            list.getSelectedItems(), mparam.getParamMap());
                    storeCellValue(mparam, updateCell, temp);
                }
            } else if (comp instanceof ParamGrid) {
                ParamGrid grid = (ParamGrid) comp;
                commitValues(grid);
            }
        }
    } //------------------------------------------------------------------------


    /**
     * Recursively traverse through our parameter grid to establish the grid
     * entries are filled in with local values. Appends a message for the
     * first uninitialized field found to the buffer.
     *@param table grid whose values are to be extracted
     *@param buffer string buffer to store the errors
     */
    public void collectUndefined(ParamGrid table, StringBuffer buffer) {

        //  Traverse through the rows
        for (int i = 0; i < table.getRowCount(); i++) {
            //  Get the cell that can contain the values
            Component comp = (Component) table.getCell(i, COL_VALUE);
            // Only choices are checked. Text fields and lists are not reported here.
            if (comp != null) {
                if (comp instanceof LimitedChoice) {
                    LimitedChoice choice = (LimitedChoice) comp;
                    String currentItem = choice.getSelectedItem();
                    Object objParam = table.getRowUserObject(i);
                    if ((objParam != null) && (objParam instanceof MapParam)) {
                        MapParam param = (MapParam) objParam;
                        if (currentItem.equals(ParamGrid.CHOOSE_PROMPT) == true) {
                            //  Nothing is selected
                            buffer.append("[" + param.getGuiName() + "] has not been defined.\n");
                            return;
                        } else if (currentItem.equals(ParamGrid.UNDEFINED_VALUE) == true) {
                            //  Get the cell
                            Component toggle = (Component) table.getCell(i, COL_TOGGLE);
                            // The placeholder with a diamond toggle means a value was asked for
                            // but none was chosen; with a square toggle the row simply uses no
                            // value.
                            if ((toggle instanceof ButtonedImageIcon) &&
                                    (((ButtonedImageIcon) toggle).getVariant() == 1)) {
                                //  The disable variant is visible
                                buffer.append("[" + param.getGuiName() + "] has not been defined.\n");
                                return;
                            }

                        }
                    }

                } else if (comp instanceof ParamGrid) {
                    ParamGrid subgrid = (ParamGrid) comp;
                    collectUndefined(subgrid, buffer);
                }
            }
        }

    } //------------------------------------------------------------------------


    /**
     *  Implements the ItemListener interface
     *@see java.awt.event.ItemListener#itemStateChanged(ItemEvent)
     *@param evt  evt contains the hook
     */
    public void itemStateChanged(ItemEvent evt) {
        LimitedChoice choice = null;
        Object item = evt.getSource();

        if (item instanceof LimitedChoice) {
            choice = (LimitedChoice) item;
            // choicePressed is set only by mousePressed on a choice. Selections that do not follow
            // a mouse press are ignored, and resetting the flag handles just one event per press.
            // The flag is shared by all choices of this grid.
            if ((evt.getStateChange() == ItemEvent.SELECTED) &&
                    (choicePressed == true)) {
                //  Reset choicePressed so only one event is handled per press
                choicePressed = false;

                //  Get the row location for the choice and the current label
                int baseIndex = choice.getLimit();
                String label = choice.getLabel();
                String currentItem = choice.getSelectedItem();
                Button actionButton = choice.getButton();

                //  Make sure the page has been made editable and allows
                //  for the changes
                if (this.canEdit() == false) {
                    //  Reset the table and return
                    if (label != null) {
                        // The label holds the last accepted selection, so selecting it undoes the
                        // change.
                        choice.select(label);
                    }
                    return;
                }

                //  See if the selected item is different than the default
                if (InputValidator.objectsEqual(currentItem, label) == false) {
                    //  Do not allow the value to be changed to one of our
                    //  special values
                    if ((currentItem != null) &&
                            (currentItem.equals(ParamGrid.UNDEFINED_VALUE) == false) &&
                            (currentItem.equals(ParamGrid.CHOOSE_PROMPT) == false)) {
                        //  This record has been modified. Turn off auto-repaint
                        //  so we just don't get jitters.
                        this.setAutoRepaint(false);

                        //  See if there are sub-entries defined for this
                        //  item, in which case we must re-draw them based on
                        //  the new value.
                        Object selectedParamOb = this.getRowUserObject(choice.getLimit());
                        // Only a composite row rebuilds its child rows for the new value; other
                        // map rows just keep the new selection.
                        if ((selectedParamOb != null) && (selectedParamOb instanceof CompositeParam)) {
                            CompositeParam composite = (CompositeParam) selectedParamOb;
                            this.applyGroupSelection(baseIndex, composite,
                                    true, false, currentItem);

                        }

                        //  Remove any remnants of the UNDEFINED or CHOOSE
                        //  items in the list
                        for (int i = choice.getItemCount() - 1; i >= 0; i--) {
                            // Walking from the last index down keeps the indexes still to visit
                            // valid after a remove. Once a real value is chosen, the placeholders
                            // cannot be picked again.
                            if ((choice.getItem(i).equals(ParamGrid.CHOOSE_PROMPT) == true) ||
                                    (choice.getItem(i).equals(ParamGrid.UNDEFINED_VALUE) == true)) {
                                //  Remove the CHOOSE entry from the list
                                choice.remove(i);
                            }
                        }

                        //  Force a refresh since autoRepaint was set to false
                        this.setAutoRepaint(true);
                        this.forceGlobalRepaint();
                        this.repaint();

                        //  See if the button can enabled
                        if (actionButton != null) {
                            actionButton.setEnabled(true);
                        }
                    }

                    //  Reset the label
                    choice.setLabel(currentItem);
                }

            }
        } else if (item instanceof SelectionList) {
            SelectionList list = (SelectionList) item;

            //  Get the action button. First as security, then to enable
            //  the activation
            Button actionButton = list.getButton();
            // getSelectedValue holds the last accepted selection string and is the point to revert
            // to when editing is not allowed.
            if (this.canEdit() == true) {
                //  See if the button can enabled
                if (actionButton != null) {
                    actionButton.setEnabled(true);
                }

                //  Update the selection so we gracefully handle deselects
                list.setSelectedValue(list.selectionAsString());
            } else {
                //  Re-set the selections
                list.selectFromString(list.getSelectedValue());
            }
        }

    } //------------------------------------------------------------------------


    /**
     * Given that the selection box has been changed, this method is invoked to
     * re-draw / redraw any sub-entires.
     * @param baseIndex row of the choice
     * @param composite composite parameter of the row
     * @param forSelection directs if the value is applied to the parameter
     * @param setDefaults passed on when applying the value
     * @param selection selected item, or null
     */
    private boolean applyGroupSelection(int baseIndex, CompositeParam composite,
            boolean forSelection, boolean setDefaults, String selection) {
        //  Set initial variables
        Component iconCell = null;
        IndexedImageIcon icon = null;
        int rowCount = 0;
        int subRowCount = 0;
        // Stays null when no selection is given, and applyValue then receives null. setChoiceState
        // passes null when it reverts a composite to its default.
        String translation = null;

        //  See if we have an existing value
        if (selection != null) {
            //  Get the local equivalent
            Object mapped = composite.getParamMap().get(selection);
            if (mapped != null) {
                translation = mapped.toString();
            }
        }

        //  See if we need to collapse a list entry
        iconCell = (Component) getCell(baseIndex, COL_ICON);
        if (iconCell != null) {
            // The cast holds because column COL_ICON is only filled with IndexedImageIcon cells,
            // by decorateRow and below.
            icon = (IndexedImageIcon) iconCell;
        }
        try {
            // Variant 0 of the expand icon means expanded, so the old sub grid row at baseIndex +
            // 1 is dropped before a new one is built. rowCount then nets the change: if it was
            // expanded and children remain, -1 and +1 give 0 and nothing shifts. If it was
            // collapsed and children appear, the rows below shift by +1.
            if ((icon != null) && (icon.getVariant() == 0)) {
                removeRow(baseIndex + 1, 1);
                rowCount--;
            }

            //  Set the value if necessary
            if (forSelection == true) {
                // Only user selections and default reverts write to the parameter. toggleGroup
                // passes false and only redraws from the current value.
                composite.applyValue(setDefaults, translation);
            }

            //  Construct a new grid to set into the previous
            ParamGrid subgrid = new ParamGrid(editor, this, expertMode);
            subgrid.insertCol(0, 4);

            //  Add the subparams - this determines if we have an actual
            //  component to build, else we just collapse out the tree gadget
            subRowCount += attachChildRows(subgrid, composite.getValueList(), baseIndex + 1);
            if (subRowCount > 0) {
                //  Make sure expand icon exists and alter the ruling
                if (iconCell != null) {
                    ((IndexedImageIcon) iconCell).setImageVariant(IDSImages.expanded, 0);
                } else {
                    //  Create the icon that was previously non existent
                    IndexedImageIcon expand = new IndexedImageIcon(IDSImages.expanded, baseIndex, COL_ICON);
                    expand.addMouseListener(this);
                    this.setCell(baseIndex, COL_ICON, expand);
                }
                this.setRuling(baseIndex, COL_VALUE, 1);
                subgrid.parentRow = baseIndex;
                rowCount++;

            } else {
                // With no child rows the expand icon is removed, so the row can no longer be
                // toggled.
                this.setCell(baseIndex, COL_ICON, null);
                this.setRuling(baseIndex, COL_VALUE, 0);
            }

            //  Fix the row column indexes
            if (rowCount != 0) {
                // The shift starts below the choice row, so the choice row keeps its own indexes.
                shiftRowIndexes(baseIndex + 1, rowCount);
            }

        } catch (Exception e) {
            // On failure the error is shown and the grid is left as far as it got. The return
            // value still reports whether child rows were attached.
            editor.showError(e);
        }

        //  Return a status that directs if we have sub-entires
        return (subRowCount > 0);

    } //------------------------------------------------------------------------


    /**
     * Get the displayed value of the cell at the row / column in our grid.
     * @param row row index
     * @param col column index
     * @return String
     */
    public String readCellValue(int row, int col) {
        // Static text, sub grids and empty cells give an empty string.
        String result = "";
        Component comp = (Component) this.getCell(row, col);

        //  What is our component type
        if ((comp != null) && (comp instanceof TextField)) {
            result = ((TextField) comp).getText().trim();
        } else if ((comp != null) && (comp instanceof LimitedChoice)) {
            result = ((LimitedChoice) comp).getSelectedItem();
        } else if ((comp != null) && (comp instanceof SelectionList)) {
            result = ((SelectionList) comp).selectionAsString();
        }

        return result;
    } //------------------------------------------------------------------------


    /**
     * Get the value of the parameter that is stored at the row / column in
     * our grid.
     *@param param parameter definition which conatins our returned value
     * @param row row index
     * @param col column index
     * @return String
     */
    public String readParamValue(BaseSimpleParam param, int row, int col) {
        String result = "";
        Component comp = (Component) this.getCell(row, col);

        //  What is our component type
        if ((comp != null) && (comp instanceof TextField)) {
            result = ((TextField) comp).getText().trim();
        } else if ((comp != null) && (comp instanceof LimitedChoice)) {
            LimitedChoice choice = (LimitedChoice) comp;
            // The choice shows map keys, so the selection is mapped back to the stored value.
            result = ((MapParam) param).getParamMap().get(
                    choice.getSelectedItem()).toString();
        } else if ((comp != null) && (comp instanceof SelectionList)) {
            SelectionList list = (SelectionList) comp;
            MapParam mparam = (MapParam) param;
            result = TextUtils.joinMappedValues(
                    list.getSelectedItems(), mparam.getParamMap());
        }

        return result;
    } //------------------------------------------------------------------------


    /**
     * Perform a security check before allowing our user to change any
     * of the values on the page.
     *@return boolean
     */
    private boolean canEdit() {
        //  Make sure we are allowed to fiddle with the value
        if (editor.hasAccess() == false) {
            // Each refused action shows this message again.
            editor.showError("You do not have sufficient rights to make changes " +
                    "on this panel.");
            return false;
        }

        return true;
    } //------------------------------------------------------------------------


    /**
     *  Capture a value change in a text component
     *@see java.awt.event.KeyListener#keyReleased(KeyEvent)
     *@param evt  KeyListener event
     */
    public void keyReleased(KeyEvent evt) {
        Object item = evt.getSource();

        //  See if the item is a text box
        if (item instanceof ButtonTextField) {
            ButtonTextField field = (ButtonTextField) item;
            String value = field.getText();
            Button actionButton = field.getButton();

            // getValue holds the last accepted text. The action button is enabled only on a real
            // change, and without access the typing is undone.
            if (canEdit() == true) {
                //  See if we have changed the value
                if ((actionButton != null) &&
                        (value.equals(field.getValue()) == false)) {
                    actionButton.setEnabled(true);
                }

                //  Save the static copy
                field.setValue(field.getText());
            } else {
                //  Reset the field back to the saved value
                field.setText(field.getValue());
            }
        }

    } //------------------------------------------------------------------------


    /**
     *  Ignore text component interactions
     *@see java.awt.event.KeyListener#keyTyped(KeyEvent)
     *@param evt  evt is the corresponding event for the key interaction
     */
    public void keyTyped(KeyEvent evt) {
    }

    /**
     *  Ignore text component interactions
     *@see java.awt.event.KeyListener#keyPressed(KeyEvent)
     *@param evt  evt is the corresponding event for the key interaction
     */
    public void keyPressed(KeyEvent evt) {
    }

    /**
     *MouseListener event handler
     *
     *@param evt contains the hook to the event source. The source is
     *a LimitedChoice, a ButtonedImageIcon or an IndexedImageIcon of
     *a row in this grid.
     */
    public void mousePressed(MouseEvent evt) {
        ButtonedImageIcon icon = null;
        // Repaint is held off while rows change and switched back on at the end; every branch
        // falls through to that point.
        setAutoRepaint(false);
        Object item = evt.getSource();

        //  Determine if we have pressed a choice box. If so, set
        //  the corresponding flag since we really should handle this
        //  type of event in itemStateChanged to force us into a single
        //  entry mode.
        if (item instanceof LimitedChoice) {
            this.choicePressed = true;

        } else if (item instanceof ButtonedImageIcon) {

            icon = (ButtonedImageIcon) item;
            if (canEdit() == true) {
                // The variant is read before updateToggleIcon flips it. Variant 0 means the row is
                // moving from the square (default) to the diamond (explicit value); variant 1
                // means the reverse.
                int variant = icon.getVariant();
                int baseIndex = icon.getState();
                Button actionButton = icon.getButton();

                //  TableParam and RuledParam rows are handled separately
                Object objParam = getRowUserObject(baseIndex);
                if ((objParam != null) && (objParam instanceof TableParam)) {
                    handleDialogClick((TableParam) objParam, variant);

                } else if ((objParam != null) && (objParam instanceof RuledParam)) {
                    handleComplexClick((RuledParam) objParam, variant);

                } else if ((objParam != null) && (objParam instanceof BaseSimpleParam)) {
                    BaseSimpleParam param = (BaseSimpleParam) objParam;

                    //  Use the pressed index to determine where any action needs to be
                    //  performed
                    Component cell = (Component) getCell(baseIndex, COL_VALUE);
                    if (cell instanceof TextField) {
                        setTextFieldState((TextField) cell, variant, param);

                    } else if (cell instanceof LimitedChoice) {
                        setChoiceState((LimitedChoice) cell, variant, param);

                    } else if (cell instanceof SelectionList) {
                        setListFieldState((SelectionList) cell, variant, param);

                    }
                }

                //  Switching from the default variant also updates the parents
                if (variant == 0) {
                    // Giving a nested row an explicit value also switches every ancestor row that
                    // still shows the square, up to the top grid.
                    refreshParentState(this);
                }

                //  Recalc the icon
                updateToggleIcon(icon);

                //  Set the button to active since we have been modified
                if (actionButton != null) {
                    actionButton.setEnabled(true);
                }

            }

        } else if (item instanceof IndexedImageIcon) {
            IndexedImageIcon expandIcon = (IndexedImageIcon) item;
            int baseIndex = expandIcon.getState();

            //  RuledParam and TableParam rows open a modal dialog,
            //  list and composite rows are expanded or collapsed
            Object objParam = getRowUserObject(baseIndex);
            // Ruled and table rows carry the container icon from decorateRow, and clicking it
            // opens their dialog instead of expanding.
            if ((objParam != null) && (objParam instanceof RuledParam)) {
                //  Must open a modal dialog
                openDetailDialog((RuledParam) objParam);

            } else if ((objParam != null) && (objParam instanceof TableParam)) {
                //  Must open a modal dialog
                openValueDialog((TableParam) objParam);

            } else if ((objParam != null) && (objParam instanceof ListParam)) {
                toggleSection((ListParam) objParam, baseIndex, expandIcon);

            } else if ((objParam != null) && (objParam instanceof CompositeParam)) {
                toggleGroup((CompositeParam) objParam, baseIndex, expandIcon);

            }
        }


        //  Now force a repaint
        this.setAutoRepaint(true);
        this.repaint();

    } //------------------------------------------------------------------------


    /**
     *  Ignore mouse release events
     *
     *@param evt  MouseListener event
     */
    public void mouseReleased(MouseEvent evt) {
    }

    /**
     *  Ignore mouse enter events
     *
     *@param evt  MouseListener event
     */
    public void mouseEntered(MouseEvent evt) {
    }

    /**
     *  Ignore mouse exit events
     *
     *@param evt  MouseListener event
     */
    public void mouseExited(MouseEvent evt) {
    }

    /**
     * Ignore mouse click events
     *
     *@param evt MouseListener event
     */
    public void mouseClicked(MouseEvent evt) {
    }


    /**
     * Re-adjust the toggle icons and value controls of the parent rows.
     *@param grid reference to a specific parent grid.
     */
    private void refreshParentState(ParamGrid grid) {

        //  Our parent row and parent column
        int parentRow = 0;
        int parentCol = 0;
        Object objParam = null;

        //  Check for a valid parent
        if (grid.parentGrid != null) {
            // Walks up the chain of parent grids. It stops at a grid with no parent and recurses
            // even when the parent toggle was already a diamond.
            parentRow = grid.parentRow;
            ParamGrid parentGrid = grid.parentGrid;

            //  Check for an existing toggle
            Component comp = (Component) parentGrid.getCell(parentRow, COL_TOGGLE);
            if (comp instanceof ButtonedImageIcon) {
                ButtonedImageIcon icon = (ButtonedImageIcon) comp;

                //  Test the variant
                if (icon.getVariant() == 0) {
                    //  See if we are a param
                    objParam = parentGrid.getRowUserObject(parentRow);
                    if ((objParam instanceof TableParam) ||
                            (objParam instanceof RuledParam)) {
                        //  Undo any current values
                        BaseSimpleParam param = (BaseSimpleParam) objParam;
                        // Table and ruled rows have no inline control, so switching the parent to
                        // explicit starts from the default value.
                        param.setCurrentValue(param.getDefaultValue());

                    } else if (objParam instanceof BaseSimpleParam) {
                        BaseSimpleParam param = (BaseSimpleParam) objParam;
                        Component paramComp = (Component) parentGrid.getCell(parentRow, COL_VALUE);
                        if (paramComp instanceof TextField) {
                            ((TextField) paramComp).setEnabled(true);

                        } else if (paramComp instanceof LimitedChoice) {
                            ((LimitedChoice) paramComp).setEnabled(true);

                        } else if (paramComp instanceof SelectionList) {
                             //  Just enable and highlight
                            SelectionList list = (SelectionList) paramComp;
                            list.setEnabled(true);
                            list.setForeground(Color.black);
                        }
                    }

                    //  Switch the variant
                    updateToggleIcon(icon);
                }
            }

            //  Now see if we need to recurse upwards
            refreshParentState(parentGrid);
        }


    } //------------------------------------------------------------------------


    /**
     * Given an expand / collapse icon, we try to properly display the correct
     * expanded or collapsed icon.
     *@param icon icon that needs to be changed
     */
    private void updateExpandIcon(IndexedImageIcon icon) {
        // Variant 1 (collapsed) becomes expanded (0) and the reverse, matching the tests in
        // toggleSection and toggleGroup.
        if (icon.getVariant() == 1) {
            icon.setImageVariant(IDSImages.expanded, 0);
        } else {
            icon.setImageVariant(IDSImages.collapsed, 1);
        }

    } //------------------------------------------------------------------------


    /**
     * Update the value of the toggle object depending upon the current variant.
     *@param icon icon that needs to be changed
     */
    private void updateToggleIcon(ButtonedImageIcon icon) {
        // Square is variant 0 and diamond is variant 1; every toggle check in this class relies on
        // that pairing.
        if (icon.getVariant() == 0) {
            icon.setImageVariant(IDSImages.diamond, 1);
        } else {
            icon.setImageVariant(IDSImages.square, 0);
        }

    } //------------------------------------------------------------------------


    /**
     * Handle a toggle click on a ruled parameter row.
     *@param param parameter
     *@param variant disabled variant
     */
    private void handleComplexClick(RuledParam param, int variant) {
        //  What type of variant do we have?
        if (variant == 1) {
            // Variant 1 means the diamond is being switched off.
            try {
                param.validate();
            } catch (Exception e) {
                editor.showError(e);
            }

        } else {
            //  Set the value back to the default
            param.setCurrentValue(param.getDefaultValue());
        }

    } //------------------------------------------------------------------------


    /**
     * Handle a toggle click on a table parameter row.
     *@param param parameter
     *@param variant disabled variant
     */
    private void handleDialogClick(TableParam param, int variant) {
        //  What type of variant do we have?
        if (variant == 1) {
            // Variant 1 means the diamond is being switched off.
            try {
                param.refresh();
            } catch (Exception e) {
                editor.showError(e);
            }

        } else {
            //  Set the value back to the default
            param.setCurrentValue(param.getDefaultValue());
        }

    } //------------------------------------------------------------------------


    /**
     * Set the state of the text field given the default-selected model
     *@param field text field that needs to be changed
     *@param variant enabled variant
     *@param param related parameter
     */
    private void setTextFieldState(TextField field, int variant, BaseSimpleParam param) {
        String defaultValue = param.getDefaultValue();

        if (variant == 0) {
            field.setEnabled(true);

        } else {
            field.setEnabled(false);
            // A disabled field shows the default, or nothing if there is none, so the text matches
            // what storeCellValue will treat as unset.
            if (defaultValue != null) {
                field.setText(defaultValue);
            } else {
                field.setText("");
            }
        }

    } //------------------------------------------------------------------------


    /**
     * Set the state of the selection list given the default-selected model
     *@param list selection list that needs to be changed
     *@param variant enabled variant
     *@param param related parameter
     */
    private void setListFieldState(SelectionList list, int variant, BaseSimpleParam param) {
        String defaultValue = param.getDefaultValue();
        MapParam mapParam = (MapParam) param;

        if (variant == 0) {
            list.setEnabled(true);
            list.setForeground(Color.black);

        } else {
            list.setForeground(Color.darkGray);
            list.setEnabled(false);
            // The list shows the default selection while it is disabled.
            list.selectFromMap(mapParam.getParamMap(), defaultValue);
        }


    } //------------------------------------------------------------------------


    /**
     * Set the disabled state of a choice given the default-selected
     * model.
     *
     *@param choice choice that needs to be changed
     *@param variant enabled variant
     *@param param related parameter
     */
    private void setChoiceState(LimitedChoice choice, int variant, BaseSimpleParam param) {
        Component compImage = null;
        IndexedImageIcon iconImage = null;
        String defaultValue = param.getDefaultValue();

        //  See which variant we are required to set
        int baseIndex = choice.getLimit();
        // The icon cell is read here but not used later in this method.
        compImage = (Component) this.getCell(baseIndex, COL_ICON);
        if (compImage != null) {
            iconImage = (IndexedImageIcon) compImage;
        }

        if (variant == 0) {
            choice.setEnabled(true);
        } else {
            choice.setEnabled(false);

            //  If we have a a defalt value, then we need to adjust
            //  the string and get the appropriate short keys in the
            //  choice label
            MapParam mapParam = (MapParam) param;
            if (defaultValue != null) {
                //  Get the map
                String temp = TextUtils.selectedKeysLines(defaultValue,
                        mapParam.getParamMap());

                //  Update the new label
                choice.select(temp);
                choice.setLabel(temp);

            } else {
                //  If the label does not indicate UNDEF, then we should
                //  place it in copy hell
                if (choice.getSelectedItem().equals(ParamGrid.UNDEFINED_VALUE) == false) {
                    // The placeholder is added only if it is not already selected, so repeated
                    // toggles do not stack copies.
                    choice.insert(ParamGrid.UNDEFINED_VALUE, 0);
                    choice.select(0);
                    choice.setLabel(ParamGrid.UNDEFINED_VALUE);
                }
            }

            //  If this is a composite entry, we must re-draw the new entries
            if (param instanceof CompositeParam) {
                CompositeParam composite = (CompositeParam) param;
                // Reverting a composite to its default also applies that default and rebuilds its
                // child rows.
                this.applyGroupSelection(baseIndex, composite, true, true, null);
            }
        }

        //  Force an update
        this.forceGlobalRepaint();

    } //------------------------------------------------------------------------


    /**
     * Based on the current rows update the column indexes so we have
     * correct arrangement for the info
     *@param baseRow base row where we start the update
     *@param deltaRows if a positive number, then we add the sub-rows,
     * if negative we subtract.
     */
    private void shiftRowIndexes(int baseRow, int deltaRows) {
        // Icons keep their row in getState and choices keep it in getLimit, so every insert or
        // remove of rows must be followed by a call here for the rows below. For example,
        // expanding a header at row 3 inserts a body row at 4; the row that was 4 is now 5, and
        // adding 1 makes its icons and choice report 5 again.
        ButtonedImageIcon icon = null;
        IndexedImageIcon iexpand = null;
        LimitedChoice choice = null;
        Component colComp = null;

        for (int row = baseRow; row < this.getRowCount(); row++) {

            getRowUserObject(row);
            
            //  See what is located in column 1
            colComp = (Component) getCell(row,COL_TOGGLE);
            if ((colComp != null) && (colComp instanceof ButtonedImageIcon)) {
                icon = (ButtonedImageIcon) colComp;
                // Toggle icons report this state as the row index in mousePressed, so a stale
                // value would change the wrong row's parameter.
                icon.setState(icon.getState() + deltaRows);
            }

            //  See what is located in column COL_ICON
            colComp = (Component) getCell(row,COL_ICON);
            if ((colComp != null) && (colComp instanceof IndexedImageIcon)) {
                iexpand = (IndexedImageIcon) colComp;
                iexpand.setState(iexpand.getState() + deltaRows);
            }

            //  See what is located in column COL_VALUE
            colComp = (Component) getCell(row,COL_VALUE);
            
            //  See if we contain some sort of sub-grid
            if ((colComp != null) && (colComp instanceof LimitedChoice)) {
                choice = (LimitedChoice) colComp;
                // itemStateChanged and setChoiceState read the row from getLimit, so it must
                // follow the row when rows above it move.
                choice.setLimit(choice.getLimit() + deltaRows);

            } else if ((colComp != null) && (colComp instanceof ParamGrid)) {
                ParamGrid subgrid = (ParamGrid) colComp;
                //  Update the parent row. Don't update the first row
                //  which itself hold the subgrid.
                if (row > baseRow) {
                    subgrid.parentRow += deltaRows;
                }
            }

        }

    } //------------------------------------------------------------------------


    /**
     *  Display the detail dialog for a ruled parameter
     *@param compParam parameter to show
     */
    private void openDetailDialog(RuledParam compParam) {
        if (detailDialog == null) {
            // The dialog is created once and then reused. Its owner must be passed as a Frame or a
            // Dialog, depending on the window found.
            Window win = ModalDialog.getPlacementWindow(this, 1);
            if (win instanceof Frame) {
                detailDialog = new EntryListDialog((Frame)win, editor);
            } else {
                detailDialog = new EntryListDialog((Dialog)win, editor);
            }
        }

        //  Launch the dialog
        detailDialog.setParam(compParam);
        detailDialog.setVisible(true);

    } //------------------------------------------------------------------------


    /**
     *  Display the list editor dialog for a table parameter
     *@param compParam parameter to show
     */
    private void openValueDialog(TableParam compParam) {
        if (valueDialog == null) {
            Window win = ModalDialog.getPlacementWindow(this, 1);
            if (win instanceof Frame) {
                valueDialog = new ListEditorDialog((Frame)win, editor);
            } else {
                valueDialog = new ListEditorDialog((Dialog)win, editor);
            }
        }

        //  Launch the dialog
        valueDialog.setConfig(compParam);
        valueDialog.setVisible(true);

    } //------------------------------------------------------------------------


    /**
     *  Generate a header that describes the fields
     */
    public void addHeaderRow() {
        //  Insert the table
        insertRow(0, 1);
        // Sub grids get their four columns right after construction; this call gives the grid it
        // runs on the same four columns, alongside its header row.
        this.insertCol(0, 4);
        setObject(0, COL_ICON, "  ");
        setObject(0, COL_TOGGLE, "  ");
        Label nameCol = new Label("  Name");
        nameCol.setFont(GuiConstants.BOLD_DIALOG_FONT);
        setCell(0, COL_LABEL, nameCol);
        Label valueCol = new Label("Value");
        valueCol.setFont(GuiConstants.BOLD_DIALOG_FONT);
        setCell(0, COL_VALUE, valueCol);
        //  -99 addresses all columns of the row
        setAlignment(0, -99, 17);
        setRuling(0, -99, 1);

    } //------------------------------------------------------------------------


    /**
     * Given a component, add a hint for information on its properties
     * @param comp awt component
     * @param hint tool tip text
     */
    private void addHint(Component comp, String hint) {
        // A single space counts as no hint.
        if ((hint != null) && (hint.length() > 0) &&
                (hint.equals(" ") == false)) {
            //  Register the tool tip
            TooltipManager.getInstance().register(comp, hint);
            hintComponents.addElement(comp);
        }

    } //------------------------------------------------------------------------


    /**
     * Given a component, add a tool tip that informs the user of the
     * underlying associated simple param
     * @param comp awt component
     * @param hint tool tip text
     * @param defaultValue default value shown in the tool tip
     */
    private void addTooltipWithDefault(Component comp, String hint, String defaultValue) {
        String totalHint = hint;
        if ((totalHint != null) && (totalHint.length() > 0)) {
            totalHint += "\n";
        } else {
            totalHint = "";
        }

        //  Now add the default
        if (defaultValue == null) {
            totalHint += ("No Default Value ");
        } else {
            totalHint += ("Default: " + defaultValue + " ");
        }

        // Always true, since a default part is always appended. For example, hint "Port" with
        // default "80" gives "Port", a line break, then "Default: 80 ".
        if (totalHint.length() > 0) {
            TooltipManager.getInstance().register(comp, totalHint);
            hintComponents.addElement(comp);
        }

    } //------------------------------------------------------------------------


    /**
     * This is the nasty part of the grid that needs configuration
     */
    private void configureGrid() {
        //  Set up the grid
        setHeaderRowCount(0);
        setRowSelectable(false);
        setColSelectable(false);
        setRegionSelectable(false);
        setLineWidth(1);
        setBackground(SystemColor.control);
        setRuling(0);
        setOptimizedScroll(true);

    } //------------------------------------------------------------------------


} //------------------------ end of ParamGrid class ---------------------------
