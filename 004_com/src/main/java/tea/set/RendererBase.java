package tea.set;

/**
* Base class of the renderers, which are collections of static drawing
* methods.
*
*/
abstract class RendererBase
{
}
