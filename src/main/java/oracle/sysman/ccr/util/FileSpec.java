package oracle.sysman.ccr.util;

import java.io.File;

public class FileSpec
{
  /**
   * Joins the parts into one path with the platform's separator.
   */
  public static String catfile(String[] parts)
  {
    return String.join(File.separator, parts);
  }
}
