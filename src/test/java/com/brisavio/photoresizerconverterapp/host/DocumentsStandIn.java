/*
 * Each document id maps to a file by cutting the "primary:" prefix and resolving the rest under
 * external storage, and each query row maps a file back to an id by cutting the storage path off
 * its absolute path. query answers either the one document named by the URI or every entry of a
 * folder. Delete and rename arrive through call, and a rename answers the new document URI on the
 * same tree. No state is kept, so each answer reads the file system at call time.
 */
package com.brisavio.photoresizerconverterapp.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * Host stand-in for Android's external-storage documents provider: serves document trees over the
 * real files of external storage (ids "primary:<path>"): children with their MIME types, open,
 * rename and delete.
 */
public class DocumentsStandIn extends ContentProvider {
  public static final String AUTHORITY = "com.android.externalstorage.documents";

  public static Uri treeOf(String path) {
    return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + path);
  }

  private static File fileOf(String documentId) {
    return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
  }

  private static String mimeOf(File file) {
    // Directories are tested before any extension lookup, so a folder named "a.jpg" still reports
    // the directory type; a file whose extension maps to nothing gets application/octet-stream.
    if (file.isDirectory()) return Document.MIME_TYPE_DIR;
    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
    return type != null ? type : "application/octet-stream";
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(projection);
    File parent = fileOf(DocumentsContract.getDocumentId(uri));
    // A URI path ending in /children lists the folder's entries, and a null from listFiles (not a
    // folder, or unreadable) counts as none; any other URI yields one row for the document itself.
    File[] files = uri.getPath().endsWith("/children") ? parent.listFiles() : new File[] {parent};
    for (File file : files == null ? new File[0] : files) {
      MatrixCursor.RowBuilder row = cursor.newRow();
      // The storage root and its separator are cut off the absolute path, the inverse of fileOf:
      // for root R, R/Pictures/a.png becomes "primary:Pictures/a.png".
      row.add(Document.COLUMN_DOCUMENT_ID, "primary:" + file.getAbsolutePath().substring(
          Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1));
      row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
      row.add(Document.COLUMN_MIME_TYPE, mimeOf(file));
      row.add(Document.COLUMN_SIZE, file.length());
      row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }
    return cursor;
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    // The target document always comes as EXTRA_URI in extras; a method other than the two handled
    // returns an empty Bundle and changes nothing.
    Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
    String id = DocumentsContract.getDocumentId(uri);
    Bundle out = new Bundle();
    if ("android:deleteDocument".equals(method)) {
      if (!fileOf(id).delete()) throw new IllegalStateException("Failed to delete " + uri);
    } else if ("android:renameDocument".equals(method)) {
      File to = new File(fileOf(id).getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
      if (!fileOf(id).renameTo(to)) throw new IllegalStateException("Failed to rename " + uri);
      // Only the part after the last slash changes: "primary:Pictures/a.png" renamed to b.png
      // gives "primary:Pictures/b.png".
      String newId = id.substring(0, id.lastIndexOf('/') + 1) + to.getName();
      out.putParcelable(DocumentsContract.EXTRA_URI,
          DocumentsContract.buildDocumentUriUsingTree(uri, newId));
    }
    return out;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)),
        ParcelFileDescriptor.parseMode(mode));
  }

  @Override
  public String getType(Uri uri) {
    return mimeOf(fileOf(DocumentsContract.getDocumentId(uri)));
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }
}
