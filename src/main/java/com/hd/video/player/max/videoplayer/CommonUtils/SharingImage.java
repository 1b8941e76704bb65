/*
 * Prepares a cached video for sharing and sends it through Android share intents. inilizeOnShare
 * turns a video URL into a cached file name under external storage and copies that file to a .mp4
 * name with fileCopy. The resulting File is passed to one of the share methods, which wrap it in a
 * FileProvider content URI and start either a general ACTION_SEND or one aimed at a fixed app
 * package. Exceptions in the share methods are swallowed, and a missing target app is reported
 * with a Toast.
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
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharingImage {
    Context context;
     /**
      * Set by inilizeOnShare only when the cached file exists, and kept between calls.
      */
     File source ;
    String filenametext;
    public SharingImage(Context pcontext){
        context=pcontext;

    }

    /**
     * Copies the cached file to a ".mp4" name so share targets see a video extension; returns null
     * when no cached file exists or the copy fails.
     */
    public File inilizeOnShare(ModalTextStatus videolist) {

        // The URL must contain a '.', because lastIndexOf returns -1 otherwise and substring(0,
        // -1) throws. Example: "a b.c" gives "a b", then "a%20b", so image_catch/a%20b is copied
        // to image_catch/a%20b.mp4.
        String filename = videolist.getVideourl().substring(0, videolist.getVideourl().lastIndexOf('.'));
        String filenametext = filename.replace(" ", "%20");

        File destination = null;
        // The existence test is delegated to ImageStorage with the encoded name. When it fails,
        // destination stays null and nothing is copied.
        if (ImageStorage.checkifImageExists(filenametext)) {
            source = new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/image_catch/" + filenametext);
            destination = new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/image_catch/" + filenametext + ".mp4");
            try {
                fileCopy(source, destination);

            } catch (IOException e) {
                e.printStackTrace();
                destination = null;
            }
        }

        Log.d("SOURCE", "" + source);
        Log.d("despath", "" + destination);
        return destination;


    }



    public  void generalShare(File videorul) {
        try {

            // The authority must match a FileProvider declared in the manifest. getUriForFile
            // throws IllegalArgumentException for files outside that provider's configured paths,
            // and the catch below swallows it.
            final Uri imageUri = FileProvider.getUriForFile(context,
                    "com.hd.video.player.max.videoplayer.provider", new File(videorul.toString()));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);


        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("video/mp4");
        // No package is set, so the system picks the handler. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity run from a non-Activity context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
       }catch (Exception e){}

    }


    public void whatsappShare(File videourl) {


        try {
             final Uri imageUri = FileProvider.getUriForFile(context,
                    "com.hd.video.player.max.videoplayer.provider",new File(videourl.toString()) );

                try {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                // Fixing the package limits the send to that one app, and the read grant lets it
                // open the content URI. ActivityNotFoundException means the app is not installed.
                waIntent.setPackage("com.whatsapp");
                waIntent.setType("video/mp4");
                waIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    context.startActivity(waIntent);
                }catch (ActivityNotFoundException e){
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
        }catch (Exception e){}
    }

    public void hikeShare(File videourl) {

        try {
            final Uri imageUri = FileProvider.getUriForFile(context,
                    "com.hd.video.player.max.videoplayer.provider", new File(videourl.toString()));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        // Same pattern as whatsappShare, with another fixed package and toast text; instagramShare
        // and fbmessagnerShare repeat it.
        shareIntent.setPackage("com.bsb.hike");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            try {
                context.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Hike Messanger have not been installed.", Toast.LENGTH_SHORT).show();
            }
    }catch (Exception e){}
    }

    public  void instagramShare(File videourl) {

        try {
            final Uri imageUri = FileProvider.getUriForFile(context,
                    "com.hd.video.player.max.videoplayer.provider", new File(videourl.toString()));

        Intent instaIntent = new Intent(Intent.ACTION_SEND);
        instaIntent.setType("video/mp4");
        instaIntent.setPackage("com.instagram.android");
        instaIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        instaIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            try {
                context.startActivity(instaIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
            }
    }catch (Exception e){}
    }

    public void fbmessagnerShare(File videourl) {
        try {
            final Uri imageUri = FileProvider.getUriForFile(context,
                    "com.hd.video.player.max.videoplayer.provider", new File(videourl.toString()));
            // Builds the intent with setAction rather than the constructor, with the same effect.
            // The package set last still applies before startActivity.
            Intent fbMessangerIntent = new Intent();
            fbMessangerIntent.setAction(Intent.ACTION_SEND);
            fbMessangerIntent.setType("video/mp4");
            fbMessangerIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        fbMessangerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fbMessangerIntent.setPackage("com.facebook.orca");
            try {
                context.startActivity(fbMessangerIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();
            }
    }catch (Exception e){}
    }

    public  void facebookShare(File videourl) {

        try {
            final Uri imageUri = FileProvider.getUriForFile(context,
                    "com.hd.video.player.max.videoplayer.provider", new File(videourl.toString()));

            List<Intent> targetedShareIntents = new ArrayList<Intent>();

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("video/mp4");
                // Queries every activity that accepts an ACTION_SEND of video/mp4. Only activities
                // whose package or activity name contains the fixed package string get a targeted
                // intent carrying the URI.
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                        targetedShare.setType("video/*");
                        if (info.activityInfo.packageName.toLowerCase().contains("com.facebook.katana") ||
                                info.activityInfo.name.toLowerCase().contains("com.facebook.katana")) {
                            targetedShare.putExtra(Intent.EXTRA_STREAM, imageUri);
                            targetedShare.setPackage(info.activityInfo.packageName);
                            targetedShareIntents.add(targetedShare);
                        }
                    }
                    // The first matching intent becomes the chooser's base and the rest are
                    // offered as extra initial entries, so a single match yields a chooser with
                    // one option.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Image");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    context.startActivity(chooserIntent);
                }
        }catch (Exception e){}
    }


    /**
     * Errors reach the caller; both streams are closed, also when a read or write throws.
     */
    public void fileCopy(File src, File dst) throws IOException
    {

        // FileOutputStream truncates an existing dst, so a repeated share overwrites the earlier
        // copy.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
        {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. A 2500-byte file is written
            // as 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }

    }


}
