/*
 * Moves files between local storage and Storage Access Framework documents for a backup request.
 * getPathUris turns the request intent into document URIs, and the two public entry points use it
 * in opposite directions. copyUrisToDir pulls a folder's documents into a local directory through
 * copyUriToFile. copyFileToUri pushes a local file or tree under a document, creating documents
 * with createDocumentUri and filling them with writeFileToUri. Byte copies and the reading of the
 * URI list file go through the shared FileShareStreams, built on the same ContentResolver.
 */
package app.helper

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Copies Smart Switch backup files between the app's data folder and the document URIs a request
 * names (SAVE_PATH_URIS, or the list in SAVE_URIS_FILE).
 */
class FileShareHelper(val context: Context) {
    val contentResolver: ContentResolver = context.contentResolver
    val streams = FileShareStreams(contentResolver)
    // The literal is never empty, so the tag is always the
    // "AlmeNexSmartSwitchReceiver[SmartSwitchFileShare]" form followed by the class name.
    val tag = (if (TextUtils.isEmpty("AlmeNexSmartSwitchReceiver")) "MSDG[SmartSwitchFileShare]"
        else "AlmeNexSmartSwitchReceiver[SmartSwitchFileShare]") + FileShareHelper::class.java.simpleName

    init {
        Log.i(tag, "FileShareHelper versionName[20220525_01], versionCode[4]")
    }

    /**
     * Collects the request's URIs in order. A non-empty SAVE_PATH_URIS list wins; otherwise
     * SAVE_URIS_FILE names a document holding JSON whose dataList array gives one docUri per
     * object. Callers get a non-empty list or an IllegalArgumentException.
     */
    fun getPathUris(intent: Intent): ArrayList<Uri> {
        val TAG = tag
        var pathUris = intent.getStringArrayListExtra("SAVE_PATH_URIS")
        if (pathUris == null || pathUris.isEmpty()) {
            val uriFile = intent.getStringExtra("SAVE_URIS_FILE")
            if (uriFile != null) {
                pathUris = ArrayList<String>()
                try {
                    val s = streams.getDataFromUri(Uri.parse(uriFile))
                    val jObj = JSONObject(s)
                    val array = jObj.getJSONArray("dataList")
                    // A bad entry is logged and skipped, so the rest of dataList still loads.
                    for (i in 0 until array.length()) try {
                        val obj = array.getJSONObject(i)
                        pathUris.add(obj.getString("docUri"))
                    } catch (e: java.lang.Exception) {
                        Log.e(TAG, "getPathUris", e)
                    }
                } catch (e: java.lang.Exception) {
                    // A file that can't be read or parsed is logged and leaves the list empty,
                    // which the check below turns into an exception.
                    Log.e(TAG, "getPathUris", e)
                }
            }
        }
        if (pathUris == null || pathUris.isEmpty()) throw IllegalArgumentException("getPathUris can't find uri info")
        val result = ArrayList<Uri>(pathUris.size)
        for (p in pathUris) {
            result.add(Uri.parse(p))
            Log.v(TAG, "getPathUris [$p]")
        }
        Log.i(TAG, String.format("getPathUris [%d]", result.size))
        return result
    }

    fun copyUrisToDir(intent: Intent, dstDir: File) {
        val srcUris = getPathUris(intent)
        if (srcUris.isEmpty()) {
            throw IllegalArgumentException("copy can not find srcUris")
        }
        copyUrisToDir(srcUris, dstDir)
    }

