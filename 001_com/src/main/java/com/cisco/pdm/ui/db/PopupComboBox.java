/*
 * A combo box whose dropdown is a button popup panel: a content component with the default OK and
 * Cancel buttons below it. The default content is a placeholder label, so subclasses override
 * createPopupComponent and supply their own createContent.
 */
package com.cisco.pdm.ui.db;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ButtonPopupPanel;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;

/* This is a combo box with popup panel of supplied component */
public class PopupComboBox extends AbstractComboBox
{
  public PopupComboBox()
  {
    initComponent();
  }

  @Override
  public AbstractComboBox.EditorComponent createEditorComponent() {
    // An editable combo gets a text field editor. Otherwise the value is shown through a renderer
    // component.
    if (isEditable())
      return new AbstractComboBox.DefaultTextFieldEditorComponent(getType());
    return new AbstractComboBox.DefaultRendererComponent(getType());
  }

  @Override
  public PopupPanel createPopupComponent() {
    return new ButtonPopupContent(getDefaultOKAction(), getDefaultCancelAction())
    {
      @Override
      protected JComponent createContent() {
        return new JLabel("Override me");
      }
    };
  }

  protected static abstract class ButtonPopupContent extends ButtonPopupPanel
  {
    protected abstract JComponent createContent();

    public ButtonPopupContent(Action okAction, Action cancelAction)
    {
      super(okAction, cancelAction);
      // Runs from the constructor, so createContent is called before any subclass fields are set,
      // and overrides must not depend on them.
      layoutContent();
    }

    protected void layoutContent() {
      setLayout(new BorderLayout());
      add(createContent());
      Component buttonPanel = createButtonPanel(4);
      // When no button panel is created, only the content is shown.
      if (buttonPanel != null) {
        add(buttonPanel, BorderLayout.PAGE_END);
      }
    }
  }
}
