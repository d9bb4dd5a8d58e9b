/*
 * Signals a two-letter code with no numeric country code, naming the code as given.
 */
package oracle.sysman.ccr.collector.countryCodes;

public class NoSuchCountryCodeException extends CountryCodeException
{
  public NoSuchCountryCodeException(String code)
  {
    super("No such country code: " + code);
  }
}
