/*
 * Converts a length typed by the user between centimetres, pixels and inches, using a chosen DPI
 * to link pixels to physical size, and shows the result in green. Three popup menus write unit and
 * DPI labels into text views. The convert button later reads those same labels back as strings to
 * pick a formula, so popup text and compared strings must stay identical. For users who are
 * neither in-app nor subscription pro and whose stored result count is positive, it initializes
 * the AppLovin SDK and loads one native ad into a container, retrying once on failure; onDestroy
 * releases queued posts and ad objects.
 */
package com.brisavio.photoresizerconverterapp;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.text.DecimalFormat;
import java.util.Objects;

public class ConverterActivity extends AppCompatActivity {

    // Applovin max native
    private Handler mHandler;
    /**
     * Loader for the native ad unit; it is rebuilt on every load attempt and destroyed in
     * onDestroy.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad now on screen, kept so that the next loaded ad or onDestroy can release it through
     * the loader.
     */
    private MaxAd nativeAd;
    private boolean isActivityFinishing = false;
    private FrameLayout maxNativeAdContainer;
    /**
     * Becomes true once the single retry has run, so a second failure schedules nothing more.
     */
    private boolean isAdReloaded = false;

    /**
     * Read for both pro flags and the result count. It is built in onCreate, which runs before
     * onCreateOptionsMenu reads it.
     */
    private SharedPref sharedPref;

