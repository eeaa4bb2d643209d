/*
 * Serves content URIs shaped /root-name/relative/path by opening the matching file under a
 * cache-directory root. Every openFile call rereads the roots through getPathStrategy and looks up
 * the first path segment as the root name. It then canonicalizes the rest beneath that root and
 * refuses any result outside it. The other provider operations answer null or 0.
 */
package u;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.falbegir.falbegir.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The app's file provider: content://authority/root-name/relative/path stands for a file under
 * one of the roots in R.xml.file_paths, so that another app (the camera) can write it.
 */
public class b_2 extends ContentProvider {
    /**
     * The roots of the authority, read from R.xml.file_paths.
     */
    public static PathStrategy getPathStrategy(Context context, String authority) {
        Map roots = new HashMap();
        XmlResourceParser parser = context.getResources().getXml(R.xml.file_paths);
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Only cache-path tags become roots, and a repeated name keeps the last one; with
                // none, every openFile finds no root.
                if (type == XmlPullParser.START_TAG && "cache-path".equals(parser.getName())) {
                    // Canonical, as the files matched against it are.
                    roots.put(parser.getAttributeValue(null, "name"),
                            new File(context.getCacheDir(), parser.getAttributeValue(null, "path")).getCanonicalFile());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // Any read failure surfaces as IllegalArgumentException wrapping the cause, and the
            // parser is closed either way.
            throw new IllegalArgumentException("Failed to parse R.xml.file_paths", e);
        } finally {
            parser.close();
        }
        return new PathStrategy(authority, roots);
    }

    /**
     * Drops one trailing "/".
     */
    public static String removeTrailingSlash(String path) {
        // Only one slash goes: "/a/b/" gives "/a/b", while "/a/b//" gives "/a/b/".
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Opens the file behind the URI with the mode ("r", "w", "rw", ...); a path that leaves its
     * root is refused.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        PathStrategy paths = getPathStrategy(getContext(), uri.getAuthority());
        String path = uri.getEncodedPath();
        // Searching from index 1 skips the leading slash: for "/camera/trip/a%20b.jpg" split is 7,
        // the name is "camera" and the rest is "trip/a%20b.jpg".
        int split = path.indexOf('/', 1);
        if (split < 0) {
            throw new FileNotFoundException("No file in " + uri);
        }
        String name = Uri.decode(path.substring(1, split));
        File root = (File) paths.roots.get(name);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file;
        try {
            // Decoding after the split lets an encoded %2F act as a separator; getCanonicalFile
            // then folds any ".." before the root check.
            file = new File(root, Uri.decode(path.substring(split + 1))).getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + uri);
        }
        // The added slash keeps a sibling such as "camera2", and the root itself, out;
        // "camera/..%2F..%2Fa.jpg" resolves two levels above the root and fails here.
        if (!file.getPath().startsWith(removeTrailingSlash(root.getPath()) + "/")) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        // parseMode turns the mode string into open flags and rejects a mode it does not know.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
