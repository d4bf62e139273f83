/*
 * Edits the list of custom attribute references bound to a group policy or a dynamic access
 * policy, shown as a table with add, edit and delete buttons. applyValue hands the policy's
 * collection to bindEntry, which loads it into AttributeRefTableModel, and each add or edit opens
 * an AttributeRefDialog whose AttributeRefForm collects one attribute. Both the table and the
 * dialog switch between two layouts on whether the current device has feature 264 enabled. With
 * the feature a reference is an attribute type plus an optional named value drawn from the
 * device's custom data; without it a reference is a name, a description and a typed value. One
 * ConfigAttributeList, created by createTableModel, is shared by the table model and every dialog,
 * so a name registered by a dialog's reset is then found by the table's description lookup.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.ResizingScrollPane;
import com.cisco.pdm.pdmdata.grouppolicy.AnyConnectCustomAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.ConfigAttributeList;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomData;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.NamedValue;
import com.cisco.pdm.pdmdata.model.EnumSetting;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;

/**
 * Implements the table for defining Value Config Elements (custom attributes)
 * associated with group policies.
 */
public class AttributeRefEditor extends AbstractEntryController implements BindingItem
{
  /**
   * Kept so getContext can return the same applet that was handed to the base controller.
   */
  private ManagerApplet host;
  /**
   * Created in createTableModel and passed to both the table model and each dialog from
   * createEntryController, so dialogs depend on createTableModel having already run.
   */
  private ConfigAttributeList attributeDefs;
  

  /**
   * Create the controller for the panel's attribute table and buttons.
   */
  public AttributeRefEditor( PolicyAttributesPanel attributesPanel2, ManagerApplet host )
  {
    // The panel's table and its add, edit and delete buttons are bundled into one ActionButtonSet
    // for the base controller.
    super( new ActionButtonSet( attributesPanel2.attributeTable,
                                attributesPanel2.addButton,
                                attributesPanel2.editButton,
                                attributesPanel2.deleteButton ),
            host );
    this.host = host;
  }


  /**
   * Returns a one-element array holding the description of a custom attribute built with a blank
   * key.
   */
  @Override
  public String[] getKeywords()
  {
    return new String[]
      {
        new AnyConnectCustomAttribute("").getDescription(),
      };
  }


  @Override
  public void activate()
  {
    getTable().requestFocus();
  }


  /**
   * A GroupPolicy shows the bindings of its required attributes; any other value is cast to
   * DynamicAccessPolicy, so passing some other type throws ClassCastException.
   */
  @Override
  public void applyValue( Object value )
  {
    if (value instanceof GroupPolicy)
      showEntry( ((GroupPolicy)value).getRequiredAttributes().getBindings() );
    else
      showEntry( ((DynamicAccessPolicy)value).getProfileEntries() );
  }


  @Override
  public void revertValue( Object value )
  {
    if (value instanceof DynamicAccessPolicy)
      ;
  }


  @Override
  public boolean isValid( Object value )
  {
    return true;
  }


  @Override
  public ManagerApplet getContext()
  {
    return host;
  }
  
  
  /**
   * Creates the shared attribute list as a side effect before building the model, because
   * createEntryController hands the same list to each dialog.
   */
  @Override
  protected VectorTableModel<AnyConnectCustomAttribute> createTableModel()
  {
    attributeDefs = ConfigAttributeList.createAttributeList();
    return new AttributeRefTableModel( attributeDefs );
  }

  /**
   * Table model showing name, description and value of each attribute, or type
   * and value name when the device supports feature 264.
   */
  private static class AttributeRefTableModel extends BoundTableModel
  {
    /**
     * Column indexes for the three-column layout used when feature 264 is off.
     */
    static final int COLUMN_NAME = 0;
    static final int COLUMN_DESCRIPTION = 1;
    static final int COLUMN_VALUE = 2;
    
