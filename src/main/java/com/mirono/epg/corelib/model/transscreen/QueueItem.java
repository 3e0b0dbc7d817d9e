/*
 * One queue row as getQueueFilms reads it; id holds the _id column as text, which cancelQueue
 * takes to remove the row.
 */
package com.mirono.epg.corelib.model.transscreen;

public class QueueItem {
	public String id;
	public String url;
	public String paramter;
}
