/*
 * Resolves file paths under the "Status" folder of external storage and reports whether a named
 * item is present. Images in "Status/image_catch" count as present only when they decode as
 * bitmaps. Files in "Status/VidStatus", which createDir makes and ManagerDW downloads into, count
 * as present as soon as the file exists.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public class ImageStorage {



    public static void createDir(){

        File dir = Environment.getExternalStorageDirectory();
        File WP_dir = new File(dir.getAbsoluteFile(),"Status");
        WP_dir.mkdir();
        WP_dir = new File(dir.getAbsoluteFile(),"Status/VidStatus");
        // mkdir makes one level only, so "Status" is created first; existing folders leave both
        // calls harmless.
        WP_dir.mkdir();
    }

    public static File getImage(String imagename) {

        File mediaImage = null;
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root);
            if (!myDir.exists())
                return null;

            mediaImage = new File(myDir.getPath() + "/Status/image_catch/"+imagename);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return mediaImage;
    }
    public static boolean checkifImageExists(String imagename)
    {

        Bitmap b = null ;
        // The "/" prefix doubles the separator after "image_catch", which File collapses; a file
        // that exists but fails to decode counts as absent.
        String mImagePath = getImage("/"+imagename).getAbsolutePath();
        if (mImagePath !=null)
        {
            try {b = BitmapFactory.decodeFile(mImagePath);} catch (Exception e) {}
        }
        if (b == null || b.equals(""))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    public static File getDownloadedImage(String imagename) {

        File mediaImage = null;
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root);
            if (!myDir.exists())
                return null;

            mediaImage = new File(myDir.getPath() + "/Status/VidStatus/"+imagename);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return mediaImage;
    }
    public static boolean checkifImageExistsInDownload(String imagename)
    {



        // Only existence is checked, with no decode, so any file by that name counts, whatever its
        // content.
        return getDownloadedImage("/"+imagename).exists();

    }
}
