package com.pelbetra.base.models;

/**
 * A chat room, e.g. the chat of a live post.
 */
public class Chat extends Model {
}
