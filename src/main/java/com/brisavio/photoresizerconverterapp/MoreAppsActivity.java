/*
 * Lists the publisher's other apps, hides the row of any app already installed on the device, and
 * opens an app's store page when its button is tapped. onCreate does all the wiring. It sets up
 * the toolbar, finds twelve row layouts and twelve matching buttons plus a link to view all apps,
 * and calls isThisAppAlreadyInstalled once per package to decide which rows to remove. It then
 * gives each button a listener that launches a view intent for that app's store URL. The back
 * control goes through the static onBackButtonClicked to closeScreen, which finishes the activity.
 */
package com.brisavio.photoresizerconverterapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class MoreAppsActivity extends AppCompatActivity {

    /**
     * Asks PackageManager for the package's info. getPackageInfo throws NameNotFoundException when
     * no package has that name, and the catch turns that into false. A returned PackageInfo gives
     * true. GET_ACTIVITIES only widens what the returned info carries; the answer depends on
     * whether the lookup succeeds or throws.
     */
    private boolean isThisAppAlreadyInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean appInstalled = false;
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                appInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An absent package is the normal negative result, not an error, so the exception is
            // swallowed and reported as false.
            appInstalled = false;
        }
        return appInstalled;
    }

    private SharedPref sharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null and the later setVisibility or setOnClickListener calls fail.
        setContentView(R.layout.activity_more_apps);

        Toolbar toolbar = findViewById(R.id.toolbarMoreApps);
        // Makes the layout's toolbar the action bar, so getSupportActionBar on the next line
        // returns it.
        setSupportActionBar(toolbar);
        // requireNonNull makes a missing action bar fail right here. Turning off the default title
        // keeps the activity label from being drawn in the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);


        // Widgets
        TextView btnBack = findViewById(R.id.btnBack);

        // Each layout is the whole row for one app and pairs with the button of the same prefix
        // below. Rows are what get hidden; buttons are what get listeners.
        LinearLayout layoutQrApp = findViewById(R.id.layoutQrApp);
        LinearLayout layoutTypingApp = findViewById(R.id.layoutTypingApp);
        LinearLayout layoutAgeCalcApp = findViewById(R.id.layoutAgeCalcApp);
        LinearLayout layoutPdfMakerApp = findViewById(R.id.layoutPdfMakerApp);
        LinearLayout layoutPdfViewerApp = findViewById(R.id.layoutPdfViewerApp);
        LinearLayout layoutCompTestApp = findViewById(R.id.layoutCompTestApp);
        LinearLayout layoutMathSpeedApp = findViewById(R.id.layoutMathSpeedApp);
        LinearLayout layoutBmiCalcApp = findViewById(R.id.layoutBmiCalcApp);
        LinearLayout layoutDiaryApp = findViewById(R.id.layoutDiaryApp);
        LinearLayout layoutCalcApp = findViewById(R.id.layoutCalcApp);
        LinearLayout layoutAudioRecApp = findViewById(R.id.layoutAudioRecApp);
        LinearLayout layoutWaterRemApp = findViewById(R.id.layoutWaterRemApp);

        Button btnQrApp = findViewById(R.id.btnQrApp);
        Button btnTypingApp = findViewById(R.id.btnTypingApp);
        Button btnAgeCalcApp = findViewById(R.id.btnAgeCalcApp);
        Button btnDiaryApp = findViewById(R.id.btnDiaryApp);
        Button btnPdfMakerApp = findViewById(R.id.btnPdfMakerApp);
        Button btnMathSpeedApp = findViewById(R.id.btnMathSpeedApp);
        Button btnCompTestApp = findViewById(R.id.btnCompTestApp);
        Button btnPdfViewerApp = findViewById(R.id.btnPdfViewerApp);
        Button btnCalcApp = findViewById(R.id.btnCalcApp);
        Button btnBmiCalcApp = findViewById(R.id.btnBmiCalcApp);
        Button btnAudioRecApp = findViewById(R.id.btnAudioRecApp);
        Button btnWaterRemApp = findViewById(R.id.btnWaterRemApp);

        // Unlike the per-app buttons, this link has no matching row and is never hidden, whatever
        // is installed.
        TextView btnViewAllApps = findViewById(R.id.btnViewAllApps);




        sharedPref = new SharedPref(MoreAppsActivity.this);


        // The lambda passes this activity to the static helper, which delegates to closeScreen.
        btnBack.setOnClickListener(view -> onBackButtonClicked(MoreAppsActivity.this, view));


        // Hide the entries of apps that are already installed
        if (isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp"))
            layoutTypingApp.setVisibility(View.GONE);
        // Each check pairs one package name with one row. GONE, unlike INVISIBLE, removes the row
        // from the layout, so the remaining rows close up with no gap. A row whose package is
        // missing stays visible, and nothing in this activity makes a hidden row visible again.
        if (isThisAppAlreadyInstalled("com.brisavio.diarywithlock"))
            layoutDiaryApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp"))
            layoutQrApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.scientificcalculator"))
            layoutCalcApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp"))
            layoutAgeCalcApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp"))
            layoutMathSpeedApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp"))
            layoutCompTestApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp"))
            layoutPdfViewerApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner"))
            layoutPdfMakerApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp"))
            layoutBmiCalcApp.setVisibility(View.GONE);
        if (isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp"))
            layoutAudioRecApp.setVisibility(View.GONE);
        // To add an app, you need a row and a button in the layout, a check here with its package
        // name, and a listener below that uses the same package in its store URL.
        if (isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp"))
            layoutWaterRemApp.setVisibility(View.GONE);



        // Every listener follows this pattern. It builds an ACTION_VIEW intent on the app's store
        // web URL, and the system hands that to whichever installed app handles such links. If
        // none does, startActivity throws ActivityNotFoundException, which the catch only prints,
        // so the tap then does nothing visible.
        btnQrApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The id query parameter must equal the package name checked above for the
                    // same row, so a row is hidden for exactly the app its link points to.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same pattern. The id here must match the package checked for the typing row.
        btnTypingApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Listener order here differs from the lookup order above and has no effect, because each
        // listener is bound to its own button.
        btnDiaryApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The id must equal the package checked for the PDF maker row, even though the two names
        // read differently.
        btnPdfMakerApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnMathSpeedApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnCompTestApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The id must equal the package checked for the PDF viewer row.
        btnPdfViewerApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnAgeCalcApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnBmiCalcApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The id must equal the package checked for the calculator row.
        btnCalcApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.scientificcalculator");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnAudioRecApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Last per-app listener. Like the others, it shows only a printed stack trace if no app
        // can open the link.
        btnWaterRemApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnViewAllApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Points to the publisher's developer page rather than a single app, so the
                    // user can reach apps that have no row here.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=BrisaVio");
                    Intent appStoreLink2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appStoreLink2);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });




    }

    /**
     * Static entry point used by the back button's lambda. It needs the activity passed in because
     * a static method has no this.
     */
    public static void onBackButtonClicked(MoreAppsActivity instanceOfActivity, View view) {
        instanceOfActivity.closeScreen(view);
    }

    /**
     * finish ends this activity, so the user returns to whatever screen started it on the back
     * stack.
     */
    private void closeScreen(View view) {
        finish();
    }

}
