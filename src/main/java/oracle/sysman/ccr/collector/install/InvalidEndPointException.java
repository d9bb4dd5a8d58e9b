/*
 * Marks the ccr.endpoint setting as missing or malformed in the connection test.
 */
package oracle.sysman.ccr.collector.install;

import java.io.IOException;

class InvalidEndPointException extends IOException
{
  InvalidEndPointException(String message)
  {
    super(message);
  }
}
