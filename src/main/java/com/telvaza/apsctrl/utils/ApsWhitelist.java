/*
 * Keeps a list of allowed device addresses that survives restarts in whitelist.txt, plus a
 * temporary list of contender addresses. A contender is promoted to the whitelist the first time
 * connectDevice is asked about it. Every change to the whitelist rewrites the whole file;
 * contenders are kept only in memory.
 */
package com.telvaza.apsctrl.utils;

import android.content.Context;
import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ApsWhitelist implements Serializable {
    private final String TAG = ApsWhitelist.class.getSimpleName();
    private ArrayList<String> mApsWhitelist;
    private ArrayList<String> mApsWhitelistContender;
    private Context mContext;
    
    public ApsWhitelist(Context context) {
      // read whitelist here from persistant storage
      mApsWhitelist = restoreWhitelist(context);
      if (mApsWhitelist == null){
        mApsWhitelist = new ArrayList<>();
      }
      mApsWhitelistContender = new ArrayList<>();
      mContext = context;
    }

    private static boolean clearPersistantStorage(Context context) {
      File f = new File(context.getFilesDir() + "whitelist.txt");
      return f.delete();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String> restoreWhitelist(Context context) {
      ArrayList<String> values = null;
      try (FileInputStream fis = new FileInputStream(context.getFilesDir() + "whitelist.txt");
           ObjectInputStream is = new ObjectInputStream(fis)) {
        // The file holds the list as one serialized ArrayList, as written by storeWhitelist.
        values = (ArrayList<String>) is.readObject();
      } catch (FileNotFoundException | EOFException ignored) {} catch (IOException | ClassNotFoundException e) {e.printStackTrace();}
      return values;
    }
    
    /**
     * Appends without checking for duplicates and saves the file on every call; the result is
     * always true.
     */
    public boolean addDeviceToWhitelist(String address){
      mApsWhitelist.add(address);
      storeWhitelist(mContext);
      return true;

		}
    
    public void clearWhiteList() {
      Log.d(TAG, "Whitelist cleared");
      mApsWhitelist.clear();
      storeWhitelist(mContext);
    }
    
    /**
     * A whitelisted address returns true at once; a contender is moved to the whitelist and every
     * other contender is dropped; any other address returns false.
     */
    public boolean connectDevice(String address){
      if(mApsWhitelist.contains(address)){
        return true;
      } else if(mApsWhitelistContender.contains(address)) {
        addDeviceToWhitelist(address);
        mApsWhitelistContender.clear();
        return true;
      } else {
        return false;
      }
		}
    
    /**
     * An already whitelisted address is ignored; the same contender can be added more than once.
     */
    public void contenderIdentified(String address) {
      if(!mApsWhitelist.contains(address))
        mApsWhitelistContender.add(address);
    }

    public boolean isDeviceWhitelisted(String address){
      return  (mApsWhitelist.contains(address));
		}

    /**
     * Replaces the stored file with the current whitelist; write errors are printed and otherwise
     * ignored.
     */
    public void storeWhitelist(Context context) {
      try (FileOutputStream fos = new FileOutputStream(context.getFilesDir() + "whitelist.txt", false);
           ObjectOutputStream os = new ObjectOutputStream(fos)) {
        os.writeObject(mApsWhitelist);
        os.flush();
      } catch (IOException e) {e.printStackTrace();}
    }
}
