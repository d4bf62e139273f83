package com.jidesoft.lucene;

import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * LuceneFilterMenuSupport is the support class for LuceneFilterField. It provides additional lucene query helper
 * support using JidePopupMenu for LuceneFilterField when it is in LuceneInputMode.
 */
public class LuceneFilterMenuSupport {
    /**
     * The lucene help website.
     */
    private static String _luceneHelpURL = "http://lucene.apache.org/core/2_9_4/queryparsersyntax.html";

    /**
     * The LuceneFilterField.
     */
    private LuceneFilterField _field;

    /**
     * The LuceneSupport.
     */
    private LuceneSupport _luceneSupport;

    /**
     * Constructor. LuceneFilterMenuSupport is a associated with a LuceneFilterField and a LuceneSupport.
     * @param field The LuceneFilterField.
     * @param luceneSupport The LuceneSupport.
     */
    LuceneFilterMenuSupport(LuceneFilterField field, LuceneSupport luceneSupport) {
        _field = field;
        _luceneSupport = luceneSupport;
        if (field == null) {
            throw new IllegalArgumentException("LucentFilterField should not be null.");
        }
        if (luceneSupport == null) {
            throw new IllegalArgumentException("LuceneSupport should not be null.");
        }
    }

    /**
     * Customizes the popup menu of the LuceneFilterField.
     * @param popup The JidePopupMenu.
     * @param properties The properties.
     */
    void customizePopupMenu(JidePopupMenu popup, String[] properties) {

        // add a lucene input mode checkbox menu item
        JCheckBoxMenuItem inputModeMenuItem = new JCheckBoxMenuItem(getResourceString("LuceneMenuItem.inputMode")); //$NON-NLS-1$
        // The checkbox only switches the field's input mode. The menu built here is not changed by
        // the click.
        inputModeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AbstractButton item = (AbstractButton) e.getSource();
                _field.setLuceneInputMode(item.isSelected());
            }
        });
        // The first character of the resource string is used as the mnemonic.
        inputModeMenuItem.setMnemonic(getResourceString("LuceneMenuItem.inputMode.mnemonic").charAt(0)); //$NON-NLS-1$
        inputModeMenuItem.setName("LuceneMenuItem.inputMode");
        inputModeMenuItem.setSelected(_field.isLuceneInputMode());

        // In input mode the popup is rebuilt from scratch: any existing items, including filter
        // options, are removed.
        if (_field.isLuceneInputMode()) {
            // remove all the menu items
            popup.removeAll();

            // add to first menu items
            popup.add(inputModeMenuItem);

            popup.addSeparator();

            JCheckBoxMenuItem item = new JCheckBoxMenuItem(getResourceString("LuceneMenuItem.rangeQueryInclusive.text")); //$NON-NLS-1$
            item.setMnemonic(getResourceString("LuceneMenuItem.rangeQueryInclusive.mnemonic").charAt(0)); //$NON-NLS-1$
            item.setName("LuceneMenuItem.rangeQueryInclusive");
            item.setSelected(_luceneSupport.isRangeQueryInclusive());
            item.addActionListener(new AbstractAction() {
                private static final long serialVersionUID = 971538218159403428L;

                public void actionPerformed(ActionEvent e) {
                    JMenuItem item = (JMenuItem) e.getSource();
                    _luceneSupport.setRangeQueryInclusive(item.isSelected());
                    // After the toggle, the filter is re-applied to the trimmed text so results
                    // match the new range rule. Empty text is not re-filtered.
                    String text = _field.getTextField() != null ? _field.getTextField().getText().trim() : ""; //$NON-NLS-1$
                    if (text != null && text.length() != 0) {
                        _field.applyFilter(text);
                    }
                }
            });
            popup.add(item);

            popup.addSeparator();

            // add properties menu items
            if (properties != null && properties.length != 0) {
                // A separator follows the property items only if at least one non-null property
                // was added.
                int counter = 0;
                for (String property : properties) {
                    if (property != null) {
                        popup.add(new JMenuItem(createAction(property, null, ":")));
                        counter++;
                    }
                }
                if (counter != 0) popup.addSeparator();
            }

            // add ready to use query items
            // add boolean operators
            popup.add(new JMenuItem(createAction("AND", getResourceString("LuceneMenuHelper.and"), " ")));
            popup.add(new JMenuItem(createAction("OR", getResourceString("LuceneMenuHelper.or"), " ")));
            popup.add(new JMenuItem(createAction("NOT", getResourceString("LuceneMenuHelper.not"), " ")));
            popup.add(new JMenuItem(createAction("(", getResourceString("LuceneMenuHelper.parentheses"), null, ")")));
            popup.addSeparator();
            popup.add(new JMenuItem(createAction("TO", getResourceString("LuceneMenuHelper.to"), " ")));
            popup.add(new JMenuItem(createAction("[", getResourceString("LuceneMenuHelper.squareBrackets"), null, "]")));
            popup.add(new JMenuItem(createAction("{", getResourceString("LuceneMenuHelper.braces"), null, "}")));
            popup.addSeparator();
            popup.add(new JMenuItem(createAction("\"", getResourceString("LuceneMenuHelper.quotes"), null, "\"")));
            // add term modifiers
            popup.add(new JMenuItem(createAction("?", getResourceString("LuceneMenuHelper.questionMark"))));
            popup.add(new JMenuItem(createAction("*", getResourceString("LuceneMenuHelper.asterisk"))));
            popup.add(new JMenuItem(createAction("~", getResourceString("LuceneMenuHelper.tilde"))));
            popup.add(new JMenuItem(createAction("^", getResourceString("LuceneMenuHelper.caret"))));
            popup.add(new JMenuItem(createAction("+", getResourceString("LuceneMenuHelper.plus"))));
            popup.add(new JMenuItem(createAction("-", getResourceString("LuceneMenuHelper.minus"))));
            popup.addSeparator();

            //Add a menu item to go to Lucene web page for query parser syntax
            JMenuItem getLuceneHelpItem = new JMenuItem(getResourceString("LuceneMenuItem.getLuceneHelp.text")); //$NON-NLS-1$
            getLuceneHelpItem.setMnemonic(getResourceString("LuceneMenuItem.getLuceneHelp.mnemonic").charAt(0)); //$NON-NLS-1$
            getLuceneHelpItem.setName("LuceneMenuItem.getLuceneHelp.text");
            getLuceneHelpItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // The URL is read when clicked, so a change through setLuceneHelpURL
                        // affects menus already built.
                        BrowserLauncher.openURL(_luceneHelpURL);
                    }
                    catch (IOException ex) {
                        // A failure to open the browser is only printed. The user gets no message.
                        ex.printStackTrace();
                    }
                }
            });

            popup.add(getLuceneHelpItem);
        }
        else {
            // only filter options remains
            ArrayList<Component> toBeRemoved = new ArrayList<Component>();
            for (Component c : popup.getComponents()) {
                String name = c.getName();
                if (!("Filter.matchFromStart".equals(name) ||  //$NON-NLS-1$
                        "Filter.matchExactly".equals(name) ||  //$NON-NLS-1$
                        "Filter.matchAnywhere".equals(name))) { //$NON-NLS-1$
                    toBeRemoved.add(c);
                }
            }

            for (Component c : toBeRemoved) {
                popup.remove(c);
            }

            int index = 0;
            popup.add(inputModeMenuItem, index++);

            popup.add(new JPopupMenu.Separator(), index);
        }
    }

    /**
     * Creates an Action.
     * @param action The action string.
     * @param description The action description string.
     * @return The Action.
     */
    private Action createAction(final String action, final String description) {
        return createAction(action, description, null);
    }

    /**
     * Creates an Action.
     * @param action The action string.
     * @param description The action description string.
     * @param beforeInsertText the text added around the action text: on both sides if it is a space, otherwise after it.
     * @return The Action.
     */
    private Action createAction(final String action, final String description, final String beforeInsertText) {
        return createAction(action, description, beforeInsertText, null);
    }

    /**
     * Creates an Action.
     * @param action The action String.
     * @param description The Action description.
     * @param beforeInsertText The text added around the action text: on both sides if it is a space, otherwise after it.
     * @param afterInsertText The text to be inserted after the current selection.
     * @return The Action.
     */
    private Action createAction(final String action, final String description, final String beforeInsertText, final String afterInsertText) {
        // The label is the action text, then the closing text, then the description,
        // space-separated. For example "(" with ")" gives "( )" followed by the description.
        return new AbstractAction(action + (afterInsertText == null ? "" : " " + afterInsertText) + (description == null ? "" : " " + description)) {
            private static final long serialVersionUID = 1521431261524358984L;

            public void actionPerformed(ActionEvent e) {
                if (_field == null) {
                    return;
                }
                // A single space surrounds the action, so "AND" inserts " AND ". Any other text is
                // appended, so property "name" with ":" inserts "name:". With null the action is
                // inserted alone.
                String insertedText = (beforeInsertText == null ? action : (beforeInsertText.equals(" ") ? beforeInsertText + action + beforeInsertText : action + beforeInsertText));

                // insert keyword, if there is a current selected text, it should be replaced
                JTextField textField = _field.getTextField();
                int start = textField.getSelectionStart();
                int end = textField.getSelectionEnd();
                String text = textField.getText();
                String newText = null;
                if (afterInsertText == null) {
                    if (end == -1) {
                        newText = text + afterInsertText;
                    }
                    else {
                        newText = text.substring(0, start) + insertedText + text.substring(end);
                    }
                }
                else {
                    if (end == -1) {
                        newText = text + insertedText + afterInsertText;
                    }
                    else {
                        // With closing text, the selection is wrapped rather than replaced.
                        // Selecting "a b" in "a b" with "(" yields "(a b)".
                        newText = text.substring(0, start) + insertedText + text.substring(start, end) + afterInsertText + text.substring(end);
                    }
                }
                textField.setText(newText);

                if (end != -1) {
                    // move the caret behind the inserted text
                    int caretPosition = start + insertedText.length();
                    if (afterInsertText != null) {
                        caretPosition += (end - start);
                    }
                    textField.setCaretPosition(caretPosition);
                }
            }
        };
    }

    /**
     * Gets the localized text string in the specific locale from resource bundle.
     *
     * @param key the key for the desired string.
     * @return the string for the desired key.
     */
    private String getResourceString(String key) {
        String s = _field.getResourceString(key);
        // The field's own string wins. A null or empty one falls back to the bundle for the text
        // field's locale.
        if (null == s || s.length() <= 0) {
            return LuceneResource.getResourceBundle(_field.getTextField().getLocale()).getString(key);
        }
        return s;
    }

    /**
     * Gets the Lucene help website URL.
     * @return The URL string of the Lucene help website.
     */
    public static String getLuceneHelpURL() {
        return _luceneHelpURL;
    }

    /**
     * Sets the Lucene help website URL.
     * @param url The URL String of the Lucene help website.
     */
    public static void setLuceneHelpURL(String url) {
        // The URL is static, so the change applies to every instance.
        _luceneHelpURL = url;
    }
}
