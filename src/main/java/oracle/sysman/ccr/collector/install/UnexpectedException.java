/*
 * Ends the command with exit code 1 and a literal message.
 */
package oracle.sysman.ccr.collector.install;

class UnexpectedException extends ConfigCommandException
{
  UnexpectedException(String message)
  {
    super(message, null, ERR_COMMAND_FAILED);
  }
}
