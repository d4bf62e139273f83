package com.cisco.pdm.ui.widgets.table;

import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.ui.widgets.Captioned;

import java.awt.Component;

/**
 * A page that edits one config entry in a dialog: it is loaded with a mode (0 add, 2 edit), the
 * entry and its container, shows its component under a title, validates the input, applies it and
 * hands back the result.
 * <p>
 * Pages name these steps in several ways (initialize, setup, populate ... for loading; validate,
 * validateInput, checkInput ... for validation). Each step is one chain of default methods: the
 * first name calls the next, down to a neutral default, so a host that calls the first name of a
 * chain reaches whichever name the page implements.
 * <p>
 * As the Captioned listener of its dialog, a page keeps the dialog open on OK while its input is
 * not valid, lets Cancel close it (cancel()) and names the dialog's help topic.
 */
public interface ConfigPage extends Captioned
{
	/** OK may close the dialog: the input is valid. */
	default boolean isActive()
	{
		return validate();
	}

	/** Cancel may close the dialog. */
	default boolean isCancelAllowed()
	{
		return cancel();
	}

	default String getCaption()
	{
		return getHelpId();
	}

	// ---- title and component

	default String getTitle()
	{
		return getPageTitle();
	}

	default String getPageTitle()
	{
		return getTitleKey();
	}

	default String getTitleKey()
	{
		return null;
	}

	/** The component the host shows: the page itself when it is a component. */
	default Component getComponent()
	{
		return getPanel();
	}

	default Component getPanel()
	{
		return getPageComponent();
	}

	default Component getPageComponent()
	{
		return getContent();
	}

	default Component getContent()
	{
		return getEditorComponent();
	}

	default Component getEditorComponent()
	{
		return this instanceof Component ? (Component) this : null;
	}

	default boolean isResizable()
	{
		return true;
	}

	default boolean isModal()
	{
		return true;
	}

	// ---- the context the page edits in (the program's ManagerApplet; pages narrow the type)

	default Object getContext()
	{
		return getConfigContext();
	}

	default Object getConfigContext()
	{
		return getPageContext();
	}

	default Object getPageContext()
	{
		return getSettings();
	}

	default Object getSettings()
	{
		return getPanelNode();
	}

	default Object getPanelNode()
	{
		return null;
	}

	// ---- help

	default String getHelpId()
	{
		return getHelpTopic();
	}

	default String getHelpTopic()
	{
		return getHelpKey();
	}

	default String getHelpKey()
	{
		return getDialogId();
	}

	default String getDialogId()
	{
		return getPageId();
	}

	default String getPageId()
	{
		return null;
	}

	default String getHelpText()
	{
		return null;
	}

	default boolean hasHelp()
	{
		return isHelpAvailable();
	}

	default boolean isHelpAvailable()
	{
		return isHelpEnabled();
	}

	default boolean isHelpEnabled()
	{
		return getHelpId() != null;
	}

	default String getStatusText()
	{
		return null;
	}

	// ---- loading: mode (0 add, 2 edit), the entry, its container

	default void initialize(int mode, Object entry, Object container)
	{
		setup(mode, entry, container);
	}

	default void setup(int mode, Object entry, Object container)
	{
		populate(mode, entry, container);
	}

	default void populate(int mode, Object entry, Object container)
	{
		setData(mode, entry, container);
	}

	default void setData(int mode, Object entry, Object container)
	{
		load(mode, entry, container);
	}

	default void load(int mode, Object entry, Object container)
	{
		init(mode, entry, container);
	}

	default void init(int mode, Object entry, Object container)
	{
		configure(mode, entry, container);
	}

	default void configure(int mode, Object entry, Object container)
	{
		setInput(mode, entry, container);
	}

	default void setInput(int mode, Object entry, Object container)
	{
		setFormData(mode, entry, container);
	}

	default void setFormData(int mode, Object entry, Object container)
	{
		loadEntry(mode, entry, container);
	}

	default void loadEntry(int mode, Object entry, Object container)
	{
		update(mode, entry, container);
	}

	default void update(int mode, Object entry, Object container)
	{
	}

	/** Loading with no arguments: the page reads its own config. */
	default void load()
	{
		loadPage();
	}

	default void loadPage()
	{
		loadFromConfig();
	}

	default void loadFromConfig()
	{
		loadSettings();
	}

	default void loadSettings()
	{
		initPage();
	}

	default void initPage()
	{
	}

	default void onShow()
	{
		onShown();
	}

	default void onShown()
	{
	}

	// ---- validation

