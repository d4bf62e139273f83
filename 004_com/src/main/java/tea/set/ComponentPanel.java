package tea.set;

import java.awt.Panel;

/**
* A plain Panel used as the base of composite components.
*
*/
class ComponentPanel
extends Panel
{
}
