package com.jidesoft.margin;

/**
 * Abstract class of RowMarginPainter.
 */
public abstract class AbstractRowMarginPainter implements RowMarginPainter {
    /**
     * Layer starts at 0 and is stored exactly as given. No range is checked, so negative values
     * are accepted.
     */
    private int _layer = 0;

    /**
     * Default constructor which assigns the painter to the default layer -- 0.
     */
    protected AbstractRowMarginPainter() {
    }

    /**
     * Constructor that takes a layer value.
     * @param layer the specified layer
     */
    protected AbstractRowMarginPainter(int layer) {
        _layer = layer;
    }

    /**
     * Gets the layer value.
     * @return the layer value
     */
    public int getLayer() {
        return _layer;
    }

    /**
     * Sets the layer value.
     * @param layer the specified layer
     */
    public void setLayer(int layer) {
        _layer = layer;
    }
}
