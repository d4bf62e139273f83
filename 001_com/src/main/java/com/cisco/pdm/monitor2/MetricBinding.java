package com.cisco.pdm.monitor2;

import com.cisco.pdm.auth.ExecReader;

import java.io.IOException;
import java.util.Vector;

/**
 * Binds a named metric to the source that parses responses and holds its values.
 */
public class MetricBinding {

  private String label;  // what to display on output
  private String metricName;	// id of this metric
  private MetricSource2 owner = null;

  /**
   * @param metricName symbolic code to identify metric
   * @param owner the Graphable class which parses responses and holds cached values
   */
  public MetricBinding( String metricName, MetricSource2 owner) throws Exception {
    this( null, metricName, owner);
  }

  /**
   * @param label for display in a graph or data table, defaults to the metric name
   * @param metricName symbolic code to identify metric
   * @param owner the Graphable class which parses responses and holds cached values
   */
  public MetricBinding(String label, String metricName, MetricSource2 owner)
      throws Exception {
    if( owner==null)
      throw new Exception( "Graphable Object is null");
    else
      this.owner = owner;

    if( metricName==null)
      throw new Exception( "Metric name is null");

    if( label==null)
      this.label = metricName;
    else
      this.label = label;

    this.metricName = metricName;
  }

  /**
   * setValue goes to the owner's putValue, while updateValue goes to setAttribute. The two are not
   * interchangeable.
   */
  public void setValue(Object value) {
    owner.putValue(value,metricName);
  }

  /**
   * updateValue call the owner to update its model (setAttribute) for the graphable
   * @param value update value from source
   */
  public void updateValue( Object value) {
    owner.setAttribute( value,metricName);
  }

  public String getMetricName() {
    return metricName;
  }

  public String getLabel() {
    return label;
  }

  /**
   * get the rows of this metric for a given metric index
   * @param metricIndex which metric in graphable metrics
   * @return Vector of rows from the owner
   */
  public Vector getValues( int metricIndex) {
    return owner.getRows( this.metricName, metricIndex);
  }

  /**
   * get the range of values kept for a given index
   * @param metricIndex index of which metric history to pull out of list
   * @return Vector of values for that index
   */
  public Vector getValueList( int metricIndex) {
    return owner.getRange( this.metricName, metricIndex);
  }

  /** get sample at historyIndex for given sensor index
  */
  public long getValueAt( int metricIndex, int historyIndex) {
    Vector sessionValues = getValueList( metricIndex);
    return ((Long)sessionValues.elementAt(historyIndex)).longValue();
  }

  /**
   * count number of samples for given sensor index
  */
  public int countValues( int vectorIndex) {
    Vector sensorValues = owner.getRange( this.metricName, vectorIndex);
    return sensorValues.size();
  }

  /**
   * Ask the owner to refresh this metric with the given code.
   */
  public void reset(int recode) {
    owner.refresh(metricName, recode);
  }

  public MetricSource2 getOwner() {
    return owner;
  }

  /**
   * return the connection spec for this metric
   * @return Measure the specification for this metric
   */
  public Measure getSpec( ) {
    return owner.createQuery(metricName);
  }

  /**
   * return true if the metric at the given index is currently enabled
   */
  public boolean isEnabled( int metricIndex) {
    return owner.isEnabled( metricName, metricIndex);
  }

  /**
   * Set the owner's limit for this metric to the given index
   */
  public void refresh( int metricIndex) {
    owner.setLimit(metricName, metricIndex);
  }

  /**
   * code is passed to buildKey as its permission index.
   */
  public String getDescription(int code) {
    return owner.buildKey( metricName, code);
  }



  /**
   * pass the stream to the owner to read a response; always returns true
   */
  public boolean writeTo(ExecReader inStream) throws IOException {
    owner.readResponse(inStream);
    return true;
  }

}   // end of  MetricBinding
