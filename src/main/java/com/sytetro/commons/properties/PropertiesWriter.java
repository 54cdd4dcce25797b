/*
 * Stores a Properties object through a buffer, optionally ordering entries by key and cutting the
 * date comment, then copies the text to the caller's stream. The two flags start false and are set
 * fluently before write is called.
 */
package com.sytetro.commons.properties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Writes properties in the format that {@link Properties#load(java.io.InputStream)} reads back.
 */
public class PropertiesWriter {

    private final Properties properties;
    /**
     * False keeps the order of the wrapped properties; true sorts keys by their string form.
     */
    private boolean sortProperties;
    /**
     * When true, the first line of the stored text, the date comment, is dropped.
     */
    private boolean sansDate;

    private PropertiesWriter(Properties properties) {
        this.properties = properties;
    }

    public static PropertiesWriter newWriter(Properties properties) {
        return new PropertiesWriter(properties);
    }

    public PropertiesWriter setSortProperties(boolean sortProperties) {
        this.sortProperties = sortProperties;
        return this;
    }

    public PropertiesWriter setSansDate(boolean sansDate) {
        this.sansDate = sansDate;
        return this;
    }

    /**
     * Writes the properties and closes the stream.
     */
    public void write(OutputStream outputStream) {
        Properties toStore = properties;
        if (sortProperties) {
            // Properties.store writes the entries in the order that entrySet gives them.
            toStore = new Properties() {
                @Override
                public Set<Map.Entry<Object, Object>> entrySet() {
                    // Each call builds a fresh set, so sorting costs every time store reads the
                    // entries.
                    Set<Map.Entry<Object, Object>> sorted = new TreeSet<>(Comparator.comparing(e -> e.getKey().toString()));
                    sorted.addAll(super.entrySet());
                    return sorted;
                }
            };
            // The subclass starts empty, so the entries are copied in after the override is
            // defined.
            toStore.putAll(properties);
        }
        // Closing happens here even when store or write fails, so the caller must not reuse the
        // stream.
        try (OutputStream out = outputStream) {
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            // Storing into a buffer lets the date line be removed before any byte reaches the
            // caller.
            toStore.store(stored, null);
            // With no comments given, the date comment is the first line.
            String text = stored.toString(StandardCharsets.ISO_8859_1);
            if (sansDate) {
                // For "#<date>" + separator + "a=1" + separator, everything up to and including
                // the first separator goes, leaving "a=1" + separator.
                text = text.substring(text.indexOf(System.lineSeparator()) + System.lineSeparator().length());
            }
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