    /**
     * Copies the listed file documents into dstDir, keeping each file's path relative to the
     * source folder. It needs the folder plus at least one file URI, and a dstDir that is not an
     * existing regular file; dstDir need not exist, since copyUriToFile creates parent
     * directories.
     */
    private fun copyUrisToDir(srcUris: ArrayList<Uri>, dstDir: File) {
        val TAG = tag

        if (srcUris.size < 2) {
            throw IllegalArgumentException("copyUrisToDir unexpected srcUris : $srcUris")
        }
        if (dstDir.exists() && dstDir.isFile) {
            throw IllegalArgumentException("copyUrisToDir is already exist as file dstDir : $dstDir")
        }

        val startTime = SystemClock.elapsedRealtime();
        var count: Int = 0;
        // The first uri is the source folder, the rest are the files inside it
        val srcFolderUri = srcUris.get(0);
        val srcFileUris = srcUris.subList(1, srcUris.size);
        var srcFolderDocId: String = ""

        // A document URI names the folder itself; for a tree URI the root document ID is used.
        // Either way this ID is the prefix the file IDs are matched against.
        if (DocumentsContract.isDocumentUri(context, srcFolderUri)) {
            srcFolderDocId = DocumentsContract.getDocumentId(srcFolderUri)
        } else {
            srcFolderDocId = DocumentsContract.getTreeDocumentId(srcFolderUri)
        }
        var dstSrcPath = dstDir.absolutePath;

        Log.i(TAG, "copyUrisToDir src[$srcFolderDocId] > dst[$dstSrcPath], needDelSrc[false]");

        for (srcfileUri in srcFileUris) {

            if (!DocumentsContract.isDocumentUri(context, srcfileUri)) {
                continue;
            }

            // The first occurrence of the folder ID in the file ID is replaced literally by
            // dstDir's path. For example, folder ID "primary:Backup", file ID
            // "primary:Backup/app/a.bin" and dstDir "/files/in" give "/files/in/app/a.bin".
            val strDstUri = DocumentsContract.getDocumentId(srcfileUri).replaceFirst(srcFolderDocId, dstSrcPath);
            val dstFile = File(strDstUri);
            // Skipped entries are only logged; they neither stop the loop nor count as copied.
            if (!isInsideDir(dstFile, dstDir)) {
                Log.w(TAG, "copyUrisToDir skip outside of dst[$dstSrcPath] : $srcfileUri");
                continue;
            }
            if (copyUriToFile(srcfileUri, dstFile)) {
                count++;
            }
        };

        Log.i(TAG, "copyUrisToDir done copied[" + count + "], deleted[0], time["
                + (SystemClock.elapsedRealtime() - startTime) + "]");
    }

