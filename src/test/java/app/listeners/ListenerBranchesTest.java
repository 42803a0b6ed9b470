/*
 * Robolectric tests for listener and dispatcher classes that take a kind number: the password
 * toggle, the clear-text button, dispatchers into library task types, and adapters that forward
 * callbacks. Each test records what was reached in the calls list and compares the order.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.database.sqlite.SQLiteDatabase;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.installations.FirebaseInstallations;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import controls.ClickableControl;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import textfield.ClearTextDelegate;
import textfield.PasswordFieldHolder;

@RunWith(RobolectricTestRunner.class)
public class ListenerBranchesTest {
  /**
   * Starts empty in every test, because JUnit builds a new instance for each test method.
   */
  private final List<String> calls = new ArrayList<>();
  /**
   * Passed to every onClick; the assertions only look at the holders, the fields and calls.
   */
  private final View view = new View(RuntimeEnvironment.getApplication());

  private EditText field(String text) {
    EditText field = new EditText(RuntimeEnvironment.getApplication());
    field.setText(text);
    return field;
  }

  @Test
  public void passwordToggleSwitchesMaskingAndKeepsTheCursor() {
    PasswordFieldHolder holder = new PasswordFieldHolder() {
      @Override public void updateUi() { calls.add("ui"); }
    };
    holder.passwordField = field("secret");
    // Starts masked with the cursor at 2. The first click must unmask and the second must mask
    // again, each time keeping the selection end at 2 and calling updateUi once.
    holder.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
    holder.passwordField.setSelection(2);
    SwitchClickListener listener = new SwitchClickListener(holder, 1);
    listener.onClick(view);
    assertNull(holder.passwordField.getTransformationMethod());
    assertEquals(2, holder.passwordField.getSelectionEnd());
    listener.onClick(view);
    assertTrue(holder.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
    assertEquals(2, holder.passwordField.getSelectionEnd());
    assertEquals(List.of("ui", "ui"), calls);
  }

  @Test
  public void clearTextClearsAndReportsOnlyWithAField() {
    ClearTextDelegate delegate = new ClearTextDelegate() {
      @Override public void onTextCleared() { calls.add("cleared"); }
    };
    DismissOrClearClickListener listener = new DismissOrClearClickListener(delegate, 1);
    // With no editText set, the click does nothing and onTextCleared is not called.
    listener.onClick(view);
    assertTrue(calls.isEmpty());
    delegate.editText = field("abc");
    listener.onClick(view);
    assertEquals("", delegate.editText.getText().toString());
    assertEquals(List.of("cleared"), calls);
  }

  @Test
  public void libraryKindsReachTheirTargets() {
    // Each dispatcher gets a kind number along with its target, and the expected calls list shows
    // that each target's run was reached exactly once, in order.
    new DashboardClickListener((ClickableControl) v -> calls.add("control"), 1).onClick(view);
    new TaskDispatcher(new WorkInitializer() {
      @Override public void run() { calls.add("work"); }
    }, 1).run();
    new TaskDispatcher(new FirebaseInstallations() {
      @Override public void run() { calls.add("installations"); }
    }, 2).run();
    new TaskDispatcher(new LoadOperationState() {
      @Override public void run() { calls.add("load"); }
    }, 7).run();
    assertEquals(List.of("control", "work", "installations", "load"), calls);
  }

  @Test
  public void adaptersForwardTheirCallbacks() throws Exception {
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    // On an adapter that wraps an animator, onAnimationEnd starts that animator.
    new MultiCallbackAdapter(animator).onAnimationEnd();
    assertTrue(animator.isStarted());
    CountDownLatch latch = new CountDownLatch(1);
    // On an adapter that wraps a latch, then(null) counts it down to 0.
    new MultiCallbackAdapter(latch).then(null);
    assertEquals(0, latch.getCount());
    TransportContext context = new TransportContext();
    // loadEvents returns the context it is given, so assertSame shows that the listener passed its
    // own TransportContext through.
    SQLiteEventStore store = new SQLiteEventStore() {
      @Override public Object loadEvents(TransportContext c, SQLiteDatabase db) { return c; }
    };
    assertSame(context, new PurchaseAcknowledgeListener(store, context).apply(null));
  }
}
