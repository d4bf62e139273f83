package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

/**
 * One step of the TLS proxy editor (TlsProxyEditor's tabs) and of the TLS proxy wizard
 * (TlsProxyWizard's pages). Every step edits the same TlsProxy, handed over with setProxy: reset
 * loads the form from it, isValid checks the form and save writes the form back to it.
 */
public abstract class TlsProxyStep
{
    /** Title shown in the wizard's banner. */
    protected String title;
    /** Help topic of the step. */
    protected String helpId;
    /** The proxy being edited. */
    protected TlsProxy proxy;
    /** The wizard the step belongs to; null in the editor. */
    protected TlsProxyWizard listener;

    private ManagerApplet owner;

    public TlsProxyStep(ManagerApplet owner)
    {
        this.owner = owner;
    }

    /** The context the step's dialogs and lists are built for. */
    public ManagerApplet getOwner()
    {
        return owner;
    }

    public abstract JComponent getComponent();

    public abstract void reset();

    public abstract void save();

    public abstract boolean isValid();

    public void setProxy(TlsProxy proxy)
    {
        this.proxy = proxy;
    }

    public void setListener(TlsProxyWizard listener)
    {
        this.listener = listener;
    }

    public String getTitle()
    {
        return title;
    }

    public String getHelpId()
    {
        return helpId;
    }

    /** Called when the wizard moves forward onto this step. */
    public void onShow()
    {
    }

    /** Called when the wizard moves back onto this step. */
    public void onHide()
    {
    }

    /** Whether the wizard stops at this step when moving forward. */
    public boolean canClose()
    {
        return true;
    }
}
