/*
 * Binds a list of PDF URIs to rows that show a fixed icon, a name taken from each URI's path, and
 * the full URI string. On every bind, stored preferences choose one highlighted row. When the
 * first-row flag is set, row 0 is tinted and pulses. Otherwise, a stored index tints and pulses
 * that row with a deeper, longer fade. Each pulse is kept in the container's tag so a later bind
 * of the recycled view cancels it before anything else is set.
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

public class PdfAdapter2 extends ArrayAdapter<Uri> {

    private Context context;
    private int resource;
    private ArrayList<Uri> urisList;
    private SharedPref sharedPref;
    private ObjectAnimator animator;

    public PdfAdapter2(Context context, int resource, ArrayList<Uri> urisList) {
        super(context, resource, urisList);
        this.context = context;
        this.resource = resource;
        this.urisList = urisList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A reused convertView keeps the previous position's background, alpha and tag until the
        // steps below overwrite them.
        View view = convertView;

        LinearLayout layoutContainer;
        ImageView imgListItemIcon;
        TextView txtListItemPath;
        TextView txtListItemUri;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resource, parent, false);
        }

        layoutContainer = view.findViewById(R.id.layoutContainer);
        imgListItemIcon = view.findViewById(R.id.pdfFileIcon);
        txtListItemPath = view.findViewById(R.id.pdfFilePath);
        txtListItemUri = view.findViewById(R.id.pdfFileUri);

        Uri uri = urisList.get(position);
        File pdfFile = new File(uri.getPath());

        Glide.with(getContext())
                .load(R.drawable.png_pdf_icon)
                .into(imgListItemIcon);

        txtListItemPath.setText(pdfFile.getName());
        txtListItemUri.setText(uri.toString());

        sharedPref = new SharedPref(context);

        // A recycled row stops the pulse it had and shows at full opacity again.
        if (layoutContainer.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) layoutContainer.getTag()).cancel();
        }
        // Cancel first, then reset alpha; otherwise a pulse still running from this view's last
        // position would overwrite the 1f.
        layoutContainer.setAlpha(1f);

        if (sharedPref.loadTopPdfToHighlight()) {
            if (position == 0) {
                txtListItemPath.setBackgroundColor(Color.parseColor("#CBDEB3"));

                // Animation to draw user's attention towards this highlighted item
                try {
                    // Same pulse as for row 0 in the File list: 0.7 to 1.2 over 1100 ms, seven
                    // passes, about 7.7 s, ending at 1.2.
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
                // An explicit transparent background clears a tint that a recycled view may carry
                // from row 0.
                txtListItemPath.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        else {
            // -1 stands for no renamed row. The stored index is read twice, once for this check
            // and once for the comparison below.
            if (sharedPref.loadRenamedPdfToHighlightAt() != -1) {
                if (position == sharedPref.loadRenamedPdfToHighlightAt()) {
                    txtListItemPath.setBackgroundColor(Color.parseColor("#CBDEB3"));

                    // Animation to draw user's attention towards this highlighted item
                    try {
                        // The renamed row pulses deeper and longer than row 0. Alpha runs 0.4 to
                        // 1.2, and eight repeats give nine passes, about 9.9 s, with the last pass
                        // forward ending at 1.2.
                        animator = ObjectAnimator.ofFloat(layoutContainer,"alpha",0.4f,1.2f);
                        animator.setDuration(1100);
                        animator.setRepeatCount(8);
                        animator.setRepeatMode(ValueAnimator.REVERSE);
                        animator.start();
                        layoutContainer.setTag(animator);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                    txtListItemPath.setBackgroundColor(Color.parseColor("#00000000"));
            }
            else
                txtListItemPath.setBackgroundColor(Color.parseColor("#00000000"));
        }

        return view;
    }



    @Override
    public int getCount() {
        // The count follows the URI list field, matching the positions that getView indexes into.
        return urisList.size();
    }
}
