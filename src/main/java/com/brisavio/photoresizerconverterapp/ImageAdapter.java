/*
 * Binds each File in the list to a row: Glide loads the picture, and labels show the file's size,
 * its pixel dimensions from a full bitmap decode, and its name. Highlighting is driven by
 * SharedPref flags read on every bind: with the top-image flag on, row 0 gets a tinted title and a
 * pulsing alpha animation; otherwise the row at the index from loadRenamedPhotoToHighlightAt gets
 * a tinted size label. The animator is stored in the container's tag, so a recycled row can cancel
 * it and the pulse stays with position 0, not with the view.
 */
package com.brisavio.photoresizerconverterapp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.format.Formatter;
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

public class ImageAdapter extends ArrayAdapter<File> {

    private Context context;
    private int resource;
    /**
     * getView and getCount read this list directly rather than through the adapter's own
     * accessors.
     */
    private ArrayList<File> fileList;
    /**
     * Holds the last animator started; the one cancelled on reuse is the one kept in the row
     * container's tag.
     */
    private ObjectAnimator highlightAnimator;
    private SharedPref sharedPref;

    public ImageAdapter(Context context, int resource, ArrayList<File> fileList) {
        super( context, resource, fileList );
        this.context = context;
        this.resource = resource;
        this.fileList = fileList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates only when no recycled view is offered.
        if ( convertView == null ) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = layoutInflater.inflate( resource, parent, false );
        }

        LinearLayout skeletonLava = convertView.findViewById( R.id.layoutContainer );
        ImageView imageView = convertView.findViewById( R.id.customImageView );
        TextView imgSize = convertView.findViewById( R.id.customImgSize );
        TextView imgReso = convertView.findViewById( R.id.customImgReso );
        TextView imgName = convertView.findViewById( R.id.customImgTitle );

        File file = fileList.get( position ); //i.e singleFile

        // Glide loads the picture from its path asynchronously, so the thumbnail can appear after
        // the row is returned.
        Glide.with( getContext() ).load( file.getPath() ).into( imageView );

        long sizeOfFileInBytes = file.length();
        imgSize.setText("Size " + Formatter.formatShortFileSize(getContext(), sizeOfFileInBytes));

        try {
            // decodeFile returns null for a file it cannot decode. The resulting exception is
            // caught, and imgReso is cleared so a recycled row shows no other file's size.
            Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(file));
            imgReso.setText("Reso: " + bitmap.getWidth() + " x " + bitmap.getHeight());
        }catch (Exception e){
            e.printStackTrace();
            imgReso.setText("");
        }
        try{
            imgName.setText("Title: " + file.getName());
            imgName.setTextSize(11f);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh SharedPref is created on each bind, so the highlight flags are read anew every
        // time a row is drawn.
        sharedPref = new SharedPref(context);
        // A recycled row stops the pulse it had and shows at full opacity again.
        if (skeletonLava.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) skeletonLava.getTag()).cancel();
        }
        skeletonLava.setAlpha(1f);
        if(sharedPref.loadTopImageToHighlight()) {
            if (position == 0) {
                imgName.setBackgroundColor(Color.parseColor("#CBDEB3"));
                try{
                    // One run plus 6 repeats gives 7 passes of 1100 ms, about 7.7 s, reversing
                    // each pass, so the last pass is a forward one ending at 1.2.
                    highlightAnimator = ObjectAnimator.ofFloat(skeletonLava, "alpha", 0.7f, 1.2f);
                    highlightAnimator.setDuration(1100);
                    highlightAnimator.setRepeatCount(6);
                    highlightAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    highlightAnimator.start();
                    // Stored on the container so a later bind of this view can cancel it.
                    skeletonLava.setTag(highlightAnimator);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else imgName.setBackgroundColor(Color.parseColor("#00000000"));
            // #00000000 is transparent
        } else {
            // -1 means no row to mark; then both labels lose their tint.
            if (sharedPref.loadRenamedPhotoToHighlightAt() != -1) {
                if(position == sharedPref.loadRenamedPhotoToHighlightAt()) {
                    imgSize.setBackgroundColor(Color.parseColor("#CBDEB3"));
                }else imgSize.setBackgroundColor(Color.parseColor("#00000000"));
            }
            else {
                imgName.setBackgroundColor(Color.parseColor("#00000000"));
                imgSize.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }
}