	default boolean validate()
	{
		return validateInput();
	}

	default boolean validateInput()
	{
		return validatePage();
	}

	default boolean validatePage()
	{
		return isValid();
	}

	default boolean isValid()
	{
		return isInputValid();
	}

	default boolean isInputValid()
	{
		return checkInput();
	}

	default boolean checkInput()
	{
		return canApply();
	}

	default boolean canApply()
	{
		return isApplicable();
	}

	default boolean isApplicable()
	{
		return isComplete();
	}

	default boolean isComplete()
	{
		return isReady();
	}

	default boolean isReady()
	{
		return isPageComplete();
	}

	default boolean isPageComplete()
	{
		return isPageReady();
	}

	default boolean isPageReady()
	{
		return canFinish();
	}

	default boolean canFinish()
	{
		return canCommit();
	}

	default boolean canCommit()
	{
		return allowsFinish();
	}

	default boolean allowsFinish()
	{
		return true;
	}

	// ---- state

	default boolean isModified()
	{
		return hasChanges();
	}

	default boolean hasChanges()
	{
		return isChanged();
	}

	default boolean isChanged()
	{
		return false;
	}

	default boolean isEnabled()
	{
		return isPageEnabled();
	}

	default boolean isPageEnabled()
	{
		return isAvailable();
	}

	default boolean isAvailable()
	{
		return true;
	}

	default boolean isSaveEnabled()
	{
		return true;
	}

	default boolean isOptional()
	{
		return isSkippable();
	}

	default boolean isSkippable()
	{
		return false;
	}

	default boolean allowsMultiple()
	{
		return false;
	}

	default boolean isCancelled()
	{
		return false;
	}

	// ---- applying and the result

	/** Writes the input into the result entry. */
	default void applyChanges()
	{
		save();
	}

	default void save()
	{
		commit();
	}

	default void commit()
	{
		buildEntry();
	}

	default void buildEntry()
	{
		savePage();
	}

	default void savePage()
	{
		saveToConfig();
	}

	default void saveToConfig()
	{
		saveData();
	}

	default void saveData()
	{
		applySettings();
	}

	default void applySettings()
	{
		prepareResult();
	}

	default void prepareResult()
	{
		finish();
	}

	default void finish()
	{
	}

	default Object getResult()
	{
		return getEntry();
	}

	default Object getEntry()
	{
		return getValue();
	}

	default Object getValue()
	{
		return getData();
	}

	default Object getData()
	{
		return getServer();
	}

	default Object getServer()
	{
		return getProfile();
	}

	default Object getProfile()
	{
		return getEditedObject();
	}

	default Object getEditedObject()
	{
		return null;
	}

	default void onSaved()
	{
		onSuccess();
	}

	default void onSuccess()
	{
	}

	default boolean onEdited()
	{
		return true;
	}

	// ---- cancel, reset, close

	default boolean cancel()
	{
		return allowCancel();
	}

	default boolean allowCancel()
	{
		return canCancel();
	}

	default boolean canCancel()
	{
		return isCancelable();
	}

	default boolean isCancelable()
	{
		return canClose();
	}

	default boolean canClose()
	{
		return canLeave();
	}

	default boolean canLeave()
	{
		return canNavigateAway();
	}

	default boolean canNavigateAway()
	{
		return true;
	}

	default void reset()
	{
		onReset();
	}

	default void onReset()
	{
	}

	default boolean clearState()
	{
		return true;
	}

	default boolean discard()
	{
		return true;
	}

	default void dispose()
	{
		cleanup();
	}

	default void cleanup()
	{
		release();
	}

	default void release()
	{
		onClose();
	}

	default void onClose()
	{
	}

	// ---- pages shown beside this one

	default ChildPage[] getChildPages()
	{
		return getSubPages();
	}

	default ChildPage[] getSubPages()
	{
		return getChildren();
	}

	default ChildPage[] getChildren()
	{
		return getTabs();
	}

	default ChildPage[] getTabs()
	{
		return getExtraTabs();
	}

	default ChildPage[] getExtraTabs()
	{
		return getSubPanels();
	}

	default ChildPage[] getSubPanels()
	{
		return getSearchEntries();
	}

	default ChildPage[] getSearchEntries()
	{
		return null;
	}

	/**
	 * Validates the page and, when it is valid, applies its input: what a dialog's OK button does.
	 * Returns false (and applies nothing) when the input is not valid.
	 */
	static boolean validateAndApply(ConfigPage page)
	{
		if (!page.validate())
			return false;
		page.applyChanges();
		return true;
	}
}
