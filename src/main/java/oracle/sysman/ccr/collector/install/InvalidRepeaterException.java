/*
 * Marks a repeater that can't be spoken to or that answers other than 200.
 */
package oracle.sysman.ccr.collector.install;

import java.io.IOException;

class InvalidRepeaterException extends IOException
{
  InvalidRepeaterException(String message)
  {
    super(message);
  }
}
