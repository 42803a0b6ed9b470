/*
 * Keeps the app's settings and small state values in one private preferences file,
 * "resizerSpFile", with a setter and a getter per key and sometimes a remover. Each write opens an
 * editor, puts or removes one key and calls apply. apply changes the in-memory copy at once and
 * saves to disk in the background, so a read right after a write already sees the new value. Each
 * read passes a default, which is returned when the key was never written or was removed. Any
 * SharedPref built from any Context of the app reads the same file, so a value set on one screen
 * is seen by new SharedPref objects elsewhere.
 */
package com.brisavio.photoresizerconverterapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    /**
     * Public, so callers can also read or write keys that have no method here.
     */
    public SharedPreferences mySharedPref;

    public SharedPref(Context context) {
        // getSharedPreferences returns the same object for the same name within the process, so
        // every SharedPref instance shares one in-memory map.
        mySharedPref = context.getSharedPreferences("resizerSpFile", Context.MODE_PRIVATE);
    }

    public void storePreviousAppVersion(int previousAppVersion) {
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("PrAppV2", previousAppVersion);
        editor.apply();
    }
    /**
     * -1 is returned until a version has been stored, which lets a caller tell a first run from
     * any stored version.
     */
    public int getPreviousAppVersion() {
        return mySharedPref.getInt("PrAppV2", -1);
    }

    /**
     * Stores a row position, not a file, so a later read marks whatever row sits at that position
     * once the list has changed.
     */
    public void setRenamedSigToHighlightAt(int adapterPosition){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("RSigToH",adapterPosition);
        editor.apply();
    }
    /**
     * -1 means no row; SignatureAdapter compares this value with each row position and skips the
     * renamed highlight when it is -1.
     */
    public int loadRenamedSigToHighlightAt(){
        return mySharedPref.getInt("RSigToH",-1);
    }

    /**
     * Same position rule as the signature key, kept under its own key for the photo list.
     */
    public void setRenamedPhotoToHighlightAt(int adapterPosition){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("RPhToH",adapterPosition);
        editor.apply();
    }
    public int loadRenamedPhotoToHighlightAt(){
        return mySharedPref.getInt("RPhToH",-1);
    }

    /**
     * Same position rule, kept under its own key for the PDF list.
     */
    public void setRenamedPdfToHighlightAt(int adapterPosition){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("RPToH",adapterPosition);
        editor.apply();
    }
    public int loadRenamedPdfToHighlightAt(){
        return mySharedPref.getInt("RPToH",-1);
    }

    /**
     * SignatureAdapter reads this on every row it binds; while it is true, row 0 is marked and
     * pulses and the renamed-position highlight is not used.
     */
    public void setTopImageToHighlight(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("TopImgToH",b);
        editor.apply();
    }
    public Boolean loadTopImageToHighlight(){
        return mySharedPref.getBoolean("TopImgToH",false);
    }

    public void setTopPdfToHighlight(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("TopPdfToH",b);
        editor.apply();
    }
    public Boolean loadTopPdfToHighlight(){
        return mySharedPref.getBoolean("TopPdfToH",false);
    }

    /**
     * Defaults to false; SplashActivity writes false on each online start of a user without the
     * in-app pro flag.
     */
    public void setActivityRefreshed(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("SetActRef",b);
        editor.apply();
    }
    public Boolean loadActivityRefreshed(){
        return mySharedPref.getBoolean("SetActRef", false);
    }

    /**
     * Reads the current count (0 when absent) and writes it plus one; a stored 15 becomes 16,
     * which moves SplashActivity from its 4 s wait to its 2 s wait.
     */
    public void storeResultShowing(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("StoreNoOfResult", getNumOfResultShowing()+1);
        editor.apply();
    }

    public int  getNumOfResultShowing(){
        return mySharedPref.getInt("StoreNoOfResult", 0);

    }

    /**
     * Writes 0 instead of removing the key; the getter gives 0 either way.
     */
    public void editResultShowing(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("StoreNoOfResult", 0);
        editor.apply();
    }

    /**
     * The mode flags below each live under their own key, and nothing here keeps them exclusive:
     * setting one to true leaves the others as they were.
     */
    public void setAspectRatio(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("AspRMode", b);
        editor.apply();
    }
    public Boolean loadAspectRatio(){
        return mySharedPref.getBoolean("AspRMode", false);
    }

    public void setResizeOnly(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("RSZMode",b);
        editor.apply();
    }
    public Boolean loadResizeOnly(){
        return mySharedPref.getBoolean("RSZMode",false);
    }

    public void setCompressOnly(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("CPMode",b);
        editor.apply();
    }
    public Boolean loadCompressOnly(){
        return mySharedPref.getBoolean("CPMode",false);
    }

    public void setResizeAndCompress(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("RACMode",b);
        editor.apply();
    }
    public Boolean loadResizeAndCompress(){
        return mySharedPref.getBoolean("RACMode",false);
    }

    public void setMaxFileSize(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("MaxFMode",b);
        editor.apply();
    }
    public Boolean loadMaxFileSize(){
        return mySharedPref.getBoolean("MaxFMode",false);
    }

    /**
     * The format flags are independent keys too; turning one on does not turn another off.
     */
    public void setJPG(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("JPGMode",b);
        editor.apply();
    }
    public Boolean loadJPG(){
        return mySharedPref.getBoolean("JPGMode",false);
    }

    public void setJPEG(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("JPEGMode",b);
        editor.apply();
    }
    public Boolean loadJPEG(){
        return mySharedPref.getBoolean("JPEGMode",false);
    }

    public void setPNG(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("PNGMode",b);
        editor.apply();
    }
    public Boolean loadPNG(){
        return mySharedPref.getBoolean("PNGMode",false);
    }

    public void setWebp(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("WebpMode",b);
        editor.apply();
    }
    public Boolean loadWebp(){
        return mySharedPref.getBoolean("WebpMode",false);
    }

    public void setPDF(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("PDFMode",b);
        editor.apply();
    }
    public Boolean loadPDF(){
        return mySharedPref.getBoolean("PDFMode",false);
    }
    /**
     * Removes the key, so the next loadPDF returns the default false, the same result as storing
     * false.
     */
    public void editPDF(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.remove("PDFMode");
        editor.apply();
    }

    /**
     * Removal makes loadPNG fall back to false.
     */
    public void editPNG(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.remove("PNGMode");
        editor.apply();
    }

    /**
     * Removal makes loadWebp fall back to false.
     */
    public void editWebp(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.remove("WebpMode");
        editor.apply();
    }

    /**
     * Stored as given, with no range check here.
     */
    public void setQuality(int q){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("QualityMode",q);
        editor.apply();
    }
    /**
     * 90 is returned until a quality has been stored.
     */
    public int loadQuality(){
        return mySharedPref.getInt("QualityMode",90);
    }

    /**
     * The page size flags are separate keys; more than one can be true at once.
     */
    public void setA3Size(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("A3PMode",b);
        editor.apply();
    }
    public Boolean loadA3Size(){
        return mySharedPref.getBoolean("A3PMode",false);
    }

    public void setA4Size(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("A4PMode",b);
        editor.apply();
    }
    public Boolean loadA4Size(){
        return mySharedPref.getBoolean("A4PMode",false);
    }

    public void setA6Size(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("A6PMode",b);
        editor.apply();
    }
    public Boolean loadA6Size(){
        return mySharedPref.getBoolean("A6PMode",false);
    }

    public void setPhotosCopiedToNewFolder(Boolean photoNCp){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("PhotoNCp",photoNCp);
        editor.apply();
    }

    public Boolean loadPhotosCopiedToNewFolder(){
        return mySharedPref.getBoolean("PhotoNCp",false);
    }

    public void setKeepExif(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("KeepExfD",b);
        editor.apply();
    }
    public Boolean loadKeepExif(){
        return mySharedPref.getBoolean("KeepExfD",false);
    }

    public void setOutputFolder(String oFolder){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putString("OFolder",oFolder);
        editor.apply();
    }
    /**
     * An empty string comes back until a folder has been stored.
     */
    public String loadOutputFolder(){
        return mySharedPref.getString("OFolder","");
    }

    public void setOldUser(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("SetOldU",b);
        editor.apply();
    }
    public Boolean loadOldUser(){
        return mySharedPref.getBoolean("SetOldU",false);
    }

    public void setNewAppVersion(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("NAppV",b);
        editor.apply();
    }
    public Boolean loadNewAppVersion(){
        return mySharedPref.getBoolean("NAppV",false);
    }

    /**
     * Only this in-app flag is read by SplashActivity to pick its start path; the subscription
     * flag below is a separate key.
     */
    public void setInAppProUser(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("IAProM",b);
        editor.apply();
    }
    public Boolean loadInAppProUser(){
        return mySharedPref.getBoolean("IAProM",false);
    }

    public void setSubsProUser(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("SubsProM",b);
        editor.apply();
    }
    public Boolean loadSubsProUser(){
        return mySharedPref.getBoolean("SubsProM",false);
    }

    public Boolean loadAlreadyRated(){
        return mySharedPref.getBoolean("StoreAlreadyRated", false);
    }
    public void storeAlreadyRated(Boolean b){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("StoreAlreadyRated", b);
        editor.apply();
    }
    /**
     * Removal makes loadAlreadyRated fall back to false.
     */
    public void editAlreadyRated(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.remove("StoreAlreadyRated");
        editor.apply();
    }
    /**
     * Both method pairs below use the one key "MainBackP", so they drive a single counter: two
     * calls to storeMainBackPress followed by getMainBackP return 2, and either edit method resets
     * it to 0.
     */
    public void editMainBackPress(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("MainBackP", 0);
        editor.apply();
    }
    /**
     * Reads the current count (0 when absent) and writes it plus one.
     */
    public void storeMainBackPress(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("MainBackP", getMainBackPress()+1);
        editor.apply();
    }
    public void editMainBackP(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("MainBackP", 0);
        editor.apply();
    }
    public void storeMainBackP(){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("MainBackP", getMainBackP()+1);
        editor.apply();
    }
    public int getMainBackP(){
        return mySharedPref.getInt("MainBackP", 0);
    }
    public int getMainBackPress(){
        return mySharedPref.getInt("MainBackP", 0);
    }
    /**
     * Increments from 0 when absent, like the other counters.
     */
    public void storeNumberOfResultShowing100Crossed() {
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("NRS100CRS", this.getNumberOfResultShowing100Crossed() + 1);
        editor.apply();
    }

    public int getNumberOfResultShowing100Crossed() {
        return this.mySharedPref.getInt("NRS100CRS", 0);
    }

    /**
     * An empty string is the default until a token has been stored.
     */
    public void setPurchaseToken(String purchaseToken){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putString("PurchaseT", purchaseToken);
        editor.apply();
    }

    public String getPurchaseToken(){
        return mySharedPref.getString("PurchaseT","");
    }

    public void setPurchasedDateTime(long dateTime){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putLong("PurchaseDT", dateTime);
        editor.apply();
    }

    /**
     * 0 is returned until a time has been stored.
     */
    public long getPurchasedDateTime(){
        return mySharedPref.getLong("PurchaseDT",0);
    }

    public void setPurchasedProductId(String purchasedProductId){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putString("PurchasePI", purchasedProductId);
        editor.apply();
    }

    public String getPurchasedProductId(){
        return mySharedPref.getString("PurchasePI","");
    }

    public void setPurchasedOrderId(String purchasedOrderId){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putString("PurchaseOI", purchasedOrderId);
        editor.apply();
    }

    /**
     * Unlike the other purchase strings, this default is null, so callers must check for null
     * instead of an empty string.
     */
    public String getPurchasedOrderId(){
        return mySharedPref.getString("PurchaseOI",null);
    }

    public void setPurchasedProductState(String purchasedProductState){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putString("PurchasePS", purchasedProductState);
        editor.apply();
    }

    public String getPurchasedProductState(){
        return mySharedPref.getString("PurchasePS","");
    }

    /**
     * Kept as a plain string; callers parse it back into a URI, and get an empty string before one
     * is stored.
     */
    public void storePdfsDirectoryUri(String uriString){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putString("PdfDUri", uriString);
        editor.apply();
    }
    public String getPdfsDirectoryUri(){
        return mySharedPref.getString("PdfDUri","");
    }

    /**
     * Overwrites the total with the given value instead of adding to it as the counters above do.
     */
    public void saveTotalResizedPhotos(int total){
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putInt("TotalRPh", total);
        editor.apply();
    }
    public int loadTotalResizedPhotos(){
        return mySharedPref.getInt("TotalRPh",0);
    }


}
