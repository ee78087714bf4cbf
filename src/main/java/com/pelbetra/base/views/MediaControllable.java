package com.pelbetra.base.views;

/**
 * A view holding the media of a post that its screen controls; PostViewAdapter hands it out as
 * the video header.
 */
public interface MediaControllable {
}
