/*
 * Starts the app: it picks and applies the UI locale, initializes ads and the billing processor,
 * then routes on storage permissions. With read and write storage both granted, the player opens
 * after a two-second delay; otherwise the permission screen opens at once, and either way this
 * screen finishes. set_locale_language compares the device language with the values saved under
 * the Language preferences and calls setLocale. setLocale both stores a language code there and
 * updates the resource configuration. When billing finishes initializing, ownership of the
 * remove_ad product is written as yes or no to the Inapp_Purchase preferences.
 */
package com.raldera.offshore.musicplayer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.MobileAds;
import com.raldera.offshore.musicplayer.R;

import java.util.Arrays;
import java.util.Locale;

public class Splash_Screen extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Delay in milliseconds before the player opens when permissions are already granted.
     */
    public static int time = 2000;

    BillingProcessor billingProcessor;
    SharedPreferences sp_inapp;
    SharedPreferences.Editor editor_inapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*We wrote this line of code to set locale*/
        set_locale_language();

        // Set before setContentView so the splash layout is inflated with this theme.
        super.setTheme(R.style.AppTheme1);
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//full-screen
        setContentView(R.layout.splash);

        // Mode 0 is MODE_PRIVATE. The editor is created before the billing processor because
        // onBillingInitialized writes through it.
        sp_inapp = getSharedPreferences("Inapp_Purchase", 0);
        editor_inapp = sp_inapp.edit();
        billingProcessor = new BillingProcessor(this, getResources().getString(R.string.base64), this);


        if (weHavePermissionTowriteExternalStorage()
                && weHavePermissionToReadExternalStorage()
                ) {

            // Posted to the main thread's looper. finish() afterwards takes the splash off the
            // back stack so Back does not return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(Splash_Screen.this, DMPlayerBaseActivity.class);

                    startActivity(intent);
                    finish();
                }
            }, time);


        } else {
            Intent intent = new Intent(getApplicationContext(), PermitionActivity.class);

            startActivityForResult(intent, 1);
            finish();
        }


    }

    // check WRITE_EXTERNAL_STORAGE Permission to user
    private boolean weHavePermissionTowriteExternalStorage() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // check READ_EXTERNAL_STORAGE Permission to user
    private boolean weHavePermissionToReadExternalStorage() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The country argument receives the full default locale string such as zh_CN, not a bare
     * country code. The stored value is decided first. zh_CN and zh_TW map to zh-Hans and zh-Hant
     * whatever the language argument is, a listed language is stored as is, and anything else
     * stores en. The duplicate it in the list does not change the lookup.
     */
    @SuppressWarnings("deprecation")
    public void setLocale(String language, String country) {

       /* We wrote this line of code to set locale*/
        String[] languages = {"en", "ja", "ko", "it", "zh-Hans", "zh-Hant", "de", "fr", "es", "it", "pt", "ru", "ar", "zh"};
        if (country.trim().equalsIgnoreCase("zh_CN")) {
            SharedPreferences preferences_language = getSharedPreferences("Language", MODE_PRIVATE);
            SharedPreferences.Editor editor_language = preferences_language.edit();
            editor_language.putString("language", "zh-Hans");
            editor_language.commit();
        } else if (country.trim().equalsIgnoreCase("zh_TW")) {

            SharedPreferences preferences_language = getSharedPreferences("Language", MODE_PRIVATE);
            SharedPreferences.Editor editor_language = preferences_language.edit();
            editor_language.putString("language", "zh-Hant");
            editor_language.commit();
        } else {


            if (Arrays.asList(languages).contains(language)) {
                SharedPreferences preferences_language = getSharedPreferences("Language", MODE_PRIVATE);
                SharedPreferences.Editor editor_language = preferences_language.edit();
                editor_language.putString("language", language);
                editor_language.commit();
            } else {
                SharedPreferences preferences_language = getSharedPreferences("Language", MODE_PRIVATE);
                SharedPreferences.Editor editor_language = preferences_language.edit();
                editor_language.putString("language", "en");
                editor_language.commit();
            }
        }

        Locale myLocale;
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        // Bare zh picks the Chinese variant from the locale string: zh_TW gives
        // Locale.TRADITIONAL_CHINESE, and another zh locale such as zh_HK applies plain zh. Other
        // languages are applied only on API 17 and up. Below that the configuration is left as it
        // was, though the stored value above is still written.
        if (language.equals("zh")) {
            if (country.trim().equalsIgnoreCase("zh_CN")) {
                myLocale = Locale.SIMPLIFIED_CHINESE;
                configuration.setLocale(myLocale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            } else if (country.trim().equalsIgnoreCase("zh_TW")) {
                myLocale = Locale.TRADITIONAL_CHINESE;
                configuration.setLocale(myLocale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            } else {
                language = language.toLowerCase();
                configuration.setLocale(new Locale(language));
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The script-tagged codes arrive here when a stored language is passed back in.
                // For example, stored zh-Hans with locale zh_CN applies Locale.SIMPLIFIED_CHINESE.
                if (language.equals("zh-Hans")) {
                    myLocale = Locale.SIMPLIFIED_CHINESE;
                    configuration.setLocale(myLocale);
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                } else if (language.equals("zh-Hant")) {
                    myLocale = Locale.TRADITIONAL_CHINESE;
                    configuration.setLocale(myLocale);
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                } else {
                    language = language.toLowerCase();
                    configuration.setLocale(new Locale(language));
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }


    }

    /*Method to set locate*/
    public void set_locale_language() {
        String[] languages = {"en", "ja", "ko", "it", "zh-Hans", "zh-Hant", "de", "fr", "es", "it", "pt", "ru", "ar", "zh"};
        // Locale.getLanguage gives only the bare code, such as zh for both zh_CN and zh_TW, so
        // preferredLang carries the full locale string that setLocale needs to tell them apart.
        String currentLanguage = "en",
                prev_language,
                phone_language = Locale.getDefault().getLanguage(),
                preferredLang = Locale.getDefault().toString();
        SharedPreferences sp_language = getSharedPreferences("Language", MODE_PRIVATE);
        SharedPreferences.Editor editor_language = sp_language.edit();
        // Empty until setLocale first runs, since every setLocale call commits a language value.
        // prev_phone_lang is saved only when the device language is in the list.
        currentLanguage = sp_language.getString("language", "");
        prev_language = sp_language.getString("prev_phone_lang", "");

        if (currentLanguage.equals("")) {

            // First launch on de_DE: de differs from the empty saved value and is listed, so de is
            // saved as the previous phone language and applied.
            if (!phone_language.equals(prev_language)) {
                //phone language not equl to prev_phone_lang save in shared pref.
                //that means phone language changed
                if (Arrays.asList(languages).contains(phone_language)) {
                    //found phone language in supported language list
                    //change current language in shared pref = phone language
                    editor_language.putString("prev_phone_lang", phone_language);
                    editor_language.commit();
                    setLocale(phone_language, preferredLang);
                } else {
                    //phone language not found in supported language list
                    setLocale("en", preferredLang);
                }
            } else {
                setLocale(prev_language, preferredLang);
            }

        } else {

            // A device language of sv, which is not listed, falls through to setLocale with en on
            // every launch, because it is never saved as the previous phone language.
            if (phone_language.equals(currentLanguage)) {
                //phone language equls to current language
                setLocale(currentLanguage, preferredLang);

            } else if (phone_language.equals(prev_language)) {
                //phone language unchanged since last saved
                if (Arrays.asList(languages).contains(phone_language)) {
                    // Keeps the stored choice when the device language has not changed since it
                    // was saved. For example, stored zh-Hans with device language zh still applies
                    // Simplified Chinese.
                    setLocale(currentLanguage, preferredLang);
                } else {
                    setLocale("en", preferredLang);
                }
            } else if (!phone_language.equals(prev_language)) {
                //phone language not equl to prev_phone_lang save in shared pref.
                //that means phone language changed
                if (Arrays.asList(languages).contains(phone_language)) {
                    //  found phone language in supported language list
                    //change current language in shared pref = phone language
                    editor_language.putString("prev_phone_lang", phone_language);
                    editor_language.commit();
                    // Device switched from de to ja: ja matches neither the stored nor the
                    // previous value, so ja is saved and applied.
                    setLocale(phone_language, preferredLang);
                } else {
                    //phone language not found in supported language list
                    setLocale("en", preferredLang);
                }
            }
        }

    }


    /**
     * Purchase, error and restore callbacks do nothing on this screen; only initialization updates
     * the stored flag.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
             /*
         * Called when BillingProcessor was initialized and it's ready to purchase
         */

        try {
            // The log statement itself calls loadOwnedPurchasesFromGoogle, so owned purchases are
            // loaded twice. If the load in the condition returns false, or anything throws, the
            // saved remove-ad flag keeps its earlier value.
            Log.d("owneditem->", "owneditem->" + billingProcessor.loadOwnedPurchasesFromGoogle());

            if (billingProcessor.loadOwnedPurchasesFromGoogle()) {

                if (billingProcessor.isPurchased("remove_ad")) {
                    editor_inapp.putString("removead_purchased", "yes");
                    editor_inapp.commit();
                } else {
                    editor_inapp.putString("removead_purchased", "no");
                    editor_inapp.commit();
                }


            }


        } catch (Exception error) {
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
}
