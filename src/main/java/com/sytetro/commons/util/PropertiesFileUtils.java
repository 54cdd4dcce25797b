/*
 * Reads a properties file through File, giving empty Properties instead of an error when there is
 * nothing to read.
 */
package com.sytetro.commons.util;

import com.sytetro.commons.io.File;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class PropertiesFileUtils {

    private PropertiesFileUtils() {
    }

    /**
     * A file that does not exist yet loads as empty properties.
     */
    public static Properties loadProperties(File file) {
        Properties properties = new Properties();
        // exists checks for a regular file, so a directory at that path also yields empty
        // properties.
        if (file.exists()) {
            // The stream is closed after loading, even when load throws.
            try (InputStream in = file.getContent().asInputStream()) {
                properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }
}
