/*
 * Carries the message of a failed proxy connection test as an IOException.
 */
package oracle.sysman.ccr.collector.install;

import java.io.IOException;

class ConnectionException extends IOException
{
  ConnectionException(String message)
  {
    super(message);
  }
}
