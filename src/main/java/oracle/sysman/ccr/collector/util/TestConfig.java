package oracle.sysman.ccr.collector.util;

import java.io.IOException;

import oracle.sysman.ccr.common.Config;

/**
 * The test switches, read from the file that the ccr.test.config setting names.
 */
public class TestConfig
{
  public static final String TEST_CONFIG_PROPERTY = "ccr.test.config";

  public static Config getInstance() throws IOException
  {
    String path = System.getProperty(TEST_CONFIG_PROPERTY);
    if (path == null)
      throw new IOException(TEST_CONFIG_PROPERTY + " is not set");
    return new Config(path);
  }
}
