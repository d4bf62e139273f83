/*
 * Abstract combo box that shows its value in a text field with a dot-icon button. Its editor
 * displays network objects by name and security-name groups as their member list. getItem keeps
 * the stored object while the typed text still matches its display form, so objects survive a
 * round trip through the text field.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.icons.JideIconsFactory;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * combo box view that uses a text field for display.
 */
public abstract class TextComboBox extends AbstractComboBox {

   
    public TextComboBox() {
        super(1);
        initComponent();
    }

	TextEditorComponent editor;

    @Override
    public EditorComponent createEditorComponent() {
        // Created once and cached, so setName and the base class share the same editor.
        if (editor == null) {
            editor = new TextEditorComponent(String.class) {
                @Override
                public Dimension getPreferredSize() {
                    return preferredSize();
                }
            };
        }
        return editor;
    }
       
    @Override
    public AbstractButton createButtonComponent() {
        // Built only to copy the standard margin and preferred size onto the dot-icon button.
        AbstractButton defaultButton = createDefaultButton();
        
        AbstractButton button = new JButton(JideIconsFactory.getImageIcon("jide/direction_dot.gif"));
        button.setRequestFocusEnabled(false);
        button.setFocusable(false);
        button.setMargin(defaultButton.getMargin());
        button.setPreferredSize(defaultButton.getPreferredSize());
        button.setEnabled(isEnabled());
        button.setOpaque(false);
        return button;
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        // Names the inner editor component too, so both can be found by the same name.
        getEditor().getEditorComponent().setName(name);
    }

    public class TextEditorComponent extends DefaultTextFieldEditorComponent {

        public TextEditorComponent(Class<?> type) {
            super(type);
        }

        @Override
        public Object getItem() {
            // A non-editable box skips conversion and returns the stored value.
            if (isEditable()) {
                // Example: the value is a NetworkObject2 whose getName2 is web. If the field still
                // reads web, getItem returns that object rather than the string web, while any
                // other text replaces the value.
                Object newValue = convertStringToElement(getText());
                // unchanged text keeps the current value
                if (newValue instanceof String && newValue.equals(convertElementToString(_value)))
                    return _value;
                else
                    _value = newValue;
            }
            return _value;
        }
                                
        @Override
        protected String convertElementToString(Object element) {
             if (element instanceof NetworkObject2) {
                 return ((NetworkObject2)element).getName2();
             } else if (element instanceof NetworkObjectGroup2) {
                 NetworkObjectGroup2 group = (NetworkObjectGroup2) element;
                 // Only security-name groups are expanded; other groups fall through to the base
                 // conversion.
                 if (group.isSecurityName()) {
                     AbstractNetworkObject members[] = group.getMembers();
                     StringBuffer sb = new StringBuffer();
                     for (int i = 0; i < members.length; ++i) {
                         // Members are joined with a comma and a space, each through the rule
                         // table's display name, so two members display as A, B.
                         if (i > 0)
                             sb.append(", ");
                         sb.append(RuleTableCellRenderer.displayName(members[i], true));
                     }
                     return sb.toString();
                 }
             }
             return super.convertElementToString(element);
        }        
        
    }
    
}
