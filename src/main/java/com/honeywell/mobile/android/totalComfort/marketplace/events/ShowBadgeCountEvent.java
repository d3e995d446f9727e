package com.honeywell.mobile.android.totalComfort.marketplace.events;

/**
 * Empty class whose type alone identifies this event; it carries no data.
 */
public class ShowBadgeCountEvent {
}
