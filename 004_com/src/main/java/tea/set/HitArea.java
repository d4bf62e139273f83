package tea.set;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Area which reacts on mouse events.
 */
class HitArea implements Serializable {
    /** Origin of the area. */
    int originX;

    /** Origin of the area. */
    int originY;

    /** Shape to hit. */
    private Object shape;

    /**
     * Creates a new hit area.
     * @param originX Origin x position.
     * @param originY Origin y position.
     * @param shape Shape object or null.
     */
    public HitArea(int originX, int originY, Object shape) {
        this.originX = originX;
        this.originY = originY;
        this.shape = shape;
    }

    /**
     * Test for point.
     * @param x Component x position.
     * @param y Component y position.
     */
    public boolean containsPoint(int x, int y) {
        // A null shape never hits, and only Polygon and Rectangle shapes are tested; any other
        // type never hits. x and y are tested directly, without applying originX or originY.
        return shape != null &&
                (shape instanceof Polygon &&
                        ((Polygon) shape).contains(x, y) ||
                        shape instanceof Rectangle &&
                                ((Rectangle) shape).contains(x, y));
    }
}
