/*
 * Binds a list of PDF files to rows that show a fixed PDF icon and each file's name, reusing
 * recycled row views. Highlighting is decided on every bind from stored preferences. One flag
 * marks row 0 with a tinted background and a fading pulse; failing that, a stored index marks one
 * row with the tint alone. The pulse animator is kept in the row container's tag so that a later
 * bind of the same recycled view can stop it.
 */
package com.brisavio.photoresizerconverterapp;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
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

public class PdfAdapter extends ArrayAdapter<File> {

    private Context context;
    private int resource;
    private ArrayList<File> fileList;
    private SharedPref sharedPref;
    private ObjectAnimator animator;

    public PdfAdapter(Context context, int resource, ArrayList<File> fileList) {
        super(context, resource, fileList);
        this.context = context;
        this.resource = resource;
        this.fileList = fileList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // convertView is a row that scrolled off and is being reused. Reusing it avoids inflating,
        // but it still carries the previous position's colour, alpha and tag, which the code below
        // resets.
        View view = convertView;

        LinearLayout layoutContainer;
        ImageView imgListItemIcon;
        TextView txtListItemPath;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot false lets the ListView add the row itself, while parent still supplies
            // the layout params.
            view = inflater.inflate(resource, parent, false);
        }

        layoutContainer = view.findViewById(R.id.layoutContainer);
        imgListItemIcon = view.findViewById(R.id.pdfFileIcon);
        txtListItemPath = view.findViewById(R.id.pdfFilePath);

        File pdfFile = fileList.get(position);


        Glide.with(getContext())
                .load(R.drawable.png_pdf_icon)
                .into(imgListItemIcon);

        // getName gives only the last path segment, so /a/b/report.pdf shows as report.pdf.
        txtListItemPath.setText(pdfFile.getName());

        sharedPref = new SharedPref(context);

        // A recycled row stops the pulse it had and shows at full opacity again.
        if (layoutContainer.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) layoutContainer.getTag()).cancel();
        }
        // Alpha is reset only after the cancel, because a still-running pulse would otherwise
        // write its own value again on the next frame.
        layoutContainer.setAlpha(1f);

        if (sharedPref.loadTopPdfToHighlight()) {
            if (position == 0) {
                txtListItemPath.setBackgroundColor(Color.parseColor("#CBDEB3"));

                // Animation to draw user's attention towards this highlighted item
                try {
                    // Alpha runs from 0.7 to 1.2 over 1100 ms. Six repeats make seven passes,
                    // about 7.7 s, and with REVERSE the seventh pass runs forward and ends at 1.2.
                    // Each new bind of row 0 starts a fresh pulse.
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
                // Rows other than 0 get an explicit transparent background, so a recycled view
                // that was row 0 loses its tint.
                txtListItemPath.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        else {
            // -1 means no renamed row. Otherwise only the row at the stored index is tinted, with
            // no pulse; all other rows are set transparent.
            if (sharedPref.loadRenamedPdfToHighlightAt() != -1) {
                if (position == sharedPref.loadRenamedPdfToHighlightAt())
                    txtListItemPath.setBackgroundColor(Color.parseColor("#CBDEB3"));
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
        // The row count comes from the list field, so it tracks whatever that list holds when the
        // ListView asks.
        return fileList.size();
    }
}
