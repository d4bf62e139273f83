/*
 * Holds per-graph display state for a Graph: one BoolState marker and one color for each series,
 * kept in the order of the Graph's series list. syncWithSource only appends entries. New positions
 * get a palette color, or the fallback color once the position reaches the palette size.
 * getColorFor finds a Metric's position by reference in the source list and returns the color at
 * that position.
 */
package com.cisco.pdm.graph;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class GraphSeries {
   private String title;
   private Graph source = null;
   private String name;
   private int seriesIndex;
   private int displayMode = 2;
   private Vector markers = new Vector();
   private Vector colors = new Vector();
   private Color[] defaultColors = null;
   /**
    * Number of series that already have marker and color entries; entries are appended only for
    * positions at or beyond it.
    */
   private int colorCount = 0;
   private Color fallbackColor = Color.red;
   
   public GraphSeries( String graphTitle, Graph sourceData, String type,
      int seriesIndex )
   {
      this.title = graphTitle;
      this.source = sourceData;
      this.name = type;
      this.seriesIndex = seriesIndex;
      syncWithSource();
   }
   
   private void syncWithSource() {
      Enumeration iter = null;
      Metric data = null;
      if ( this.source != null ) {
         Vector series = this.source.getSeriesList();
         this.defaultColors = GraphPanel.getPalette();
         for ( int idx = 0; idx < series.size(); idx++ ) {
            // For example, with colorCount 2 and a source that now has 4 series, entries are
            // appended for idx 2 and idx 3.
            if ( idx >= this.colorCount ) {
               this.markers.addElement( new BoolState( true ) );
               // Positions below PALETTE_SIZE take palette[idx]; later positions take
               // fallbackColor, which is red.
               if ( idx < GraphPanel.PALETTE_SIZE ) {
                  this.colors.addElement( defaultColors[idx] );
               }
               else {
                  this.colors.addElement( this.fallbackColor );
               }
            }
         }
         // Records the current series count so that the next sync appends only for growth beyond
         // it.
         this.colorCount = series.size();
      }
   }
   
   public Color getColorFor( Metric series ) {
      Enumeration iter = null;
      Metric data = null;
      // A null source throws NullPointerException here. Series are matched by reference rather
      // than equals, and a Metric that is not found gets the fallback color.
      Vector metric = this.source.getSeriesList();
      int idx = 0;
      iter = metric.elements();
      while ( iter.hasMoreElements() ) {
         data = (Metric)iter.nextElement();
         if ( data == series ) {
            return (Color)this.colors.elementAt( idx );
         }
         idx++;
      }
      return this.fallbackColor;
   }
   
   public void reload() {
      syncWithSource();
   }
   
   public void setSource( Graph source ) {
      // A null argument is ignored, and the previous source is kept.
      if ( source != null ) {
         this.source = source;
         syncWithSource();
      }
   }
   
   public Graph getSourceData() {
      return this.source;
   }
   
   public void setDisplayMode( int mode ) {
      this.displayMode = mode;
   }
   
   public int getDisplayMode() {
      return this.displayMode;
   }
   
   public BoolState getMarker( int index ) {
      // An index past the end returns null; a negative index still throws from elementAt.
      if ( index < this.markers.size() ) {
         return (BoolState)this.markers.elementAt( index );
      }
      else {
         return null;
      }
   }
   
   public void setMarkers( Vector data ) {
      this.markers = data;
   }
   
   public Vector getMarkers() {
      return this.markers;
   }
   
   public Color getColor( int index ) {
      // There is no bounds check, so an index outside the list throws from elementAt.
      return (Color)this.colors.elementAt( index );
   }
   
   public void setColor( int index, Color color ) {
      // An index past the end is ignored without any error.
      if ( index < this.colors.size() ) {
         this.colors.setElementAt( color, index );
      }
   }
   
   public void setMarkerVisible( int index, boolean state ) {
      BoolState marker = null;
      if ( index < this.markers.size() ) {
         marker = (BoolState)this.markers.elementAt( index );
         // The new state is pushed onto the existing BoolState, which is then stored back at the
         // same index.
         marker.push( state );
         this.markers.setElementAt( marker, index );
      }
   }
   
   public String getName() {
      return name;
   }
   
   public Graph getSource() { return this.source; }
   
   public String getTitle() { return this.title; }
   
   public int getSeriesIndex() { return this.seriesIndex; }
   
   public void setSeriesIndex( int index ) { this.seriesIndex = index; }
}
