/*
 * Provides a filter bar whose text field and Filter and Clear buttons turn typed text into a
 * PatternFilter and notify one registered listener when a filter is applied or cleared. Every edit
 * re-parses the text only to decide which buttons are enabled. The active filter changes only on
 * Enter, the Filter button or Clear. The listener gets an ActionEvent with the command Filter or
 * Clear and can read the current value through getFilter, which is null after Clear.
 */
package com.cisco.pdm.nat;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.acl.PatternFilter;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class FilterPanel2 extends JPanel implements ActionListener
{

    JLabel label;
    GridBagLayout layout;
	public JTextField textField;
    private AbstractButton clearButton;
    private AbstractButton filterButton;
	private ActionListener listener;
    private PatternFilter filter;

    /**
     * Outside design time the plain buttons are replaced by styled ones before layout, so the
     * replacements are the ones placed in the panel and given listeners.
     */
    public FilterPanel2() {
		label = new JLabel();
		layout = new GridBagLayout();
        clearButton = new JButton();
        filterButton = new JButton();
        if (!Beans.isDesignTime())
            createButtons();
        textField = new JTextField(25);
		try {
            initLayout();
        } catch (Exception exception) {
			exception.printStackTrace();
		}
        // Enter with non-empty text applies the filter, and invalid text then shows an error on
        // the field.
        textField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent keyevent) {
				if (keyevent.getKeyChar() == '\n' && !textField.getText().isEmpty())
                    applyFilter();
			}

        });
        // Each edit re-parses silently, only to update which buttons are enabled.
        textField.getDocument().addDocumentListener(new DocumentUpdateListener() {

			@Override
			public void documentChanged(DocumentEvent documentevent) {
                updateButtons();
			}

        });
        if (!Beans.isDesignTime()) {
            Dimension dimension = textField.getMinimumSize();
            // A minimum width of 8 lets the field shrink far below its 25-column preferred size.
            dimension.width = 8;
            textField.setMinimumSize(dimension);
            filterButton.addActionListener(this);
            clearButton.addActionListener(this);
        }
    }

    private void initLayout() throws Exception {
        label.setText("Filter:");
		filterButton.setMargin(new Insets(0, 2, 0, 2));
        filterButton.setText("Filter");
        filterButton.setEnabled(false);
		clearButton.setMargin(new Insets(0, 2, 0, 2));
        clearButton.setText("Clear");
        clearButton.setEnabled(false);
        setLayout(layout);
        // Columns run label, field, Filter, Clear from left to right, and only the field takes
        // extra width.
        add(clearButton, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		
        add(filterButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		
        add(textField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
		
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 2), 0, 0));
    }

    /**
     * Clears the text and the filter, notifies the listener with Clear, and then refreshes the
     * buttons, which disables both because the text is empty.
     */
    private void clearFilter() {
        textField.setText("");
        filter = null;
		if (listener != null)
            listener.actionPerformed(new ActionEvent(this, 0, "Clear"));
        updateButtons();
    }

    private PatternFilter getCurrentFilter() {
        return parseFilter(false);
    }

    /**
     * Empty text gives null with no message; invalid text gives null and shows the parse error
     * only when flag is true.
     */
    private PatternFilter parseFilter(boolean flag) {
        if (!textField.getText().isEmpty())
			try {
                return new PatternFilter(textField.getText());
            }
			catch (IllegalArgumentException illegalargumentexception) {
				if (flag) {
                    MessageDialogs.showErrorAndFocus(this, textField, illegalargumentexception.getMessage());
				}
			}
		return null;
    }

    private void applyFilter() {
        PatternFilter patternfilter = parseFilter(true);
		if (patternfilter != null) {
            setFilter(patternfilter);
		}
	}

    /**
     * The filter is stored before the listener is called, so getFilter already returns the new
     * value inside the callback.
     */
    private void setFilter(PatternFilter patternfilter) {
        filter = patternfilter;
		if (listener != null)
            listener.actionPerformed(new ActionEvent(this, 0, "Filter"));
        updateButtonStates(filter);
    }

    public PatternFilter getFilter() {
		return filter;
    }

    private void createButtons() {
        JideButton abstractbutton = new JideButton();
        JideButton abstractbutton1 = new JideButton();
        abstractbutton.setButtonStyle(1);
        abstractbutton1.setButtonStyle(1);
        filterButton = abstractbutton;
        clearButton = abstractbutton1;
    }

	public void setActionListener(ActionListener actionlistener) {
		listener = actionlistener;
	}

    private void updateButtons() {
        updateButtonStates(getCurrentFilter());
    }

    /**
     * Filter is enabled only for valid text that differs from the active filter, and Clear only
     * while a filter is active. Example: after abc is applied, Filter stays disabled until the
     * text changes.
     */
    private void updateButtonStates(PatternFilter patternfilter) {
        filterButton.setEnabled(patternfilter != null && !Validator2.areEqual(patternfilter, filter));
        clearButton.setEnabled(filter != null);
    }

    public static final String CLEAR_COMMAND = "Clear";
    public static final String FILTER_COMMAND = "Filter";

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		Object obj = actionevent.getSource();
        // Events from any other source are ignored.
        if (obj == filterButton || obj == textField)
            applyFilter();
        else if (obj == clearButton)
            clearFilter();
    }

}
