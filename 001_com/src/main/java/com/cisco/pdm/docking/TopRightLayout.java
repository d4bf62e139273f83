package com.cisco.pdm.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.JLabel;

/**
 * TopRightLayout decorates a LayouManager that positions some
 * component somewhere, and add a JLabel in the top right corner.
 */
public class TopRightLayout implements LayoutManager2 {

    // the LayoutManager that does the actual positioning of
    // the components
    LayoutManager2 delegate;

    // JLabel to position in the top right corner
    JLabel label;

    public TopRightLayout( JLabel label, LayoutManager2 delegate ) {
	this.label = label;
	this.delegate = delegate;
    }

    // LayoutManager interfaces

    public Dimension preferredLayoutSize( Container target ) {
	return delegate.preferredLayoutSize( target );
    }


    public Dimension minimumLayoutSize( Container target ) {
	return delegate.minimumLayoutSize(target);
    }


    public Dimension maximumLayoutSize( Container target ) {
	return delegate.maximumLayoutSize( target );
    }


    /**
     * The delegate lays out first, then the label is placed over its result, so the label's corner
     * position always wins.
     */
    public void layoutContainer( Container parent ) {
	delegate.layoutContainer( parent );

	Dimension size = parent.getSize();
	Dimension slabSize = label.getPreferredSize();

	// Right-aligned at preferred size, e.g. width 400 with an 80-wide label gives x = 320. A label
	// wider than the parent gets a negative x.
	label.setBounds( size.width - slabSize.width, 0, slabSize.width, slabSize.height );
    }

    public void addLayoutComponent( String name, Component comp ) {
	delegate.addLayoutComponent( name, comp );
    }

    public void removeLayoutComponent( Component comp ) {
	delegate.removeLayoutComponent( comp );
    }

    // LayoutManager2 interfaces

    public void addLayoutComponent( Component comp, Object constraints ) {
	delegate.addLayoutComponent( comp, constraints );
    }


    public float getLayoutAlignmentX( Container target ) {
	return delegate.getLayoutAlignmentX( target );
    }


    public float getLayoutAlignmentY( Container target ) {
	return delegate.getLayoutAlignmentY( target );
    }


    public void invalidateLayout( Container target ) {
	delegate.invalidateLayout( target );
    }

}
