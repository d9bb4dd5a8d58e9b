/*
 * Rejects an input value, ending the command with exit code 1 and the id's bundle text.
 */
package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.common.ResourceID;

class InvalidValueException extends ConfigCommandException
{
  InvalidValueException(ResourceID id)
  {
    super(ConfigResponseCommand.s_msgBundle.getMessage(id, false), null, ERR_COMMAND_FAILED);
  }
}
