/*
 * Holds three fixed ids, all 1, as final instance fields rather than static ones, so each reader
 * creates an AppId to get them.
 */
package com.elralio.id;

/**
 * The app's ids at its own servers: the app, the channel it is published through, and its
 * version (the version code of the build). The splash hands them to the analytics agent, and the
 * update checks send them with each request.
 */
public class AppId {
	public final int APP_ID = 1;
	public final int CHANNEL_ID = 1;
	public final int VER_ID = 1;
}