    /**
     * Shares index 0 with COLUMN_NAME; it is only read in the two-column layout, where every other
     * column index yields the value.
     */
    static final int COLUMN_TYPE = 0;
    /**
     * Used only by getValueAt to look up the description column.
     */
    private ConfigAttributeList attributeSet;
    
    /**
     * Set up the columns for the device's attribute format.
     */
    AttributeRefTableModel( ConfigAttributeList attributes )
    {
      super();
      // getValueAt repeats this feature check, so column names and cell values match only while
      // the device's feature state stays the same.
      if (MainFrameController.currentDevice().isFeatureEnabled( 264 ))
        {
          setColumnNames( "Type", "Name of Value" );
        }
      else
        {
          setColumnNames

            ( "Name", "Description", "Value" );
          // Marks only the value column with the special value class; the name and description
          // columns keep the default.
          setColumnClass( COLUMN_VALUE, VectorTableModel.VALUE_COLUMN_CLASS );
        }
      this.attributeSet = attributes;
    }
    
    
    @Override
    public Object getValueAt( int row, int column )
    {
      // Every row is assumed to be an AnyConnectCustomAttribute; bindEntry supplies rows from a
      // KeyedCollection.
      AnyConnectCustomAttribute entry = (AnyConnectCustomAttribute)getRowAt( row );
      if (MainFrameController.currentDevice().isFeatureEnabled( 264 ))
        {
          // With the feature on, column 0 gives the key name and column 1, or any other index,
          // gives the value.
          return column == COLUMN_TYPE ? entry.getKeyName() : entry.getValue();
        }
      switch (column)
      {
        case COLUMN_NAME:
          return entry.getKeyName();
        case COLUMN_DESCRIPTION:
          // The description is not stored on the row; it is looked up by key in the shared list
          // each time, and is null for an unknown key.
          return findDescription( attributeSet, entry.getKeyName() );
        case COLUMN_VALUE:
          return entry.getValue();
        default:
          return null;
      }
    }
  }
  
  
  /**
   * Replaces the table model's data with the given collection, which must be a KeyedCollection.
   */
  @Override
  protected void bindEntry( Object entry )
  {
    ((BoundTableModel)tableModel).setData((KeyedCollection)entry);
  }
  
  
  /**
   * Each dialog gets the list built by createTableModel so it can offer known names and register
   * new ones.
   */
  @Override
  protected EditableItem createEntryController()
  {
    return new AttributeRefDialog( attributeDefs );
  }

  /**
   * @return attribute description associated with key 
   */
  private static String findDescription( ConfigAttributeList attrDefs, String key )
  {
    // A null list yields a null description instead of failing.
    if (attrDefs == null)
      return null;
    com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute info = attrDefs.findAttribute( key );
    // Returns null when the key is not declared in the list.
    return info == null ? null : info.getDescription2();
  }

  /**
   * Dialog content for creating or editing one custom attribute reference.
   */
  private static class AttributeRefDialog implements EditableItem, ActionListener
  {
    /** The value bound during the latest call to initialize. */
    private AnyConnectCustomAttribute originalValue;
    
    /** The final assembled value. */
    private AnyConnectCustomAttribute editedValue;

    /** The attribute names already used by other value elements. */
    private KeyedCollection<AnyConnectCustomAttribute> nameFilter;
    
    /**
     * Rebuilt on every initialize, so listeners and models from an earlier edit never carry over.
     */
    private AttributeRefForm form;
    /**
     * Mode 2 means editing an existing entry: it picks the "Edit" title and builds the form in
     * reuse mode.
     */
    private int mode;
    private ConfigAttributeList attributeSet;
    
    
    AttributeRefDialog( ConfigAttributeList attrDefs )
    {
      attributeSet = attrDefs;
    }
    
    
    @Override
    public boolean isCancelAllowed()
    {
      return true;
    }
    
    
    @Override
    public String getCaption()
    {
      return "custom_attribute_ref_editor";  // $NON-NLS-1$
    }
    

