/*
 * Keeps a set of enabled ApsSpecialModes and stores the whole object with Java serialization.
 * loadFromFile reads it once, and each set, unset or toggle edits the set and at once overwrites
 * the file, so the stored copy follows every change.
 */
package com.telvaza.apsctrl.utils;

import android.content.Context;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EnumSet;

/**
 * The special modes switched on for this app, kept in app storage. Every change rewrites the
 * stored file.
 */
public class ApsSpecialMode implements Serializable {
    private final EnumSet<ApsSpecialModes> mModes = EnumSet.noneOf(ApsSpecialModes.class);

    /**
     * Returns an instance with no mode set when nothing is stored yet or the file can't be read.
     */
    public static ApsSpecialMode loadFromFile(Context context) {
        ApsSpecialMode mode = null;
        // The path is the files directory's text joined directly to the file name; saveToFile
        // builds it the same way, so both must change together.
        try (FileInputStream fis = new FileInputStream(context.getFilesDir() + "specialmode.txt")) {
            ObjectInputStream is = new ObjectInputStream(fis);
            mode = (ApsSpecialMode) is.readObject();
            is.close();
        } catch (FileNotFoundException | EOFException ignored) {} catch (IOException | ClassNotFoundException e) {e.printStackTrace();}
        return mode != null ? mode : new ApsSpecialMode();
    }

    public boolean checkSpecialMode(ApsSpecialModes mode) {
        return mModes.contains(mode);
    }

    public void setApsSpecialMode(Context context, ApsSpecialModes mode) {
        mModes.add(mode);
        saveToFile(context);
    }

    public void unsetApsSpecialMode(Context context, ApsSpecialModes mode) {
        mModes.remove(mode);
        saveToFile(context);
    }

    public void toggleApsSpecialMode(Context context, ApsSpecialModes mode) {
        // remove returns false when the mode was absent, so one call flips it either way.
        if (!mModes.remove(mode)) {
            mModes.add(mode);
        }
        saveToFile(context);
    }

    private void saveToFile(Context context) {
        try (FileOutputStream fos = new FileOutputStream(context.getFilesDir() + "specialmode.txt", false)) {
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(this);
            os.flush();
            os.close();
        } catch (IOException e) {e.printStackTrace();}
    }
}
