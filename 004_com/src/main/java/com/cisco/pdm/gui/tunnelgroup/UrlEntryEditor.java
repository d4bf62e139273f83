package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

class UrlEntryEditor extends TableEntryEditor
{
    protected static final String INVALID_URL_MESSAGE =
        "Please enter a http or https URL.";

    UrlEntryEditor(GroupAliasesAndUrlsPanel panel) {
        super(panel.urlPanel, "URL");
    }

    public void load(WebvpnAttributes url) {
        // The URL collection becomes the editor's current collection, which the duplicate check
        // and the capacity check in caretUpdate read.
        current = url.getGroupUrls();
        loadData(current);
        resizeColumns();
    }

    /**
     * The duplicate check runs first, so a repeated URL reports that message rather than the
     * scheme message.
     */
    protected String checkDuplicate(String url) {
        String problem = super.checkDuplicate(url);
        if (problem != null) {
            return problem;
        }

        return (url.startsWith( "http://" )
            || url.startsWith( "https://" ))
        ? null
        : INVALID_URL_MESSAGE;
    }

    protected String normalizeInput(String url) {
        return url.replaceAll( " ", "%20" );
    }
}
