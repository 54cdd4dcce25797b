/*
 * Holds the property keys, the config path segments and the server URL templates shared by the
 * plugin. Most templates use ${name} placeholders whose names match the key constants here
 * (baseUrl, projectId, headCommitId), and StudioClientUtil fills them from the loaded project
 * properties with StringSubstitutor. GIT, WM and CONFIG together form the config path
 * .git/wm/config.
 */
package com.sytetro.plugin.commons;

public class StudioClientConstants {

    /**
     * Combined in order as projectFolder/.git/wm/config by StudioClientUtil.
     */
    public static final String GIT = ".git";
    public static final String WM = "wm";
    public static final String CONFIG = "config";
    public static final String EMAIL_ID = "emailId";
    public static final String PASSWORD_HASH = "password_hash";
    public static final String TOKEN_HASH = "token_hash";
    public static final String BASE_URL = "baseUrl";
    public static final String PROJECT_ID = "projectId";
    public static final String HEAD_COMMIT_ID = "headCommitId";
    public static final String LOGIN_URL = "${baseUrl}/login/authenticate";
    /**
     * headCommitId is not read from the config file here; getPullUrl puts it into the properties
     * just before substitution.
     */
    public static final String PULL_URL = "${baseUrl}/studio/services/projects/${projectId}/vcs/remoteChanges?headCommitId=${headCommitId}";
    public static final String PUSH_URL = "${baseUrl}/studio/services/projects/${projectId}/vcs/applyPatch";
    public static final String GIT_INIT_URL = "${baseUrl}/studio/services/projects/${projectId}/vcs/gitInit";
    public static final String LOGOUT_URL = "${baseUrl}/login/signout";
    public static final String PROJECTS_LIST_URL = "${baseUrl}/edn-services/rest/users/projects/list";
    public static final String USER_DETAIL_URL = "${baseUrl}/studio/services/auth/loggedinuserdetails";
    public static final String TOKEN = "TOKEN";
    public static final String USERNAME_PASSWORD = "USERNAME_PASSWORD";
    public static final String AUTH_TYPE = "authType";
    public static final String TOKEN_URL = "${baseUrl}/studio/services/auth/token";

    /**
     * Uses a positional {0} placeholder instead of ${baseUrl}, so the ${} substitution used for
     * the other URLs does not fill it.
     */
    public static final String STUDIO_ABOUT_URL = "{0}/studio/services/studio/about";
}
