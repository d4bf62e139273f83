package com.cisco.dmcommon.gui;

/**
 * Marks the frame that hosts a DMBrowser: the application window whose pages the browser's
 * links navigate.
 */
public interface BrowserClient {
}
