/*
 * Serves files under one folder's parent directory through the DocumentsContract API under
 * Robolectric. install sets the static base directory and registers the provider, with its
 * documents intent filter, on the shadow package manager. uriOf turns a file into a document URI
 * whose input and output streams come from the shadow content resolver. queryDocument,
 * createDocument and idOf all resolve ids against base, so install must run before any of them,
 * and base is shared by every instance in the JVM. createDocument creates the file or directory on
 * disk and registers its streams at once, so the returned id can be opened right away, while
 * openDocument itself always throws.
 */
package com.samsung.android.almenex.Receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Smart Switch side in tests: a documents provider over a folder, where document ids are paths
 * relative to that folder's parent. File contents go through streams registered on the shadow resolver
 * (a ParcelFileDescriptor needs module access the test JVM does not open).
 */
public class FolderDocumentsProvider extends DocumentsProvider {
    /**
     * The same authority is used for registering the provider and for building document URIs, so
     * the two stay in step.
     */
    public static final String AUTHORITY = "test.smartswitch.documents";
    /**
     * Null until install runs, and set again by each later install call.
     */
    static File base;

    public static void install(Context context, File folder) {
        // The parent is used so that the folder's own id is its name: with folder /tmp/x/backup,
        // base is /tmp/x, the folder's id is "backup", and a file inside it gets "backup/a.bin".
        base = folder.getParentFile();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        // Read and write both require MANAGE_DOCUMENTS, the permission the platform expects a
        // documents provider to be guarded by.
        info.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        info.name = FolderDocumentsProvider.class.getName();
        info.packageName = context.getPackageName();
        // Creates an instance attached with this ProviderInfo so the resolver routes the authority
        // to it.
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
        ComponentName component = new ComponentName(context.getPackageName(), info.name);
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        // The PROVIDER_INTERFACE filter lets code that looks up documents providers by intent find
        // this one.
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(component,
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    public static String uriOf(Context context, File file) {
        Uri uri = DocumentsContract.buildDocumentUri(AUTHORITY, idOf(file));
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // Each supplier opens a new stream on every request, and a missing file turns into an
        // IllegalStateException because the supplier cannot throw a checked exception.
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        resolver.registerOutputStreamSupplier(uri, () -> {
            try {
                // A FileOutputStream opened this way truncates the file, so every write replaces
                // the earlier contents.
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri.toString();
    }

    static String idOf(File file) {
        // With base /tmp/x, the file /tmp/x/backup/a.bin gives "backup/a.bin", and a file outside
        // base gives an id starting with "..".
        return base.toPath().relativize(file.toPath()).toString();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // Only the root id column is declared and no rows are added, so no roots are listed.
        return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE});
        // Resolving the id under base is the inverse of idOf.
        File file = new File(base, documentId);
        // Anything that is not a directory, including a file that does not exist, is reported as
        // application/octet-stream.
        cursor.addRow(new Object[]{documentId, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream"});
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        // Child listings always come back with no rows.
        return new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID});
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        File file = new File(new File(base, parentDocumentId), displayName);
        try {
            // mkdirs is used for the directory MIME type and createNewFile for everything else,
            // and both return false when the target already exists, which is reported as
            // FileNotFoundException.
            if (Document.MIME_TYPE_DIR.equals(mimeType) ? !file.mkdirs() : !file.createNewFile()) {
                throw new FileNotFoundException("exists: " + file);
            }
        } catch (IOException e) {
            // The IOException is rewrapped because the overridden signature declares only
            // FileNotFoundException.
            throw new FileNotFoundException(e.toString());
        }
        // Registers streams for the new document so its URI can be read and written at once; the
        // returned string is not needed here.
        uriOf(getContext(), file);
        return idOf(file);
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        // Content is reached only through the resolver streams set up by uriOf, never through a
        // descriptor.
        throw new FileNotFoundException("streams are registered on the resolver: " + documentId);
    }
}
