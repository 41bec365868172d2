/*
 * Writes four bytes to the app's files directory, maps that file through the support FileProvider
 * and its authority to a content URI under the "files" path, and reads the same bytes back through
 * the content resolver.
 */
package com.plugin.snapshot;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MyFileProviderTest {

    @Test
    public void appFileGetsAContentUriThatOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File snapshot = new File(context.getFilesDir(), "snapshot.png");
        byte[] bytes = {1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            out.write(bytes);
        }
        // getUriForFile throws IllegalArgumentException when no configured path covers the file.
        Uri uri = FileProvider.getUriForFile(context, "com.ralrelin.love.uc.fileprovider", snapshot);
        assertEquals("content://com.ralrelin.love.uc.fileprovider/files/snapshot.png", uri.toString());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
