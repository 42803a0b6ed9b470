// Stand-in for Glide's entry point: image requests bound to a context.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
