package com.cisco.ui.widgets;

/**
 * Exposes a caption with active and read-only state.
 */
public interface Captioned
{
  boolean       isActive();
  boolean       isReadOnly();
  String        getCaption();
}
