package com.sybevio.sshmt.newadded.data;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;

import java.util.List;

/**
 * Process-wide data shared by the new screens: the housekeeping category and contact caches, the
 * chosen default contact, the home banner images and the housekeeping icons.
 */
public class DataProvider {

	/**
	 * Housekeeping categories, cached after the first load; null or empty means not loaded.
	 */
	public static List<Category> categories;

	/**
	 * Housekeeping contacts, cached after the first load; null means not loaded.
	 */
	public static List<HmContacts> hmContactses;

	/**
	 * Id of the default contact. -1: none chosen (the first row is marked); -2: the first row,
	 * set after a contact has been added.
	 */
	public static double selectedHmContactsId = -1;

	/**
	 * Adds the home banner images, in display order.
	 */
	public static void initBannerData(List<Integer> localImages) {
		localImages.add(R.drawable.banner_index_1);
		localImages.add(R.drawable.banner_index_2);
		localImages.add(R.drawable.banner_index_3);
	}

	/**
	 * The icon of a housekeeping category, by its SelectCode; the same icons the home tiles show.
	 * Codes without an icon of their own get the default image.
	 */
	public static int getResIdById(String selectCode) {
		if ("00060008".equals(selectCode)) {
			return R.drawable.icon_unlock_index;
		} else if ("00060007".equals(selectCode)) {
			return R.drawable.icon_appliances_serices;
		} else if ("00060002".equals(selectCode)) {
			return R.drawable.icon_develiver;
		} else if ("00060005".equals(selectCode)) {
			return R.drawable.icon_baby_house;
		} else if ("00060022".equals(selectCode)) {
			return R.drawable.icon_appliances_clean;
		}
		return R.drawable.ic_default_adimage;
	}
}
