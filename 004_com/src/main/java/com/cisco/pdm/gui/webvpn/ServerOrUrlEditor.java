/*
 * Edits one bookmark entry, made of a display name and a URL, through a UrlEntryPanel form.
 * loadEntry fills the form from an existing entry, or from defaults for a new one, and remembers
 * the list the entry belongs to. pdmValidate checks the form and builds a pending entry, and
 * commitEntry then makes that pending entry the current one. pdmCancel clears all three
 * references. The URL is stored as scheme plus "://" plus the rest, and it is split on the first
 * "://" when loaded.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.webvpn.BookmarkList;
import com.cisco.pdm.pdmdata.webvpn.UrlList;

public class ServerOrUrlEditor implements Labelled 
{
    public static final String ADD_TITLE = "Add Server or URL";
    public static final String EDIT_TITLE = "Edit Server or URL";
    public static final String URL_SEPARATOR = "://";
    public static final String INVALID_NAME_ERROR = 
        "Invalid URL Display Name.";    
    public static final String DUPLICATE_NAME_ERROR =
        "URL Display Name already exists.";
    public static final String INVALID_URL_ERROR =
        "Invalid URL format.";

    /**
     * originalEntry is the entry being edited, or null when adding. pendingEntry is the result of
     * the last successful validation. entryList is the list used for duplicate checks and new
     * positions.
     */
    private UrlList originalEntry;
    private UrlList pendingEntry;
    private BookmarkList entryList;
    private UrlEntryPanel form;


    public ServerOrUrlEditor() 
    {
        form = new UrlEntryPanel();
        originalEntry = null;
        pendingEntry = null;
    }


    public UrlEntryPanel getForm() 
    {
        return form;
    }

    
    public boolean pdmValidate() 
    {
        String error = null;
        PairWidget focus = null;
        int index = 0;
        String displayName = form.displayNameField.getTrimmedText();
        String scheme = form.schemeChoice.getSelectedItem();
        String url = form.urlField.getTrimmedText();

        // Display names must be 1 to 64 characters after trimming. For example, 65 characters
        // shows the length message and focuses the name field.
        if (displayName == null || 
            displayName.length() == 0 ||
            displayName.length() > 64) {
            error = INVALID_NAME_ERROR + "\n" +
                "The URL Display Name length must be between 1 and 64" +
                ".\n";
            focus = form.displayNameField;
        } else if (originalEntry == null ||
            !originalEntry.getDisplayName().equals(displayName)) {
            if (entryList != null && entryList.hasEntry(displayName)) {
                error = DUPLICATE_NAME_ERROR;
                focus = form.displayNameField;
            }
        }

        // URL checks run only if the name passed, so at most one error is shown at a time.
        if (error == null) {
            if (url == null || url.length() == 0) {
                error = "URL cannot be empty.";
                focus = form.urlField;
            } else if (url.indexOf(" ") > 0) {
                error = "URL cannot contain spaces.";
                focus = form.urlField;
            }
        }

        if (error != null) {
            FeatureFlags.showErrorAndFocus(form, focus, error);
            return false;
        }
       
        // An edited entry keeps its position and a new one takes the next index from the list. Any
        // exception is shown against the display name field, and validation fails.
        try { 
            if (originalEntry != null) {
                index = originalEntry.getPosition();
            } else { 
                index = entryList.nextEntryIndex();
            }

            pendingEntry = new UrlList(displayName, 
                scheme + URL_SEPARATOR + url, index);
            return true;
        } catch (Exception e) {
            FeatureFlags.showErrorAndFocus(form, form.displayNameField, e.getMessage());
        }


        return false;
    }


    public boolean pdmCancel() 
    {
        originalEntry = null;
        pendingEntry = null;
        entryList = null;

        return true;
    }


    public String pdmGetHelpURL() 
    {
        return "ae_server_or_url";
    }


    /**
     * Hands back the validated entry and clears the pending one, so a later commit without a new
     * validation returns null.
     */
    public UrlList commitEntry() 
    {
        originalEntry = pendingEntry;
        pendingEntry = null;

        return originalEntry;
    }


    /**
     * Passing a null entry prepares the form for adding; the list is stored either way for the
     * duplicate check.
     */
    public void loadEntry(UrlList entry, BookmarkList list) 
    {
        String scheme, host;

        if (entry != null) {
            String[] fields = entry.getUrl().split(URL_SEPARATOR, 2);

            scheme = fields[0];
            host = fields[1];
            form.displayNameField.setText(entry.getDisplayName());
            form.schemeChoice.select(scheme);
            form.urlField.setText(host);
        } else {
            form.displayNameField.setText(null);
            form.schemeChoice.select(UrlList.DEFAULT_SCHEME);
            form.urlField.setText(null);
        }

        originalEntry = entry;
        entryList = list;
    }

    
    /**
     * A new entry always counts as modified. Otherwise the result depends on UrlList.equals
     * against the entry built by pdmValidate.
     */
    public boolean isModified() 
    {
        return (originalEntry == null || !originalEntry.equals(pendingEntry));
    }
}
