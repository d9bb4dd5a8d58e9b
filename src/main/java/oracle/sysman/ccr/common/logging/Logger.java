/*
 * Wraps java.util.logging per class: each getInstance call builds a new wrapper over the logger
 * named by the class's full name, and debug output goes at FINE.
 */
package oracle.sysman.ccr.common.logging;

import java.util.logging.Level;

/**
 * A class's logger, on java.util.logging: debug messages are logged at FINE.
 */
public class Logger
{
  private final java.util.logging.Logger m_logger;

  private Logger(Class loggedClass)
  {
    m_logger = java.util.logging.Logger.getLogger(loggedClass.getName());
  }

  public static Logger getInstance(Class loggedClass)
  {
    return new Logger(loggedClass);
  }

  public boolean isDebugEnabled()
  {
    return m_logger.isLoggable(Level.FINE);
  }

  public void debug(String message)
  {
    m_logger.fine(message);
  }
}
