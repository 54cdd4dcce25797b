/*
 * Tests config storage and URL building against a temporary project that has .git/wm and a bare
 * folder that lacks it. Each test starts from fresh folders: project holds an empty .git/wm
 * directory with no config file yet, and bare holds nothing. The assertions pin the exact stored
 * text, the null results for bare, and the fallback to the constant URLs when no config is
 * available.
 */
package com.sytetro.plugin.commons;

import com.sytetro.commons.io.Folder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StudioClientUtilTest {

    @TempDir
    Path dir;
    Path config;
    Folder project;
    Folder bare;

    @BeforeEach
    void folders() throws Exception {
        // Only the directories are created; the config file itself does not exist until a test
        // writes it.
        config = Files.createDirectories(dir.resolve("project/.git/wm")).resolve("config");
        project = new Folder(dir.resolve("project"));
        // No .git folder is made here, so bare is the case where config cannot be read or written.
        bare = new Folder(Files.createDirectories(dir.resolve("bare")));
        StudioClientUtil.setConfigProperties(bare, null);
    }

    @Test
    void savesConfigSortedWithoutDateOnlyWhereGitWmExists() throws Exception {
        Properties properties = new Properties();
        properties.put("projectId", "p 1");
        properties.put("baseUrl", "http://studio");
        properties.put("authType", "TOKEN");

        StudioClientUtil.setConfigProperties(project, properties);
        // Keys come out sorted, the date line is gone, store escapes the colon as "\:", and the
        // inner space in "p 1" stays unescaped because only a leading space is escaped.
        assertEquals("authType=TOKEN\nbaseUrl=http\\://studio\nprojectId=p 1\n", Files.readString(config));

        StudioClientUtil.setConfigProperties(bare, properties);
        // Saving to a folder without .git/wm must not create any part of that path.
        assertFalse(Files.exists(dir.resolve("bare/.git")));
    }

    @Test
    void readsConfigOnlyWhereGitWmExists() throws Exception {
        // A missing config file reads as empty properties, not null.
        assertTrue(StudioClientUtil.getConfigProperties(project).isEmpty());
        StudioClientUtil.setConfigProperties(bare, null);

        // In the file the value is p\:1, which load turns back into p:1.
        Files.writeString(config, "authType=USERNAME_PASSWORD\nprojectId=p\\:1\n");
        assertEquals("p:1", StudioClientUtil.getConfigProperties(project).getProperty("projectId"));
        assertEquals("USERNAME_PASSWORD", StudioClientUtil.getAuthType(project));

        StudioClientUtil.setConfigProperties(bare, null);
        // Without .git/wm both the config and the auth type read as null.
        assertNull(StudioClientUtil.getConfigProperties(bare));
        assertNull(StudioClientUtil.getAuthType(bare));
    }

    @Test
    void buildsPullAndPushUrlsFromConfig() {
        Properties properties = new Properties();
        properties.put("baseUrl", "http://studio");
        properties.put("projectId", "42");
        StudioClientUtil.setConfigProperties(project, properties);

        // The result is baseUrl, then "/studio/services/projects/", the project id, then
        // "/vcs/remoteChanges?headCommitId=" and the given commit.
        assertEquals("http://studio/studio/services/projects/42/vcs/remoteChanges?headCommitId=abc",
                StudioClientUtil.getPullUrl(project, "abc"));
        assertEquals("http://studio/studio/services/projects/42/vcs/applyPatch", StudioClientUtil.getPushUrl(project));

        StudioClientUtil.setConfigProperties(bare, null);
        // With no config to read, both URLs fall back to the constant defaults.
        assertEquals(StudioClientConstants.PULL_URL, StudioClientUtil.getPullUrl(bare, "abc"));
        assertEquals(StudioClientConstants.PUSH_URL, StudioClientUtil.getPushUrl(bare));
    }
}