    @Override
    public String getTitle()
    {
      // Any mode other than 2 is treated as create.
      return mode == 2 ? "Edit Custom Attribute" : "Create Custom Attribute";
    }


    @Override
    public Component getComponent2()
    {
      return form;
    }


    /**
     * The value is the entry being edited, or null when creating; nameFilter is the table's
     * current collection, whose keys are left out of the name choices.
     */
    @Override
    public void initialize( int mode, Object value, Object nameFilter )
    {
      this.mode = mode;
      originalValue = (AnyConnectCustomAttribute)value;
      this.nameFilter = (KeyedCollection<AnyConnectCustomAttribute>)nameFilter;
      // In reuse mode the non-264 form fixes the name and description, so an edit can only change
      // the value.
      form = new AttributeRefForm( mode == 2 , attributeSet );
      // With feature 264 an attribute is a type plus an optional named value
      if (MainFrameController.currentDevice().isFeatureEnabled( 264 ))
        {
          // These action listeners are attached only in the feature-264 layout; the other layout
          // reacts through item listeners set up in the form constructor.
          form.manageValueButton.addActionListener( this );
          form.manageTypeButton.addActionListener( this );
          form.omitValueButton.addActionListener( this );
          form.selectValueButton.addActionListener( this );
          form.typeCombo.addActionListener( this );
          // The type list is built before any selection is made, so setSelectedItem below can find
          // the original key, which availableAttributeNames puts first.
          form.typeCombo.setModel( new DefaultComboBoxModel( availableAttributeNames() ) );
          if (originalValue != null)
            {
              // Preset so that getEditedValue and isModified3 report the unchanged entry even
              // before reset builds a new one.
              editedValue = originalValue;
              form.typeCombo.setSelectedItem( originalValue.getKeyName() );
              // The type of an existing reference cannot change during an edit; only its value
              // can.
              form.typeCombo.setEnabled( false );
              form.manageTypeButton.setEnabled( false );
              // A null or empty value is shown as "Omit the value", matching reset, which stores
              // an empty string when omitting.
              if (originalValue.getValue() == null || originalValue.getValue().isEmpty())
                {
                  form.omitValueButton.setSelected( true );
                  form.valueCombo.setEnabled( false );
                  form.manageValueButton.setEnabled( false );
                }
              else
                {
                  form.valueCombo.setEnabled( true );
                  form.manageValueButton.setEnabled( true );
                  form.selectValueButton.setSelected( true );
                  // setSelected does not fire an ActionEvent, so the value list for the type is
                  // loaded here directly instead of by the selectValueButton branch of
                  // actionPerformed.
                  form.valueCombo.setModel( new DefaultComboBoxModel( findValueNames( form.typeCombo.getSelectedItem().toString() ) ) );
                  form.valueCombo.setSelectedItem( originalValue.getValue() );
                }
            }
          else
            {
              // A new reference starts with the value omitted, and its value controls are disabled
              // until "Select Value" is chosen.
              form.omitValueButton.setSelected( true );
              form.valueCombo.setEnabled( false );
              form.manageValueButton.setEnabled( false );
            }
        }
      else
        {
          // The known-name combo must be filled before the radio button below is selected, because
          // selecting it runs setValueMode, which reads the combo's selected item.
          form.knownNameCombo.setModel
            ( new DefaultComboBoxModel( availableAttributeNames() ) );
          if (originalValue != null)
            {
              form.knownNameCombo.setSelectedItem( originalValue.getKeyName() );
              form.descriptionArea.setText( findDescription( attributeSet, originalValue.getKeyName() ) );
              form.descriptionArea.setCaretPosition( 0 );
              // The editor's type must be set before setValueText, since setValueText writes to
              // the enum combo or the text field depending on that type.
              updateValueEditor();
              form.valueEditor.setValueText( originalValue.getValue() );
            }
          else
            {
              // Selecting knownNameButton fires its item listener and switches the form to
              // known-name mode; with no names left it stays disabled and the form remains in
              // new-name mode.
              form.knownNameButton.setSelected( form.knownNameCombo.getItemCount() != 0 );
              form.knownNameButton.setEnabled( form.knownNameCombo.getItemCount() != 0 );
              if (form.knownNameButton.isSelected())
                updateValueEditor();
            }
        }
    }

