/*
 * Adds nothing to FileProvider; it only gives the provider its own class.
 */
package com.brivovo.mammoth;

import android.support.v4.content.FileProvider;

public class MammothFileProvider extends FileProvider {

}
