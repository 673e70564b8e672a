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

/**
 * Chooses the output path: HTC IR blaster, Samsung IR, or PCM audio through the native "zouniapi"
 * library.
 */
public class SendInfraredAudio {

    static {
        // The native methods below fail unless this library loads when the class is initialized.
        System.loadLibrary("zouniapi");
    }

    private SendInfraredAudio() {
    }

    public static SendInfraredAudio getInstance() {
        return instance;
    }

    private static final SendInfraredAudio instance = new SendInfraredAudio();


    private void transmitInfrared(CIRControl control, String fileName) {
        int[] ir_array = loadInfraArray(fileName);
        if (ir_array != null) {
            // Sent on a new thread so the transmission does not block the caller.
            Runnable sender = new IrSendTask(ir_array, control);
            new Thread(sender).start();
        }
    }

    private int[] loadInfraArray(String fileNamePath) {
        File file = new File(fileNamePath);
        // Returns null when the file is missing; the HTC path then sends nothing.
        return file.exists() ? getInfraArrayInt(fileNamePath) : null;
    }

    public void playAudio(Activity activity, String wavpath, Category category) {
        // The HTC IR path is used only on the "HTC 802d" model and never for SLR cameras.
        if (ValidationUtils.isInKnownList("HTC") && "HTC 802d".equals(Build.MODEL) && !category.isSLRCamera()) {
            try {
                CIRControl control = IrControlHolder.getControl(activity);
                transmitInfrared(control, wavpath);
            } catch (Exception e) {
                Log.e("htc play", e.getMessage(), e);
            }
        } else if (SamsungUtils.isSamsungIrReady()) {
            int[] irArray = loadInfraArray(wavpath);
            // The array may be null if the file is missing.
            SamsungUtils.sendIrPattern(irArray);
        } else {
            try {
                File file = new File(wavpath);
                if (file.exists()) {
                    byte[] buffer;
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

    public native int SeparateFile(String fingePath, String sharedPrefPath);


    public void decodeAllAndSeparate(String waveFolder, String picFolder, String outFolder, List<Model> xmls) {
        try {
            File file = new File(waveFolder);
            if (file.exists()) {
                decodeWaveDirectyly(waveFolder, picFolder, outFolder);
                for (Model modelSerialization : xmls) {
                    // Expected layout: outFolder/<path>/<path>.lormevio.
                    String fileFolder = outFolder + "/" + modelSerialization.getPath() + "/";
                    String fingePath = fileFolder + modelSerialization.getPath() + ".lormevio";
                    Log.i("decode path,file", fileFolder + "," + fingePath);
                    try {
                        file = new File(fingePath);
                        if (file.exists()) {
                            // A failure for one model is logged and does not stop the others.
                            SeparateFile(fileFolder, fingePath);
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

    public native int decodeWaveDirectyly(String waveFolderPath, String tmpFolderPath, String sharedPrefPath);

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
        return null;
    }


    public void decodeAllSlr(String waveFolder, String picFolder, String outFolder, List<Model> xmls) {
        try {
            File file = new File(waveFolder);
            if (file.exists()) {
                decodeWaveDirectyly(waveFolder, picFolder, outFolder);
                for (Model model : xmls) {
                    String fileFolder = outFolder + "/" + model.getPath() + "/";
                    String slrPath = fileFolder + model.getPath() + ".lormevio";
                    Log.i("decodeAndroidSlrDirectyly", fileFolder + "+" + slrPath);
                    try {
                        file = new File(slrPath);
                        if (file.exists()) {
                            // Unlike decodeAllAndSeparate, each model file is passed back to
                            // decodeWaveDirectyly.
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
