/*
 * Ends the command with a chosen exit code and a message taken from a cause or from the bundle.
 */
package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.common.ResourceID;

class CreateCommandException extends ConfigCommandException
{
  CreateCommandException(Throwable cause, int exitCode)
  {
    // The cause must be non-null, since its getMessage call gives the message.
    super(cause.getMessage(), cause, exitCode);
  }

  CreateCommandException(ResourceID id, String[] args, int exitCode)
  {
    super(ConfigResponseCommand.s_msgBundle.getMessage(id, false, args), null, exitCode);
  }
}
