/*
 * A network failure with a message and, where a request failed, its cause.
 */
package oracle.sysman.ccr.netmgr;

import oracle.sysman.ccr.common.exception.CCRException;

public class NetworkException extends CCRException
{
  public NetworkException(String message)
  {
    super(message);
  }

  public NetworkException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
