// Stand-in for Glide's RequestBuilder: decodes the image at once on the calling thread and shows it; an unreadable one leaves the view empty.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public final class RequestBuilder {
    private final Context context;
    private final Object model;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
        } else if (model instanceof Uri) {
            try (InputStream in = context.getContentResolver().openInputStream((Uri) model)) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                view.setImageDrawable(null);
            }
        } else {
            view.setImageBitmap(BitmapFactory.decodeFile((String) model));
        }
    }
}
