package com.brivovo.mammoth.model.mybeans;

/**
 * Has no fields, so Gson parses any JSON into an empty instance.
 */
public class Channel {
}
