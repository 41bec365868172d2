/*
 * An empty FileProvider subclass, so the provider can be registered under its own class name.
 */
package com.plugin.snapshot;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
