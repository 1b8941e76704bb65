/*
 * Saves bitmaps as JPEG files into a cache folder under the external storage root, and checks
 * whether a named image can be read back from that cache folder or from a separate "Status/DP
 * Images" folder. Every path is built from fixed folder names under "Status", so createDir or
 * saveToSdCard must run before files can be written there. The existence checks decode the whole
 * file with BitmapFactory, so a file that exists but is not a decodable image counts as missing.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class DPImageStorage {



    public static void createDir(){

        File dir = Environment.getExternalStorageDirectory();
        File WP_dir = new File(dir.getAbsoluteFile(),"Status");
        // mkdir creates one level only, so "Status" must be made before "Status/DP Images"; its
        // result is ignored, so an already existing folder is fine.
        WP_dir.mkdir();
        WP_dir = new File(dir.getAbsoluteFile(),"Status/DP Images");
        WP_dir.mkdir();
    }
    public static String saveToSdCard(Bitmap bitmap, String filename) {

        String stored = null;

        File sdcard = Environment.getExternalStorageDirectory();

        File folder = new File(sdcard.getAbsoluteFile(), "Status");
        folder.mkdir();
        File folder1 = new File(sdcard.getAbsoluteFile(), "Status/image_catch");
        folder1.mkdir();
        File file = new File(folder1.getAbsoluteFile(), filename+"");
        // An existing file is never overwritten, and the caller gets null, the same value as a
        // failed write.
        if (file.exists())
            return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0 to 100 scale; "success" is set only if compress and flush return
            // without throwing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            stored = "success";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stored;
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
        // The "/" prefix gives root + "/Status/image_catch/" + "/" + name, and java.io.File
        // collapses the doubled separator.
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

            mediaImage = new File(myDir.getPath() + "/Status/DP Images/"+imagename);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return mediaImage;
    }
    public static boolean checkifImageExistsInDownload(String imagename)
    {

        Bitmap b = null ;
        String mImagePath = getDownloadedImage("/"+imagename).getAbsolutePath();
        if (mImagePath !=null)
        {
            // This decode is not wrapped in a try, so anything it throws reaches the caller.
            b = BitmapFactory.decodeFile(mImagePath);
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
}
