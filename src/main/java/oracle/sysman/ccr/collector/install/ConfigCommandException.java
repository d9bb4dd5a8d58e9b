package oracle.sysman.ccr.collector.install;

/**
 * Ends the command with its message and exit code.
 */
class ConfigCommandException extends Exception implements ConfigResponseExitConsts
{
  private final int m_nExitCode;

  ConfigCommandException(String message, Throwable cause, int exitCode)
  {
    super(message, cause);
    m_nExitCode = exitCode;
  }

  int getExitCode()
  {
    return m_nExitCode;
  }
}
