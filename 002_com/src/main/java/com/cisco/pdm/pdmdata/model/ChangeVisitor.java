/*
 * Receives notice of RuleHolder entries inserted, updated or removed at an index under an owner,
 * or moved between two indexes.
 */
package com.cisco.pdm.pdmdata.model;

public interface ChangeVisitor
{
   void visitInserted(ConfigObject owner, RuleHolder item, int index);

   void visitUpdated(ConfigObject owner, RuleHolder item, int index);

   void visitRemoved(ConfigObject owner, RuleHolder item, int index);

   void visitMoved(ConfigObject owner, RuleHolder item, int oldIndex, int newIndex);
}