    /**
     * Change the value editor to reflect the current known name choice.
     */
    private void updateValueEditor()
    {
      // Assumes the selected name is declared in the list; an unknown name would make
      // findAttribute return null.
      String name = form.knownNameCombo.getSelectedItem().toString();
      NamedValue settingSpec = attributeSet.findAttribute( name ).getNameAttribute();
      form.valueEditor.setType( settingSpec );
    }
    
    
    /**
     * Builds editedValue from the form; it runs after isActive has accepted the input, so the
     * selections read here are present.
     */
    @Override
    public void reset()
    {
      if (MainFrameController.currentDevice().isFeatureEnabled( 264 ))
        {
          // Omitting stores an empty value string rather than null, the same case that initialize
          // treats as omitted.
          if(form.omitValueButton.isSelected())
            editedValue = new AnyConnectCustomAttribute( form.typeCombo.getSelectedItem().toString(), "" );
          else
            editedValue = new AnyConnectCustomAttribute( form.typeCombo.getSelectedItem().toString(), form.valueCombo.getSelectedItem().toString() );
          
        }
      else
	{
	  String attName;
	  // The visible control tells which name source is current: setValueMode shows the combo only
	  // in known-name mode, and in reuse mode the combo is never hidden.
	  if (form.knownNameCombo.isVisible())
	    attName = form.knownNameCombo.getSelectedItem().toString();
	  else
	    attName = form.newNameField.getText().trim();
	  editedValue = new AnyConnectCustomAttribute( attName, form.valueEditor.getValueText() );
	  // Registers the name and description in the shared list, which is how a new name becomes a
	  // known name and gets a description in the table.
	  attributeSet.registerAttribute( attName, form.descriptionArea.getText().trim() );
	}
    }


    /**
     * Validation step that returns false, after showing an error and focusing the field at fault,
     * when the input cannot be accepted.
     */
    @Override
    public boolean isActive()
    {
      if (MainFrameController.currentDevice().isFeatureEnabled( 264 ))
      {
        if (form.typeCombo.getSelectedIndex() == -1)
          {
            FormValidator.showErrorAndFocus( form, form.typeCombo, "Type cannot be empty" );
            return false;
          }
        if (form.selectValueButton.isSelected() && form.valueCombo.getSelectedIndex() == -1)
          {
            FormValidator.showErrorAndFocus( form, form.valueCombo, "Value cannot be empty" );
            return false;
          }
      }
      else
      {
        // The description is editable only in new-name mode, so this branch validates a newly
        // typed name and description.
        if (form.descriptionArea.isEditable())
          {
            if (!FormValidator.validateInputField( form, form.newNameField, 32, 7 ) ||
                    !FormValidator.validateInputField( form, form.descriptionArea.getTextArea(), 127, 3 ))
              return false;
            String key = form.newNameField.getText().trim();
            // A new name is rejected if the shared list already declares it, since
            // registerAttribute would otherwise add it a second time.
            com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute c = attributeSet.findAttribute( key );
            if (c != null)
            {
              FormValidator.showErrorAndFocus( form, form.newNameField, "Attribute name already declared." );
              return false;
            }
          }
        else if (form.knownNameCombo.getSelectedItem() == null)
        {
          // Reached in known-name or reuse mode when the combo has no selection.
          FormValidator.showErrorAndFocus( form, form.newNameField, "You must enter a attribute name." );
          return false;
        }
        // Both non-264 paths end with validating the typed value against the editor's current
        // type.
        return validateValueEditor( form.valueEditor );
      }
      return true;
    }
    
    
    /**
     * Return true if the value editor state reflects some typed value (or none, if
     * a combo was selected) and the value is valid.
     */
    private boolean validateValueEditor( AttributeRefForm.ValueEditorPanel editor )
    {
      // An enum value is picked from a combo of its own choices, so it needs no further check.
      if (editor.getType() instanceof EnumSetting)
        return true;
      if (editor.getType() instanceof IntRangeValue)
      {
        // The range bounds and the setting's current value come from the IntRangeValue and are
        // passed on to FormValidator.
        IntRangeValue intType = (IntRangeValue)editor.getType();
        return FormValidator.validateIntRange( editor, editor.stringField,
                                               intType.getMinValue(),
                                               intType.getMaxValue(),
                                               intType.getValue().intValue() );
      }
      // Any type other than the three checked here is accepted without validation.
      if (editor.getType() instanceof ValidatedString)
        return FormValidator.validateInputField( editor, editor.stringField,
                                                 2048, 3 );
      return true;
    }
    
    
    @Override
    public Object getEditedValue()
    {
      return editedValue;
    }


