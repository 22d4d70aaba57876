/*
 * Connects the game to an external billing SDK and to its update and share utilities, all through
 * static state. initializeApp has to run first, because it starts billing, registers a login
 * callback and builds mPayCallback, which every purchase hands to doBilling. A purchase looks up
 * the billing code for a store name such as "bb2.magnet" in sku2iap and stores the name in
 * latest_iap_name. The billing listener then reports the outcome to InAppPurchaseStore under that
 * name. Auto-update keeps a single AutoUpdate instance across enable and disable calls.
 */
package com.alnetia.tf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talrira.benjibananasadventures.R;
import com.mygamez.billing.BillingResult;
import com.mygamez.billing.ChinaBillingPayCallback;
import com.mygamez.billing.IChinaBillingListener;
import com.mygamez.billing.IChinaBillingLoginCallback;
import com.mygamez.billing.MyBilling;
import com.mygamez.exceptions.NotInChinaBillingSDKException;
import com.mygamez.services.AutoUpdate;
import com.mygamez.services.utils;

import java.io.File;

public class MyGamez
    {
    /**
     * Built only by createListener and passed to every doBilling call, so a purchase started
     * before initializeApp passes null.
     */
    static ChinaBillingPayCallback mPayCallback;
    static AutoUpdate mUpdr;
    final static String apkname = "benji2.apk";
    final static float currentversion = 1.8f;
    final static String vendorid = "alnetia";
    final static String productid = "bjadventures";

    static void tryMyGamezLogin()
        {
        try
            {
            // The callback ignores its arguments, so the login result changes nothing here; only
            // the checked SDK exception is handled.
            MyBilling.setLoginListener(TfActivity.main_activity, new IChinaBillingLoginCallback() {

                @Override
                public void onResult(int ResultCode, String userinfo, Object pAppSpecialObject)
                    {
                    }
                });
            }
        catch (NotInChinaBillingSDKException e)
            {
            Log.e("MyBillingDemo", e.getMessage());
            e.printStackTrace();
            }
        }

    static void createListener()
        {
        IChinaBillingListener billinglistener = new IChinaBillingListener() {

            @Override
            public void onChinaBillingResult(BillingResult pResult)
                    {
                    Log.i("MyBillingDemo", pResult.toString());
                    
                    // The result carries the billing code, but the store is told about
                    // latest_iap_name, so the outcome is credited to whichever purchase began
                    // last.
                    String billingIndex = pResult.getBillingIndex();
                    String iapname = latest_iap_name;

                    // Code 1 counts as success and 2 as failure; any other code, including an
                    // unexpected one, is treated as a cancel.
                    switch (pResult.getResultCode())
                        {
                        case 1: // you are OK
                            InAppPurchaseStore.addIap(null, iapname);
                            Log.w("tf", "OK bought " + billingIndex);
                            break;

                        case 2: // something went wrong
                            InAppPurchaseStore.failIap(null, iapname);
                            Log.e("tf", "failed to buy " + billingIndex);
                            break;

                        default: // user cancels the payment
                            InAppPurchaseStore.cancelIap(null, iapname);
                            Log.e("tf", "canceled to buy " + billingIndex);
                            break;
                        }
                    }
            };
        mPayCallback = new ChinaBillingPayCallback(billinglistener);
        }

    /**
     * This is the only place mPayCallback is created, so it must be called before
     * internalBuyStuff.
     */
    public static void initializeApp(Activity me)
        {
        boolean is_testing_env = true;
        MyBilling.initializeApp(me, is_testing_env);
        tryMyGamezLogin();
        createListener();
        utils.Activate(me.getApplicationContext(), vendorid, productid);
        }

    public static void maybeQuit()
        {
        // Closes the activity at once, with no confirmation; main_activity is set in
        // TfActivity.onCreate.
        TfActivity.main_activity.finish();
        }

    public static void showMoreApps()
        {
        }

    public static boolean isAudioEnabled()
        {
        return true;
        }

    public static void enableAutoUpdate(Application app)
        {
        // Repeated calls reuse the same AutoUpdate, so onCreate can run again on one object.
        if(mUpdr == null)
            {
            mUpdr = new AutoUpdate();
            }
        mUpdr.onCreate(app, R.layout.activity_gameservice, vendorid, productid, apkname, currentversion);
        }

    public static void disableAutoUpdate()
        {
        // Requires enableAutoUpdate to have run first, otherwise mUpdr is null and this throws a
        // NullPointerException.
        mUpdr.onRelease();
        }

    /**
     * Each row pairs a store item name with the billing code sent to the SDK; lookups scan the
     * rows in order and match the first column exactly.
     */
    final private static String[][] sku2iap =
        {
        { "bb2.extralife", "001" },
        { "bb2.lianafertilizer", "002" },
        { "bb2.magnet", "003" },
        { "bb2.snakeoil", "004" },
        { "bb2.swingboost", "005" },
        { "bb2.tigerstrike", "006" },
        { "bb2.wingsuit", "007" },
        { "bb2.rescuesquad", "008" },
        { "bb2.antislip", "009" },
        { "bb2.extraswing", "010" },
        { "bb2.extratime", "011" },
        { "bb2.paywallunlock", "012" },
        { "bb2.extralife.more", "013" },
        { "bb2.extralife.most", "014" }
        };

    /**
     * Set just before each doBilling call and read by the billing listener to name the item in its
     * result.
     */
    private static String latest_iap_name;

    /**
     * Linear search, so "bb2.magnet" returns "003". An unknown, null or differently cased name
     * returns the sentinel "invalid_iap_name", and internalBuyStuff still passes that sentinel to
     * the SDK.
     */
    static String getSkuFromIapName(String iapname)
        {
        for(int idx = 0; idx < sku2iap.length; ++idx)
            {
            Log.w("tf", "checking " + sku2iap[idx][0]);
            if(sku2iap[idx][0].equals(iapname))
                {
                Log.w("tf", "Found sku " + sku2iap[idx][1]);
                return sku2iap[idx][1];
                }
            }

        return "invalid_iap_name";
        }

    public static void internalBuyStuff(String iapname, String mtype)
        {
        Log.w("tf", "internalBuyStuff " + iapname + " " + mtype);
        boolean isRepeated;

        // "managed" marks a one-time item and "unmanaged" a repeatable one; any other value throws
        // before billing starts, and a null mtype throws NullPointerException here.
        if(mtype.equals("managed"))
            {
            isRepeated = false;
            }
        else if(mtype.equals("unmanaged"))
            {
            isRepeated = true;
            }
        else
            {
            throw new RuntimeException("oops, bad mtype");
            }

        String sku = getSkuFromIapName(iapname);

        if(!isRepeated)
            {
            boolean hasbeenpurchased = false;
            if(hasbeenpurchased)
                {
                InAppPurchaseStore.addIap(null, iapname);
                return;
                }
            }

        boolean useSms = true;
        // Recorded before doBilling so the value is already in place whenever the listener runs.
        latest_iap_name = iapname;
        MyBilling.doBilling(TfActivity.main_activity, useSms, isRepeated, sku, mPayCallback);        
        }

    private static void internalRestoreStuff(String iapname)
        {
        getSkuFromIapName(iapname);
        boolean hasbeenpurchased = false;
        if(hasbeenpurchased)
            {
            InAppPurchaseStore.addIap(null, iapname);
            }
        }

    /**
     * Sends every known item name through internalRestoreStuff, in table order.
     */
    public static void internalRestoreTransactions()
        {
        for(int idx = 0; idx < sku2iap.length; ++idx)
            {
            Log.w("tf", "maybe_restore " + sku2iap[idx][0]);
            internalRestoreStuff(sku2iap[idx][0]);
            }
        }

    /**
     * Does nothing when the file is missing. Otherwise the bitmap is shared under the name
     * "share.png" with the given text; decodeFile returns null for an unreadable image, and that
     * null is passed on as is.
     */
    public static void sharePictureAndText(String desc, String filename)
        {
        Log.w("tf", "sharePictureAndText " + desc + " " + filename);
        File f = new File(filename);
        if(f.exists())
            {
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
            utils.SharePictureAndText(TfActivity.main_activity, "share.png", desc, bm);
            }
        }
    }
