/*
 * Ends the command with exit code 1 and the id's bundle text, without its key.
 */
package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.common.ResourceID;

class InsufficientArgumentsException extends ConfigCommandException
{
  InsufficientArgumentsException(ResourceID id)
  {
    super(ConfigResponseCommand.s_msgBundle.getMessage(id, false), null, ERR_COMMAND_FAILED);
  }
}
