package com.cisco.pdm.pdmdata.model;

/**
 * One callback per object, split by created, deleted or modified.
 */
public interface ModelVisitor
{
   void visitCreated(AbstractDMObject object);

   void visitDeleted(AbstractDMObject object);

   void visitModified(AbstractDMObject object);
}