    /**
     * Relies on editedValue being set, either preset by initialize or built by reset; equals
     * decides whether an edit changed anything.
     */
    @Override
    public boolean isModified3()
    {
      return !editedValue.equals( originalValue );
    }
    
    
    private String[] availableAttributeNames()
    {
      ArrayList<String> names = new ArrayList<String>();
      // Keeps only declared names not already used by the table's other entries.
      for (com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute drinter : attributeSet)
        if (!nameFilter.containsKey( drinter.getKey() ))
          names.add( drinter.getKey() );
      // The edited entry's own key is filtered out above, so it is put back first; for example,
      // with declared A, B, C, used A, B, and original A, the result is A, C.
      if (originalValue != null)
        names.add( 0, originalValue.getKeyName() );
      return names.toArray( new String[names.size()] );
    }
    
    private String[] findValueNames( String typeName )
    {
      ArrayList<String> names = new ArrayList<String>();
      // Collects the names of the device's custom data entries whose type equals typeName, in the
      // device's order.
      for( AnyConnectCustomData customData: MainFrameController.currentDevice().getAnyConnectCustomData() )
        {
          if( customData.getType().equals( typeName ) )
            names.add( customData.getName() );
        }
      return names.toArray( new String[names.size()] );
    }
    
    
    /**
     * Displays all the fields.
     */
    private static class AttributeRefForm extends JPanel
    {
      private JRadioButton knownNameButton = new JRadioButton( "Known Attribute Name:" );
      private JRadioButton newNameButton = new JRadioButton( "New Attribute Name:" );

      private JComboBox knownNameCombo = new JComboBox();
      private JTextField newNameField = new JTextField( 40 );
      /**
       * Its editable state doubles as the new-name flag that isActive tests.
       */
      private CustomAttributePanel.EscapedTextArea descriptionArea = new CustomAttributePanel.EscapedTextArea( 6, 40 );
      private ValueEditorPanel valueEditor = new ValueEditorPanel();
      private ConfigAttributeList attributeSet;

      /**
       * The type and value combos and the radio and manage buttons below are laid out only in the
       * feature-264 layout.
       */
      private JComboBox typeCombo = new JComboBox();
      private JComboBox valueCombo = new JComboBox();
      
      private JRadioButton omitValueButton = new JRadioButton("Omit the value");
      private JRadioButton selectValueButton = new JRadioButton("Select Value:");
      
      private JButton manageTypeButton = new JButton( "Manage" );
      private JButton manageValueButton = new JButton( "Manage" );


