/*
 * Declares search-bar controls (show, hide, query visibility, focus) plus the selected path,
 * extending BrowserCallback.
 */
package com.cisco.pdm.panel;

import com.cisco.timezone.BrowserCallback;

public interface SearchActions extends BrowserCallback {
    public boolean isSearchVisible();
    public void hideSearch();
    public void showSearch();
    public String getSelectedPath();
    public void focusSearch();
}
