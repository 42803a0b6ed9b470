/*
 * Runnable that hands the fragment and the content resolver captured at construction to
 * PhotosFragment.copyImagesInBackground, along with two fixed strings, one shaped as a relative
 * folder path, on whatever thread runs it.
 */
package app.listeners;

import android.content.ContentResolver;

import com.brisavio.photoresizerconverterapp.PhotosFragment;

public final class SavePhotoTask implements Runnable {
  public final PhotosFragment photosFragment;

  public final ContentResolver resolver;

  @Override
  public final void run() {
    PhotosFragment.copyImagesInBackground(this.photosFragment, "PhotoResizerAppResizedPhotos", "Photo_Resizer_App/Resized_Photos", this.resolver);
  }

  public SavePhotoTask(PhotosFragment photosFragment, ContentResolver resolver) {
    this.photosFragment = photosFragment;
    this.resolver = resolver;
  }
}
