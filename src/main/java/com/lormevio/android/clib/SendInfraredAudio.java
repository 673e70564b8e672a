/*
 * Sends a stored infrared code through whichever output the device offers and unpacks downloaded
 * code packages into per-model files. playAudio chooses between the CIRControl transmitter, the IR
 * path behind SamsungUtils and, failing both, audio playback of the file through PcmPlayer.
 * Parsing and decoding happen in native methods from the library loaded when the class is first
 * used. The two decodeAll methods first unpack a package into outFolder and then process each
 * model's file found there.
 */
package com.lormevio.android.clib;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.htc.circontrol.CIRControl;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.IrControlHolder;
import com.lormevio.android.util.SamsungUtils;
import com.lormevio.android.util.ValidationUtils;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class SendInfraredAudio {

    static {
        // Loads the library backing the native methods below; if it cannot be loaded, class
        // initialization fails.
        System.loadLibrary("zouniapi");
    }

    private SendInfraredAudio() {
    }

    public static SendInfraredAudio getInstance() {
        return instance;
    }

    private static final SendInfraredAudio instance = new SendInfraredAudio();


    /**
     * Skips silently when the file is missing; the blocking transmit runs on a new thread so the
     * caller returns at once.
     */
    private void transmitInfrared(CIRControl control, String fileName) {
        int[] irArray = loadInfraArray(fileName);
        if (irArray != null) {
            new Thread(new IrSendTask(irArray, control)).start();
        }
    }

    private int[] loadInfraArray(String fileNamePath) {
        File file = new File(fileNamePath);
        // Returns null when the file does not exist; otherwise the native getInfraArrayInt parses
        // it.
        return file.exists() ? getInfraArrayInt(fileNamePath) : null;
    }

    public void playAudio(Activity activity, String wavpath, Category category) {
        // The transmitter path is taken only for one specific device model and never for SLR
        // camera categories.
        if (ValidationUtils.isInKnownList("HTC") && "HTC 802d".equals(Build.MODEL) && !category.isSLRCamera()) {
            try {
                CIRControl control = IrControlHolder.getControl(activity);
                transmitInfrared(control, wavpath);
            } catch (Exception e) {
                Log.e("htc play", e.getMessage(), e);
            }
        } else if (SamsungUtils.isSamsungIrReady()) {
            // Here a missing file yields a null array, which is handed to sendIrPattern unchanged.
            int[] irArray = loadInfraArray(wavpath);
            SamsungUtils.sendIrPattern(irArray);
        } else {
            try {
                File file = new File(wavpath);
                if (file.exists()) {
                    byte[] buffer;
                    // SLR camera files are read as raw bytes, while other categories are converted
                    // by the native GetAudioData before playback.
                    if (category.isSLRCamera()) {
                        buffer = readPcmData(wavpath);
                    } else {
                        buffer = GetAudioData(wavpath);
                    }
                    if (buffer != null) {
                        Log.i("playerPlayThreadSlr", wavpath + "  lenth:" + buffer.length);
                        PcmPlayer.play(buffer);
                    }
                }
            } catch (Exception e) {
                Log.e("play", e.getMessage(), e);
            }
        }
    }

    public native int[] getInfraArrayInt(String fileNamePath);

    public native byte[] GetAudioData(String wavePath);

    public native int SeparateFile(String folder, String modelFile);


    public void decodeAllAndSeparate(String packagePath, String tmpFolder, String outFolder, List<Model> models) {
        try {
            File file = new File(packagePath);
            if (file.exists()) {
                // The native return value is ignored, and the per-model loop runs whether or not
                // decoding succeeded.
                decodeWaveDirectyly(packagePath, tmpFolder, outFolder);
                for (Model model : models) {
                    // Expected layout: outFolder/<path>/<path>.lormevio.
                    String fileFolder = outFolder + "/" + model.getPath() + "/";
                    String modelFilePath = fileFolder + model.getPath() + ".lormevio";
                    Log.i("decode path,file", fileFolder + "," + modelFilePath);
                    try {
                        // A failure on one model is logged and the loop continues with the next.
                        file = new File(modelFilePath);
                        if (file.exists()) {
                            SeparateFile(fileFolder, modelFilePath);
                        }
                    } catch (Exception e) {
                        Log.e("decodeAndroidDirectyly", e.getMessage(), e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("decodeAndroidDirectyly", e.getMessage(), e);
        }
    }

    public native int decodeWaveDirectyly(String packagePath, String tmpFolderPath, String outFolderPath);

    public byte[] readPcmData(String fullPath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fullPath);
            if (fis != null)
                return IOUtils.toByteArray(fis);
        } catch (FileNotFoundException e) {
            Log.e("getPCMData", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("getPCMData", e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(fis);
        }
        // Reached only when opening or reading failed; the stream is closed in finally either way.
        return null;
    }


    public void decodeAllSlr(String packagePath, String tmpFolder, String outFolder, List<Model> models) {
        try {
            File file = new File(packagePath);
            if (file.exists()) {
                decodeWaveDirectyly(packagePath, tmpFolder, outFolder);
                for (Model model : models) {
                    String fileFolder = outFolder + "/" + model.getPath() + "/";
                    String slrPath = fileFolder + model.getPath() + ".lormevio";
                    Log.i("decodeAndroidSlrDirectyly", fileFolder + "+" + slrPath);
                    try {
                        file = new File(slrPath);
                        if (file.exists()) {
                            // Unlike decodeAllAndSeparate, each model file is decoded again with
                            // its own folder as the temporary folder instead of being split by
                            // SeparateFile.
                            decodeWaveDirectyly(slrPath, fileFolder, outFolder);
                        }
                    } catch (Exception e) {
                        Log.e("decodeAndroidSlrDirectyly", e.getMessage(), e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("decodeAndroidSlrDirectyly", e.getMessage(), e);
        }
    }
}
