/*
 * Holds resource-rule limits for seven categories (nat, acl, filter, fixup, est, aaa, console),
 * plus parsed min/max ranges, two timeouts and a flag. It emits a single "resource rule" line when
 * the limits change. Only the seven limits take part in equality and command output. Ranges,
 * timeouts and the flag are stored and read back, but generateDelta never writes them. Limit
 * setters mark the object modified even when the value is unchanged.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class NatResourceRule
  extends ConfigObject
{
  /**
   * Each limit starts at -2, which generateDelta writes as the word "default" instead of a number.
   */
  private int nat = -2;
  private int acl = -2;
  private int filter = -2;
  private int fixup = -2;
  private int est = -2;
  private int aaa = -2;
  private int console = -2;
  /**
   * The min/max fields stay 0 until a setRange call fills them.
   */
  private int minValueA;
  private int minValueB;
  private int minValueC;
  private int minValueD;
  private int minValueE;
  private int minValueF;
  private int minValueG;
  private int maxValueA;
  private int maxValueB;
  private int maxValueC;
  private int maxValueD;
  private int maxValueE;
  private int maxValueF;
  private int maxValueG;
  private int idleTimeout;
  private int halfClosedTimeout;
  private boolean flag;
  
  public int getNat()
  {
    return this.nat;
  }
  
  public int getAcl()
  {
    return this.acl;
  }
  
  public int getFilter()
  {
    return this.filter;
  }
  
  public int getFixup()
  {
    return this.fixup;
  }
  
  public int getEst()
  {
    return this.est;
  }
  
  public int getAaa()
  {
    return this.aaa;
  }
  
  public int getConsole()
  {
    return this.console;
  }
  
  /**
   * Marks the object modified unconditionally, so setting the current value still flags it as
   * changed; the other limit setters do the same.
   */
  public void setNat(int paramInt)
  {
    this.nat = paramInt;
    setModified();
  }
  
  public void setAcl(int paramInt)
  {
    this.acl = paramInt;
    setModified();
  }
  
  public void setFixup(int paramInt)
  {
    this.fixup = paramInt;
    
    setModified();
  }
  
  public void setFilter(int paramInt)
  {
    this.filter = paramInt;
    
    setModified();
  }
  
  public void setEst(int paramInt)
  {
    this.est = paramInt;
    setModified();
  }
  
  public void setAaa(int paramInt)
  {
    this.aaa = paramInt;
    setModified();
  }
  
  public void setConsole(int paramInt)
  {
    this.console = paramInt;
    setModified();
  }
  
  public int getMinValueA()
  {
    return this.minValueA;
  }
  
  public int getMinValueB()
  {
    return this.minValueB;
  }
  
  public int getMinValueC()
  {
    return this.minValueC;
  }
  
  public int getMinValueD()
  {
    return this.minValueD;
  }
  
  public int getMinValueE()
  {
    return this.minValueE;
  }
  
  public int getMinValueF()
  {
    return this.minValueF;
  }
  
  public int getMinValueG()
  {
    return this.minValueG;
  }
  
  public int getMaxValueA()
  {
    return this.maxValueA;
  }
  
  public int getMaxValueB()
  {
    return this.maxValueB;
  }
  
  public int getMaxValueC()
  {
    return this.maxValueC;
  }
  
  public int getMaxValueD()
  {
    return this.maxValueD;
  }
  
  public int getMaxValueE()
  {
    return this.maxValueE;
  }
  
  public int getMaxValueF()
  {
    return this.maxValueF;
  }
  
  public int getMaxValueG()
  {
    return this.maxValueG;
  }
  
  public boolean isFlag()
  {
    return this.flag;
  }
  
  /**
   * Unlike the limit setters, this does not call setModified.
   */
  public void setFlag(boolean paramBoolean)
  {
    this.flag = paramBoolean;
  }
  
  public void setRangeA(String paramString1, String paramString2)
  {
    
    // An empty string stores -3 for the minimum and -2 for the maximum. Any other text must be an
    // integer, or Integer.parseInt throws NumberFormatException; null throws NullPointerException.
    // For example, ("10", "") gives min 10 and max -2. setRangeB to setRangeG follow the same
    // rule.
    this.minValueA = (paramString1.equals("") ? -3 : Integer.parseInt(paramString1));
    
    this.maxValueA = (paramString2.equals("") ? -2 : Integer.parseInt(paramString2));
  }
  
  public void setRangeB(String paramString1, String paramString2)
  {
    
    this.minValueB = (paramString1.equals("") ? -3 : Integer.parseInt(paramString1));
    
    this.maxValueB = (paramString2.equals("") ? -2 : Integer.parseInt(paramString2));
  }
  
  public void setRangeC(String paramString1, String paramString2)
  {
    
    this.minValueC = (paramString1.equals("") ? -3 : Integer.parseInt(paramString1));
    
    this.maxValueC = (paramString2.equals("") ? -2 : Integer.parseInt(paramString2));
  }
  
  public void setRangeD(String paramString1, String paramString2)
  {
    
    this.minValueD = (paramString1.equals("") ? -3 : Integer.parseInt(paramString1));
    
    this.maxValueD = (paramString2.equals("") ? -2 : Integer.parseInt(paramString2));
  }
  
  public void setRangeE(String paramString1, String paramString2)
  {
    
    this.minValueE = (paramString1.equals("") ? -3 : Integer.parseInt(paramString1));
    
    this.maxValueE = (paramString2.equals("") ? -2 : Integer.parseInt(paramString2));
  }
  
  public void setRangeF(String paramString1, String paramString2)
  {
    
    this.minValueF = (paramString1.equals("") ? -3 : Integer.parseInt(paramString1));
    
    this.maxValueF = (paramString2.equals("") ? -2 : Integer.parseInt(paramString2));
  }
  
  public void setRangeG(String paramString1, String paramString2)
  {
    
    this.minValueG = (paramString1.equals("") ? -3 : Integer.parseInt(paramString1));
    
    this.maxValueG = (paramString2.equals("") ? -2 : Integer.parseInt(paramString2));
  }
  
  public int getIdleTimeout()
  {
    return this.idleTimeout;
  }
  
  public void setIdleTimeout(String paramString)
  {
     // Empty text stores -4; otherwise the text is parsed as an integer, with the same exceptions
     // as the range setters.
     this.idleTimeout = 
    
    
      (paramString.equals("") ? -4 : Integer.parseInt(paramString));
  }
  
  public int getHalfClosedTimeout()
  {
    return this.halfClosedTimeout;
  }
  
  public void setHalfClosedTimeout(String paramString)
  {
     // Empty text stores -5; otherwise the text is parsed as an integer.
     this.halfClosedTimeout = 
    
    
      (paramString.equals("") ? -5 : Integer.parseInt(paramString));
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    // A null argument fails the instanceof test and returns false.
    if (!(paramObject instanceof NatResourceRule)) {
      return false;
    }
    NatResourceRule localNatResourceRule = (NatResourceRule)paramObject;
    // Only the seven limits are compared, so two rules that differ only in ranges, timeouts or the
    // flag are equal and produce no delta.
    if ((localNatResourceRule.nat == this.nat) && 
      (localNatResourceRule.acl == this.acl) && 
      (localNatResourceRule.filter == this.filter) && 
      (localNatResourceRule.fixup == this.fixup) && 
      (localNatResourceRule.est == this.est) && 
      (localNatResourceRule.aaa == this.aaa) && 
      (localNatResourceRule.console == this.console)) {
      return true;
    }
    return false;
  }
  
  /**
   * Deleting a resource rule emits no lines.
   */
  @Override
  public void generateDelete(Vector paramVector) {}
  
  @Override
  public void generateDelta(ConfigObject paramConfigObject, Vector paramVector)
  {
    if ((paramConfigObject == null) && (!(paramConfigObject instanceof NatResourceRule))) {
      return;
    }
    // Nothing is emitted when the limits match the previous rule.
    if (equals(paramConfigObject)) {
      return;
    }
    // The line is built in fixed order (nat, acl, filter, fixup, est, aaa, console), each followed
    // by its value or "default". With nat 100 and all others at -2, the result is "resource rule
    // nat 100 acl default filter default fixup default est default aaa default console default "
    // with a trailing space.
    String str = "resource rule ";
    
    str = str + "nat ";
    if (this.nat == -2)
    {
      str = str + "default ";
    }
    else
    {
      str = str + this.nat + " ";
    }
    str = str + "acl ";
    if (this.acl == -2)
    {
      str = str + "default ";
    }
    else
    {
      str = str + this.acl + " ";
    }
    str = str + "filter ";
    if (this.filter == -2)
    {
      str = str + "default ";
    }
    else
    {
      str = str + this.filter + " ";
    }
    str = str + "fixup ";
    if (this.fixup == -2)
    {
      str = str + "default ";
    }
    else
    {
      str = str + this.fixup + " ";
    }
    str = str + "est ";
    if (this.est == -2)
    {
      str = str + "default ";
    }
    else
    {
      str = str + this.est + " ";
    }
    str = str + "aaa ";
    if (this.aaa == -2)
    {
      str = str + "default ";
    }
    else
    {
      str = str + this.aaa + " ";
    }
    str = str + "console ";
    if (this.console == -2)
    {
      str = str + "default ";
    }
    else
    {
      str = str + this.console + " ";
    }
    // The whole rule is sent again as one line, not just the changed limits.
    appendLine(paramVector, str);
  }
}
