package com.jidesoft.list;

import com.jidesoft.filter.AbstractFilter;

/**
 * Base class for list filters that keep track of the row index.
 */
public abstract class AbstractListFilter<T> extends AbstractFilter<T> implements ListFilter<T> {

    private static final long serialVersionUID = 7818154560520885206L;
    
    /**
     * Holds whatever setRowIndex last stored. It is 0 until the first call.
     */
    private int _rowIndex;

    protected AbstractListFilter() {
    }

    protected AbstractListFilter(String name) {
        super(name);
    }

    public int getRowIndex() {
        return _rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        _rowIndex = rowIndex;
    }
}
