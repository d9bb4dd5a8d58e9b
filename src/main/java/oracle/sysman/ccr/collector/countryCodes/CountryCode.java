package oracle.sysman.ccr.collector.countryCodes;

public class CountryCode
{
  private final int m_nValue;

  CountryCode(int value)
  {
    m_nValue = value;
  }

  /**
   * @return the ISO 3166 numeric code of the country
   */
  public int getValue()
  {
    return m_nValue;
  }
}
