package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.pdmdata.policy.TlsProxyLimits;
import com.cisco.pdm.pdmdata.policy.TlsProxySessions;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Binds the "Maximum TLS Sessions" section (MaxSessionsPanel: check box, label, number field) of
 * TlsProxyListPanel2 and context/ContextPanel to the device's "tls-proxy maximum-sessions" setting
 * (TlsProxyLimits.getMaxSessions(), UNLIMITED = not configured). The check box unlocks the field,
 * which MaxSessionsPanel leaves disabled; any change enables the OK/Apply button given to
 * setApplyButton. The accepted range is TlsProxySessions' (MIN_SESSIONS to getMaxSessionsLimit()).
 */
public class SessionLimitController
{
    private final MaxSessionsPanel view;
    private final ManagerApplet context;
    private JButton okButton;
    /** True while load() fills the widgets, so loading does not count as a change. */
    private boolean loading;

    public SessionLimitController(MaxSessionsPanel view, ManagerApplet context)
    {
        this.view = view;
        this.context = context;
        view.sessionsCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                updateFieldState();
                markChanged();
            }
        });
        view.sessionsField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                markChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                markChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                markChanged();
            }
        });
    }

    public void setApplyButton(JButton okButton)
    {
        this.okButton = okButton;
    }

    private TlsProxyLimits getLimits()
    {
        return MainFrameController.currentDevice().getExtraSettings().getTlsProxies();
    }

    public void load()
    {
        loading = true;
        try {
            int max = getLimits().getMaxSessions();
            boolean configured = max != TlsProxyLimits.UNLIMITED;
            view.sessionsCheck.setSelected(configured);
            view.sessionsField.setText(configured ? String.valueOf(max) : "");
            updateFieldState();
        } finally {
            loading = false;
        }
    }

    /**
     * Nothing to check while the limit is not specified.
     */
    public boolean validateInput()
    {
        if (!view.sessionsCheck.isSelected())
            return true;
        return MessageDialogs.validateRange(view, view.sessionsField, TlsProxySessions.MIN_SESSIONS,
                TlsProxySessions.getMaxSessionsLimit(), TlsProxySessions.getDefaultSessionLimit());
    }

    /**
     * Needs a prior successful validateInput(): the field then holds an integer.
     */
    public void store()
    {
        if (view.sessionsCheck.isSelected())
            getLimits().setMaxSessions(Integer.parseInt(view.sessionsField.getText().trim()));
        else
            getLimits().setMaxSessions(TlsProxyLimits.UNLIMITED);
    }

    private void updateFieldState()
    {
        boolean enabled = view.sessionsCheck.isSelected() && !context.isReadOnly();
        view.sessionsLabel.setEnabled(enabled);
        view.sessionsField.setEnabled(enabled);
        view.sessionsField.setEditable(enabled);
    }

    private void markChanged()
    {
        if (!loading && okButton != null)
            okButton.setEnabled(true);
    }
}
