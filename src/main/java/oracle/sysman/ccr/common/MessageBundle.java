package oracle.sysman.ccr.common;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of a properties bundle, looked up by ResourceID and formatted with MessageFormat.
 */
public class MessageBundle
{
  private final ResourceBundle m_bundle;

  public MessageBundle(String baseName)
  {
    m_bundle = ResourceBundle.getBundle(baseName);
  }

  public String getMessage(ResourceID id, boolean bWithID)
  {
    return getMessage(id, bWithID, new String[0]);
  }

  /**
   * Gives the text of the id with the arguments in its {n} places, prefixed with the id's key
   * when bWithID is set.
   */
  public String getMessage(ResourceID id, boolean bWithID, String[] args)
  {
    String text = MessageFormat.format(m_bundle.getString(id.getKey()), args);
    return bWithID ? id.getKey() + ": " + text : text;
  }
}
