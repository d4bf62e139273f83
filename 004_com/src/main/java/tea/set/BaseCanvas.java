package tea.set;

import java.awt.Canvas;

/** Base AWT Canvas for the canvases of this package */
class BaseCanvas extends Canvas {
}
