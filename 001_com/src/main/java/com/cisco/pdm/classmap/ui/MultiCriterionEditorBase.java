/*
 * Edits one class match rule by choosing among registered criteria, each a criterion control
 * paired with an action controller, or, in class map mode, a traffic class map with its own
 * action. Criteria are registered before buildPanel, which fills the criterion combo and creates
 * the view. load fills the controls for a new or edited rule, and itemStateChanged reacts to the
 * single/multiple match buttons and the two combos by enabling controls and swapping the action
 * panel. isActive validates the input, builds editedValue from the visible choice and rejects
 * duplicates among the siblings. getResult returns editedValue.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcUuidMatch;
import com.cisco.pdm.pdmdata.diameter.AvpMatcher;
import com.cisco.pdm.pdmdata.diameter.DiameterDictionaryEntry;
import com.cisco.pdm.pdmdata.sctp.SctpPpid;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class MultiCriterionEditorBase implements CriterionEditor<ClassMatchRule>,
                                                 ActionListener, ItemListener
{
    /**
     * 1 means a new rule is being added; any other value means an existing rule is edited.
     */
    int                  mode;
    private MatchCriteriaPanel2 view;
    private MatchTypePanel      typePanel;
    private ClassMapManagePanel      actionHandler;
    /**
     * Registration order is the criterion combo's item order. With exactly one row the combo is
     * fixed, and getSelectedCriterion ignores it.
     */
    private List<CriterionRow> criterionRows = new ArrayList<CriterionRow>();
    protected ChildList<ClassMatchRule>       entries;
    /**
     * Null when adding; compared by identity in the duplicate check and by equals in isChanged.
     */
    protected ClassMatchRule           originalValue;
    /**
     * A detached clone after load, replaced by the rule built in isActive and returned by
     * getResult.
     */
    private ClassMatchRule           editedValue;
    /**
     * The action panel currently in the button panel, so that setActionPanel skips re-adding the
     * same one.
     */
    private ActionPanel     currentPanel ;
    private HierarchyEditorCallback selectionListener;
    /**
     * The action controller used for class map rules; buildPanel falls back to the default
     * controller when it is unset.
     */
    private TypedActionController classMapActionCtrl;
    private TypedActionController defaultActionCtrl;
    private ManagerApplet            owner;

    /**
     * Binds a criterion name, as shown in the combo, to the control that edits its value and to
     * the action controller for its rules.
     */
    public class CriterionRow
    {
        String                 criterionName;
        CriterionControl       criterionCtrl;
        TypedActionController            actionCtrl;

        CriterionRow(String criterionName, CriterionControl criterionCtrl,
                     TypedActionController actionCtrl)
        {
            this.criterionName = criterionName;
            this.criterionCtrl = criterionCtrl;
            this.actionCtrl    = actionCtrl;
        }

        public void setActionCtrl(TypedActionController ctrl) {
            actionCtrl = ctrl;
        }
        
        public TypedActionController getActionCtrl() {
            return actionCtrl;
        }

        public CriterionControl getCriterionCtrl()  {
            return criterionCtrl;
        }
    }

    
    abstract public String getSelectorTitle();
    abstract public String getClassMapType();
    abstract public boolean isClassMapMode();

    public MultiCriterionEditorBase(ManagerApplet owner)
    {
        this.owner = owner; 
    }

    /**
     * Sets the default {@link TypedActionController} used when a criterion is added
     * without its own controller.
     * @see MultiCriterionEditorBase#addCriterionWithDefault(String, CriterionControl)
     * @param defaultTypedActionCtrl the default TypedActionCtrl to be used by the
     * addCriterionByEntry method
     */
    public void setDefaultActionCtrl(TypedActionController defaultTypedActionCtrl) {
        this.defaultActionCtrl = defaultTypedActionCtrl;
    }
    
    /**
     * Sets the TypedActionCtrl which is used by class map type. If it is not set,
     * the default controller is used in class map mode.
     * 
     * @param classMapTypedActionCtrl the TypedActionCtrl to be used for class map entries
     */
    public void setClassMapActionCtrl(TypedActionController classMapTypedActionCtrl) {
        this.classMapActionCtrl = classMapTypedActionCtrl;
    }
    
    /**
     * Throws RuntimeException when a row whose name is the same reference is already registered.
     * Otherwise it appends the row, which fixes its combo position.
     */
    protected void addCriterionEntry(String criterionName, CriterionControl criterionCtrl, 
              TypedActionController actionCtrl) {
        for (CriterionRow criterionRow : criterionRows) {
            if(criterionRow.criterionName == criterionName) {
                throw new RuntimeException("The criterion already exists.");
            }
        }
        criterionRows.add(new CriterionRow(criterionName, criterionCtrl, actionCtrl));
    }
    
    /**
     * Requires setDefaultActionCtrl to have run first; otherwise it throws instead of adding a row
     * with no action controller.
     */
    protected void addCriterionWithDefault(String criterionName, CriterionControl criterionCtrl) {
        if(defaultActionCtrl == null) {
            throw new RuntimeException("Set a default TypedActionCtrl by calling setDefaultActionCtrl method. " + 
            "Else, use" + 
            "addCriterion(name, criterionCtrl, typedActionCtrl) method to add a criterion."); 
        }
        addCriterionEntry(criterionName, criterionCtrl, defaultActionCtrl);
    }
    
    /**
     * Uses the control's own criterionName with the default action controller.
     */
    protected void addCriterionByEntry(CriterionControl criterionCtrl) {
        addCriterionWithDefault(criterionCtrl.criterionName, criterionCtrl);
    }
    
    /**
     * Uses the control's own criterionName with the given action controller.
     */
    protected void addCriterionWithCtrl(CriterionControl criterionCtrl, 
                                        TypedActionController typedActionCtrl) {
        addCriterionEntry(criterionCtrl.criterionName,criterionCtrl, typedActionCtrl);
    }


    /**
     * Rows are read only here, so every criterion must be registered before this call.
     */
    protected void buildPanel()
    {
        typePanel = new MatchTypePanel();

        for (CriterionRow critRow : criterionRows){
            typePanel.criterionCombo.getComboBox().addItem(critRow.criterionName);
        }

        typePanel.matchButton.setSelected(true);
        // With a single criterion the combo is set to it and disabled, and no item listener is
        // attached; with several, combo changes swap the action panel.
        if(criterionRows.size() == 1) {
            typePanel.criterionCombo.setValue(typePanel.criterionCombo.getComboBox().getItemAt(0));
            typePanel.criterionCombo.setEnabled(false);
            typePanel.criterionCombo.setEditable(false);
        }
        else
            typePanel.criterionCombo.getComboBox().addItemListener(this);

        view = new MatchCriteriaPanel2(typePanel, isClassMapMode(), getSelectorTitle());

        // The class map combo is filled before its listener is attached, so the initial fill
        // notifies no one.
        if(isClassMapMode()) {
            populateClassMaps();
            view.classCombo.addItemListener(this);

            view.singleMatchButton.addItemListener(this);
            view.multipleMatchButton.addItemListener(this);

            view.manageButton.addActionListener(this);
            // An explicitly set class map controller wins; otherwise the default one is used, and
            // with neither set building fails.
            if(classMapActionCtrl == null) {
                if(defaultActionCtrl == null) {
                    throw new RuntimeException("classMapActionCtrl needs to be set using setClassMapActionCtrl() method");
                }
                classMapActionCtrl = defaultActionCtrl;
            }
        }
    }
    
    public void populateClassMaps()
    {
        view.classCombo.removeAllItems();
        
        for (ClassMap classMap : MainFrameController.currentDevice().getClassEntries(getClassMapType())) {
            view.classCombo.addItem(classMap.getName());
        }

    }

    @Override
    public void load(int mode, Object value, ChildList<ClassMatchRule> siblingEntries)
    {
        this.mode = mode;
        entries   = siblingEntries;
        TypedAction classMapAction = null;

        // Controls are enabled and each row's criterion and action are cleared, so values from an
        // earlier load do not carry over.
        setControlsEnabled(true);

        for (CriterionRow critRow : criterionRows) {
            critRow.criterionCtrl.setCriterion(null);
            critRow.actionCtrl.setTypedAction(null);
        }

        if (mode == 1)
        {
            originalValue = null;
            if(isClassMapMode()) {
                // A new rule starts as a single criterion match with the class map controls
                // disabled.
                view.singleMatchButton.setSelected(true);
                setClassMapControlsEnabled(false);
                if (view.classCombo.getItemCount() > 1) {
                    view.classCombo.setSelectedIndex(0);
                }
            }
            typePanel.matchButton.setSelected(true);
            // With several criteria the combo is reset to the first; with one it is already fixed.
            if(criterionRows.size() > 1) {
                typePanel.criterionCombo.getComboBox().setSelectedIndex(0);
            }
            
            refreshCriterionControl();
            CriterionRow critRow = getSelectedCriterion();
            setActionPanel(critRow.actionCtrl);
        }
        else
        {
            originalValue = (ClassMatchRule) value;
            // The clone is edited so the original stays untouched until the result is accepted;
            // setOwner(null) detaches the copy.
            editedValue = (ClassMatchRule) originalValue.clone();
            editedValue.setOwner(null);
            InspectMatch criterion = editedValue.getMatch();

            if (criterion != null)
            {
                String title = criterion.getMatchType();

                if (criterion.isPositive())
                    typePanel.matchButton.setSelected(true);
                else
                    typePanel.noMatchButton.setSelected(true);

                // A match type such as "uri (regex)" is cut at " (" to "uri", the criterion name
                // used in the combo and for findCriterionRow.
                int pos = title.indexOf(" (");

                if (pos != -1)
                    title = title.substring(0, pos);

                // set the criterion to enable the appropriate controls

                typePanel.criterionCombo.setValue(title);

                CriterionRow critRow = findCriterionRow(title);
                // Only the row of the loaded criterion gets its criterion and action; the other
                // rows stay cleared.
                critRow.criterionCtrl.setCriterion(criterion);
                critRow.actionCtrl.setTypedAction(editedValue.getActionData());

                if(isClassMapMode()) {
                    view.singleMatchButton.setSelected(true);
                    if (view.classCombo.getItemCount() > 1) {
                        view.classCombo.setSelectedIndex(0);
                    }
                    refreshCriterionControl();
                    // disable the class map controls
                    setClassMapControlsEnabled(false);
                }
                else {
                    refreshCriterionControl();
                    CriterionRow critRow1 = getSelectedCriterion();
                    setActionPanel(critRow1.actionCtrl);
                }
            }
            else
            {
                // A rule without a criterion is a class map rule: multiple match is selected,
                // criterion controls are disabled, and its class map and action are loaded.
                view.multipleMatchButton.setSelected(true);
                refreshCriterionControl();
                // disable the criterion controls
                setControlsEnabled(false);

                view.classCombo.setSelectedItem(
                                    editedValue.getClassMap().getName());
                typePanel.matchButton.setSelected(true);
                if(criterionRows.size() > 1) {
                    typePanel.criterionCombo.getComboBox().setSelectedIndex(0);
                }
                classMapAction = editedValue.getActionData();
            }
        }
        // classMapAction stays null unless a class map rule was loaded, so the class map
        // controller is cleared in every other case.
        if(isClassMapMode()) 
            classMapActionCtrl.setTypedAction(classMapAction);
    }

    /**
     * Exact name match with equals; returns null when no row has that name.
     */
    protected CriterionRow findCriterionRow(String title) {
        for (CriterionRow criterionRow : criterionRows) {
            if(criterionRow.criterionName.equals(title)) {
                return criterionRow;
            }
        }
        return null;
    }
    
    /**
     * With one row that row is returned whatever the combo shows. Otherwise the combo's value is
     * looked up, which yields null if the value is not a registered name.
     */
    protected CriterionRow getSelectedCriterion() {
        if(criterionRows.size() == 1) {
            return criterionRows.get(0);
        }
        else {
            String selectedItem = (String)typePanel.criterionCombo.getValue();
            return findCriterionRow(selectedItem);
        }
    }

    /**
     * Override this method to provide the action handler for the manage button.
     * @return classMapActionHandler
     */

    public ClassMapManagePanel createActionHandler()
    {
    	throw new RuntimeException("Please override");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        runActionHandler();
    }

    /**
     * The handler is created once and reused; refreshComboBox shows the manage dialog and refills
     * the class map combo.
     */
    public void runActionHandler() {
        if (actionHandler == null)
        {
            actionHandler = createActionHandler();
        }
        actionHandler.refreshComboBox(view.classCombo);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Item events fire on both selection and deselection, so switching between single and
        // multiple match runs both toggle handlers. Each reads the current button state.
        if (e.getSource() == view.singleMatchButton)
            onSingleMatchToggled();
        else if (e.getSource() == view.multipleMatchButton)
            onMatchModeToggled();
        else if (e.getSource() == typePanel.criterionCombo.getComboBox()) {
            refreshActionCtrl();
        } 
        else if (e.getSource() == view.classCombo) {
            // A class combo change refreshes the action panel only when a selection listener is
            // set and an item is selected.
            if(selectionListener != null && view.classCombo.getSelectedItem() != null) {
                selectionListener.onTextChanged((String) view.classCombo.getSelectedItem());
                refreshActionCtrl();
            }
        } 
    }

    /**
     * Criterion controls are enabled exactly while single match is selected. The listener gets the
     * selected criterion control, and that row's action panel is shown.
     */
    public void onSingleMatchToggled()
    {
        setControlsEnabled(view.singleMatchButton.isSelected());

        // notify the listener of the selected criterion
        if (selectionListener != null) {
            CriterionRow critRow = getSelectedCriterion();
            selectionListener.onControlChanged(critRow.criterionCtrl);
        }
        CriterionRow critRow = getSelectedCriterion();
        setActionPanel(critRow.actionCtrl);
    }

    /**
     * Class map controls are enabled exactly while multiple match is selected. The listener gets
     * the selected class map name, and refreshActionCtrl picks the matching action panel.
     */
    public void onMatchModeToggled()
    {
        setClassMapControlsEnabled(view.multipleMatchButton.isSelected());
                    
        // notify the listener of the selected class map
        if (selectionListener != null) {
            selectionListener.onTextChanged((String) view.classCombo.getSelectedItem());
        }
        refreshActionCtrl();
    }
    
    protected void setRowsVisible(boolean visible) {
        ExtendedFormBuilder.setRowVisible(typePanel.valueSeparator, visible);
        ExtendedFormBuilder.setRowVisible(typePanel.valuePanel, visible);
    }

    /**
     * The criterion combo is toggled only when there are several criteria, so a single-criterion
     * combo stays disabled. Enabling also calls onActivate on the selected criterion's control.
     */
    protected void setControlsEnabled(boolean enabled)
    {
        // disable/enable the criterion type

        typePanel.matchTypeLabel.setEnabled(enabled);

        typePanel.matchButton.setEnabled(enabled);
        typePanel.noMatchButton.setEnabled(enabled);

        typePanel.criterionLabel.setEnabled(enabled);  
        if(criterionRows.size() > 1)
            typePanel.criterionCombo.getComboBox().setEnabled(enabled);

        // disable/enable the criterion value controls

        MessageDialogs.enableRecursivelyViaContainer(typePanel.valueBox, enabled);
        MessageDialogs.enableRecursivelyViaContainer(typePanel.valueSeparator, enabled);

        // call onActivate on the current criterion
        if(enabled) {
            CriterionRow critRow = getSelectedCriterion();
            critRow.criterionCtrl.onActivate();
        }
    }

    /**
     * Toggles the label, the combo and the manage button together.
     */
    protected void setClassMapControlsEnabled(boolean enabled)
    {
        view.trafficClassLabel.setEnabled(enabled);
        view.classCombo.setEnabled(enabled);
        view.manageButton.setEnabled(enabled);
    }

    /**
     * In class map mode with multiple match selected the class map action panel is shown.
     * Otherwise the selected criterion's value control and action panel are shown. The dialog is
     * then refit to the new content.
     */
    protected void refreshActionCtrl()
    {
        if (isClassMapMode() && !view.singleMatchButton.isSelected())
             setActionPanel(classMapActionCtrl);
        else {
            refreshCriterionControl();
            CriterionRow critRow = getSelectedCriterion();
            setActionPanel(critRow.actionCtrl);
        }

        view.revalidate();

        UiUtil.fitDialog(typePanel);
    }

    protected void refreshCriterionControl() {
        CriterionRow critRow = getSelectedCriterion();
        MatchCriterionEditor.showControl(critRow.criterionCtrl, typePanel, false);
    }

    /**
     * Panels are compared by identity. When the panel changes, the button panel is hidden,
     * emptied, refilled and validated before being shown again.
     */
    protected void setActionPanel(TypedActionController actionCtrl) {
        ActionPanel actionPanel = actionCtrl.getView();
        if(currentPanel != null && currentPanel == actionPanel)
            return;
        view.buttonPanel.setVisible(false);
        view.buttonPanel.removeAll();
        view.buttonPanel.add(actionPanel);
        view.buttonPanel.validate();
        view.buttonPanel.setVisible(true);
        currentPanel = actionPanel;
    }

    /**
     * The class map path requires at least one class map and a valid class map action. The
     * criterion path rejects No Match when the row's action type is 5, which the message reports
     * as Rate Limit, then requires checkMatch and the action to validate.
     */
    @Override
    public boolean isActive() {
        CriterionRow critRow = getSelectedCriterion();
        if (isClassMapMode() && !view.singleMatchButton.isSelected()) {
            if (view.classCombo.getItemCount() == 0) {
                MessageDialogs.showErrorAndFocus(view, view.classCombo, "Select a traffic class map.");
                                  
                return false;
            }

            if (!classMapActionCtrl.validate())
            {
                return false;
            }
        } else {  
            boolean matchOrNot = typePanel.matchButton.isSelected();
            
            if(!matchOrNot 
                    && critRow.actionCtrl.getActionType() == 5) {
                MessageDialogs.showErrorAndFocus(view, typePanel.matchButton,"\"No Match\" is not supported when "
                        + "Rate Limit is configured as the primary action.");

                return false;
            }
            if(!critRow.criterionCtrl.checkMatch(matchOrNot)) {
                return false;
            }
            
            if(!critRow.actionCtrl.validate()) {
                return false;
            }
        }

        InspectMatch    criterion = null;
        TypedAction value  = null;

        String errorMsg;
        if (isClassMapMode() && !view.singleMatchButton.isSelected()) {
            ClassMap classMap = MainFrameController.currentDevice()
                   .getClassEntry(getClassMapType(),
                              (String) view.classCombo.getSelectedItem());
            classMapActionCtrl.applyToTypedAction();
            value = classMapActionCtrl.getTypedAction();
            editedValue = newClassMapEntry(classMap, value);
            errorMsg = "A match with the selected traffic class map already exists.";
        }
        else {
            // apply the match criterion
            critRow.criterionCtrl.setMatch
                         (typePanel.matchButton.isSelected());

            criterion = critRow.criterionCtrl.getCriterion();
            // apply the edit panels to the action
            critRow.actionCtrl.applyToTypedAction();
            value = critRow.actionCtrl.getTypedAction();
            editedValue = newMatchEntry(criterion, value);
            errorMsg = "A match with the specified criterion and value already exists.";
        }

        // In add mode any duplicate rejects the rule. In edit mode only a duplicate other than the
        // original rule itself does, so saving an unchanged rule succeeds.
        ClassMatchRule duplicate = findDuplicate(editedValue);

        if ((duplicate != null) && (mode == 1 || duplicate != originalValue))
        {
            MessageDialogs.showErrorAndFocus(view, view, errorMsg);
            return false;
        }

        return true;
    }

    /**
     * Returns the first equal sibling. For criterion rules, equal means the same match type and
     * value. For class map rules, equal means the same class map.
     */
    protected ClassMatchRule findDuplicate(ClassMatchRule newEntry)
    {
        for (ClassMatchRule entry : entries) {
            if (!isClassMapMode() || view.singleMatchButton.isSelected())
            {
                String matchName  = entry.getMatch() != null ? entry.getMatch().getMatchType() : null;
                Object matchValue = entry.getMatch() != null ? entry.getMatch().getMatchValue() : null;
    
                if (valuesEqual(newEntry.getMatch().getMatchType(), matchName) &&
                    valuesEqual(newEntry.getMatch().getMatchValue(), matchValue))
                {
                    // For these four match kinds the match/no match flag must also agree, so
                    // "match X" and "no match X" may coexist. For any other kind, the same type
                    // and value is already a duplicate.
                    if (newEntry.getMatch() instanceof DiameterDictionaryEntry ||
                            newEntry.getMatch() instanceof AvpMatcher ||
                            newEntry.getMatch() instanceof SctpPpid ||
                            newEntry.getMatch() instanceof DcerpcUuidMatch) {
                        if(newEntry.getMatch().isMatchOrNot() == entry.getMatch().isMatchOrNot())
                            return entry;
                    }
                    else
                        return entry;
                }
            }
            else if (valuesEqual(newEntry.getClassMap(), entry.getClassMap()))
            {
                            return entry;
            }
        }
                    
        return null;
    }

    /**
     * Null-safe equality: two nulls are equal, one null is unequal to anything, otherwise equals
     * decides.
     */
    static boolean valuesEqual(Object value1, Object value2)
    {
        if (value1 == null && value2 == null)
            return true;

        return (value1 != null && value2 != null && value1.equals(value2));
    }

    @Override
    public void reset()
    {}

    public ClassMatchRule newClassMapEntry(ClassMap classMap, TypedAction sessionAction)
    {
        return new ClassMatchRule(classMap, sessionAction);
    }

    
    
    public ClassMatchRule newMatchEntry(InspectMatch criterion, TypedAction sessionAction)
    {
        return new ClassMatchRule(criterion, sessionAction);
    }

    @Override
    public Object getResult()
    {
        return editedValue;
    }

    @Override
    public JComponent getComponent()
    {
        return view;
    }

    /**
     * Compares with equals. A new rule (no original) always counts as changed.
     */
    @Override
    public boolean isChanged()
    {
        if (originalValue != null)
            return !originalValue.equals(editedValue);

        return true; // something must be added
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return null;
    }
    
    public void setSelectionListener(HierarchyEditorCallback selectionListener) {
        this.selectionListener = selectionListener;
    }
    

    public ManagerApplet getOwner()
    {
        return owner;
    }

    /**
     * Returns the type panel's match type label; valid only after buildPanel.
     */
    protected JLabel getCriterionLabel() {
       return typePanel.matchTypeLabel;
    }
}
