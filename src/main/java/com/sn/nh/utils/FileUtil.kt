/*
 * Finds the app's folders under external storage, or under the app cache when external storage
 * isn't mounted. It also packs files and directory trees into tar archives, unpacks plain tar or
 * tar.gz archives, and offers helpers for log files, text reading and image checks. Each folder
 * getter resolves its root through getStorageFileDir and creates the folder before returning it.
 * Every public archive overload funnels into archive(File, File), which walks the tree through
 * archiveDir and archiveFile into one shared TarArchiveOutputStream. Every dearchive overload and
 * doUnTarGz funnel into the private dearchive(File, TarArchiveInputStream).
 */
package com.sn.nh.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.sn.nh.gen.NHAppConfigType
import com.sn.nh.manager.NHMessageManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream

/**
 * When external storage is mounted, the root is FILE_ROOT inside it; otherwise cacheDir itself is
 * the root, so the nid and subfolders go directly under it.
 */
private fun getStorageFileDir(ctx: Context): File {
    return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        File(Environment.getExternalStorageDirectory(), FILE_ROOT);
    } else {
        ctx.cacheDir;
    }
}

fun getImageFolderPath(ctx: Context, nid: String, type: NHAppConfigType): File {
    val storageDir = getStorageFileDir(ctx)
    var floder = File(storageDir.path, nid)
    // The test config goes to <root>/<nid>/FILE_TEST_TAR and any other type goes to
    // <root>/<nid>/FILE_COLUDER_TAR; mkdirs creates the nid level too.
    if (type == NHAppConfigType.test) {
        floder = File(floder, FILE_TEST_TAR)
    } else {
        floder = File(floder, FILE_COLUDER_TAR)
    }

    if (!floder.exists()) {
        floder.mkdirs()
    }
    return floder
}

fun getGwConfigFolderPath(ctx: Context, nid: String): File {
    val storageDir = getStorageFileDir(ctx)
    var floder = File(storageDir.path, nid)
    if (!floder.exists()) {
        floder.mkdirs()
    }
    floder = File(floder, FILE_GW_CONFIG)
    if (!floder.exists()) {
        floder.mkdirs()
    }
    return floder
}

fun getUpdateAPKFolderPath(ctx: Context): File {
    val storageDir = getStorageFileDir(ctx)
    val floder = File(storageDir.path, APP_FOLDER)
    if (!floder.exists()) {
        floder.mkdirs()
    }
    return floder
}

fun doUnTarGz(srcfile: File, destpath: String) {
    // The gzip layer is stripped before the tar layer reads entries, and closing tais in finally
    // also closes the wrapped streams.
    val tais = TarArchiveInputStream(GzipCompressorInputStream(FileInputStream(srcfile)))
    try {
        dearchive(File(destpath), tais)
    } finally {
        tais.close()
    }
}

/**
 * 将原路径下的文件均压缩到目标路径下
 */
fun archive(srcPath: String, destPath: String) {
    val srcFile = File(srcPath);
    archive(srcFile, destPath)
}

fun archive(srcFile: File, destFile: File) {
    val fos = FileOutputStream(destFile)
    val taos = TarArchiveOutputStream(fos);
    // GNU long-name mode stores entry paths longer than the classic 100-character tar name field
    // instead of failing on them.
    taos.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
    try {
        archive(srcFile, taos, BASE_DIR);
        // close() writes the tar end-of-archive blocks; without it the archive is left
        // unterminated.
        taos.flush();
        taos.close();
    } finally {
        fos.close()
    }
}


fun archive(srcFile: File) {
    val name = srcFile.getName();
    val basePath = srcFile.getParent();
    // For example, /x/logs becomes /x/logs.tar beside the source.
    val destPath = basePath + File.separator + name + EXT;

    archive(srcFile, destPath);
}

fun archive(srcFile: File, destPath: String) {

    archive(srcFile, File(destPath))
}

fun archive(srcPath: String) {
    val srcFile = File(srcPath);
    archive(srcFile);
}


/**
 * basePath is the entry-name prefix built up from the directories above this one.
 */
private fun archive(srcFile: File, taos: TarArchiveOutputStream, basePath: String) {
    if (srcFile.isDirectory()) {
        archiveDir(srcFile, taos, basePath);
    } else {
        archiveFile(srcFile, taos, basePath);
    }
}

