package com.cisco.ui.widgets;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Draws a gray hint over the owner. The hint is hidden while the resolved text field has focus or
 * contains text.
 */
public class HintOverlay extends DefaultOverlayable {
    public HintOverlay(JComponent owner, String hint) {
      this(owner, hint, new Insets(0, -2, 0, 0));
    }

    public HintOverlay(JComponent owner, String hint, Insets loc) {
        super(owner);
        int location = 7;
        // Scroll panes show the hint centered instead of at the west edge
        if (owner instanceof JScrollPane)
            location = 0;

        // Populate the overlay
        addOverlayComponent(StyledLabelBuilder.createStyledLabel("{" + hint.replace(":", "\\:") + ":f:gray}"), location);
        setOverlayLocationInsets(loc);

        // Installs listeners for hiding hint
        JComponent comp = resolveTextComponent(owner);
        // Listeners and the tooltip go on the resolved text component, not on the wrapper.
        attachFieldListeners(comp);
        comp.setToolTipText(hint);
    }

    /**
     * The name is read from and written to the wrapped component.
     */
    public String getName() {
        return getActualComponent().getName();
    }

    public void setName(String name) {
        getActualComponent().setName(name);
    }

    /**
     * Installs required listeners to the owner for hiding hint when the user modifies the text in the field.
     */
    protected void attachFieldListeners(JComponent owner) {
        // Components that are not text components get no listeners, so their hint never hides.
        if (owner instanceof JTextComponent) {
            final JTextComponent textComponent = (JTextComponent) owner;
            textComponent.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    // The hint hides once the document has text. It reappears only when a removal
                    // empties the document.
                    if (textComponent.getDocument().getLength() > 0)
                        setOverlayVisible(false);
                }

                public void removeUpdate(DocumentEvent e) {
                    if (textComponent.getDocument().getLength() == 0)
                        setOverlayVisible(true);
                }

                // Attribute changes don't alter the length, so they are ignored.
                public void changedUpdate(DocumentEvent e) {
                }
            });

            textComponent.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    setOverlayVisible(false);
                }

                public void focusLost(FocusEvent e) {
                    // On focus loss, the hint shows only if the field is empty.
                    setOverlayVisible(textComponent.getDocument().getLength() == 0);
                }
            });

            // Text present before the overlay was attached hides the hint from the start.
            if (textComponent.getDocument().getLength() > 0)
                setOverlayVisible(false);
        }
    }

    /**
     * Resolves the actual text component to use. The wrapping scroll pane is stripped and the editor
     * of an editable combo box is used.
     *
     * @param comp the wrapping component to use (may be the text component itself)
     * @return the text component if found or the component provided
     */
    protected JComponent resolveTextComponent(JComponent comp) {
        // The scroll pane's view must be a JComponent.
        if (comp instanceof JScrollPane)
            return (JComponent) ((JScrollPane) comp).getViewport().getView();
        else if (comp instanceof JComboBox) {
            // Resolve editfield if possible
            JComboBox combo = (JComboBox) comp;
            // Only editable combos are accepted. Their editor component must be a JTextField or
            // the cast fails.
            if (!combo.isEditable())
                throw new IllegalArgumentException("DMHintedComponent does not support read-only JComboBox");

            else
                return (JTextField) combo.getEditor().getEditorComponent();
        }


        return comp;
    }
}
