/*
 * Robolectric tests for handler classes that each wrap one kind of callback. They cover
 * TaskResultHandler reading a registration reply bundle, singleton instances that forward to
 * extractors, media items, byte readers and stream functions, and a consumer that accepts only
 * thresholding streams.
 */
package app.ui.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Bundle;
import com.applovin.impl.j0_2;
import com.applovin.impl.tl;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
  /**
   * Builds a one-key bundle, wraps it in a task, and returns what TaskResultHandler made with null
   * gives back for it.
   */
  private static Object then(String key, String value) throws IOException {
    Bundle bundle = new Bundle();
    bundle.putString(key, value);
    return new TaskResultHandler(null).then(new Task<Bundle>() {
      @Override public <X extends Throwable> Bundle getResult(Class<X> type) { return bundle; }
    });
  }

  private static void assertFails(String message, String key, String value) {
    try {
      then(key, value);
      fail();
    } catch (IOException e) {
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void taskResultReadsTheRegistrationReply() throws Exception {
    // A registration_id value or an unregistered value is returned as it is.
    assertEquals("token", then("registration_id", "token"));
    assertEquals("gone", then("unregistered", "gone"));
    // Error RST is reported as INSTANCE_ID_RESET, other error text is reported as itself, and a
    // bundle with neither key is reported as SERVICE_NOT_AVAILABLE.
    assertFails("INSTANCE_ID_RESET", "error", "RST");
    assertFails("TOO_MANY", "error", "TOO_MANY");
    assertFails("SERVICE_NOT_AVAILABLE", "other", "x");
    // Built with a name, the same class works as an interpolator, and linear returns its input,
    // 0.25.
    assertEquals(0.25f, new TaskResultHandler("linear").getInterpolation(0.25f), 1e-3f);
  }

  @Test
  public void dispatchersRouteEachKindToItsTarget() throws Exception {
    assertTrue(ExtractorHandler.INSTANCE_B.a()[0] instanceof j0_2);
    // INSTANCE_A gives an empty array even for an empty URI and headers.
    assertEquals(0, ExtractorHandler.INSTANCE_A.a(Uri.EMPTY, Map.of()).length);
    tl item = new tl();
    assertSame(item, MediaHandler.INSTANCE_D.apply(item));
    byte[] event = {1, 2};
    assertArrayEquals(event, (byte[]) MediaHandler.INSTANCE_A.apply(new MessagingClientEventExtension(event)));
    // Starting at index 2 of {5, 6, 7}, the first byte read is 7.
    assertEquals(7, BundleMapperHandler.INSTANCE_A.construct(new byte[] {5, 6, 7}, 2, 1).read());
    ThresholdingOutputStream stream = new ThresholdingOutputStream(1);
    StreamFunctionHandler handler = StreamFunctionHandler.INSTANCE_A;
    // A thresholding stream maps to the shared NullOutputStream instance; andThen passes that
    // result on, and compose feeds the supplied stream in.
    assertSame(NullOutputStream.INSTANCE, handler.apply(stream));
    assertEquals("done", handler.andThen((IOFunction) out -> "done").apply(stream));
    assertSame(NullOutputStream.INSTANCE, handler.compose((IOSupplier) () -> stream).get());
  }

  @Test
  public void purchaseListenerHandlerPassesOnlyThresholdStreams() throws Exception {
    List<Object> seen = new ArrayList<>();
    ThresholdingOutputStream stream = new ThresholdingOutputStream(1);
    // andThen hands the stream to seen after the handler runs; a String fails with
    // ClassCastException before it reaches seen, so seen holds only the stream.
    PurchaseListenerHandler.INSTANCE_A.andThen(seen::add).accept(stream);
    try {
      PurchaseListenerHandler.INSTANCE_A.andThen(seen::add).accept("x");
      fail();
    } catch (ClassCastException expected) {
    }
    assertEquals(List.of(stream), seen);
  }
}
