package oracle.sysman.ccr.common;

/**
 * Names one text of a message bundle.
 */
public class ResourceID
{
  private final String m_strKey;

  public ResourceID(String key)
  {
    m_strKey = key;
  }

  public String getKey()
  {
    return m_strKey;
  }
}
