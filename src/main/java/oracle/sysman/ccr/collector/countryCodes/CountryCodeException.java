/*
 * Base exception for country-code lookups, carrying only its message.
 */
package oracle.sysman.ccr.collector.countryCodes;

public class CountryCodeException extends Exception
{
  public CountryCodeException(String message)
  {
    super(message);
  }
}
