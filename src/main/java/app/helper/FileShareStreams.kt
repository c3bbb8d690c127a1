/*
 * Does the stream work for FileShareHelper through one ContentResolver. copyStream is the byte
 * copier for both directions: copyFileToStream feeds it a local file, and FileShareHelper feeds it
 * document streams directly. getDataFromUri reads a whole document as text through readStream, for
 * the request's URI list file.
 */
package app.helper

import android.content.ContentResolver
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Stream copies and reads for FileShareHelper.
 */
class FileShareStreams(val contentResolver: ContentResolver) {
	val tag = (if (TextUtils.isEmpty("AlmeNexSmartSwitchReceiver")) "MSDG[SmartSwitchFileShare]" else "AlmeNexSmartSwitchReceiver[SmartSwitchFileShare]") + FileShareStreams::class.java.simpleName

	/**
	 * Returns true only when the whole file was copied; any exception, such as a missing file, is
	 * logged and gives false. Only the input is closed here, and the output is left to the caller.
	 */
	fun copyFileToStream(file: File?, bufferedOutputStream: BufferedOutputStream?): Boolean {
		var result = false
		try {
			BufferedInputStream(FileInputStream(file)).use { bufferedInputStream ->
				copyStream(bufferedInputStream, bufferedOutputStream)
				result = true
			}
		} catch (e: Exception) {
			Log.e(tag, "copyFileToStream " + file!!.name + " Exception " + Log.getStackTraceString(e))
		}

		Log.v(tag, "copyFileToStream result :" + result + ", srcFile : " + file!!.absolutePath + "(" + file.length() + ")")
		return result
	}

	/**
	 * Copies in 32 KiB reads until end of stream; read and write errors propagate as IOException.
	 * Nothing is flushed or closed, so buffered bytes reach the target only when the caller closes
	 * the output.
	 */
	@Throws(IOException::class)
	fun copyStream(bufferedInputStream: BufferedInputStream?, bufferedOutputStream: BufferedOutputStream?): Boolean {
		val readBuffer = ByteArray(32768)

		var length: Int
		var totalLength = 0L
		var sendLength = 0L
		while (bufferedInputStream!!.read(readBuffer).also { length = it } != -1) {
			bufferedOutputStream!!.write(readBuffer, 0, length)
			totalLength += length.toLong()

			val sinceLastChunk = totalLength - sendLength

			// progress is counted in chunks of 1 MiB
			if (sinceLastChunk >= 1048576L) {
				sendLength = totalLength
			}
		}

		return true
	}

	/**
	 * Returns the document's text, or null when it holds no characters, since readStream builds a
	 * string only after reading one. On failure the error is logged and the fallback set below is
	 * returned.
	 */
	fun getDataFromUri(uri: Uri?): String? {
				var data: String? = ""
		var inputStream: InputStream? = null
		var bufferedInputStream: BufferedInputStream? = null
		try {
			inputStream = contentResolver.openInputStream(uri!!)
			bufferedInputStream = BufferedInputStream(inputStream)
			data = readStream(bufferedInputStream)
		} catch (e: Exception) {
			Log.e(tag, String.format("getDataFromUri %s Exception %s", uri, Log.getStackTraceString(e)))
			data = ""
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close()
				} catch (e: IOException) {
					Log.e(tag, "inputStream close exception")
				}
			}

			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close()
				} catch (e: IOException) {
					Log.e(tag, "bInputStream close exception")
				}
			}
		}
		Log.v(tag, "getDataFromUri result :" + data + ", srcUri : " + uri + ")")
		return data
	}

	/**
	 * Reads 2048-char chunks in the platform default charset. An IOException mid-read is logged,
	 * and the text read so far is returned. Closing the reader also closes the stream passed in.
	 */
	fun readStream(bufferedInputStream: BufferedInputStream?): String? {
		
		val inputStreamReader = InputStreamReader(bufferedInputStream)
		val bufferedReader = BufferedReader(inputStreamReader)

		var data: StringBuilder? = null

		try {
			val cbuf = CharArray(2048)
			var len: Int

			while (bufferedReader.read(cbuf).also { len = it } > 0) {
				if (data == null) {
					data = StringBuilder(2048)
				}
				data.append(cbuf, 0, len)
			}
		} catch (e: IOException) {
			Log.e(tag, "getStreamData ex : " + Log.getStackTraceString(e))
		} finally {
			try {
				bufferedReader.close()
			} catch (e: IOException) {
				Log.e(tag, "getStreamData close ex")
			}
		}
		return data?.toString()
	}
}