      /**
       * Build the form; in edit mode the attribute name and description are fixed.
       */
      AttributeRefForm( boolean reuseMode, ConfigAttributeList attributeSet )
      {
        // The feature-264 form returns early, so attributeSet stays unset and the name,
        // description and value-editor widgets are never added.
        if( MainFrameController.currentDevice().isFeatureEnabled( 264 ) )
          {
            ButtonGroup radioButtonGroup = new ButtonGroup();
            radioButtonGroup.add( omitValueButton );
            radioButtonGroup.add( selectValueButton );
            layoutAttributeForm();
            return;
          }
        // Non-264 layout: name choices, description, a separator, then the value editor.
        ExtendedFormBuilder builder = new ExtendedFormBuilder( "pref lgap pref:grow filler", this, true );
        newNameField.setName( "Attribute Name" );
        this.attributeSet = attributeSet;
        descriptionArea.getTextArea().setName( "Description" );
        // Reuse mode shows the fixed name and a read-only description, so there are no radio
        // buttons to switch modes.
        if (reuseMode)
        {
          builder.appendLabelledLine( "Attribute Name:", knownNameCombo );
          builder.appendLabelledLine( "Description:", descriptionArea );
          builder.appendSeparator();
          builder.appendLabelledLine( "Value:", valueEditor );
          knownNameCombo.setEnabled( false );
          descriptionArea.setEditable( false );
        }
        else
        {
          builder.appendLinePair( newNameButton, newNameField );
          builder.appendLinePair( knownNameButton, knownNameCombo );
          builder.appendLabelledLine( "Description:", descriptionArea );
          builder.appendSeparator();
          builder.appendLabelledLine( "Value:", valueEditor );
          // Switching the known-name button on or off toggles the form between known-name and
          // new-name mode.
          knownNameButton.addItemListener( new ItemListener()
          {
            @Override
            public void itemStateChanged( ItemEvent e )
            {
              setValueMode( e.getStateChange() == ItemEvent.SELECTED );
            }
          } );
          knownNameCombo.addItemListener( new ItemListener()
          {
            @Override
            public void itemStateChanged( ItemEvent e )
            {
              // A change of selection fires a DESELECTED event for the old item as well as a
              // SELECTED event for the new one; only the new item is processed.
              if (e.getStateChange() == ItemEvent.DESELECTED)
                return;
              com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute cAttr = attributeSet.findAttribute( e.getItem().toString() );
              descriptionArea.setText( cAttr.getDescription2() );
              descriptionArea.setToolTipText( descriptionArea.getText() );
              descriptionArea.setCaretPosition( 0 );
              valueEditor.setType( cAttr.getNameAttribute() );
            }
          } );

          // Grouping makes the two name-source buttons exclusive, so deselecting one fires the
          // other's item listener.
          ButtonGroup radioButtonGroup = new ButtonGroup();
          radioButtonGroup.add( newNameButton );
          radioButtonGroup.add( knownNameButton );
          // Create mode starts in new-name mode; initialize may then switch to known names.
          newNameButton.setSelected( true );
          setValueMode( false );
        }
      }

      private void layoutAttributeForm()
      {
        
        // Column spec for the feature-264 layout: label, gap, a growing field of at least 150dlu,
        // gap, then a trailing button.
        ExtendedFormBuilder builder = new ExtendedFormBuilder( "pref, lgap, max(150dlu;pref):grow, urgap, pref", this, true );
        builder.appendLabelledLinePair( "Attribute type:", typeCombo, manageTypeButton );
        builder.appendParagraphGap();
        builder.appendLine( omitValueButton );
        builder.appendLineTriple( selectValueButton, valueCombo, manageValueButton );
      }

      
      /**
       * Switch between choosing a known attribute name and entering a new one.
       */
      private void setValueMode( boolean useNames )
      {
        // Known-name mode shows the combo with a read-only description; new-name mode shows the
        // text field with an editable one.
        descriptionArea.setEditable( !useNames );
        newNameField.setVisible( !useNames );
        knownNameCombo.setVisible( useNames );
        if (useNames)
        {
          // Requires a selected item in the combo; callers switch to this mode only when the combo
          // has entries.
          String name = knownNameCombo.getSelectedItem().toString();
          valueEditor.setType( attributeSet.findAttribute( name ).getNameAttribute() );
          descriptionArea.setText( findDescription( attributeSet, name ) );
          descriptionArea.setCaretPosition( 0 );
          descriptionArea.setToolTipText( descriptionArea.getText() );
          knownNameCombo.requestFocus();
        }
        else
        {
          // A new name gets a free-text value editor with an empty value and a blank description.
          valueEditor.setType( new ValidatedString( "" ) );
          descriptionArea.setText( "" );
          newNameField.requestFocus();
        }
      }
      
