package oracle.sysman.ccr.netmgr;

/**
 * The server failed to handle a request (a 5xx answer).
 */
public class HTTPServerException extends NetworkException
{
  public HTTPServerException(String message)
  {
    super(message);
  }
}
