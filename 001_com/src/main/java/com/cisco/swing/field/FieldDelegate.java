package com.cisco.swing.field;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

/**
 * Base methods shared by InputField wrappers for text-based Swing widgets.
 */
class FieldDelegate
{
    private JTextComponent component;
    private JButton linkedButton;

    private JLabel labelView = null; // replace component when disabled

    private boolean replaceWhenDisabled = false;

    public FieldDelegate(JTextComponent field)
    {
        component = field;
    }

	public String getTrimmedText()
	{
		return component.getText().trim();
	}

    /**
     * Add enable trigger to a button: the button is enabled whenever
     * text is inserted into or removed from the field.
     *
     * @param b button to enable
     */
    public void bindButton(JButton b)
    {
        // Every listener added here reads this field, so binding another button redirects all
        // earlier listeners to it. The button is only ever enabled, never disabled, here.
        linkedButton = b;

        addChangeListener(new DocumentUpdateListener()
            {
                public void documentChanged(final DocumentEvent de)
                {
                    if (linkedButton != null) linkedButton.setEnabled(true);
                }
            });
    }

    public void addChangeListener(DocumentUpdateListener listener)
    {
        component.getDocument().addDocumentListener(listener);
    }

    /**
     * Suppress input area when field disabled.
     */
    public void updateDisabledLabel(boolean enabled)
    {
        if (!enabled && replaceWhenDisabled)
        {
            // Reused across repeated disable calls while it exists.
            if (labelView == null) labelView = new JLabel();

            // Copying the bounds places the label for containers without a layout manager.
            labelView.setBounds(component.getBounds());
            labelView.setText(component.getText().trim());

            // Requires the component to already be in a container. Under FormLayout the label
            // takes the field's cell constraints so it lands in the same cell.
            if (component.getParent().getLayout() instanceof FormLayout)
            {
                CellConstraints cc = ((FormLayout)component.getParent().getLayout()).getConstraints(component);
                component.getParent().add(labelView, cc);
            }
            else
            {
                component.getParent().add(labelView);
            }
            // The field is hidden rather than removed, so re-enabling only has to show it again.
            component.setVisible(false);
            component.getParent().validate();
        }
        else
        {
            if (labelView != null)
            {
                component.getParent().remove(labelView);
                // Dropped so the next disable creates a fresh label.
                labelView = null;
                component.setVisible(true);
                component.getParent().validate();
            }
        }
    }

    /**
     * Swap in an uneditable JLabel for text field when text field disabled.
     *
     * @param b true to show a static label when disabled
     */
    public void setReplaceWhenDisabled(boolean b)
    {
        this.replaceWhenDisabled = b;
        // Re-applying the current state calls the wrapper's setEnabled override, which calls
        // updateDisabledLabel with the new flag.
        component.setEnabled(component.isEnabled()); // redisplay appropriate graphic
    }

    public boolean isReplaceWhenDisabled()
    {
        return replaceWhenDisabled;
    }

    public void setLabel(String label)
    {
        component.setName(label);
    }

    public String getLabel()
    {
        // A null name reads as empty.
        String rv = component.getName()==null? "": component.getName();

        // Strips one trailing colon, e.g. "Port:" becomes "Port".
        if (rv.endsWith(":"))
        {
            return rv.substring(0, rv.length() - 1);
        }
        return rv;
    }

	public void syncLabelText(String text)
	{
		// Text is passed untrimmed, unlike the trimmed copy made when the label is created.
		if (labelView != null) labelView.setText(text);
	}
}
