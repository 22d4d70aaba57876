/*
 * Drives MyGamez through the stubbed MyBilling and checks two kinds of lines in the Robolectric
 * log. One is the line MyBilling writes for each payment. The other is the tf line
 * InAppPurchaseStore writes for each outcome. The stub's result code is static and would otherwise
 * leak between tests, so setUp resets it to cancelled before each launch. The sharing and quit
 * checks read the controller's activity.
 */
package com.alnetia.tf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mygamez.billing.MyBilling;
import com.talrira.benjibananasadventuresnoncmcc.JNIActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

// Purchases, sharing, auto update, quit and audio through MyGamez.
@RunWith(RobolectricTestRunner.class)
public class MyGamezTest {
  private ActivityController<JNIActivity> controller;

  @Before
  public void setUp() {
    MyBilling.setResultCode(MyBilling.RESULT_CANCELLED);
    // setup runs create, start and resume, so the activity's components, including IapManager,
    // have initialized MyGamez before any test body runs.
    controller = Robolectric.buildActivity(JNIActivity.class).setup();
  }

  private static List<String> log(String tag) {
    List<String> lines = new ArrayList<String>();
    // ShadowLog keeps every android.util.Log line written during the test; only the messages are
    // collected here.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      lines.add(item.msg);
    }
    return lines;
  }

  @Test
  public void buyingPaysThroughBillingAndHandsTheOutcomeToTheGame() {
    MyGamez.internalBuyStuff("bb2.magnet", "managed");
    // The stub logs the billing index and flags exactly as MyGamez passed them: 003 with
    // useSms=true and repeated=false for bb2.magnet as managed.
    assertTrue(log("MyBilling").contains("doBilling 003 useSms=true repeated=false"));
    // With the default cancelled result, the outcome reaches the game as a cancel.
    assertTrue(log("tf").contains("cancelIap bb2.magnet"));
  }

  @Test
  public void purchaseRules() {
    MyGamez.internalBuyStuff("bb2.extralife", "unmanaged");
    // An unmanaged item is billed with repeated=true.
    assertTrue(log("MyBilling").contains("doBilling 001 useSms=true repeated=true"));
    // Changing the stub's result makes the following payments report failure, and later paid.
    MyBilling.setResultCode(MyBilling.RESULT_FAILED);
    MyGamez.internalBuyStuff("bb2.wingsuit", "managed");
    assertTrue(log("tf").contains("failIap bb2.wingsuit"));
    MyBilling.setResultCode(MyBilling.RESULT_PAID);
    MyGamez.internalBuyStuff("bb2.extralife.most", "unmanaged");
    assertTrue(log("MyBilling").contains("doBilling 014 useSms=true repeated=true"));
    assertTrue(log("tf").contains("addIap bb2.extralife.most"));

    // An unknown name is still sent to billing, with the index invalid_iap_name.
    MyGamez.internalBuyStuff("bb2.nothing", "managed");
    assertTrue(log("MyBilling").contains("doBilling invalid_iap_name useSms=true repeated=false"));
    // A type other than managed or unmanaged throws a RuntimeException instead of billing.
    try {
      MyGamez.internalBuyStuff("bb2.magnet", "subscription");
      throw new AssertionError("a bad type was bought");
    } catch (RuntimeException expected) {
    }

    // Both unmanaged names bought above are logged: the cancelled bb2.extralife as well as the
    // paid bb2.extralife.most.
    MyGamez.internalRestoreTransactions();
    assertTrue(log("tf").contains("maybe_restore bb2.extralife"));
    assertTrue(log("tf").contains("maybe_restore bb2.extralife.most"));
  }

  @Test
  public void sharesAnExistingPictureWithTheText() throws Exception {
    File picture = File.createTempFile("shot", ".png");
    FileOutputStream out = new FileOutputStream(picture);
    // Writes a real 4x4 PNG so the file can be decoded as a picture.
    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    MyGamez.sharePictureAndText("My score", picture.getPath());
    // getNextStartedActivity removes the intent it returns, so the later null check sees only what
    // the second share started.
    Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("My score", send.getStringExtra(Intent.EXTRA_TEXT));
    Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The stream points at a new, nonempty file written by the share helper, not at the temp file.
    assertTrue(new File(image.getPath()).length() > 0);

    // A path with no file behind it starts nothing.
    MyGamez.sharePictureAndText("My score", picture.getPath() + ".missing");
    assertNull(shadowOf(controller.get()).getNextStartedActivity());
  }

  @Test
  public void quitsAudioIsOnAndAutoUpdateRunsWithTheActivity() {
    // The stub AutoUpdate writes this line when the activity is created.
    assertTrue(log("AutoUpdate").contains("no version of benji2.apk newer than 1.8"));
    assertTrue(MyGamez.isAudioEnabled());
    assertFalse(controller.get().isFinishing());
    MyGamez.maybeQuit();
    assertTrue(controller.get().isFinishing());
    // Destroying the activity releases auto update, as the log shows.
    controller.pause().stop().destroy();
    assertTrue(log("AutoUpdate").contains("released"));
  }
}