private fun archiveDir(dir: File, taos: TarArchiveOutputStream, basePath: String) {
    val files = dir.listFiles();

    /* 若目录为空,
     * 则单独压缩成空"目录实体"文件
     */
    if (files.size < 1) {
        // The name ends in the separator, which makes the tar entry a directory, so an empty
        // folder still appears after unpacking.
        val entry = TarArchiveEntry(basePath + dir.getName() + PATH);
        taos.putArchiveEntry(entry);
        taos.closeArchiveEntry();
    }

    /* 压缩目录中的文件 */
    for (file in files) {
        // Each child gets the prefix basePath + dirName + separator, so file f in subfolder s of
        // source d is stored as BASE_DIR + "d/s/f".
        archive(file, taos, basePath + dir.getName() + PATH);
    }
}

private fun archiveFile(file: File, taos: TarArchiveOutputStream, dir: String) {
    /* 将文件写入tar包中 */
    val entry = TarArchiveEntry(dir + file.getName());
    // The size goes into the header written by putArchiveEntry, and the stream checks the bytes
    // written against it.
    entry.size = file.length();
    taos.putArchiveEntry(entry);
    val bis = BufferedInputStream(FileInputStream(file));
    try {
        var count = 0;
        var data = ByteArray(BUFFER)

        // read returns -1 at end of file; each chunk of up to BUFFER bytes is copied as it is.
        while (bis.read(data, 0, BUFFER).also { count = it } != -1) {
            taos.write(data, 0, count);
        }
    } finally {
        bis.close();
    }
    taos.closeArchiveEntry();
}


public fun dearchive(srcFile: File) {
    // Unpacks into the directory that holds the archive.
    val basePath = srcFile.getParent();
    dearchive(srcFile, basePath);
}


fun dearchive(srcFile: File, destFile: File) {
    // This reads plain tar only; gzip-compressed archives go through doUnTarGz.
    var tais = TarArchiveInputStream(FileInputStream(srcFile));
    try {
        dearchive(destFile, tais);
    } finally {
        tais.close();
    }
}

public fun dearchive(srcFile: File, destPath: String) {
    dearchive(srcFile, File(destPath));
}

/**
 * 将tar包中的条目解压到目标目录下
 */
private fun dearchive(destFile: File, tais: TarArchiveInputStream) {
    var entry: TarArchiveEntry? = null

    while (true) {
        // nextTarEntry returns null after the last entry, which ends the loop.
        entry = tais.nextTarEntry ?: break

        /* 获取文件路径 */
        val dir = destFile.path + File.separator + entry.name

        val dirFile = File(dir)

        /* 跳过解压后位于目标目录之外的条目 */
        if (!isInsideDir(destFile, dirFile)) {
            // For example, with destFile /d an entry named ../e resolves to /e, so nothing is
            // written for it.
            continue
        }

        /* 判断目录是否存在 */
        fileProber(dirFile)

        // fileProber has already made the parents, so a file entry can be opened for writing even
        // when no directory entry came before it.
        if (entry.isDirectory()) {
            /* 创建目录 */
            dirFile.mkdirs()
        } else {
            /* 如果是文件, 则直接输入文件中 */
            dearchiveFile(dirFile, tais)
        }


    }
}

private fun isInsideDir(baseDir: File, file: File): Boolean {
    // Canonical paths resolve .. segments and symlinks, so the check reflects where the file
    // really lands.
    val basePath = baseDir.canonicalPath
    val filePath = file.canonicalPath
    // The trailing separator stops a sibling such as /d2 from matching base /d by prefix; the base
    // itself also counts as inside.
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    return filePath == basePath || filePath.startsWith(prefix)
}

fun dearchive(srcPath: String) {
    val srcFile = File(srcPath);
    dearchive(srcFile);
}

public fun dearchive(srcPath: String, destPath: String) {
    val srcFile = File(srcPath);
    dearchive(srcFile, destPath);
}

private fun dearchiveFile(destFile: File, tais: TarArchiveInputStream) {

    // Opening an existing path truncates it, so a repeated entry overwrites the earlier copy.
    val bos = BufferedOutputStream(FileOutputStream(destFile));

    try {
        var count = 0;
        var data = ByteArray(BUFFER)
        // tais.read returns -1 at the end of the current entry, not the whole archive, so only
        // this entry's bytes are copied.
        while (tais.read(data, 0, BUFFER).also({ count = it }) != -1) {
            bos.write(data, 0, count)
        }
    } finally {
        bos.close();
    }
}


