// Stand-in for AndroidX Core's FileProvider: content URIs for files under the roots named by the provider's paths XML.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileProvider extends ContentProvider {

    private static Map<String, File> roots(Context context, String authority) {
        PackageManager pm = context.getPackageManager();
        Map<String, File> roots = new HashMap<>();
        try (XmlResourceParser xml = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
            for (int type; (type = xml.next()) != XmlPullParser.END_DOCUMENT; ) {
                if (type != XmlPullParser.START_TAG) continue;
                File base = switch (xml.getName()) {
                    case "external-path" -> Environment.getExternalStorageDirectory();
                    case "external-files-path" -> context.getExternalFilesDir(null);
                    case "files-path" -> context.getFilesDir();
                    case "cache-path" -> context.getCacheDir();
                    // AndroidX also maps root-path, external-cache-path and external-media-path;
                    // this stub skips them, so files under those roots get no URI.
                    default -> null;
                };
                if (base != null) {
                    roots.put(xml.getAttributeValue(null, "name"),
                            new File(base, xml.getAttributeValue(null, "path")).getCanonicalFile());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return roots;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        String name = null, root = null;
        for (Map.Entry<String, File> e : roots(context, authority).entrySet()) {
            String p = e.getValue().getPath();
            if ((path.equals(p) || path.startsWith(p + "/")) && (root == null || p.length() > root.length())) {
                name = e.getKey();
                root = p;
            }
        }
        if (root == null) throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        String rest = path.substring(Math.min(path.length(), root.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(name) + "/" + Uri.encode(rest, "/")).build();
    }

    private File file(Uri uri) {
        String path = uri.getPath();
        int split = path.indexOf('/', 1);
        // AndroidX canonicalizes this file, throws SecurityException when it leaves its root and
        // rejects an unknown root name; this stub does none of these.
        return new File(roots(getContext(), uri.getAuthority()).get(path.substring(1, split)), path.substring(split + 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        List<String> cols = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (String col : projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) values.add(file.getName());
            else if (OpenableColumns.SIZE.equals(col)) values.add(file.length());
            else continue;
            cols.add(col);
        }
        MatrixCursor cursor = new MatrixCursor(cols.toArray(new String[0]), 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = file(uri).getName();
        // For a name with no dot, AndroidX answers application/octet-stream at once, while this
        // stub looks up the whole name as an extension.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // AndroidX deletes the file and returns 1 or 0; this stub throws.
        throw new UnsupportedOperationException("No external deletes");
    }
}