      /**
       * Supports GUI for editing the String-equivalent of several other model objects.
       */
      private static class ValueEditorPanel extends JPanel
      {
        static final String STRING_CARD = "String"; //$NON-NLS-1$
        static final String ENUM_CARD = "Enum"; //$NON-NLS-1$
        static final String MULTILINE_CARD = "Multiline"; //$NON-NLS-1$
        
        /**
         * Set by setType; getValueText, setValueText and validateValueEditor all read the value as
         * this type.
         */
        private NamedValue currentType;
        private CardLayout cardLayout;
        private ResizingScrollPane valueHelper = new ResizingScrollPane();
        private JTextField stringField = new JTextField( 40 );
        private JComboBox enumCombo = new JComboBox();
        
        
        ValueEditorPanel()
        {
          // The panel's own CardLayout is kept so cards can be switched by name.
          super( new CardLayout() );
          cardLayout = (CardLayout)getLayout();
          add( stringField, STRING_CARD );
          add( enumCombo, ENUM_CARD );
          // The string card shows until setType picks another.
          cardLayout.show( this, STRING_CARD );
          valueHelper.getTextArea().setName( "Value" );
          stringField.setName( "Value" );
        }
        
        
        @Override
        public Dimension getPreferredSize()
        {
          // Widens the preferred size by 10, so a width of 300 becomes 310; the height is
          // unchanged.
          Dimension size = super.getPreferredSize();
          size.width += 10;
          return size;
        }


        /**
         * Return the value string edited or selected.
         */
        public String getValueText()
        {
          // An enum type returns the selected choice; any other type returns the trimmed text.
          if (currentType instanceof EnumSetting)
            return enumCombo.getSelectedItem().toString();
          else
            return stringField.getText().trim();
        }


        /**
         * Set the value string.
         */
        public void setValueText( String value )
        {
          // An enum value that is not among the choices leaves the combo's selection unchanged, as
          // JComboBox ignores items missing from its model.
          if (currentType instanceof EnumSetting)
            enumCombo.setSelectedItem( value );
          else
            stringField.setText( value );
        }
        
        
        /**
         * Update the editor for a new named-value instance.
         */
        public void setType( NamedValue setting )
        {
          // The enum card lists the setting's choices and preselects its current value.
          currentType = setting;
          if (setting instanceof EnumSetting)
          {
            EnumSetting eSetting = (EnumSetting)setting;
            cardLayout.show( this, ENUM_CARD );
            enumCombo.setModel( new DefaultComboBoxModel( eSetting.getChoices() ) );
            enumCombo.setSelectedItem( eSetting.getValue() );
          }
          else
          {
            cardLayout.show( this, STRING_CARD );
            
            // Integer ranges are aligned to the trailing edge; other values to the leading edge.
            if (setting instanceof IntRangeValue)
              stringField.setHorizontalAlignment( SwingConstants.TRAILING );
            else
              stringField.setHorizontalAlignment( SwingConstants.LEADING );
            // A null setting value shows as an empty field.
            String inString = "";
            if( setting.getValue() != null)
            	inString = setting.getValue().toString();
            stringField.setText( inString );
          }
        }


