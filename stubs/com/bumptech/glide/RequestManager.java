// Stand-in for Glide's RequestManager: starts a request for a file path, a Uri or a drawable resource.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(context, path);
    }

    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(context, uri);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context, resourceId);
    }
}
