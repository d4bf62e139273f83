package com.cisco.pdm.ui.config;

import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A config screen shown by a PageHost: it gives the host its view, loads the settings into it,
 * validates the input and saves it. Changes made in the view turn on the host's Apply button
 * (getApplyButton, getChangeListener).
 * <p>
 * Screens name these steps in several ways (getPanel, getView, getContent ... for the view;
 * loadSettings, load, loadData ... for loading). Each step is a chain of methods: the first name
 * calls the next, down to a neutral default, so the host, which calls the first name of each
 * chain, reaches whichever name the screen overrides.
 */
public class ConfigPanel
{
	protected PageHost host;
	protected ManagerApplet context;
	private EnterKeyButton ownApplyButton;

	public ConfigPanel()
	{
	}

	public ConfigPanel(PageHost host, ManagerApplet context)
	{
		this.host = host;
		this.context = context;
	}

	// ---- host and context

	public PageHost getHost()
	{
		return host;
	}

	public PageHost getPageHost()
	{
		return host;
	}

	void setHost(PageHost host)
	{
		this.host = host;
	}

	public ManagerApplet getConfigContext()
	{
		return context;
	}

	public ManagerApplet getContext()
	{
		return context;
	}

	public ManagerApplet getPageContext()
	{
		return context;
	}

	public boolean hasContext()
	{
		return context != null;
	}

	public boolean isReadOnly()
	{
		return host != null && host.isReadOnly();
	}

	/** The host's Apply button (a button of the page's own before it is hosted). */
	public AbstractButton getApplyButton()
	{
		if (host != null)
			return host.getApplyButton();
		if (ownApplyButton == null)
			ownApplyButton = new EnterKeyButton("Apply");
		return ownApplyButton;
	}

	/** The Apply button as the EnterKeyButton it is (the host's, or the page's own). */
	public EnterKeyButton getActionButtons()
	{
		return (EnterKeyButton) getApplyButton();
	}

	public AbstractButton getApplyControl()
	{
		return getApplyButton();
	}

	public Action getApplyAction()
	{
		return host != null ? host.getApplyAction() : getApplyButton().getAction();
	}

	/** The host's Reset button (a hidden one before the page is hosted). */
	public AbstractButton getResetButton()
	{
		return host != null ? host.getResetButton() : new JButton();
	}

	public AbstractButton getExtraButton()
	{
		return host != null ? host.getExtraButton() : new JButton();
	}

	/** Turns the Apply button on whenever the source it listens to changes. */
	public ChangeListener getChangeListener()
	{
		return new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				setModified(true);
			}
		};
	}

	public void setModified(boolean modified)
	{
		if (host != null)
			host.setModified(modified);
		else
			getApplyButton().setEnabled(modified);
	}

	public void resetModified()
	{
		setModified(false);
	}

	/** The component that stands for this page on screen: the host, else the page's view. */
	public Component getMainComponent()
	{
		return host != null ? host : getPanel();
	}

	public Component getHostComponent()
	{
		return getMainComponent();
	}

	public Frame getDialogOwner()
	{
		return JOptionPane.getFrameForComponent(getMainComponent());
	}

	/** The title the host shows above the page. */
	public String getTitle()
	{
		return null;
	}

	// ---- the view

	public Container getPanel()
	{
		return getComponent();
	}

	public Container getComponent()
	{
		return getView();
	}

	public Container getView()
	{
		return getContainer();
	}

	public Container getContainer()
	{
		return getContent();
	}

	public Container getContent()
	{
		return getContentPanel();
	}

	public Container getContentPanel()
	{
		return getPanelContainer();
	}

	public Container getPanelContainer()
	{
		return getMainPanel();
	}

	public Container getMainPanel()
	{
		return getPageComponent();
	}

	public Container getPageComponent()
	{
		return createContent();
	}

	public Container createContent()
	{
		return null;
	}

	// ---- showing and hiding

	public void onShow()
	{
		onOpen();
	}

	public void onOpen()
	{
		onActivate();
	}

	public void onActivate()
	{
	}

	public void onHide()
	{
		onClose();
	}

	public void onClose()
	{
	}

	// ---- loading

	public void loadSettings()
	{
		load();
	}

	public void load()
	{
		loadData();
	}

	public void loadData()
	{
		loadFromConfig();
	}

	public void loadFromConfig()
	{
		reload();
	}

	public void reload()
	{
		loadFromDevice();
	}

	public void loadFromDevice()
	{
		loadConfig();
	}

	public void loadConfig()
	{
		loadPanel();
	}

	public void loadPanel()
	{
	}

	/** Reads the settings again. */
	public void refresh()
	{
		refreshAll();
	}

	public void refreshAll()
	{
		loadSettings();
	}

	/** Whether the page can read its settings again while shown. */
	public boolean supportsRefresh()
	{
		return true;
	}

	/** Empties the page's fields. */
	public void clear()
	{
	}

	// ---- validation

	public boolean validateInput()
	{
		return validate();
	}

	public boolean validate()
	{
		return isValid();
	}

	public boolean isValid()
	{
		return validateSettings();
	}

	public boolean validateSettings()
	{
		return isDataValid();
	}

	public boolean isDataValid()
	{
		return isInputValid();
	}

	public boolean isInputValid()
	{
		return checkInput();
	}

	public boolean checkInput()
	{
		return canApply();
	}

	public boolean canApply()
	{
		return isApplicable();
	}

	public boolean isApplicable()
	{
		return canFinish();
	}

	public boolean canFinish()
	{
		return true;
	}

	// ---- saving

	public void saveSettings()
	{
		save();
	}

	public void save()
	{
		saveData();
	}

	public void saveData()
	{
		saveToConfig();
	}

	public void saveToConfig()
	{
		saveToDevice();
	}

	public void saveToDevice()
	{
		applyChanges();
	}

	public void applyChanges()
	{
		applyConfig();
	}

	public void applyConfig()
	{
		onSave();
	}

	public void onSave()
	{
		onUpdate();
	}

	public void onUpdate()
	{
	}

	public boolean needsApply()
	{
		return hasChanges();
	}

	public boolean hasChanges()
	{
		return host != null && host.isModified();
	}

	public boolean isSaveEnabled()
	{
		return !isReadOnly();
	}
}
