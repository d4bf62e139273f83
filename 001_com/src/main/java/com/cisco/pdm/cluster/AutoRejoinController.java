/*
 * Connects an AutoRejoinEditPanel to a HealthCheckConfig. populate copies the config into the
 * attempts field, unlimited check box, interval field and variation combo. isActive checks those
 * fields before the edit is accepted. The check box and caret listeners keep the interval field
 * and combo enabled only while the attempt count is limited and nonzero. The constructor registers
 * the listeners before any values are loaded, so populate runs as a separate step after
 * construction.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.HealthCheckConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class AutoRejoinController implements ReorderableItems, ActionListener,
    CaretListener
{
    private AutoRejoinEditPanel view;

    private HealthCheckConfig config;

    public AutoRejoinController( AutoRejoinEditPanel view,
        HealthCheckConfig config)
    {
        this.view = view;
        this.view.rejoinIntervalField.setName( "Rejoin Interval");
        this.view.rejoinAttemptsField.setName( "Maximum Auto Rejoin Attempts");
        this.view.unlimitedCheckBox.addActionListener( this);
        this.view.rejoinAttemptsField.addCaretListener( this);
        this.config = config;
    }

    public void populate()
    {
        // Text shown in the disabled attempts field when attempts are unlimited: empty for the
        // "cluster-interface" check and "3" for any other check, so unticking the box leaves a
        // usable starting value.
        String defaultValue = config.getCheckName().equals( "cluster-interface")?
                    "": "3";
        // An auto-rejoin time of -1 stands for unlimited attempts, so the field is disabled and
        // the box is ticked instead of showing the number.
        if ( config.getAutoRejoinTime() == -1)
        {
            view.rejoinAttemptsField.setEnabled( false);
            view.rejoinAttemptsField.setText( defaultValue);
            view.unlimitedCheckBox.setSelected( true);
        }
        else
        {
            view.rejoinAttemptsField.setText( "" + config.getAutoRejoinTime());
        }

        view.rejoinIntervalField.setText( ""
            + (config.getRejoinDelay() == 0 ? 5 : config.getRejoinDelay()));
        view.variationCombo.setSelectedItem( config.getRejoinType());
    }

    @Override
    public boolean isActive()
    {
        if ( !view.unlimitedCheckBox.isSelected())
        {
            // The attempt count is skipped while unlimited is ticked, because the disabled field
            // may hold the empty default text.
            if ( !MessageDialogs.validateIntegerFieldWithDefault( view,
                view.rejoinAttemptsField, 0, 65535)) return false;
        }
        // The interval is checked only when enabled; caretUpdate disables it when attempts is 0,
        // so an interval outside 2–60 is then accepted.
        if ( view.rejoinIntervalField.isEnabled())
        {
            if ( !MessageDialogs.validateIntegerFieldWithDefault( view,
                view.rejoinIntervalField, 2, 60)) return false;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "edit_cluster_auto_rejoin";
    }

    @Override
    public void actionPerformed( ActionEvent e)
    {
        if ( e.getSource() == view.unlimitedCheckBox)
        {
            boolean isSelected = view.unlimitedCheckBox.isSelected();
            view.rejoinAttemptsField.setEnabled( !isSelected);
            String attemptsText = view.rejoinAttemptsField.getText();
            if ( !attemptsText.isEmpty())
            {
                try
                {
                    int attempts = Integer.parseInt( attemptsText);
                    // The interval field and combo change here only when the count is exactly 0.
                    // Ticking unlimited enables them and unticking disables them. Any other count,
                    // or text that is not a number, leaves them as they are.
                    if ( attempts == 0)
                    {
                        boolean enable = isSelected;
                        view.rejoinIntervalField.setEnabled( enable);
                        view.variationCombo.setEnabled( enable);
                    }
                }
                catch (NumberFormatException ex)
                {
                    // ignore, wait for a valid number
                }
            }
        }
    }

    @Override
    public void caretUpdate( CaretEvent e)
    {
        try
        {
            // Runs on every caret move. For example, "0" with the box unticked disables the
            // interval and combo, while "4" enables them. Empty or non-numeric text throws, and
            // both controls keep their last state.
            int attempts = Integer.parseInt( view.rejoinAttemptsField
                .getText());
            boolean enable = !view.unlimitedCheckBox.isSelected()
                && attempts != 0;
            view.rejoinIntervalField.setEnabled( enable);
            view.variationCombo.setEnabled( enable);
        }
        catch (NumberFormatException ex)
        {
            // ignore, wait for a valid number
        }
    }
}

