package app.media;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import D0.Strings;

/**
 * Maps a file to a content URI under the deepest configured root of an authority.
 */
public final class FileUriResolver {
    public final Activity activity;

    public FileUriResolver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates a content-URI for the given file by mapping it to one of the
     * configured path roots of the given authority.
     */
    public Uri getContentUri(File file, String authority) {
        u.PathStrategy provider = u.b_2.getPathStrategy(activity, authority);

        // Resolve the canonical path once
        String filePathCanonical;
        try {
            // Matching uses the resolved path. For example, /a/b/../c is compared as /a/c.
            filePathCanonical = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(
                "Failed to resolve canonical path for " + file);
        }

        // Iterate over all configured roots and find the deepest one that
        // contains the supplied file.
        Map.Entry bestRoot = null;
        for (Map.Entry entry : (Set<Map.Entry>) provider.roots.entrySet()) {
            String rootPath = ((File) entry.getValue()).getPath();
            // The trailing "/" stops root /data/foo from matching /data/foobar/x.
            if (u.b_2.removeTrailingSlash(filePathCanonical).startsWith(u.b_2.removeTrailingSlash(rootPath) + "/")) {
                // With nested roots the longest root path wins. For example, /data/files/img beats
                // /data/files.
                if (bestRoot == null ||
                        rootPath.length() > ((File) bestRoot.getValue()).getPath().length()) {
                    bestRoot = entry;
                }
            }
        }

        // A file outside every configured root is rejected with IllegalArgumentException.
        if (bestRoot == null) {
            throw new IllegalArgumentException(
                Strings.concat("Failed to find configured root that contains ", filePathCanonical));
        }

        // Build the path that will be put in the URI
        String rootPath = ((File) bestRoot.getValue()).getPath();
        // Strips the root and its separator. For root /data/files and file /data/files/img/a.jpg,
        // this gives img/a.jpg.
        String path = rootPath.endsWith("/")
                ? filePathCanonical.substring(rootPath.length())
                : filePathCanonical.substring(rootPath.length() + 1);
        // The root key is fully encoded, while the path keeps its slashes. Key images gives
        // images/img/a.jpg.
        String encodedPath = Uri.encode((String) bestRoot.getKey()) + '/' + Uri.encode(path, "/");

        // Assemble the content URI
        return new Uri.Builder()
                .scheme("content")
                .authority(provider.authority)
                .encodedPath(encodedPath)
                .build();
    }
}
