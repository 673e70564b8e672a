/*
 * Builds file paths for infrared config data and moves that data from a temporary area to
 * permanent storage. Temp data sits on the SD card when it is mounted and in internal app storage
 * otherwise, laid out as category/brand/model; permanent data always sits under the internal
 * category directory. sendModels decodes a brand's temp file into the temp area, PlayUtils reads
 * command files from it, and applyModelConfig moves a chosen model's folder into the permanent
 * brand directory.
 */
package com.lormevio.android.util;

import android.os.Environment;
import android.util.Log;

import com.lormevio.android.clib.SendInfraredAudio;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PathUtils {

	// 按类别存放临时数据，如/sdcard/com.lormevio.android/tmpdata/10/，10为类别
	public static String getTempDir(int categoryId) {
		String tmpdir;
		// The mount state is checked on every call, so paths built before and after the card is
		// mounted or removed can point to different roots.
		if (isSdCardMounted()) {
			tmpdir = "/sdcard/com.lormevio.android/tmpdata/" + categoryId + "/";
		} else {
			tmpdir = "/data/data/com.lormevio.android/data/tmp/" + categoryId + "/";
		}
		return tmpdir;
	}

	/**
	 * Name is the number followed by ".lormevio", e.g. category 10 and brand 7 give
	 * ".../tmpdata/10/7.lormevio".
	 */
	public static String getTempFile(int categoryId, int brandId) {
		StringBuilder file = new StringBuilder(getTempDir(categoryId));
		file.append(brandId);
		file.append(".");
		file.append("lormevio");
		return file.toString();
	}

	// /data/data/com.lormevio.android/data/10/RM-GA013/
	public static String getBrandDir(int categoryId, String brandPath) {
		return String.format("%s%s/", getCategoryDir(categoryId), brandPath);
	}

	// /data/data/com.lormevio.android/data/10/RM-GA013/A007/
	public static String getModelDir(Model model) {
		return String.format("%s%s/",
				getBrandDir(model.getCategory().getId(), model.getBrand().getPath()),
				model.getPath());
	}

	/**
	 * Temp-area file for a model; SLR cameras use ".wav", every other category ".lormevio".
	 */
	public static String getModelFile(Model model, String command) {
		StringBuilder path = new StringBuilder();
		if (model.getCategory().isSLRCamera()) {
			// With category 10, brand path "RM-GA013", model path "A007", command "3" and a
			// mounted card, the result is
			// /sdcard/com.lormevio.android/tmpdata/10/RM-GA013/A007/3.lormevio.
			path.append(getModelTempDir(model));
			path.append(command);
			path.append(".wav");
		} else {
			path.append(getModelTempDir(model));
			path.append(command);
			path.append(".lormevio");
		}
		return path.toString();
	}

	public static String getTempSubDir(String brandPath, int categoryId) {
		StringBuilder path = new StringBuilder(getTempDir(categoryId));
		path.append(brandPath);
		path.append("/");
		return path.toString();
	}

	/**
	 * Deletes every entry inside the temp root but keeps the root itself. A failed delete is
	 * logged, and the loop goes on to the next entry.
	 */
	public static void clearTempData() {
		String tmpdir;
		if (isSdCardMounted()) {
			tmpdir = "/sdcard/com.lormevio.android/tmpdata/";
		} else {
			tmpdir = "/data/data/com.lormevio.android/data/tmp/";
		}
		File dir = new File(tmpdir);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				try {
					FileUtils.forceDelete(file);
				} catch (IOException e) {
					Log.e("Delete temp data when exit", file.getAbsolutePath());
				}
			}
			Log.i("remove config files", dir.getAbsolutePath());
		}
	}

	public static void sendModels(int categoryId, Brand brand, List<Model> models) {
		String configPath = getTempDir(categoryId);
		String templatePath = getTempFile(categoryId, brand.getId());
		// This path has no trailing slash, unlike getTempSubDir, which gives the same directory
		// ending in a slash.
		String decodePath = configPath + brand.getPath();

		// SLR cameras use their own decoder call; every other category goes through
		// decodeAllAndSeparate.
		if (Category.SLRCamera.getId() == categoryId) {
			SendInfraredAudio.getInstance().decodeAllSlr(templatePath, configPath, decodePath,
					models);
		} else {
			SendInfraredAudio.getInstance().decodeAllAndSeparate(templatePath, configPath,
					decodePath, models);
		}
	}

	// /data/data/com.lormevio.android/data/10/
	public static String getCategoryDir(int categoryId) {
		// The SD card state is ignored here, so permanent config stays in internal storage even
		// when temp data is on the card.
		return String.format("%s%d/", "/data/data/com.lormevio.android/data/", categoryId);
	}

	/**
	 * Bare file name with no directory, e.g. model path "A007" and command "3" give "A0073.lormevio".
	 */
	public static String getModelFileName(Model model, String command) {
		StringBuilder modelFile = new StringBuilder();
		if (model.getCategory().isSLRCamera()) {
			modelFile.append(model.getPath());
			modelFile.append(command);
			modelFile.append(".wav");
		} else {
			modelFile.append(model.getPath());
			modelFile.append(command);
			modelFile.append(".lormevio");
		}
		return modelFile.toString();
	}

	/**
	 * Moves the model's temp dir into the brand dir, so after this the model dir sits under the
	 * brand dir; only an existing dir of the same model is deleted first, so every other model
	 * saved under the brand keeps its config.
	 */
	public static void applyModelConfig(Model model) throws IOException {
		File src = new File(getModelTempDir(model));
		File target = new File(getBrandDir(model.getCategory().getId(), model.getBrand().getPath()));
		File modelDir = new File(getModelDir(model));
		if (modelDir.exists()) {
			FileUtils.forceDelete(modelDir);
		}
		// The third argument creates the brand directory if it does not exist yet. The move
		// creates brand dir plus the temp folder's name, which is the model path, so this is the
		// same model dir deleted just above.
		FileUtils.moveDirectoryToDirectory(src, target, true);
		Log.i("move config files", String.format("from %s to %s", src.getAbsolutePath(),
				target.getAbsolutePath()));
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The temp-area folder for one model is the temp dir, then the brand path, then the model
	 * path, each ending in a slash.
	 */
	private static String getModelTempDir(Model model) {
		StringBuilder path = new StringBuilder();
		path.append(getTempSubDir(model.getBrand().getPath(), model.getCategory().getId()));
		path.append(model.getPath());
		path.append("/");
		return path.toString();
	}
}
