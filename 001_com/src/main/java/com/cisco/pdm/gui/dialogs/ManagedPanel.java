package com.cisco.pdm.gui.dialogs;

/**
 * A window-managing panel's state for its host: whether it is active (may proceed), whether it is
 * read-only, and its help topic. The three members are those its one implementer,
 * packettrace/PacketTracerDialog, declares with @Override (the same roles as ui.widgets.Captioned's
 * isActive / isCancelAllowed / getCaption).
 */
public interface ManagedPanel
{
  boolean isActive();

  boolean isReadOnly();

  String getHelpId();
}
