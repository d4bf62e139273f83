package tea.set;

/**
* The alignment bits taken by the renderers (see TextRenderer.alignInRect):
* 1, 2 and 4 fit, center and right horizontally; 8, 0x10 and 0x20 fit,
* center and bottom vertically.
*
*/
interface AlignmentFlags
{
}
