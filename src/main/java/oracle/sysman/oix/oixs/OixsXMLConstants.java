/*
 * Holds strings for XML declarations and generated-file header comments, with MessageFormat
 * placeholders that callers fill in.
 */
package oracle.sysman.oix.oixs;

/**
 * XML constants.
 */
public interface OixsXMLConstants {
    /**
     * The {0} placeholder takes the standalone value, such as YES or NO.
     */
    String XML_DIRECTIVE = "<?xml version=\"1.0\" standalone=\"{0}\" ?>";
    String YES = "yes";
    String NO = "no";
    /**
     * {0} takes an encoding name, such as one below; {1} takes the standalone value.
     */
    String XML_DIRECTIVE_EX = "<?xml version=\"1.0\" encoding=\"{0}\" standalone=\"{1}\"?>";
    String US_ASCII = "US-ASCII";
    String ISO_8859_1 = "ISO-8859-1";
    String UTF_8 = "UTF-8";
    String UTF_16 = "UTF-16";

    /**
     * The trailing line separator puts HEADER's second comment on its own line.
     */
    String COPYRIGHT =
        "<!-- Copyright (c) 1999, 2010, Oracle. All rights reserved. -->" +
        System.getProperty("line.separator");
    String HEADER = COPYRIGHT + "<!-- Do not modify the contents of this file by hand. -->";
    /**
     * The #### pattern prints the number without grouping, as 2010 rather than 2,010.
     */
    String COPYRIGHT_EX =
        "<!-- Copyright (c) {0,number,####} Oracle Corporation. All Rights Reserved. -->";
    String HEADER_EX = COPYRIGHT_EX +
        System.getProperty("line.separator") +
        "<!-- Do not modify the contents of this file by hand. -->";
}
