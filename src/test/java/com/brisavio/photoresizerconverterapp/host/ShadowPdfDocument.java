/*
 * Per document, the PageInfo of each started page is kept together with a white ARGB bitmap that
 * the page's Canvas draws on, both lists in the same order. startPage builds the platform Page
 * object by reflection around that canvas. Drawing lands in the bitmaps at once, so finishPage has
 * nothing to do, and writeTo turns each bitmap into one PDF page of the same size. close only sets
 * a flag that makes later startPage and writeTo calls throw.
 */
package com.brisavio.photoresizerconverterapp.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host stand-in for Android's PDF backend, which Robolectric lacks: each page draws on a bitmap
 * (NATIVE graphics), and writeTo writes a PDF of those pages through PDFBox.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
  private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
  private final List<Bitmap> bitmaps = new ArrayList<>();
  private boolean closed;

  @Implementation
  protected void __constructor__() {}

  @Implementation
  protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
    if (closed) throw new IllegalStateException("document is closed!");
    Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
    // A new bitmap starts transparent, and the RGB conversion in writeTo drops alpha, so without
    // this fill the undrawn areas would come out black rather than white.
    bitmap.eraseColor(Color.WHITE);
    pages.add(info);
    bitmaps.add(bitmap);
    return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
        ClassParameter.from(Canvas.class, new Canvas(bitmap)),
        ClassParameter.from(PdfDocument.PageInfo.class, info));
  }

  @Implementation
  protected void finishPage(PdfDocument.Page page) {}

  @Implementation
  protected List<PdfDocument.PageInfo> getPages() {
    return Collections.unmodifiableList(pages);
  }

  @Implementation
  protected void writeTo(OutputStream out) throws IOException {
    if (closed) throw new IllegalStateException("document is closed!");
    try (PDDocument document = new PDDocument()) {
      for (Bitmap bitmap : bitmaps) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // TYPE_INT_RGB ignores the alpha byte of each ARGB value, so semi-transparent pixels are
        // written at full strength.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, argb, 0, w);
        // The page measures as many points as the bitmap has pixels, so a 595x842 PageInfo gives a
        // 595x842 point page that the image fills.
        PDPage page = new PDPage(new PDRectangle(w, h));
        document.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
          content.drawImage(LosslessFactory.createFromImage(document, image), 0, 0, w, h);
        }
      }
      document.save(out);
    }
  }

  @Implementation
  protected void close() {
    closed = true;
  }
}
