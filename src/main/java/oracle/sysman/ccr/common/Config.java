/*
 * Loads a properties file when constructed; try-with-resources closes the stream even when loading
 * throws.
 */
package oracle.sysman.ccr.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read from a properties file.
 */
public class Config extends Properties
{
  public Config(String path) throws IOException
  {
    try (InputStream in = new FileInputStream(path))
    {
      load(in);
    }
  }
}
