package oracle.sysman.ccr.common.exception;

import java.util.ArrayList;
import java.util.List;

public class CCRException extends Exception
{
  public CCRException(String message)
  {
    super(message);
  }

  public CCRException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * The message of this exception and of each of its causes, in order.
   */
  public List<String> formatExceptionChain()
  {
    List<String> chain = new ArrayList<String>();
    for (Throwable t = this; t != null; t = t.getCause())
    {
      chain.add(t.getMessage());
    }
    return chain;
  }
}
