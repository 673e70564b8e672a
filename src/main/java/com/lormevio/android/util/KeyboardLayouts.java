/*
 * Maps a device Category to keyboard layout resources: one test layout id, and an ordered list of
 * keyboard layouts that inflateKeyboards turns into views, one view per layout in list order. The
 * lists are fixed static tables, and several have the same content: TV, cable STB, satellite and
 * VCR use the same three TV layouts, and DVD and Blu-ray share one list. A category that neither
 * switch handles gets -1 as its test layout and no keyboards. A null category fails with
 * NullPointerException at either switch, as Java enum switches do.
 */
package com.lormevio.android.util;

import android.view.LayoutInflater;
import android.view.View;

import com.lormevio.android.R;
import com.lormevio.android.activity.BaseActivity;
import com.lormevio.android.sqlite.model.Category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KeyboardLayouts {

	private static final List<Integer> tvLayouts = Arrays.asList(R.layout.keyboard_tv_1, R.layout.keyboard_tv_2, R.layout.keyboard_tv_3);

	private static final List<Integer> cableStbLayouts = Arrays.asList(R.layout.keyboard_tv_1, R.layout.keyboard_tv_2, R.layout.keyboard_tv_3);
	private static final List<Integer> slrLayouts = Arrays.asList(R.layout.keyboard_slr);

	/**
	 * Two layouts only, with TV keyboard 2 before TV keyboard 1; NetworkPlayer uses this list.
	 */
	private static final List<Integer> reversedTvLayouts = Arrays.asList(R.layout.keyboard_tv_2, R.layout.keyboard_tv_1);
	
	/**
	 * Two DVD keyboards followed by the third TV keyboard; the Blu-ray list is identical.
	 */
	private static final List<Integer> dvdLayouts = Arrays.asList(R.layout.keyboard_dvd_1, R.layout.keyboard_dvd_2, R.layout.keyboard_tv_3);
	private static final List<Integer> satelliteLayouts = Arrays.asList(R.layout.keyboard_tv_1, R.layout.keyboard_tv_2, R.layout.keyboard_tv_3);
	private static final List<Integer> bluRayLayouts = Arrays.asList(R.layout.keyboard_dvd_1, R.layout.keyboard_dvd_2, R.layout.keyboard_tv_3);
	private static final List<Integer> receiverLayouts = Arrays.asList(R.layout.keyboard_receiver);
	private static final List<Integer> cdLayouts = Arrays.asList(R.layout.keyboard_cd);
	private static final List<Integer> projectorLayouts = Arrays.asList(R.layout.keyboard_projector_1, R.layout.keyboard_projector_2);
	private static final List<Integer> fanLayouts = Arrays.asList(R.layout.keyboard_fan);
	private static final List<Integer> vcrLayouts = Arrays.asList(R.layout.keyboard_tv_1, R.layout.keyboard_tv_2,R.layout.keyboard_tv_3);
	private static final List<Integer> airconditionerLayouts = Arrays.asList(R.layout.keyboard_airconditioner);
	
	public static int getTestLayoutId(Category cat){
		// -1 stays as the result for any category that no case matches.
		int result = -1;
		switch (cat) {
		case TV:
			result = R.layout.keyboard_test_tv;
			break;
		case NetworkPlayer:
			result = R.layout.keyboard_test_network_player;
			break;
		case DVD:
			result =  R.layout.keyboard_test_dvd;
			break;
		case CableSTB:
			result =  R.layout.keyboard_test_cable_stb;
			break;
		case SatelliteSTB:
			result =  R.layout.keyboard_test_satellite_stb;
			break;
		// Blu-ray reuses the DVD test layout.
		case BluRayDisc:
			result =  R.layout.keyboard_test_dvd;
			break;
		case SLRCamera:
			result =  R.layout.keyboard_test_slr;
			break;
		case FAN:
			result =  R.layout.keyboard_test_fan;
			break;
		case VCR:
			result =  R.layout.keyboard_test_vcr;
			break;
		case CD:
			result =  R.layout.keyboard_test_cd;
			break;
		case Reciver:
			result =  R.layout.keyboard_test_reciver;
			break;
		case Projector:
			result =  R.layout.keyboard_test_projector;
			break;
		case Airconditioner:
			result =  R.layout.keyboard_test_airconditioner;
			break;
		}
		return result;
	}

	/**
	 * Example: DVD gives three views, from keyboard_dvd_1, keyboard_dvd_2 and keyboard_tv_3 in
	 * that order, while an unmatched category gives an empty list.
	 */
	public static List<View> inflateKeyboards(BaseActivity activity, Category cat) {
		List<Integer> layouts = getLayoutIds(cat);
		LayoutInflater inflater = activity.getLayoutInflater();
		List<View> result = new ArrayList<View>();
		for (Integer l : layouts) {
			// Each view is inflated with no parent, so it comes back detached, and its root layout
			// parameters are left to whatever container it is added to.
			result.add(inflater.inflate(l.intValue(), null));
		}
		return result;
	}

	private static List<Integer> getLayoutIds(Category cat) {
		// The empty default means an unmatched category inflates nothing instead of failing.
		List<Integer> layoutIds = Collections.emptyList();
		switch (cat) {
		case TV:
			layoutIds = tvLayouts;
			break;
		case CableSTB:
			layoutIds = cableStbLayouts;
			break;
		case SLRCamera:
			layoutIds = slrLayouts;
			break;
		case NetworkPlayer:
			layoutIds = reversedTvLayouts;
			break;
		case BluRayDisc:
			layoutIds = bluRayLayouts;
			break;
		case DVD:
			layoutIds = dvdLayouts;
			break;
		case SatelliteSTB:
			layoutIds = satelliteLayouts;
			break;
		case Reciver:
			layoutIds = receiverLayouts;
			break;
		case CD:
			layoutIds = cdLayouts;
			break;
		case Projector:
			layoutIds = projectorLayouts;
			break;
		case FAN:
			layoutIds = fanLayouts;
			break;
		case VCR:
			layoutIds = vcrLayouts;
			break;
		case Airconditioner:
			layoutIds = airconditionerLayouts;
			break;
		}
		return layoutIds;
	}
}