    /**
     * Compares canonical paths, so symlinks and .. segments are resolved first. The added
     * separator demands a strict child: with dir /a/in, /a/in/x passes, while /a/inbox/x and /a/in
     * itself fail. A path that can't be resolved counts as outside.
     */
    private fun isInsideDir(file: File, dir: File): Boolean {
        return try {
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Copies one document over dstFile and returns whether the copy finished. The argument checks
     * throw before the try. An Exception while copying is logged and gives false, while other
     * throwables are rethrown; in both cases an empty dstFile is deleted.
     */
    private fun copyUriToFile(srcUri: Uri, dstFile: File): Boolean {
        val TAG = tag
        val startTime: Long = SystemClock.elapsedRealtime();
        if (dstFile.exists() && dstFile.isDirectory) {
            throw IllegalArgumentException("copyUriToFile is already exist as directory dstDir : $dstFile")
        }
        if (!DocumentsContract.isDocumentUri(context, srcUri)) {
            throw IllegalArgumentException("copyUriToFile srcUri is not a DocumentUri : $srcUri")
        }
        var copyRes: Boolean = false;

        // The parent always exists because copyUrisToDir passes only files strictly inside dstDir.
        val dstDir = dstFile.parentFile!!
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }
        val holder = streams
        val holderTag = holder.tag as String
        try {
            BufferedInputStream((holder.contentResolver as ContentResolver).openInputStream(srcUri)).use { input ->
                BufferedOutputStream(FileOutputStream(dstFile)).use { output ->
                    holder.copyStream(input, output)
                    copyRes = true
                }
            }
        } catch (e: Exception) {
            Log.w(holderTag, String.format("cpUriToFile srcUri[%s], dstFile[%s]", srcUri, dstFile), e);
            // A failed copy that left nothing behind was not a file
            if (!copyRes && dstFile.length() <= 0) {
                dstFile.delete();
                Log.w(holderTag, String.format(Locale.ENGLISH, "cpUriToFile seems not a files srcUri[%s]", srcUri));
            }
        } catch (e: Throwable) {
            if (!copyRes && dstFile.length() <= 0) {
                dstFile.delete();
                Log.w(holderTag, String.format(Locale.ENGLISH, "cpUriToFile seems not a files srcUri[%s]", srcUri));
            }
            throw e
        }
        Log.v(holderTag, String.format(Locale.ENGLISH, "cpUriToFile result[%s], srcUri[%s], dstFile[%s][%s]",
            copyRes,
            srcUri,
            dstFile,
            dstFile.length()));
        Log.i(TAG, String.format(Locale.ENGLISH,
            "copyUriToFile file srcUri[%s] > dstFile[%s], copyRes[%b], delRes[%b], time[%d]",
            srcUri, dstFile, copyRes, false, SystemClock.elapsedRealtime() - startTime));
        return copyRes;
    }

    @Throws(IOException::class)
    fun copyFileToUri(srcFile: File, intent: Intent) {
        val dstUris = getPathUris(intent)
        if (dstUris.isEmpty()) throw IllegalArgumentException("copy can not find dstUri")
        copyFileToFileUri(srcFile, dstUris[0])
    }

    /**
     * Recreates srcFile under dstFileUri and returns how many regular files were written. A
     * directory becomes a directory document of the same name with its children copied in
     * recursively. A folder holding a.txt and sub/b.txt returns 2 when both writes succeed.
     */
    @Throws(IOException::class)
    fun copyFileToFileUri(srcFile: File?, dstFileUri: Uri?): Int {
        if (srcFile == null || !srcFile.exists()) {
            throw IllegalArgumentException("copy invalid srcFile : $srcFile")
        }
        if (dstFileUri == null) {
            throw IllegalArgumentException("copy invalid dstDirUri : $dstFileUri")
        }
        if (srcFile.isDirectory) {
            val file = srcFile.name
            val dstChildDirUri =
                createDocumentUri(dstFileUri, file, DocumentsContract.Document.MIME_TYPE_DIR)
            // If the directory document could not be created, dstChildDirUri is null and each
            // child call throws. An unlistable directory adds 0.
            var counter = 0
            val subs = srcFile.listFiles()
            if (subs != null) {
                for (f in subs) {
                    counter += copyFileToFileUri(f, dstChildDirUri)
                }
            }
            return counter
        } else {
            val file = srcFile.name
            val dstFileUri1 = createDocumentUri(dstFileUri, file, null)
            return writeFileToUri(srcFile, dstFileUri1)
        }
    }

    /**
     * Returns the new child document's URI. A failure, including a null parentDirUri, is logged
     * and gives null instead of throwing. A null mimeType becomes application/octet-stream.
     */
    fun createDocumentUri(parentDirUri: Uri?, displayName: String, mimeType: String?): Uri? {
        val TAG = tag
        var dstUri: Uri? = null
        try {
            dstUri = DocumentsContract.createDocument(contentResolver, parentDirUri!!, mimeType ?: "application/octet-stream", displayName)
        } catch (e: Exception) {
            Log.e(TAG, "createFile : $displayName", e)
        }
        Log.i(
            TAG,
            String.format("createFile : %s, Document Uri : %s, Created directory Uri : %s",
                displayName, parentDirUri, dstUri))
        return dstUri
    }

    /**
     * Returns 1 for a complete copy and 0 when FileShareStreams reports a failure, which it logs
     * rather than throws. IOExceptions from opening or closing the output are rethrown, wrapped
     * with both paths.
     */
    private fun writeFileToUri(srcFile: File, dstUri: Uri?): Int {
        val TAG = tag
        val dstSize: Int
        if (!srcFile.exists() || !srcFile.isFile) {
            throw IllegalArgumentException("copyFileToFileUri not exist or not a File srcFile : $srcFile")
        }
        if (dstUri == null) {
            throw IllegalArgumentException("copyFileToFileUri invalid dstFileUri : $dstUri")
        }
        try {
            dstSize = BufferedOutputStream(contentResolver.openOutputStream(dstUri))
                .use { output ->
                    if (streams.copyFileToStream(srcFile, output)) {
                        1
                    } else {
                        0
                    }
                }
        } catch (e: IOException) {
            val error = String.format(
                Locale.ENGLISH,
                "copyFileToFileUri src[%s], dst[%s]",
                srcFile,
                dstUri)
            Log.w(TAG, error, e)
            throw IOException(error, e)
        }
        Log.i(TAG, String.format(
            Locale.ENGLISH,
            "copyFileToFileUri src[%s], dst[%s], needDelSrc[%b], delRes[%b]",
            srcFile, dstUri, false, false))
        return dstSize
    }
}
