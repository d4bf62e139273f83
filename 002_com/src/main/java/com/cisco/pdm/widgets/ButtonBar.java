package com.cisco.pdm.widgets;

import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.HelpButton;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A bar of a table's buttons (a ButtonToolBar), and the screens' ways to build a dialog's button
 * bar (ButtonBarUtils).
 */
public class ButtonBar extends ButtonToolBar {

    private JPanel panel;
    private ScrollPaneFormBuilder builder;

    public ButtonBar(Component... buttons) {
        super(buttons);
    }

    /**
     * Lays out the panel with the scroll pane and the buttons stacked beside it, as
     * ScrollPaneFormBuilder does; this bar itself then holds no buttons.
     */
    public ButtonBar(JScrollPane scrollPane, AbstractButton[] buttons, JPanel panel) {
        super();
        this.panel = panel;
        this.builder = new ScrollPaneFormBuilder(scrollPane, buttons, panel);
    }

    /**
     * The component to add to a form: the laid out panel, or this bar.
     */
    public JComponent getPanel() {
        return (panel != null) ? panel : this;
    }

    public JComponent build() {
        return getPanel();
    }

    /**
     * Lets the scroll pane take the panel's remaining height.
     */
    public void install() {
        if (builder != null)
            builder.setGrowRow();
    }

    /** A centered bar of the buttons, in left to right order when asked. */
    public static JPanel build(JButton[] buttons, boolean ltrOrder) {
        return ButtonBarUtils.centeredBar(buttons, ltrOrder);
    }

    public static JPanel createBar(JButton[] buttons, boolean ltrOrder) {
        return ButtonBarUtils.centeredBar(buttons, ltrOrder);
    }

    public static JPanel createButtonBar(JButton[] buttons, HelpButton helpButton) {
        return ButtonBarUtils.dialogBar(buttons, helpButton);
    }
}
