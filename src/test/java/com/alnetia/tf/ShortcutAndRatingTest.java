/*
 * Launches the game activity several times within one test to check the first-launch shortcut and
 * the rating dialog from TfAskRating. Robolectric keeps shared preferences and recorded broadcasts
 * until the test ends. Each launch runs the whole create, start and resume sequence. launch resets
 * ShadowAlertDialog first, so getLatestAlertDialog sees only a dialog from the newest launch.
 */
package com.alnetia.tf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.cmgame.billing.ui.GameOpenActivity;

import com.talrira.benjibananasadventuresnoncmcc.JNIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

// The home-screen shortcut on the first launch, and asking for a rating.
@RunWith(RobolectricTestRunner.class)
public class ShortcutAndRatingTest {
  private static JNIActivity launch() throws Exception {
    // Without this reset, a dialog from an earlier launch would still be the latest one, and the
    // null checks after the first and second launches would fail.
    ShadowAlertDialog.reset();
    return Robolectric.buildActivity(JNIActivity.class).setup().get();
  }

  private static List<Intent> shortcuts() {
    List<Intent> found = new ArrayList<Intent>();
    for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
      // Only launcher install-shortcut broadcasts are counted.
      if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
        found.add(i);
      }
    }
    return found;
  }

  @Test
  public void firstLaunchAddsAShortcutThatOpensTheGame() throws Exception {
    launch();
    launch();
    // Two launches give one shortcut, so only the first launch sends it.
    assertEquals(1, shortcuts().size());
    Intent add = shortcuts().get(0);
    assertEquals("Game", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    Intent.ShortcutIconResource icon = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
    // The icon is named as a resource, in the form <package>:drawable/icon.
    assertTrue(icon.resourceName.endsWith(":drawable/icon"));
    Intent open = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    // The shortcut opens the billing SDK's opening screen, not the game's activity directly.
    assertEquals(GameOpenActivity.class.getName(), open.getComponent().getClassName());

    // That screen starts the package's launcher activity, JNIActivity, and finishes.
    GameOpenActivity opening = Robolectric.buildActivity(GameOpenActivity.class, open).setup().get();
    assertEquals(JNIActivity.class.getName(), shadowOf(opening).getNextStartedActivity().getComponent().getClassName());
    assertTrue(opening.isFinishing());
  }

  @Test
  public void thirdLaunchAsksForARatingAndYesOpensTheStorePage() throws Exception {
    launch();
    launch();
    // The third launch brings the stored count to LAUNCHES_UNTIL_ASK, so the dialog shows.
    JNIActivity third = launch();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The dialog delivers button clicks through the main looper; idling it runs the listener that
    // starts the store page.
    ShadowLooper.idleMainLooper();
    Intent store = shadowOf(third).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.talrira.benjibananasadventuresnoncmcc", store.getDataString());
  }

  @Test
  public void ratingIsAskedOnlyOnTheThirdLaunchAndNoClosesIt() throws Exception {
    launch();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    launch();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    JNIActivity third = launch();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    // "No, thanks" only dismisses the dialog and starts nothing.
    assertFalse(dialog.isShowing());
    assertNull(shadowOf(third).getNextStartedActivity());
    // The fourth launch stores 4 and asks nothing.
    launch();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void aRecreatedActivityCountsOneLaunch() throws Exception {
    ActivityController<JNIActivity> game = Robolectric.buildActivity(JNIActivity.class).setup();
    // recreate destroys the activity and builds it again, running comOnCreate once more. setup was
    // launch 1 and this is launch 2, so no dialog shows yet.
    game.recreate();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    game.recreate();
    // The second recreate is launch 3, which shows the dialog.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }
}
