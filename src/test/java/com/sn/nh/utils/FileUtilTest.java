/*
 * Checks FileUtilKt.doUnTarGz by writing a one-entry gzip-compressed tar into a JUnit temporary
 * folder and reading the unpacked file back. The entry's path inside the archive, pkg/a.txt, must
 * reappear under the destination folder with its five bytes unchanged.
 */
package com.sn.nh.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilTest {
    /**
     * TemporaryFolder makes a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A gzip-compressed tar is unpacked into the folder given. */
    @Test
    public void unTarGzExtractsTheFiles() throws Exception {
        byte[] text = "hello".getBytes(StandardCharsets.UTF_8);
        File tgz = tmp.newFile("pkg.tar.gz");
        // Try-with-resources closes the tar, gzip and file streams in turn, so the archive is
        // complete on disk before it is unpacked.
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new GzipCompressorOutputStream(new FileOutputStream(tgz)))) {
            TarArchiveEntry entry = new TarArchiveEntry("pkg/a.txt");
            // The tar header needs the size before the data; a different count of bytes written
            // makes closeArchiveEntry fail.
            entry.setSize(text.length);
            out.putArchiveEntry(entry);
            out.write(text);
            out.closeArchiveEntry();
        }
        File dest = tmp.newFolder("out");
        FileUtilKt.doUnTarGz(tgz, dest.getPath());
        assertEquals("hello", new String(Files.readAllBytes(new File(dest, "pkg/a.txt").toPath()), StandardCharsets.UTF_8));
    }
}
