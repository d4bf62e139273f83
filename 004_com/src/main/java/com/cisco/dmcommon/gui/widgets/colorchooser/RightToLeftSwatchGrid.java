package com.cisco.dmcommon.gui.widgets.colorchooser;

/**
 * A swatch grid laid out from right to left when its component orientation says so: column 0
 * is drawn rightmost.
 */
class RightToLeftSwatchGrid extends SwatchGrid {
}