    // **************** LOADING MAX NATIVE ADS ************************
    private void loadMaxNativeAd() {
        // This builds the loader and listener and then posts the first load. It runs only after
        // the SDK reports it is initialized. A retry replaces the loader whose load failed, so
        // that one is released first.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // The ad unit id comes from a string resource; the loader is bound to this activity.
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.resizer_app_applovin_original_native_id), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // A newly loaded ad replaces the shown one. The old ad is destroyed first so only
                // one is held, and the container is emptied so it ends up with just the new view.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                maxNativeAdContainer.removeAllViews();
                maxNativeAdContainer.addView(nativeAdView);

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Trace of a failure: wait 1000 ms, call loadMaxNativeAd (new loader, load posted
                // in 100 ms), then set the flag. A failure of that second load finds the flag true
                // and stops.
                if (!isAdReloaded) {
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMaxNativeAd();
                            isAdReloaded = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        // The load is posted 100 ms later instead of being called directly. Because the retry path
        // sets isAdReloaded right after this method returns, the flag is already true before the
        // retried load can report anything.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeAdLoader.loadAd();
            }
        }, 100);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converter);
        Toolbar toolbar = findViewById(R.id.toolbarConverter);
        TextView btnBack = findViewById(R.id.btnBack);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so an action bar exists here; only
        // its title is hidden.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        // ************ InItialize Shared Pref object
        sharedPref = new SharedPref(this);

        // The custom back control just closes this screen.
        btnBack.setOnClickListener(view -> {
            finish();
        });

        EditText etFrom = findViewById(R.id.etFrom);
        TextView etTo = findViewById(R.id.etTo);
        Button btnConvert = findViewById(R.id.btnConvert);

        LinearLayout layoutDPI = findViewById(R.id.layoutDpi);
        TextView tvDpi = findViewById(R.id.tvDpi);

        LinearLayout layoutDropDownCmFrom = findViewById(R.id.layoutDropDownCmFrom);
        LinearLayout layoutDropDownPixelTo = findViewById(R.id.layoutDropDownPixelTo);

        TextView tvFrom = findViewById(R.id.tvFrom);
        TextView tvTo = findViewById(R.id.tvTo);

        //initialize native container
        maxNativeAdContainer = findViewById(R.id.maxNativeAdContainer);

        // Puts the cursor in the input field when the screen opens.
        etFrom.requestFocus();

        // *******click listener at layout of spinner item to choose the from unit to be converted
        layoutDropDownCmFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built on each tap and anchored to the tapped layout.
                PopupMenu popupMenu = new PopupMenu(ConverterActivity.this, layoutDropDownCmFrom);
                popupMenu.getMenuInflater().inflate(R.menu.options_menu, popupMenu.getMenu());
                // From-menu ids: 1 is cm, 2 is pixel, 3 is inch. The label text set below must
                // match the strings compared in the convert listener.
                popupMenu.getMenu().add(0, 1, 1, "cm");
                popupMenu.getMenu().add(0, 2, 2, "pixel");
                popupMenu.getMenu().add(0, 3, 3, "in(inch)");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Any other item id changes nothing and is still reported as handled.
                        if (menuItem.getItemId() == 1) {
                            tvFrom.setText("cm");
                            etFrom.setHint("Enter cm value here");
                        } else if (menuItem.getItemId() == 2) {
                            tvFrom.setText("pixel");
                            etFrom.setHint("Enter pixel value here");
                        } else if (menuItem.getItemId() == 3) {
                            tvFrom.setText("in(inch)");
                            etFrom.setHint("Enter inch value here");
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        // ***********click listener at layout of spinner item to choose the to unit to be converted
        layoutDropDownPixelTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(ConverterActivity.this, layoutDropDownPixelTo);
                popupMenu.getMenuInflater().inflate(R.menu.options_menu, popupMenu.getMenu());
                // To-menu ids differ from the from-menu: 1 is pixel, 2 is cm, 3 is inch. An id
                // therefore does not name the same unit in the two menus.
                popupMenu.getMenu().add(0, 1, 1, "pixel");
                popupMenu.getMenu().add(0, 2, 2, "cm");
                popupMenu.getMenu().add(0, 3, 3, "in(inch)");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == 1) {
                            tvTo.setText("pixel");
                            etTo.setHint("pixel will display here");
                        } else if (menuItem.getItemId() == 2) {
                            tvTo.setText("cm");
                            etTo.setHint("cm will display here");
                        } else if (menuItem.getItemId() == 3) {
                            tvTo.setText("in(inch)");
                            etTo.setHint("inch will display here");
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        // ************* DPI drop down
        layoutDPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored to the DPI text itself rather than to its layout.
                PopupMenu dpiPopupMenu = new PopupMenu(ConverterActivity.this, tvDpi);
                dpiPopupMenu.getMenuInflater().inflate(R.menu.options_menu, dpiPopupMenu.getMenu());
                // Menu labels carry "@", but the listener writes the plain "N dpi" form, which is
                // what the convert listener compares. The ids are not in DPI order.
                dpiPopupMenu.getMenu().add(0, 1, 1, "@300 dpi");
                dpiPopupMenu.getMenu().add(0, 2, 2, "@600 dpi");
                dpiPopupMenu.getMenu().add(0, 3, 3, "@450 dpi");
                dpiPopupMenu.getMenu().add(0, 4, 4, "@200 dpi");
                dpiPopupMenu.getMenu().add(0, 5, 5, "@150 dpi");
                dpiPopupMenu.getMenu().add(0, 6, 6, "@96 dpi");
                dpiPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == 1) {
                            tvDpi.setText("300 dpi");
                        } else if (menuItem.getItemId() == 2) {
                            tvDpi.setText("600 dpi");
                        } else if (menuItem.getItemId() == 3) {
                            tvDpi.setText("450 dpi");
                        } else if (menuItem.getItemId() == 4) {
                            tvDpi.setText("200 dpi");
                        } else if (menuItem.getItemId() == 5) {
                            tvDpi.setText("150 dpi");
                        } else if (menuItem.getItemId() == 6) {
                            tvDpi.setText("96 dpi");
                        }
                        return true;
                    }
                });
                dpiPopupMenu.show();
            }
        });


        // *******************CONTROL BUTTON CONVERT ********************************
        btnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "#.##" keeps at most two decimals and drops trailing zeros: 2.50 gives "2.5" and
                // 3.0 gives "3". DecimalFormat rounds half-even by default.
                DecimalFormat df = new DecimalFormat("#.##");

                try {
                    // Each branch writes its own value into etTo. The px branches round to whole
                    // pixels, and the others produce formatted strings.
                    int px = 0;
                    String result = null;

                    // Same-unit pairs are refused before any parsing, and etTo keeps its old text.
                    // A label pair matching none of the nine branches makes the click do nothing.
                    if (tvFrom.getText().toString().equals("cm") && tvTo.getText().toString().equals("cm")) {
                        Toast.makeText(ConverterActivity.this, "Both the unit are same( cm to cm). Please change one of them", Toast.LENGTH_SHORT).show();
                    } else if (tvFrom.getText().toString().equals("pixel") && tvTo.getText().toString().equals("pixel")) {
                        Toast.makeText(ConverterActivity.this, "Both the unit are same( pixel to pixel). Please change one of them", Toast.LENGTH_SHORT).show();
                    } else if (tvFrom.getText().toString().equals("in(inch)") && tvTo.getText().toString().equals("in(inch)")) {
                        Toast.makeText(ConverterActivity.this, "Both the unit are same( inch to inch). Please change one of them", Toast.LENGTH_SHORT).show();
                    } else if (tvFrom.getText().toString().equals("cm") && tvTo.getText().toString().equals("pixel")) {
                        // Only an empty field is caught here. Text such as "." or " " reaches
                        // parseDouble, throws, and lands in the catch below, which clears the old
                        // result and asks for a number.
                        if (etFrom.getText().toString().equals("")) {
                            Toast.makeText(ConverterActivity.this, "No value entered. Please enter the value", Toast.LENGTH_SHORT).show();
                        } else {
                            if (tvDpi.getText().toString().equals("96 dpi")) {
                                // cm to pixel is value × dpi / 2.54, rounded. Example: 5 cm at 96
                                // dpi gives 480 / 2.54 = 188.98, shown as 189.
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 96 / 2.54);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("150 dpi")) {
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 150 / 2.54);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("300 dpi")) {
                                // Example: 2.54 cm at 300 dpi gives exactly 300 px.
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 300 / 2.54);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("450 dpi")) {
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 450 / 2.54);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("600 dpi")) {
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 600 / 2.54);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else {
                                // Every DPI label not matched above, "200 dpi" among them, uses
                                // 200. Math.round returns a long, and the int cast keeps only its
                                // low 32 bits, so a result beyond about 2.1 billion wraps.
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 200 / 2.54);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            }
                        }
                    } else if (tvFrom.getText().toString().equals("cm") && tvTo.getText().toString().equals("in(inch)")) {
                        if (etFrom.getText().toString().equals("")) {
                            Toast.makeText(ConverterActivity.this, "No value entered. Please enter the value", Toast.LENGTH_SHORT).show();
                        } else {
                            // 0.3937007874 is 1 / 2.54. Example: 10 cm gives 3.937…, shown as
                            // "3.94".
                            result = df.format(Double.parseDouble(etFrom.getText().toString()) * 0.3937007874);
                            etTo.setText("" + result);
                            etTo.setTextColor(Color.parseColor("#1AA836"));
                        }
                    } else if (tvFrom.getText().toString().equals("pixel") && tvTo.getText().toString().equals("cm")) {
                        if (etFrom.getText().toString().equals("")) {
                            Toast.makeText(ConverterActivity.this, "No value entered. Please enter the value", Toast.LENGTH_SHORT).show();
                        } else {
                            if (tvDpi.getText().toString().equals("96 dpi")) {
                                // Pixel to cm is value × 2.54 / dpi. Example: 100 px at 96 dpi
                                // gives 2.6458…, shown as "2.65".
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) * 2.54 / 96);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("150 dpi")) {
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) * 2.54 / 150);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("300 dpi")) {
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) * 2.54 / 300);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("450 dpi")) {
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) * 2.54 / 450);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("600 dpi")) {
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) * 2.54 / 600);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else {
                                // As in the cm-to-pixel branch, any unmatched DPI label falls back
                                // to 200.
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) * 2.54 / 200);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            }
                        }
                    } else if (tvFrom.getText().toString().equals("pixel") && tvTo.getText().toString().equals("in(inch)")) {
                        if (etFrom.getText().toString().equals("")) {
                            Toast.makeText(ConverterActivity.this, "No value entered. Please enter the value", Toast.LENGTH_SHORT).show();
                        } else {
                            if (tvDpi.getText().toString().equals("96 dpi")) {
                                // Pixel to inch is value / dpi. Example: 450 px at 300 dpi gives
                                // "1.5".
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) / 96);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("150 dpi")) {
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) / 150);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("300 dpi")) {
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) / 300);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("450 dpi")) {
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) / 450);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("600 dpi")) {
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) / 600);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else {
                                // The same 200 fallback applies. Example: 300 px gives "1.5".
                                result = df.format(Double.parseDouble(etFrom.getText().toString()) / 200);
                                etTo.setText(result);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            }
                        }
                    } else if (tvFrom.getText().toString().equals("in(inch)") && tvTo.getText().toString().equals("pixel")) {
                        if (etFrom.getText().toString().equals("")) {
                            Toast.makeText(ConverterActivity.this, "No value entered. Please enter the value", Toast.LENGTH_SHORT).show();
                        } else {
                            if (tvDpi.getText().toString().equals("96 dpi")) {
                                // Inch to pixel is value × dpi, rounded. Example: 2.5 in at 96 dpi
                                // gives 240.
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 96);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("150 dpi")) {
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 150);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("300 dpi")) {
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 300);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("450 dpi")) {
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 450);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else if (tvDpi.getText().toString().equals("600 dpi")) {
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 600);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            } else {
                                // Any unmatched DPI label uses 200. Example: 1.5 in gives 300 px.
                                px = (int) Math.round(Double.parseDouble(etFrom.getText().toString()) * 200);
                                etTo.setText("" + px);
                                etTo.setTextColor(Color.parseColor("#1AA836"));
                            }
                        }
                    } else if (tvFrom.getText().toString().equals("in(inch)") && tvTo.getText().toString().equals("cm")) {
                        if (etFrom.getText().toString().equals("")) {
                            Toast.makeText(ConverterActivity.this, "No value entered. Please enter the value", Toast.LENGTH_SHORT).show();
                        } else {
                            // Inch to cm is value × 2.54 and does not depend on DPI. Example: 2 in
                            // gives "5.08".
                            result = df.format(Double.parseDouble(etFrom.getText().toString()) * 2.54);
                            etTo.setText("" + result);
                            etTo.setTextColor(Color.parseColor("#1AA836"));
                        }
                    }

                } catch (Exception e) {
                    // A value that is not a number clears the old result and says so.
                    e.printStackTrace();
                    etTo.setText("");
                    Toast.makeText(ConverterActivity.this, "Invalid value. Please enter a number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // If it is Pro Version or Removed Ads version, then don't add ads
        if (sharedPref.loadInAppProUser() || sharedPref.loadSubsProUser()) {
            // Pro users get no ad space, and the SDK is never initialized for them.
            maxNativeAdContainer.setVisibility(View.GONE);
        } else {
            // adding Ads only if there is at least one result
            if (sharedPref.getNumOfResultShowing() > 0) {
                // The mediation provider is set before initialization, and ads load only from the
                // initialization callback.
                AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
                AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        // AppLovin SDK is initialized, start loading ads.
                        loadMaxNativeAd();
                    }
                });
            } else {
                // Non-pro users with a zero result count also get no ad and no SDK setup.
                maxNativeAdContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        // The upgrade entry appears only when the in-app pro flag is false and the result count is
        // positive; the subscription flag is not read here.
        if (!sharedPref.loadInAppProUser()) {
            if (sharedPref.getNumOfResultShowing() > 0) {
                menu.add(0, 1, 1, "Get Pro Version/Remove Ads");
            }
        }

        // Ids 1 to 4 here must match the branches in onOptionsItemSelected.
        menu.add(0, 2, 2, "Share this App");
        menu.add(0, 3, 3, "Rate this App");
        menu.add(0, 4, 4, "More useful Apps");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops callbacks still queued on the most recently created handler, so a pending load or
        // retry does not run after the screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The shown ad and its loader are released with the screen.
        if (nativeAd != null) {
            // The ad is released through its loader, so this must come before the loader itself is
            // destroyed.
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Every item, including any from the inflated menu, returns true and counts as handled.
        if (item.getItemId() == 1) {
            Intent intent = new Intent(ConverterActivity.this, SubscriptionActivity.class);
            startActivity(intent);

        } else if (item.getItemId() == 2) {
            // Plain-text share offered through a chooser, with a subject line for apps that use
            // one.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Install this awesome Photo Resizer App from Play Store. I am using this App. This App is very useful and simple to use. install it from Google Play Store here⇒ https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Resizer App");
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        } else if (item.getItemId() == 3) {
            // If no app can open the store link, startActivity throws and the error is only
            // logged.
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == 4) {
            try {
            // Opens the in-app list of other apps; a failure is logged and the screen stays.
            Intent intent = new Intent(ConverterActivity.this, MoreAppsActivity.class);
               startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Only the superclass behavior runs; the ad is not paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Nothing beyond the superclass runs on stop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
