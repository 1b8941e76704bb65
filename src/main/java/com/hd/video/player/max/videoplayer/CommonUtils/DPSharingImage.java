/*
 * Prepares a cached status image for sharing and hands it to other apps through ACTION_SEND
 * intents. inilizeOnShare stores the last path segment of the item's URL in filenametext. It looks
 * the image up in the cache folder by the URL minus its extension and copies it to a ".jpg"
 * sibling. The share methods then wrap the returned file in a FileProvider content URI, and three
 * of them attach filenametext as text. inilizeOnShare therefore has to run on this instance before
 * a share call, or the text is null.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.hd.video.player.max.videoplayer.model.ModalTextStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DPSharingImage{


    Context context;
    /**
     * Set only when a cached image is found; otherwise it keeps the value from an earlier call,
     * which is what gets logged.
     */
    File source;
    /**
     * Last path segment of the image URL, kept between calls and sent as EXTRA_TEXT; null until
     * inilizeOnShare runs.
     */
    String filenametext;
    public DPSharingImage(Context c) {
        context = c;
    }
    /**
     * Copies the cached image named by the URL minus its extension to the same name plus ".jpg";
     * returns null when no decodable cached copy exists or the copy fails.
     */
    public File inilizeOnShare(ModalTextStatus modalTextStatus) {
        File  sourcepath ;
        sourcepath = null;

        filenametext= getfilename(modalTextStatus.getImgurl());

            // For "a/b/pic.png" this gives "a/b/pic" while filenametext gets "pic.png"; a URL with
            // no '.' makes lastIndexOf return -1, and substring then throws, uncaught here.
            String value = modalTextStatus.getImgurl().substring(0, modalTextStatus.getImgurl().lastIndexOf('.'));

        if (DPImageStorage.checkifImageExists(value)) {
            source = new File(Environment.getExternalStorageDirectory(), "Status/image_catch/" + value);

                // For "a/b/pic.png" the copy goes to Status/image_catch/a/b/pic.jpg beside the
                // cached a/b/pic; an existing .jpg there is overwritten.
                sourcepath = new File(Environment.getExternalStorageDirectory(), "Status/image_catch/" + value + ".jpg");

            try {
                fileCopy(source, sourcepath);
            } catch (IOException e) {
                e.printStackTrace();
                // Null tells the caller the copy failed, the same result as when no cached image
                // was found.
                sourcepath = null;
            }

        }
        Log.d("SOURCE", "" + source);
        Log.d("despath", "" + sourcepath);
        return sourcepath;
    }

    public void generalShare(File sourcepath) {
        try {
            // The authority has to match a FileProvider declared for the app, and getUriForFile
            // throws for files outside its configured paths; the outer catch swallows that, so
            // nothing opens.
            Uri U = FileProvider.getUriForFile(context, "com.hd.video.player.max.videoplayer.provider", new File(sourcepath.toString()));
            final Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, U);
            share.putExtra(Intent.EXTRA_TEXT, filenametext);
            share.setType("image/*");
            // NEW_TASK lets startActivity work when the context is not an Activity.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(share);
        } catch (Exception e) {
        }
    }

    public void whatsappShare(File sourcepath) {
        try {

            Uri U = FileProvider.getUriForFile(context, "com.hd.video.player.max.videoplayer.provider", new File(sourcepath.toString()));
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("image/*");
            // setPackage limits the intent to one app; if that app is missing, startActivity
            // throws ActivityNotFoundException and a toast is shown instead.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, U);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, filenametext);
            try {
                context.startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    public void hikeShare(File sourcepath) {
        try {
            Uri U = FileProvider.getUriForFile(context, "com.hd.video.player.max.videoplayer.provider", new File(sourcepath.toString()));
            Intent hikeIntent = new Intent(Intent.ACTION_SEND);
            hikeIntent.setType("image/*");
            hikeIntent.setPackage("com.bsb.hike");
            hikeIntent.putExtra(Intent.EXTRA_STREAM, U);
            hikeIntent.putExtra(Intent.EXTRA_TEXT, filenametext);
            try {
                context.startActivity(hikeIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "Hike Messagner have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1024-byte chunks; both streams are closed, also when a read or write throws.
     */
    public void fileCopy(File in,File out) throws IOException
    {

        try (FileInputStream fis = new FileInputStream(in); FileOutputStream fos = new FileOutputStream(out)) {
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        }
    }

    public void fbmessagnerShare(File sourcepath) {

        // There is no outer try here, so a FileProvider failure or a null sourcepath throws to the
        // caller; this intent carries no text.
        Uri U = FileProvider.getUriForFile(context, "com.hd.video.player.max.videoplayer.provider", new File(sourcepath.toString()));
        Intent messagenerIntent = new Intent();
        messagenerIntent.setAction(Intent.ACTION_SEND);
        messagenerIntent.setType("image/*");
        messagenerIntent.putExtra(Intent.EXTRA_STREAM, U);
        messagenerIntent.setPackage("com.facebook.orca");
        try {
            context.startActivity(messagenerIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();
        }
    }


    public void facebookShare(File sourcepath) {
        try {
            Uri U = FileProvider.getUriForFile(context, "com.hd.video.player.max.videoplayer.provider", new File(sourcepath.toString()));

            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String packageName = "";
            shareIntent.setType("image/jpeg");
            // Lists every activity that accepts image/jpeg sends; each one whose package or class
            // name contains the fixed substring gets its own intent aimed at that package.
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains("com.facebook") || resInfo.activityInfo.name.toLowerCase().contains("com.facebook")) {
                        intent.putExtra(Intent.EXTRA_STREAM, U);
                        intent.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(intent);
                    }
                }
                // The first matching intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS; if none matched, remove(0) throws and the outer catch
                // ends the call silently.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }
        } catch (Exception e) {
        }
    }

    String getfilename(String images)
    {
        String image="";
        try {
             // "a/b/pic.png" gives "pic.png"; with no '/', lastIndexOf is -1 and the whole string
             // is kept; a null input is caught and "" is returned.
             image = images.substring(images.lastIndexOf('/')+1);
        }catch (Exception e)
        {

        }
        return image;
    }
}
