/*
 * Groups the app, game and CP identifiers as static final constants.
 */
package com.sdk.fitfun;

public class UCSDKConfig {
    public final static String APP_ID = "YOUR_APP_ID";//appId
    public final static int GAME_ID = 0;
    public final static int CP_ID = 0;
}
