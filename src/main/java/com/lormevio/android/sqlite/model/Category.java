/*
 * A fixed catalogue of device categories. Each one ties a numeric id and a key string to resource
 * ids for its label, its normal and selected icons, a command resource and a guide image. Callers
 * reach a category's resources through the getters, and getValues gives the categories without the
 * final FAV entry.
 */
package com.lormevio.android.sqlite.model;

import com.lormevio.android.R;

import java.util.Arrays;
import java.util.List;

public enum Category {

	/**
	 * Declaration order, not id, sets the ordinal and the order of values(). The ids run 1, 2, 8,
	 * 9, 12, 3 and so on, so values() must never be indexed by id.
	 */
	TV(1, "KeyDeviceCategaryTV", R.string.TV, R.drawable.icon_index_tv_up,
			R.drawable.icon_index_tv_down, R.integer.cmd_vol_inc, R.drawable.guide_tv_test), //
	CableSTB(2, "KeyDeviceCategaryTopBox", R.string.CableSTB, R.drawable.icon_index_topbox_up,
			R.drawable.icon_index_topbox_down, R.integer.cmd_vol_inc,
			R.drawable.guide_tv_test), //
	Airconditioner(8, "KeyDeviceCategaryAirCondition", R.string.Airconditioner, R.drawable.icon_index_aircon_up,
			R.drawable.icon_index_aircon_down, R.integer.cmd_air_power_red,
			R.drawable.guide_air_test), //
	SLRCamera(9, "KeyDeviceCategarySLR", R.string.SLRCamera, R.drawable.icon_index_slr_up,
			R.drawable.icon_index_slr_down, R.integer.cmd_shoot_a, R.drawable.guide_slr_test), //
	NetworkPlayer(12, "KeyDeviceCategaryNetworkPlay", R.string.NetworkPlayer,
			R.drawable.icon_index_networkplay_up, R.drawable.icon_index_networkplay_down,
			R.integer.cmd_pow_red, R.drawable.guide_tv_test), //
	DVD(3, "KeyDeviceCategaryDVD", R.string.DVD, R.drawable.icon_index_dvd_up,
			R.drawable.icon_index_dvd_down, R.integer.cmd_eject, R.drawable.guide_dvd_test), //
	SatelliteSTB(4, "KeyDeviceCategaryMoonTopBox", R.string.SatelliteSTB,
			R.drawable.icon_index_moontopbox_up, R.drawable.icon_index_moontopbox_down,
			R.integer.cmd_vol_inc, R.drawable.guide_tv_test), //
	BluRayDisc(5, "KeyDeviceCategaryBlueDVD", R.string.BluRayDisc, R.drawable.icon_index_bluedvd_up,
			R.drawable.icon_index_bluedvd_down, R.integer.cmd_eject, R.drawable.guide_dvd_test), //
	Reciver(10, "KeyDeviceCategaryReciver", R.string.Reciver, R.drawable.icon_index_reciver_up,
			R.drawable.icon_index_reciver_down, R.integer.cmd_pause, R.drawable.guide_reciver_test), //
	CD(6, "KeyDeviceCategaryCD", R.string.CD, R.drawable.icon_index_cd_up,
			R.drawable.icon_index_cd_down, R.integer.cmd_pause, R.drawable.guide_cd_test), //
	Projector(11, "KeyDeviceCategaryProjector", R.string.Projector, R.drawable.icon_index_projector_up,
			R.drawable.icon_index_projector_down, R.integer.cmd_menu, R.drawable.guide_proj_test), //
	FAN(13, "KeyDeviceCategaryFan", R.string.FAN, R.drawable.icon_index_fan_up,
			R.drawable.icon_index_fan_down, R.integer.cmd_air_power_red, R.drawable.guide_fan_test), //
	VCR(7, "KeyDeviceCategaryVCR", R.string.VCR, R.drawable.icon_index_vcr_up,
			R.drawable.icon_index_vcr_down, R.integer.cmd_vol_inc, R.drawable.guide_tv_test), //
	/**
	 * FAV must stay last, because getValues drops the final constant. It carries 0 for both icons
	 * and -1 for the command and guide ids instead of resource ids.
	 */
	FAV(14, "KeyDeviceCategaryFav", R.string.FAV, 0, 0, -1, -1), //

	;

	/**
	 * PathUtils uses this numeric id as the category directory name; for example, Reciver's id 10
	 * gives a ".../10/" directory.
	 */
	private int id;
	private String key;
	private int name;
	private int icon;
	private int selectedIcon;
	private int mathcingCmdResId;
	private int guideImgResId;

	Category(int id, String key, int name, int icon, int selectedIcon, int mathcingCmdResId, int guideImgResId) {
		this.id = id;
		this.key = key;
		this.name = name;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.mathcingCmdResId = mathcingCmdResId;
		this.guideImgResId = guideImgResId;
	}

	public int getGuideImgResId() {
		return guideImgResId;
	}

	public int getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public int getMathcingCmdResId() {
		return mathcingCmdResId;
	}

	public int getName() {
		return name;
	}

	public int getSelectedIcon() {
		return selectedIcon;
	}

	/**
	 * An identity comparison is enough here because each enum constant exists exactly once.
	 */
	public boolean isAirConditioner() {
		return Airconditioner == this;
	}

	public boolean isSLRCamera() {
		return SLRCamera == this;
	}

	/**
	 * The list is built once and cached. subList is a view over a fixed-size Arrays.asList, so the
	 * returned list cannot grow or shrink. With 14 constants it holds the first 13, in declaration
	 * order.
	 */
	public static List<Category> getValues() {
		if (ALL_CATEGORIES == null) {
			ALL_CATEGORIES = Arrays.asList(values()).subList(0, Category.values().length - 1);
		}
		return ALL_CATEGORIES;
	}

	private static List<Category> ALL_CATEGORIES;
}
