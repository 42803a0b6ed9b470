/*
 * Binds a list of image files to list rows, each showing the image through Glide, its file size,
 * its pixel resolution and its file name. getView reuses a recycled row when one is passed in and
 * reads two highlight settings from SharedPref on every call: a flag that marks and pulses row 0,
 * or else a stored row position whose size label is marked. A row's running pulse animator is kept
 * in its container's tag, so that row can stop it when it is reused for another file.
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

public class SignatureAdapter extends ArrayAdapter<File> {

    /**
     * Holds the last animator started by any row; a row's own animator is found through its
     * container tag, not through this field.
     */
    private ObjectAnimator animator;
    private SharedPref sharedPref;
    private Context context;
    private int resource;
    /**
     * The same list is handed to the superclass; getCount reads its size directly.
     */
    private ArrayList<File> fileList;

    public SignatureAdapter(Context context, int resource, ArrayList<File> fileList) {
        super(context, resource, fileList);
        this.context = context;
        this.resource = resource;
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return this.fileList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View v = convertView;

        // A row is inflated only when no recycled one is given; the layout resource must contain
        // all five ids looked up below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resource, parent, false);
        }

        LinearLayout layoutContainer = v.findViewById(R.id.layoutContainer);
        ImageView customImageView = v.findViewById(R.id.customImageView);
        TextView customImageSize = v.findViewById(R.id.customImgSize);
        TextView customImageResolution = v.findViewById(R.id.customImgReso);
        TextView customImageTitle = v.findViewById(R.id.customImgTitle);

        File image = fileList.get(position);
        // Glide loads the file in the background and fills the view when done, so the text fields
        // can be set before the image shows.
        Glide.with(this.getContext()).load(image.getPath()).into(customImageView);
        long fileSize = image.length();
        customImageSize.setText("Size " + Formatter.formatShortFileSize(this.getContext(), fileSize));
        try{

            // decodeFile returns null for a file it can't decode, and getWidth then throws. The
            // exception is caught and the resolution text is cleared, so a recycled row shows no
            // other file's size. The whole bitmap is decoded just to read its size.
            Bitmap bitmapSaved = BitmapFactory.decodeFile(String.valueOf(image));
            customImageResolution.setText("Reso: "+bitmapSaved.getWidth()+" x "+bitmapSaved.getHeight());
        }
        catch (Exception e){
            e.printStackTrace();
            customImageResolution.setText("");
        }


        try{
            String name = image.getName();
            customImageTitle.setText("Title: "+name);
            customImageTitle.setTextSize(11);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Built on each call, so every row binding reads the flags as they are stored at that
        // moment.
        sharedPref = new SharedPref(context);

        // A recycled row stops the pulse it had and shows at full opacity again.
        if (layoutContainer.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) layoutContainer.getTag()).cancel();
        }
        layoutContainer.setAlpha(1f);

        // The top-image flag takes precedence: while it is true, the stored renamed position is
        // not checked at all.
        if(sharedPref.loadTopImageToHighlight()) {
            if(position==0) {
                customImageTitle.setBackgroundColor(Color.parseColor("#CBDEB3"));
                try {
                    // Alpha runs from 0.7 to 1.2 over 1100 ms; six reversed repeats give seven
                    // passes, about 7.7 s of pulsing.
                    animator = ObjectAnimator.ofFloat(layoutContainer, "alpha", 0.7f, 1.2f);
                    animator.setDuration(1100);
                    animator.setRepeatCount(6);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.start();
                    // Storing the animator in the tag lets a later binding of this row cancel it.
                    layoutContainer.setTag(animator);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // Rows other than 0 reset the title background, so a recycled former row 0 drops
                // its mark.
                customImageTitle.setBackgroundColor(Color.parseColor("#00000000"));
            }

        }else{
            // -1 is the stored default meaning no row is to be marked.
            if(sharedPref.loadRenamedSigToHighlightAt()!=-1){
                if(position== sharedPref.loadRenamedSigToHighlightAt()) {
                    // Here the size label, not the title, carries the mark.
                    customImageSize.setBackgroundColor(Color.parseColor("#CBDEB3"));
                }else{
                    customImageSize.setBackgroundColor(Color.parseColor("#00000000"));
                }

            }else{
                // With no highlight source at all, both labels are reset for recycled rows.
                customImageTitle.setBackgroundColor(Color.parseColor("#00000000"));
                customImageSize.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }


        return v;
    }
}
