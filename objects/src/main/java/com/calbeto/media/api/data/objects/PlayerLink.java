package com.calbeto.media.api.data.objects;

/**
 * Link to a player for a media file.
 */
public class PlayerLink {
}
