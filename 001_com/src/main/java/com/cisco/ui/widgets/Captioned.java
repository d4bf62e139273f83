package com.cisco.ui.widgets;

/**
 * Exposes a caption with active state and whether Cancel may close the dialog.
 */
public interface Captioned
{
  boolean       isActive();
  boolean       isCancelAllowed();
  String        getCaption();
}
