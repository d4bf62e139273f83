/*
 * Single callback that receives the PanelHost whose panel changed.
 */
package com.cisco.ui;

public interface ViewObserver
{
    public void onPanelChanged(PanelHost view);
}
