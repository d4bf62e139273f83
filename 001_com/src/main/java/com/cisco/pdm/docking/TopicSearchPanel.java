/*
 * Shows a hinted text field beside a Go button and hands the trimmed text, with the manager
 * applet, to the assistant's search. The button is enabled only while the field holds non-blank
 * text, and Enter or the button both run that search.
 */
package com.cisco.pdm.docking;

import com.cisco.assistant.ui.AssistantManager;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HintOverlay;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ContextCompleter;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Control for a fixed size topic search field with a go button.
 */
public class TopicSearchPanel extends JPanel
{
    JTextField topicField = new JTextField();
    JideButton searchButton = new JideButton("Go");
    ManagerApplet searchHandler;
    public TopicSearchPanel(int width, ManagerApplet manager)
    {
        this.searchHandler = manager;
        topicField.setColumns(width);
        // A layout failure is printed and swallowed, so construction finishes and the listeners
        // below are still attached.
        try
        {
            buildLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        attachListeners();
    }

    private void buildLayout()
        throws Exception
    {
        // Starts disabled because no key has been released yet; the key listener enables it once
        // text is typed.
        searchButton.setEnabled(false);
        ExtendedFormBuilder hFormBuilder = new ExtendedFormBuilder("pref:grow, lgap, pref");
        hFormBuilder.append(new HintOverlay(topicField,"Type topic to search "));
        hFormBuilder.append(searchButton);
        // The outer builder lays out this panel itself in one growing column that holds the inner
        // field-and-button row.
        ExtendedFormBuilder vFormBuilder = new ExtendedFormBuilder("pref:grow" ,this);
        vFormBuilder.append(hFormBuilder.getPanel());
        vFormBuilder.setCurrentRowSpec(new RowSpec("center:pref:grow"));
        hFormBuilder.getPanel().setOpaque(false);
        setOpaque(false);
    }

    private void attachListeners()
    {
        searchButton.addActionListener(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                runSearch(3);
            }
        });
        topicField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Enter triggers this whatever the button state, so a blank topic can still reach
                // runSearch.
                runSearch(3);
            }
        });
        topicField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent arg0)
            {
                // Checked on each key release: a field holding only spaces, for example, trims to
                // length 0 and disables the button.
                searchButton.setEnabled(topicField.getText().trim().length()>0);
            }
        });
        new ContextCompleter(topicField);
    }

    private void runSearch(int queryEvent)
    {
        AssistantManager.showSearch(topicField.getText().trim(), searchHandler);
    }

    /**
     * Focus requests on the panel go to the text field.
     */
    public void requestFocus()
    {
        topicField.requestFocus();
    }
}
