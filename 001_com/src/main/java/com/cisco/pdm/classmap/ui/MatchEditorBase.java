/*
 * Edits one class match rule, which holds either a match criterion with an action or a traffic
 * class map with an action. buildPanel creates the view, load fills it for a new rule (mode 1) or
 * a copy of an existing one, and isActive validates the input, builds a new rule into editedValue
 * and rejects duplicates among the sibling entries; getResult then returns that rule. The action
 * controllers must be set before buildPanel. addCriterion or addCriterionWithCtrl must have run
 * before load, because load calls the current criterion action controller unconditionally. The
 * manage button opens a lazily created ClassMapManagePanel that refreshes the class map combo.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

public abstract class MatchEditorBase implements CriterionEditor<ClassMatchRule>,
                                                 ActionListener, ItemListener
{
    /**
     * 1 means a new rule is being added; any other value means an existing rule is edited, which
     * changes how load fills the view and how duplicates are judged.
     */
    int                  mode;
    private MatchCriteriaPanel3 view;
    private ClassMapManagePanel      actionHandler;
    /**
     * The action controller used for criterion rules; it is set only through setCurrentActionCtrl.
     */
    private TypedActionController           criterionCtrl;
    /**
     * The rule's siblings; findDuplicate scans them.
     */
    protected ChildList<ClassMatchRule>       entries;
    /**
     * The rule being edited, or null when adding; isChanged and the duplicate check compare
     * against it.
     */
    protected ClassMatchRule           originalValue;
    /**
     * A detached clone while loading; isActive replaces it with a freshly built rule, which
     * getResult returns.
     */
    private ClassMatchRule           editedValue;
    private TypedActionController           defaultActionCtrl;
    /**
     * The action controller shown in class map mode; buildPanel falls back to the default
     * controller when none was set.
     */
    private TypedActionController criterionPanelActionCtrl;
    /**
     * The panel last placed by setActionPanel, kept so that placing the same panel again is
     * skipped.
     */
    private ActionPanel               currentPanel;

    /**
     * Notified when the selected traffic class map changes in the panel.
     */

    private HierarchyEditorCallback selectionListener;
    private ManagerApplet            owner;
    
    /**
     * Groups a criterion name with its criterion control and action controller.
     */
    protected class CriterionEntry
    {
        String                 criterionName;
        CriterionControl       criterionCtrl;
        TypedActionController        actionCtrl;

        CriterionEntry(String criterionName, CriterionControl criterionCtrl,
                       TypedActionController actionCtrl)
        {
            this.criterionName = criterionName;
            this.criterionCtrl = criterionCtrl;
            this.actionCtrl    = actionCtrl;
        }

        public void setActionCtrl(TypedActionController ctr)
        {
            actionCtrl = ctr;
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

    public MatchEditorBase(ManagerApplet owner)
    {
        this.owner = owner; 
    }

    /**
     * Sets the default {@link TypedActionController} used when a criterion is added
     * without its own controller.
     * @see MatchEditorBase#addCriterion(String, CriterionControl)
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
        this.criterionPanelActionCtrl = classMapTypedActionCtrl;
    }

    protected void setCurrentActionCtrl(TypedActionController typedActionCtrl) {
        this.criterionCtrl = typedActionCtrl;
    }
    
    /**
     * Makes the default controller the current criterion action controller. It throws
     * RuntimeException when setDefaultActionCtrl was not called first.
     */
    protected void addCriterion(String criterionName, CriterionControl criterionCtrl) {
        if(defaultActionCtrl == null) {
            throw new RuntimeException("Set a default TypedActionCtrl by calling setDefaultActionCtrl method. " + 
            "Else, use" + 
            "addCriterion(name, criterionCtrl, typedActionCtrl) method to add a criterion."); 
        }
        setCurrentActionCtrl(defaultActionCtrl);
    }
    
    /**
     * Uses the control's own criterionName as the name.
     */
    protected void addCriterionByEntry(CriterionControl criterionCtrl) {
        addCriterion(criterionCtrl.criterionName, criterionCtrl);
    }
    
    /**
     * Makes the given controller current without needing a default one.
     */
    protected void addCriterionWithCtrl(CriterionControl criterionCtrl, 
            TypedActionController typedActionCtrl) {
        setCurrentActionCtrl(typedActionCtrl);
    }


    /**
     * In class map mode the combo is filled before the item and action listeners are attached, so
     * the initial fill does not notify the selection listener.
     */
    protected void buildPanel()
    {

        view = new MatchCriteriaPanel3(isClassMapMode(), getSelectorTitle());

        if(isClassMapMode()) {
            populateClassMaps();
            view.trafficClassCombo.addItemListener(this);
            view.manageButton.addActionListener(this);
            // A class map controller set explicitly wins; otherwise the default one is used, and
            // with neither set building fails.
            if(criterionPanelActionCtrl == null) {
                if(defaultActionCtrl == null) {
                    throw new RuntimeException("classMapActionCtrl needs to be set using setClassMapActionCtrl() method");
                }
                criterionPanelActionCtrl = defaultActionCtrl;
            }
            view.panel.add(criterionPanelActionCtrl.getView());
            view.panel.setVisible(true);
        }
    }
    
    /**
     * Clears the combo, then adds the name of each class map of this editor's type on the current
     * device. Call it again when the device's class maps change.
     */
    public void populateClassMaps()
    {
        view.trafficClassCombo.removeAllItems();
        
        for (ClassMap classMap : MainFrameController.currentDevice().getClassEntries(getClassMapType())) {
            view.trafficClassCombo.addItem(classMap.getName());
        }

    }

    /**
     * The criterion action is cleared first so that a previous load leaves no action behind.
     */
    @Override
    public void load(int mode, Object value, ChildList<ClassMatchRule> siblingEntries)
    {
        this.mode = mode;
        entries   = siblingEntries;
        TypedAction classMapAction = null;
        criterionCtrl.setTypedAction(null); 
        
        if (mode == 1)
        {
            originalValue = null;
            if(isClassMapMode()) {
                setControlsEnabled(true);
                // With a single item the combo already shows it, so only a list with several items
                // is reset to the first.
                if (view.trafficClassCombo.getItemCount() > 1) {
                    view.trafficClassCombo.setSelectedIndex(0);
                }
            }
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
                int pos      = title.indexOf(" (");
                if (pos != -1) {
                    title = title.substring(0, pos);
                }
                // A criterion rule keeps its action in the criterion controller, and the class map
                // controls are disabled because the class map does not apply.
                criterionCtrl.setTypedAction(editedValue.getActionData());
                if(isClassMapMode()) {
                    if (view.trafficClassCombo.getItemCount() > 1) {
                        view.trafficClassCombo.setSelectedIndex(0);
                    }
                    setControlsEnabled(false);
                }
            }
            else
            {
                // A rule without a criterion is a class map rule: its class map is selected, and
                // its action is kept for the class map controller below.
                setControlsEnabled(true);
                view.trafficClassCombo.setSelectedItem(
                          editedValue.getClassMap().getName());
                classMapAction = editedValue.getActionData();
            }
        }
        // classMapAction stays null unless a class map rule was loaded, so the class map
        // controller is cleared in every other case.
        if(isClassMapMode()) 
            criterionPanelActionCtrl.setTypedAction(classMapAction);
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
     * the class map combo, keeping or updating the selection.
     */
    public void runActionHandler() {
        if (actionHandler == null)
        {
            actionHandler = createActionHandler();
        }
        actionHandler.refreshComboBox(view.trafficClassCombo);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        notifySelectionChanged();
    }

    /**
     * Passes the selected class map name to the listener; the name is null when the combo is
     * empty.
     */
    public void notifySelectionChanged() {
        if(selectionListener != null)
            selectionListener.onTextChanged((String) view.trafficClassCombo.getSelectedItem());                
    }

    
    protected void setControlsEnabled(boolean enabled)
    {
        view.trafficClassLabel.setEnabled(enabled);
        view.trafficClassCombo.setEnabled(enabled);
        view.manageButton.setEnabled(enabled);
    }

    /**
     * Panels are compared by identity. When the panel changes, the container is hidden, emptied,
     * refilled and validated before being shown again.
     */
    protected void setActionPanel(TypedActionController actionCtrl) {
        ActionPanel actionPanel = actionCtrl.getView();
        if(currentPanel != null && currentPanel == actionPanel)
            return;
        view.panel.setVisible(false);
        view.panel.removeAll();
        view.panel.add(actionPanel);
        view.panel.validate();
        view.panel.setVisible(true);
        currentPanel = actionPanel;
    }

    /**
     * Validation comes first: in class map mode at least one class map must exist and the class
     * map action must validate. Only then is a new rule built and checked for duplicates.
     */
    @Override
    public boolean isActive() {
        if (isClassMapMode()) {
            if (view.trafficClassCombo.getItemCount() == 0) {
                MessageDialogs.showErrorAndFocus(view, view.trafficClassCombo, "Select a traffic class map.");
                                  
                return false;
            }

            if (!criterionPanelActionCtrl.validate())
            {
                return false;
            }
        } 

        InspectMatch    criterion = null;
        TypedAction value  = null;

        String errorMsg;
        if ( !isClassMapMode() ) {
            // apply the edit panels to the action
            criterionCtrl.applyToTypedAction();
            value = criterionCtrl.getTypedAction();
            editedValue = newMatchEntry(criterion, value);
            errorMsg = "A match with the specified criterion and value already exists.";
        }
        else {
            ClassMap classMap = MainFrameController.currentDevice()
                      .getClassEntry(getClassMapType(),
                             (String) view.trafficClassCombo.getSelectedItem());
            criterionPanelActionCtrl.applyToTypedAction();
            value = criterionPanelActionCtrl.getTypedAction();
            editedValue = newClassMapEntry(classMap, value);
            errorMsg = "A match with the selected traffic class map already exists.";
        }

        // In add mode any duplicate rejects the rule. In edit mode a duplicate that is the
        // original rule itself is allowed, so saving an unchanged rule succeeds, while matching
        // another sibling fails.
        ClassMatchRule duplicate = findDuplicate(editedValue);

        if ((duplicate != null) && (mode == 1 || duplicate != originalValue))
        {
            MessageDialogs.showErrorAndFocus(view, view, errorMsg);
            return false;
        }

        return true;
    }

    /**
     * Returns the first sibling that is equal. Outside class map mode, equal means the same match
     * type and match value; in class map mode, an equal class map.
     */
    protected ClassMatchRule findDuplicate(ClassMatchRule newEntry)
    {
        for (ClassMatchRule entry : entries) {
            if (!isClassMapMode())
            {
                String matchName  = entry.getMatch() != null ? entry.getMatch().getMatchType() : null;
                Object matchValue = entry.getMatch() != null ? entry.getMatch().getMatchValue() : null;
    
                if (valuesEqual(newEntry.getMatch().getMatchType(), matchName) &&
                    valuesEqual(newEntry.getMatch().getMatchValue(), matchValue))
                {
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

}
