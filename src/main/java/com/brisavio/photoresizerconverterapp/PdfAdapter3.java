/*
 * Binds a list of PDF URIs to rows that show a fixed icon and the name from each URI's path. Only
 * the first-row highlight exists here. When the stored flag is set, row 0 gets a tint and a fading
 * pulse; no stored row index is consulted, and every other case gets a transparent background. The
 * pulse is kept in the container's tag, so rebinding a recycled view stops it first.
 */
package com.brisavio.photoresizerconverterapp;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PdfAdapter3 extends ArrayAdapter<Uri> {

    private Context context;
    private int resource;
    private ArrayList<Uri> urisList;
    private SharedPref sharedPref;
    private ObjectAnimator animator;

    public PdfAdapter3(Context context, int resource, ArrayList<Uri> urisList) {
        super(context, resource, urisList);
        this.context = context;
        this.resource = resource;
        this.urisList = urisList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A reused convertView arrives with the tint, alpha and tag of whatever position it showed
        // before.
        View view = convertView;

        LinearLayout layoutContainer;
        ImageView imgListItemIcon;
        TextView txtListItemPath;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resource, parent, false);
        }

        layoutContainer = view.findViewById(R.id.layoutContainer);
        imgListItemIcon = view.findViewById(R.id.pdfFileIcon);
        txtListItemPath = view.findViewById(R.id.pdfFilePath);

        Uri uri = urisList.get(position);
        File pdfFile = new File(uri.getPath());

        Glide.with(getContext())
                .load(R.drawable.png_pdf_icon)
                .into(imgListItemIcon);

        txtListItemPath.setText(pdfFile.getName());

        sharedPref = new SharedPref(context);

        // A recycled row stops the pulse it had and shows at full opacity again.
        if (layoutContainer.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) layoutContainer.getTag()).cancel();
        }
        // The reset comes after the cancel, so a still-running pulse cannot overwrite the restored
        // full opacity.
        layoutContainer.setAlpha(1f);

        if (sharedPref.loadTopPdfToHighlight()) {
            if (position == 0) {
                txtListItemPath.setBackgroundColor(Color.parseColor("#CBDEB3"));

                // Animation to draw user's attention towards this highlighted item
                try {
                    // Alpha runs from 0.7 to 1.2 over 1100 ms, with six repeats giving seven
                    // passes, about 7.7 s. Each new bind of row 0 restarts it.
                    animator = ObjectAnimator.ofFloat(layoutContainer,"alpha",0.7f,1.2f);
                    animator.setDuration(1100);
                    animator.setRepeatCount(6);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.start();
                    layoutContainer.setTag(animator);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // Non-zero rows are set transparent explicitly, because a recycled former row 0
                // would otherwise keep its tint.
                txtListItemPath.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        else
            txtListItemPath.setBackgroundColor(Color.parseColor("#00000000"));

        return view;
    }



    @Override
    public int getCount() {
        // The number of rows equals the size of the URI list, the same list that getView indexes
        // by position.
        return urisList.size();
    }
}
