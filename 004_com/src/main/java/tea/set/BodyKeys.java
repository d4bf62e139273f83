package tea.set;

/**
 * Keys shared by the bodies of the composite components: the separator
 * of the parts of a node path (as in "Context!Configuration!Features")
 * and the indent, in pixels, of nested content.
 */
public interface BodyKeys {
    /** Separator of the parts of a path. */
    char separator = '!';

    /** Indent of nested content, in pixels. */
    int indent = 10;
}
