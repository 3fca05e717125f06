/*
 * A read-only reply bean. state picks the case, and url, message, game_name and game_version give
 * its details.
 */
package com.solsavio.sdk.net.model;

/**
 * Update state of the game: 0 none, 1 optional (open url), 2 download url, 3 forced.
 */
public class GrNewAppVersionInfo {
    private int state;
    private String message;
    private String url;
    private String game_name;
    private String game_version;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_version() {
        return game_version;
    }

    /**
     * Puts every field on one line, with message last.
     */
    @Override
    public String toString() {
        return "GrNewAppVersionInfo{state=" + state + ", url=" + url + ", game_name=" + game_name
                + ", game_version=" + game_version + ", message=" + message + "}";
    }
}
