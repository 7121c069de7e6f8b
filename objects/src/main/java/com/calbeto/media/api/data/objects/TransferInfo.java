package com.calbeto.media.api.data.objects;

/**
 * Transfer information of a media file.
 */
public class TransferInfo {
}
