/*
 * A FileProvider subclass whose onCreate only defers to FileProvider.
 */
package com.open.pvq.providers;

import androidx.core.content.FileProvider;

public class ApkFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
