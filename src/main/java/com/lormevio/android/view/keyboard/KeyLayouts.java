/*
 * Maps a category id to a fixed key grid read row by row, three keys per row, so index 4 is the
 * middle of the second row. getKeys returns the shared static arrays themselves, so a caller that
 * writes into a returned array changes it for every later caller.
 */
package com.lormevio.android.view.keyboard;

import com.lormevio.android.R;
import com.lormevio.android.data.model.KeyInfo;
import com.lormevio.android.sqlite.model.Category;

/**
 * The keys of each category as rows of three, EMPTY_KEY filling the gaps.
 */
public class KeyLayouts {

    /**
     * Placeholder cell that keeps the following keys in their columns; the same instance is shared
     * by every grid that has a gap.
     */
    public static final KeyInfo EMPTY_KEY = new KeyInfo(0, 0);

    /**
     * Keys used in more than one grid are built once and shared, for example POWER, MENU, MUTE and
     * the volume keys.
     */
    private static final KeyInfo POWER = new KeyInfo(R.string.key_power, R.integer.cmd_pow_red);
    private static final KeyInfo VOL_INC = new KeyInfo(R.string.key_vol_inc, R.integer.cmd_vol_inc);
    private static final KeyInfo VOL_DEC = new KeyInfo(R.string.key_vol_dec, R.integer.cmd_vol_dec);
    private static final KeyInfo MUTE = new KeyInfo(R.string.key_mute, R.integer.cmd_mute);
    private static final KeyInfo MENU = new KeyInfo(R.string.key_menu, R.integer.cmd_menu);
    private static final KeyInfo PAUSE = new KeyInfo(R.string.key_pause, R.integer.cmd_pause);
    private static final KeyInfo EJECT = new KeyInfo(R.string.key_eject, R.integer.cmd_eject);

    /**
     * Three rows: volume up, channel up, power; volume down, channel down, mute; menu, OK, input.
     */
    private static final KeyInfo[] TV_KEYS = {
        VOL_INC, new KeyInfo(R.string.key_ch_inc, R.integer.cmd_ch_inc), POWER,
        VOL_DEC, new KeyInfo(R.string.key_ch_dec, R.integer.cmd_ch_dec), MUTE,
        MENU, new KeyInfo(R.string.key_ok, R.integer.cmd_ok), new KeyInfo(R.string.key_input, R.integer.cmd_input)
    };

    /**
     * Four rows, the first with its middle left blank between power and eject.
     */
    private static final KeyInfo[] PLAYER_KEYS = {
        POWER, EMPTY_KEY, EJECT,
        new KeyInfo(R.string.key_play, R.integer.cmd_play), PAUSE, new KeyInfo(R.string.key_stop, R.integer.cmd_stop),
        new KeyInfo(R.string.key_prev, R.integer.cmd_prev), MENU, new KeyInfo(R.string.key_next, R.integer.cmd_next),
        VOL_INC, MUTE, VOL_DEC
    };

    /**
     * Two rows with an empty middle column; power here uses its own command, not the one in POWER.
     */
    private static final KeyInfo[] AIR_KEYS = {
        new KeyInfo(R.string.key_power, R.integer.cmd_air_power_red), EMPTY_KEY, new KeyInfo(R.string.key_fan_speed, R.integer.cmd_fan_speed),
        new KeyInfo(R.string.key_fan_swing, R.integer.cmd_fan_swing), EMPTY_KEY, new KeyInfo(R.string.key_fan_timer, R.integer.cmd_fan_timer)
    };

    /**
     * One row: shoot, a blank, then delayed shoot.
     */
    private static final KeyInfo[] SLR_KEYS = {
        new KeyInfo(R.string.key_shoot, R.integer.cmd_shoot_a), EMPTY_KEY, new KeyInfo(R.string.key_shoot_delay, R.integer.cmd_shoot_delay)
    };

    public static KeyInfo[] getKeys(int categoryId) {
        // Ids are compared one by one, so an id matching none of these checks falls through to the
        // player grid.
        if (categoryId == Category.TV.getId() || categoryId == Category.CableSTB.getId()
                || categoryId == Category.SatelliteSTB.getId() || categoryId == Category.VCR.getId()) {
            return TV_KEYS;
        } else if (categoryId == Category.Airconditioner.getId() || categoryId == Category.FAN.getId()) {
            return AIR_KEYS;
        } else if (categoryId == Category.SLRCamera.getId()) {
            return SLR_KEYS;
        }
        // Default for any other id, unknown ones included.
        return PLAYER_KEYS;
    }
}
