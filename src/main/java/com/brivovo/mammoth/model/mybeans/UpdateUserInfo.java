/*
 * Declares a reply type that only inherits everything from Result.
 */
package com.brivovo.mammoth.model.mybeans;

public class UpdateUserInfo extends Result {
}
