package com.cisco.pdm.cli2;

/**
  subclass of the generic Grouping command to hold bits
  unique to ObjectGroup command
*/
public class ObjectGroupCommand extends CommandGroup
{
  private CommandStack stack;
	private ConfigSessionCommand group;

  /**
   * Registers itself as the "object-group" handler on the stack.
   */
  public ObjectGroupCommand( CommandStack stack)
  {
    this.stack = stack;
    registerSelf();
  }
  /**
   * Registers with the session group instead of with the stack.
   */
  public ObjectGroupCommand( CommandStack stack, ConfigSessionCommand group)
{
    this.group = group;
    this.stack = stack;
    group.registerSession("object-group", this);
  }
  private void registerSelf()
  {
    stack.register("object-group", this);
  }
  public void addCommand( String stateName, StateMachine generator)
  {
    register( stateName, generator);
  }
	/**
	 * The negated flag is ignored; the command goes to the session group given to the second
	 * constructor.
	 */
	public void addNegatableCommand( String stateName, StateMachine generator, boolean negated)
	{
		group.registerSession( stateName, generator);
	}

  public CommandStack getStack()
  {
    return stack;
  }
  public void clearGroup()
  {
    children.clear();
  }
}