        /**
         * Return the named value last passed to setType.
         */
        public NamedValue getType()
        {
          return currentType;
        }
      }
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
      // A new type key is added to the combo and selected only if it is not already listed; a key
      // that is already listed leaves the selection as it was.
      if (form.manageTypeButton == e.getSource())
        {
          String newAttributeName = CustomAttributePanel.
            chooseAttributeKey( MainFrameController.getInstance2().getConfigModel(), "" );
          if(newAttributeName != null && !newAttributeName.isEmpty())
            {
              if(((DefaultComboBoxModel)form.typeCombo.getModel()).getIndexOf( newAttributeName ) == -1 )
                {
                  form.typeCombo.addItem( newAttributeName );
                  form.typeCombo.setSelectedItem( newAttributeName );
                }
            }
        }
      else if (form.manageValueButton == e.getSource())
        {        
          String attributeType = form.typeCombo.getSelectedItem().toString();
          // The filter is the type name joined directly to the selected value name, with no
          // separator; for type T and value v it is "Tv", and just "T" when no value is selected.
          String filters = attributeType + ((form.valueCombo.getSelectedIndex() != -1)?form.valueCombo.getSelectedItem().toString():"");
          final AnyConnectCustomData cAttr = CustomAttributesPanel.
            selectAttribute( MainFrameController.getInstance2().getConfigModel(), filters );
          if(cAttr != null)
            {
              // A chosen entry of a different type is rejected with a message, leaving the value
              // list unchanged.
              if(!cAttr.getType().equals( attributeType ))
                {
                  StandardDialog2.showMessage
                  	( "Error",
                  	  "You selected " + cAttr.getName() + " which is not a " + attributeType + " attribute type.",
                  	  2 );
                  return;
                }
              else
                {
                  // Only a name that is new to the value list is added and selected.
                  if(((DefaultComboBoxModel)form.valueCombo.getModel()).getIndexOf( cAttr.getName() ) == -1 )
                    {
                      form.valueCombo.addItem( cAttr.getName() );

                      form.valueCombo.setSelectedItem( cAttr.getName() );
                    }
                }
            }
        }
      else if (form.omitValueButton == e.getSource())
        {
          // Omitting a value disables the value combo and its manage button; their contents are
          // kept and ignored by reset.
          form.valueCombo.setEnabled( false );
          form.manageValueButton.setEnabled( false );
        }
      else if (form.selectValueButton == e.getSource())
        {
          // A value can only be chosen once a type is set; otherwise the radio buttons are set
          // back to omit.
          if (form.typeCombo.getSelectedIndex() == -1)
            {
              StandardDialog2.showMessage( "Error", "First you need to specify type then only you can specify value for that attribute.", 2 );
              form.selectValueButton.setSelected( false );
              form.omitValueButton.setSelected( true );
              return;
            }
          
          form.valueCombo.setEnabled( true  );
          form.manageValueButton.setEnabled( true );
          // Reloads the value names for the selected type; any earlier value selection is
          // replaced.
          if(form.typeCombo.getSelectedIndex() != -1)
            form.valueCombo.setModel(new DefaultComboBoxModel( findValueNames( form.typeCombo.getSelectedItem().toString() ) ));
        }
      else if (form.typeCombo == e.getSource())
        {
          // A type change reloads the value list only while a value is being selected; in omit
          // mode the list is left as it was.
          if(form.typeCombo.getSelectedIndex() != -1 && form.selectValueButton.isSelected() )
            form.valueCombo.setModel(new DefaultComboBoxModel( findValueNames( form.typeCombo.getSelectedItem().toString() ) ));
        }
    }
  }

  /**
   * Public entry point that reloads the table from a new collection through bindEntry.
   */
  public void rebindEntry( Object bindObject )
  {
    bindEntry( bindObject );
  }
}
