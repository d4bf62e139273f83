/*
 * Tracks which of seven field names make up a failover prompt and which are still free to add, and
 * turns prompt changes into prompt command lines. setPromptFields stores a copy of the chosen list
 * and recomputes the free list from allFields, keeping allFields' order. getAvailableFields also
 * drops context and slot under device conditions. generateDelta pads the base and current prompt
 * lists to seven slots and passes them to the array delta helper. When the prompt has been
 * emptied, it emits a single removal line instead.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class FailoverPrompt extends AbstractDMObject {
  public static final String CLUSTER_UNIT = "cluster-unit";
  public static final String CONTEXT = "context";
  public static final String DOMAIN = "domain";
  public static final String HOSTNAME = "hostname";
  public static final String PRIORITY = "priority";
  public static final String SLOT = "slot";
  public static final String STATE = "state";
  public static final String HOSTNAME_ALIAS = "hostname";
  public Vector availableFields;
  public Vector promptFields;
  public Vector allFields;

  public FailoverPrompt() {
    super(null);
    availableFields = new Vector();
    promptFields = new Vector();
    allFields = new Vector();
    // initFields must run before setPromptFields because the free list is computed from allFields.
    // With an empty prompt, all seven names become available.
    initFields();
    setPromptFields(promptFields);
  }

  public void initFields() {
    // The size check keeps repeated calls from growing the list past seven entries.
    if (allFields.size() == 0) {
      allFields.add("cluster-unit");
      allFields.add("context");
      allFields.add("domain");
      allFields.add("hostname");
      allFields.add("priority");
      allFields.add("slot");
      allFields.add("state");
    }
  }

  public Vector getAllFields()
  {
    return this.allFields;
  }

  public Vector getPromptFields()
  {
    return this.promptFields;
  }

  public void setPromptFields(Vector newFields)
  {
    if (!equalsNullable(this.promptFields, newFields))
    {
      // A clone is stored, so later changes to the caller's vector do not alter the prompt. The
      // free list is recomputed even when nothing changed.
      this.promptFields = ((Vector)newFields.clone());
      setModified();
    }

    updateAvailableFields(newFields);
  }

  public Vector getAvailableFields()
  {
    // These removals change the stored vector itself, so the names stay out until
    // updateAvailableFields builds a new list.
    if (!(getTop() instanceof SystemConfig))
      this.availableFields.remove("context");
    if (!Firewall.getInstance().isFeatureEnabled(80))
      this.availableFields.remove("slot");
    return this.availableFields;
  }

  // Available fields are all fields not already used in the prompt
  public void updateAvailableFields(Vector currentFields) {
    int currentSize = currentFields.size();

    int allSize = this.allFields.size();
    Vector newAvailable = new Vector();

    for (int allIndex = 0; allIndex < allSize; allIndex++) {
      boolean available = true;

      for (int currentIndex = 0; currentIndex < currentSize; currentIndex++) {
        if (this.allFields.elementAt(allIndex).equals(currentFields.elementAt(currentIndex))) {
          available = false;
          // Setting the index to the size ends the inner loop at the first match.
          currentIndex = currentSize;
        }

      }

      if (available)
      {
        // Example: with a prompt of hostname and priority, the free list is cluster-unit, context,
        // domain, slot, state, in allFields order.
        newAvailable.addElement((String) this.allFields.elementAt(allIndex));
      }
    }

    if (!equalsNullable(this.availableFields, newAvailable)) {
      this.availableFields = newAvailable;
      setModified();
    }
  }

  @Override
  public Object clone() {
    FailoverPrompt prompt = (FailoverPrompt)super.clone();
    // Both vectors are copied so the clone's lists change independently; allFields is left as
    // super.clone gives it.
    prompt.promptFields = ((Vector)this.promptFields.clone());
    prompt.availableFields = ((Vector)this.availableFields.clone());
    return prompt;
  }

  @Override
  public void generateDelete(Vector result)
  {
  }

  @Override
  public void generateDelta(AbstractDMObject baseFailover, Vector result)
  {
    if ((baseFailover != null) && (!(baseFailover instanceof FailoverPrompt)))
    {
      throw new IllegalArgumentException();
    }
    FailoverPrompt baseFail = (FailoverPrompt)baseFailover;
    Vector basePrompt = (baseFail != null) ? baseFail.promptFields : new Vector();
    // A base prompt cleared to nothing yields only the "no prompt" line. If both lists are empty,
    // the padded comparison below still runs.
    if ((basePrompt.size() > 0) && (this.promptFields.size() == 0))
    {
      addLineDelta(result, "no prompt");
      return;
    }
    int baseSize = basePrompt.size();
    int allSize = this.allFields.size();
    String fmt = "prompt ";

    // Both arrays are sized to all seven fields and padded with empty strings. fmt gets one
    // placeholder per slot, giving "prompt {0} {1} {2} {3} {4} {5} {6} " with a trailing space.
    // Example: base [hostname, state] becomes hostname, state and five empty slots.
    String[] baseArray = new String[allSize];

    for (int i = 0; i < baseSize; i++) {
      baseArray[i] = ((String)basePrompt.elementAt(i));
      fmt = fmt + "{" + i + "} ";
    }

    for (int i = baseSize; i < allSize; i++) {
      baseArray[i] = "";
      fmt = fmt + "{" + i + "} ";
    }

    int localSize = this.promptFields.size();
    String[] localArray = new String[allSize];

    for (int i = 0; i < localSize; i++) {
      localArray[i] = ((String)this.promptFields.elementAt(i));
    }
    for (int i = localSize; i < allSize; i++) {
      localArray[i] = "";
    }
    addArrayDeltaDefault(result, baseArray, localArray, fmt);
  }

  @Override
  public void updateReferences()
  {
    super.updateReferences();
  }

  @Override
  public void resetModified()
  {
    super.resetModified();
  }
}
