/*
 * All three tables share one in-memory SQLite table, files, whose kind column records the table
 * segment a row was inserted through. The where and args helpers turn a URI into a filter on that
 * kind, where the generic file table matches every kind, plus an optional _id, and then append the
 * caller's own selection and arguments. insert picks a free file name and creates an empty file
 * before adding the row, query refreshes every row's _size from disk before answering, and update
 * renames on disk before changing the row. The database is created anew in each onCreate, so no
 * rows outlive the provider instance.
 */
package com.brisavio.photoresizerconverterapp.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Host stand-in for Android's media store (authority "media"): the images, downloads and files
 * tables over real files under external storage. insert makes the row and its file
 * (_data = external storage/RELATIVE_PATH/DISPLAY_NAME), update of DISPLAY_NAME or RELATIVE_PATH
 * moves the file, delete removes row and file; queries run as SQL over the rows.
 */
public class MediaStoreProvider extends ContentProvider {
  /**
   * Only these keys of incoming ContentValues reach a row; any other key is dropped instead of
   * failing the insert or update.
   */
  private static final String[] COLUMNS = {"_data", "_display_name", "relative_path", "mime_type",
      "title", "date_added", "date_modified", "_size", "is_pending", "width", "height"};
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT,"
        + " _display_name TEXT, relative_path TEXT, mime_type TEXT, title TEXT, date_added INTEGER,"
        + " date_modified INTEGER, _size INTEGER, is_pending INTEGER DEFAULT 0, width INTEGER, height INTEGER)");
    return true;
  }

  /** images, downloads or file, from content://media/<volume>/<table>[/media][/<id>]. */
  private static String kind(Uri uri) {
    return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
  }

  private static String where(Uri uri, String selection) {
    // The kind argument is bound twice, once against the row's kind and once against 'file', so a
    // file-table URI selects rows of every kind. The caller's selection is parenthesised so that
    // its OR terms stay inside this filter.
    String where = "(kind = ? OR ? = 'file')" + (id(uri) != null ? " AND _id = ?" : "");
    return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
  }

  private static String[] args(Uri uri, String[] selectionArgs) {
    // The order must match the placeholders of where(): kind, kind, then the id when the URI ends
    // in one, then the caller's arguments.
    List<String> args = new ArrayList<>(Arrays.asList(kind(uri), kind(uri)));
    if (id(uri) != null) args.add(id(uri));
    if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
    return args.toArray(new String[0]);
  }

  private static String id(Uri uri) {
    String last = uri.getLastPathSegment();
    return last != null && last.matches("\\d+") ? last : null;
  }

  private static File fileOf(String relativePath, String name) {
    return new File(Environment.getExternalStorageDirectory(), relativePath + name);
  }

  private static String folder(String relativePath) {
    return relativePath.endsWith("/") ? relativePath : relativePath + "/";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    ContentValues row = new ContentValues(values);
    String kind = kind(uri);
    // Without a RELATIVE_PATH the folder follows the table: downloads go to DIRECTORY_DOWNLOADS
    // and every other kind to DIRECTORY_PICTURES, each given a trailing slash by folder().
    String relativePath = folder(values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
        ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
        : "downloads".equals(kind) ? Environment.DIRECTORY_DOWNLOADS : Environment.DIRECTORY_PICTURES);
    String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
    File file = fileOf(relativePath, name);
    // A taken name gets a counter before its extension, always built from the requested name: with
    // a.png and a (1).png present, the loop tries a (1).png and then settles on a (2).png. A name
    // without a dot gets the counter at its end.
    for (int n = 1; file.exists(); n++) {
      int dot = name.lastIndexOf('.');
      file = fileOf(relativePath, dot < 0 ? name + " (" + n + ")"
          : name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
    }
    try {
      file.getParentFile().mkdirs();
      file.createNewFile();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    long now = System.currentTimeMillis() / 1000;
    row.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
    row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
    row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
    row.put(MediaStore.MediaColumns.DATE_ADDED, now);
    row.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
    // The trim runs after the derived columns are set and before kind is added, because kind is
    // not in COLUMNS and would otherwise be removed.
    row.keySet().retainAll(Arrays.asList(COLUMNS));
    row.put("kind", kind);
    return ContentUris.withAppendedId(uri, db.insert("files", null, row));
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    // Sizes are refreshed for every row, not only the ones matched, because callers write through
    // openFile after insert, and the row would otherwise keep the size it had when it was
    // inserted.
    try (Cursor rows = db.query("files", new String[] {"_id", "_data"}, null, null, null, null, null)) {
      while (rows.moveToNext()) {
        db.execSQL("UPDATE files SET _size = ? WHERE _id = ?",
            new Object[] {new File(rows.getString(1)).length(), rows.getLong(0)});
      }
    }
    return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int count = 0;
    try (Cursor rows = db.query("files", new String[] {"_id", "_data", "relative_path", "_display_name"},
        where(uri, selection), args(uri, selectionArgs), null, null, null)) {
      while (rows.moveToNext()) {
        ContentValues row = new ContentValues(values);
        String relativePath = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
            ? folder(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)) : rows.getString(2);
        String name = values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
            ? values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : rows.getString(3);
        File to = fileOf(relativePath, name);
        if (!to.getAbsolutePath().equals(rows.getString(1))) {
          to.getParentFile().mkdirs();
          // A failed rename skips the row: it and its file stay unchanged and it is not counted in
          // the result.
          if (!new File(rows.getString(1)).renameTo(to)) continue;
          row.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
          row.put(MediaStore.MediaColumns.DATA, to.getAbsolutePath());
        }
        row.keySet().retainAll(Arrays.asList(COLUMNS));
        // Any DATE_MODIFIED in values is overwritten with the current time in seconds.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        count += db.update("files", row, "_id = ?", new String[] {rows.getString(0)});
      }
    }
    return count;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    try (Cursor rows = db.query("files", new String[] {"_data"}, where(uri, selection), args(uri, selectionArgs),
        null, null, null)) {
      while (rows.moveToNext()) new File(rows.getString(0)).delete();
    }
    return db.delete("files", where(uri, selection), args(uri, selectionArgs));
  }

  @Override
  public String getType(Uri uri) {
    try (Cursor c = db.query("files", new String[] {"mime_type"}, where(uri, null), args(uri, null), null, null, null)) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    try (Cursor c = db.query("files", new String[] {"_data"}, where(uri, null), args(uri, null), null, null, null)) {
      if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
      return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
    }
  }
}
