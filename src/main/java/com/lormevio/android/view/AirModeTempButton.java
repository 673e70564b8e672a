/*
 * Base for image buttons that send a command made of a temperature number and a mode code, played
 * through PlayUtils.playModelFile. The mode and temperature choices are kept in AppCache as
 * indices: getModeVal maps the mode index into modeCodes, and getTempVal maps the temperature
 * index into tempValues. The static tables are shared by every instance. tempValues is filled from
 * a resource array by the first constructor to run.
 */
package com.lormevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.lormevio.android.R;
import com.lormevio.android.cache.AppCache;
import com.lormevio.android.util.PlayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AirModeTempButton extends CustomImageButton {
    
    /**
     * Keys are the same five codes as modeCodes, including the empty string.
     */
    protected static final Map<String, Integer> modeIconMap = new HashMap<String, Integer>();
    
    /**
     * Filled once from R.array.btn_air_temp. getTempVal indexes it with the cached temperature
     * index, so that index must stay below the array length.
     */
    protected static List<Integer> tempValues;
    protected static List<String> tempCodes;
    protected static List<String> modeCodes;
    
    static {
        modeIconMap.put("", R.drawable.img_air_cold_up);
        modeIconMap.put("Z", R.drawable.img_air_auto_up);
        modeIconMap.put("N", R.drawable.img_air_hot_up);
        modeIconMap.put("C", R.drawable.img_air_afef_up);
        modeIconMap.put("S", R.drawable.img_air_wind_up);
        // Ten display codes; index i holds the text of 20 + i, so index 6 is "26".
        tempCodes = Arrays.asList(new String[]{"20", "21", "22", "23", "24", "25", "26", "27", "28", "29"});
        // Mode index i stored by saveModeIndex maps to this entry, e.g. 0 is the empty code and 2
        // is "N".
        modeCodes = Arrays.asList(new String[]{"", "Z", "N", "C", "S"});
    }
    
    private AppCache cache = AppCache.getInstance();

    public AirModeTempButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The null check loads the resource array only for the first button constructed.
        if (tempValues == null) {
            tempValues = new ArrayList<Integer>();
            for (int i : getResources().getIntArray(R.array.btn_air_temp)) {
                tempValues.add(i);
            }
        }
    }
    
    protected String buildCommand(int temp, String mode) {
        // The int is appended in decimal, then the mode, e.g. 24 and "Z" give "24Z"; the empty
        // mode gives just "24".
        return new StringBuilder().append(temp).append(mode).toString();
    }
    
    protected void saveTempIndex() {
        // Stores the shared TempDisplayButton.tempIndex in AppCache, which getTempVal reads back
        // as a tempValues index.
        cache.setAirTempIndex(TempDisplayButton.tempIndex);
    }
    
    protected void saveModeIndex(int modeIndex) {
        cache.setAirModeIndex(modeIndex);
    }
    
    protected void sendCommand(int temp, String mode) {
        // The cast needs the button to live in an Activity context; model and confirmEnabled are
        // inherited fields.
        PlayUtils.playModelFile((Activity)context, model, buildCommand(temp, mode), confirmEnabled);
    }
    
    protected String getModeVal() {
        // Modulo 5 wraps any non-negative mode index onto the five mode codes, e.g. 7 gives "N".
        return modeCodes.get(cache.getAirModeIndex() % 5);
    }
    
    protected int getTempVal() {
        // Throws IndexOutOfBoundsException if the cached index is not below tempValues.size().
        return tempValues.get(cache.getAirTempIndex());
    }
    
    
}
