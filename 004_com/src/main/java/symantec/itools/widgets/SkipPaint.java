package symantec.itools.widgets;

/***************************************************************************
SkipPaint indicates that objects overlapping this component should not
be repainted during the paint of the background.
@exclude
***************************************************************************/
public
interface SkipPaint
{
	// No methods -- it's a "flag" interface
}
