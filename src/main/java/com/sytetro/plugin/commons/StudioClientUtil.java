/*
 * Builds project-specific server URLs and reads the auth type from a properties file at
 * projectFolder/.git/wm/config. The loaded Properties object is cached in a static field and
 * shared by every caller in the JVM. getConfigProperties loads it lazily under the class lock, and
 * setConfigProperties writes sorted, dateless properties back to the file and replaces the cache.
 * The URL methods substitute ${key} placeholders from the cached properties. A wrapped input
 * stream prints download progress to the same line as bytes are read.
 */
package com.sytetro.plugin.commons;

import com.sytetro.commons.io.File;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.properties.PropertiesWriter;
import com.sytetro.commons.util.PropertiesFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

import org.apache.commons.io.input.CountingInputStream;

import static com.sytetro.plugin.commons.StudioClientConstants.AUTH_TYPE;
import static com.sytetro.plugin.commons.StudioClientConstants.CONFIG;
import static com.sytetro.plugin.commons.StudioClientConstants.GIT;
import static com.sytetro.plugin.commons.StudioClientConstants.HEAD_COMMIT_ID;
import static com.sytetro.plugin.commons.StudioClientConstants.PULL_URL;
import static com.sytetro.plugin.commons.StudioClientConstants.PUSH_URL;
import static com.sytetro.plugin.commons.StudioClientConstants.WM;
import static org.apache.commons.text.StringSubstitutor.replace;

public class StudioClientUtil {

    // Loaded once from the first project folder seen, then shared
    private static Properties configProperties;

    private StudioClientUtil() {
    }

    public static String getPullUrl(Folder projectFolder, String headCommitId) {
        Properties configProperties = getConfigProperties(projectFolder);
        if (configProperties != null) {
            // The commit id is stored in the shared cached object, so it stays visible to every
            // later caller.
            configProperties.put(HEAD_COMMIT_ID, headCommitId);
        }
        // Placeholders without a matching key stay literal; for example ${projectId} remains in
        // the URL if that key is absent.
        return replace(PULL_URL, configProperties);
    }

    public static String getPushUrl(Folder projectFolder) {
        Properties configProperties = getConfigProperties(projectFolder);
        return replace(PUSH_URL, configProperties);
    }

    public static Properties getConfigProperties(Folder projectFolder) {
        synchronized (StudioClientUtil.class) {
            // Once the cache is set, projectFolder is ignored, so every later call returns the
            // settings of the first project loaded.
            if (StudioClientUtil.configProperties == null) {
                File configPropertiesFile = getConfigPropertiesFile(projectFolder);
                if (configPropertiesFile == null) {
                    // Nothing is cached in this case, so the next call looks for the file again.
                    return null;
                }
                StudioClientUtil.configProperties = PropertiesFileUtils.loadProperties(configPropertiesFile);
            }
        }
        return StudioClientUtil.configProperties;
    }

    public synchronized static void setConfigProperties(Folder projectFolder, Properties configProperties) {
        // When .git/wm is missing, nothing is written, but the in-memory cache is still replaced
        // below.
        if (getConfigPropertiesFile(projectFolder) != null) {
            // Sorting the keys and omitting the date comment keep the file content stable when the
            // same values are written again.
            PropertiesWriter.newWriter(configProperties).setSortProperties(true).setSansDate(true).write(
                    Objects.requireNonNull(getConfigPropertiesFile(projectFolder)).getContent().asOutputStream());
        }
        StudioClientUtil.configProperties = configProperties;
    }

    private static File getConfigPropertiesFile(Folder projectFolder) {
        // Only .git/wm is checked for existence; the config file handle is returned even if that
        // file does not exist yet.
        Folder projectGitFolder = projectFolder.getFolder(GIT);
        Folder wmFolder = projectGitFolder.getFolder(WM);
        if (wmFolder.exists()) {
            return wmFolder.getFile(CONFIG);
        }
        return null;
    }

    public static String getAuthType(Folder projectFolder) {
        Properties configProperties = getConfigProperties(projectFolder);
        return configProperties == null ? null : configProperties.getProperty(AUTH_TYPE);
    }

    public static CountingInputStream getCountingInputStream(InputStream inputStream, long maxLength) {
        return new CountingInputStream(inputStream) {

            @Override
            protected synchronized void afterRead(int n) {
                super.afterRead(n);
                // A maxLength of -1 means the total is unknown, so only the count is shown;
                // otherwise, for example, 512 of 2048 bytes prints 25%.
                if (maxLength != -1) {
                    long percent = (getCount() * 100L) / maxLength;
                    // The leading \r moves the cursor back to the line start, so each update
                    // overwrites the previous one.
                    System.out.print("\r Downloaded bytes " + getCount() + "/" + maxLength + "(" + percent + "%)");
                } else {
                    System.out.print("\r Downloaded bytes " + getCount());
                }
            }

            @Override
            public void close() throws IOException {
                super.close();
                // Ends the progress line so that the next output starts on a fresh line.
                System.out.println();
            }
        };
    }
}