/**
 * 保证在此之前的父路径均由文件夹形成
 */
private fun fileProber(dirFile: File) {
    // Recurses up to the first existing ancestor, then mkdir runs on the way back so folders are
    // made top-down; for /d/a/b/c.txt with only /d present, it creates /d/a and then /d/a/b.
    val parentFile = dirFile.getParentFile();
    if (!parentFile.exists()) {

        // 递归寻找上级目录
        fileProber(parentFile);

        parentFile.mkdir();
    }
}

fun checkImgUseful(filePath: String): Boolean {
    var isUseful = false
    try {
        val options = BitmapFactory.Options()
        // Only the header is parsed, so no pixel memory is allocated; a failed decode leaves
        // outWidth and outHeight at -1.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        if (options.mCancel || options.outWidth == -1
            || options.outHeight == -1
        ) {
            isUseful = false
        } else {
            isUseful = true
        }
    } catch (exception: Exception) {
        // Any exception leaves isUseful false.
        exception.printStackTrace()
    }
    return isUseful
}


fun getNewSDLogFile(ctx: Context): File {
    val storageDir = getStorageFileDir(ctx)
    val rootFloder = File(storageDir.path, NHMessageManager.nid)
    val floder = File(rootFloder, LOG_FOLDER)
    if (!floder.exists()) {
        floder.mkdirs()
    }
    // The name is the current epoch milliseconds plus .log, so each call normally gets a fresh
    // file; calls within the same millisecond share one.
    val path = "${Date().time}.log"
    val file = File(floder, path)
    if (!file.exists()) {
        file.createNewFile()
    }
    return file
}

public fun writeFileTest(ctx: Context, str: String, isContinue: Boolean = false) {
    val file = getNewSDLogFile(ctx)
    // isContinue appends instead of truncating, but the file comes from getNewSDLogFile and is
    // normally new and empty.
    val fos = FileOutputStream(file, isContinue)
    try {
        fos.write(str.toByteArray(Charsets.UTF_8))
        fos.flush()
    } finally {
        fos.close()
    }
}

public fun getFileData(file: File): String? {
    var result: String? = null
    try {
        val fis = FileInputStream(file)
        try {
            val buf = ByteArray(1024)
            // 先读取全部字节再解码, 避免多字节字符被缓冲区截断
            val bos = ByteArrayOutputStream()
            var len = fis.read(buf)
            while (len != -1) {
                bos.write(buf, 0, len)
                len = fis.read(buf)
            }
            result = String(bos.toByteArray(), Charsets.UTF_8)
        } finally {
            fis.close()
        }
    } catch (e: Exception) {
        // Any read error is printed and null is returned.
        e.printStackTrace()
    }
    return result
}

public fun getFileData2Base64(filePath: String?): String? {
    return if (filePath == null) {
        null
    } else {
        var result: String?
        try {
            // decodeFile returns null for unreadable or non-image files; assigning that null to
            // the non-null Bitmap throws, and the catch turns it into a null result.
            val bitmap: Bitmap = BitmapFactory.decodeFile(filePath)
            val baos = ByteArrayOutputStream();
            // The output is JPEG whatever the source format, so any transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);       //质量参数100为最高质量
            result = baos.toByteArray().encodeToBase64()
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }
        result
    }
}

/**
 * The getters join these names as <storage>/<nid or APP_FOLDER>/<subfolder>.
 */
private var FILE_ROOT = "SmartControl";

private var FILE_TEST_TAR = "Test"
private var FILE_COLUDER_TAR = "Clouder"

private var APP_FOLDER = "app";

private var LOG_FOLDER = "LOG";

private var FILE_GW_CONFIG = "Config";

// *************************
// archive操作的静态变量   *
// *************************
/**
 * 归档文件的参考路径, 用于处理被归档文件的标头处理（virtual root义）
 */
private var BASE_DIR: String = "";
/**
 * 系统路径符号, windows：\ linux：/
 */
private val PATH = File.separator;
/**
 * 缓存大小, 用于缓存文件内容
 */
private var BUFFER = 1024;

/**
 * archive(File) appends this suffix to name its output.
 */
private var EXT = ".tar";
