package oracle.sysman.ccr.collector.countryCodes;

import java.util.Locale;

/**
 * Maps ISO 3166 two-letter country codes, in either case, to their numeric codes, from the nv-i18n country table.
 */
public class CountryCodeMap
{
  private static final CountryCodeMap s_instance = new CountryCodeMap();

  public static CountryCodeMap getInstance()
  {
    return s_instance;
  }

  public CountryCode getCountryCode(String code) throws NoSuchCountryCodeException
  {
    com.neovisionaries.i18n.CountryCode country = com.neovisionaries.i18n.CountryCode.getByAlpha2Code(code.toUpperCase(Locale.ROOT));
    // A code that the table knows without a numeric code (an exceptional reservation) is no country
    if (country == null || country.getNumeric() < 0)
      throw new NoSuchCountryCodeException(code);
    return new CountryCode(country.getNumeric());
  }
}
