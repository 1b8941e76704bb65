/*
 * Binds a list of video statuses mixed with null placeholder rows, and gives each status row three
 * actions. Play starts VideoViewActivity with the status. Download goes through ManagerDW, which
 * reports back through the DownloadStatusIndication callbacks. Share first makes sure a thumbnail
 * and a video copy are cached, then passes the status to SharingImage for the chosen app. The
 * static progress map ties these together: the download button writes an entry, the callbacks
 * update or remove it, and each bind reads it to decide whether a row shows a progress bar, a
 * Downloaded label or an enabled button.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hd.video.player.max.videoplayer.Activity.Ideas.ChangeConstants;
import com.hd.video.player.max.videoplayer.Activity.VideoViewActivity;
import com.hd.video.player.max.videoplayer.CommonUtils.ImageLoadedCallback;
import com.hd.video.player.max.videoplayer.CommonUtils.ImageStorage;
import com.hd.video.player.max.videoplayer.CommonUtils.ManagerDW;
import com.hd.video.player.max.videoplayer.CommonUtils.SharingImage;
import com.hd.video.player.max.videoplayer.R;
import com.hd.video.player.max.videoplayer.model.ModalTextStatus;
import com.squareup.picasso.Picasso;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of video statuses (thumbnail, name, play, download, share); a null entry is the loading
 * row.
 */
public class VideoStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ManagerDW.DownloadStatusIndication {
    private static final int TYPE_STATUS = 0;
    private static final int TYPE_LOADING = 1;
    /**
     * The dialog's share items; an item's index is its case number in share(), so this order must
     * match the switch.
     */
    private static final String[] SHARE_APPS = {"WhatsApp", "Hike", "Instagram", "Messenger", "Facebook", "Other apps"};

    /** Progress of running downloads by status id, shared by every list. */
    static final Map<String, Integer> progress = new HashMap<>();

    private final Context context;
    /**
     * Held by reference: the owner adds or removes entries and then notifies this adapter.
     */
    private final ArrayList<Object> items;

    public VideoStatusAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry picks the loading layout, and onBindViewHolder skips it because its holder
        // is not a StatusHolder.
        return items.get(position) == null ? TYPE_LOADING : TYPE_STATUS;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING)
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.status_item_loading, parent, false)) {
            };
        return new StatusHolder(inflater.inflate(R.layout.status_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof StatusHolder))
            return;
        final StatusHolder holder = (StatusHolder) viewHolder;
        // Every non-null entry must be a ModalTextStatus, or this cast fails.
        final ModalTextStatus status = (ModalTextStatus) items.get(position);
        holder.name.setText(status.getName());
        holder.thumbProgress.setVisibility(View.VISIBLE);
        // The spinner stays visible until Picasso reports success or error for the thumbnail.
        Picasso.get().load(ChangeConstants.SERVER_URL + status.getImgurl()).into(holder.thumb, new ImageLoadedCallback(holder.thumbProgress) {
            @Override
            public void onSuccess() {
                holder.thumbProgress.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                holder.thumbProgress.setVisibility(View.GONE);
            }
        });

        // An entry means a download of this status is running, and its value is the last percent
        // reported.
        Integer percent = progress.get(status.getId());
        holder.downloadProgress.setVisibility(percent == null ? View.GONE : View.VISIBLE);
        holder.downloadProgress.setProgress(percent == null ? 0 : percent);
        // Examples: no entry and a saved file give the label Downloaded and a disabled button; an
        // entry of 37 shows the bar at 37 and disables the button under its normal label; no entry
        // and no file leave the button enabled.
        boolean downloaded = percent == null && ImageStorage.checkifImageExistsInDownload(status.getVideourl());
        holder.download.setText(downloaded ? "Downloaded" : context.getString(R.string.status_download));
        holder.download.setEnabled(percent == null && !downloaded);

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("array", status);
                context.startActivity(intent);
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This list hears the progress of the download it starts.
                ManagerDW.setDownloadStatusIndicationInterface(VideoStatusAdapter.this);
                // Storing 0 before the download starts makes the redraw below show the bar and
                // disable the button at once, so a second tap cannot start the download again.
                progress.put(status.getId(), 0);
                // The video's file name is the name it is saved under in Status/VidStatus.
                ManagerDW.getInstance().callDownload(context.getApplicationContext(), status.getId(),
                        ChangeConstants.SERVER_URL + status.getVideourl(), status.getVideourl(), status);
                // Every row is redrawn, because only the status id, not the row's position, is
                // known.
                notifyDataSetChanged();
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle(R.string.status_share_with)
                        .setItems(SHARE_APPS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped entry in SHARE_APPS.
                                prepareShare(status, which);
                            }
                        }).show();
            }
        });
    }

    /**
     * SharingImage shares the video cached at Status/VidStatus/image_catch/NAME once the thumbnail
     * cached at Status/image_catch/NAME decodes (NAME: the video's file name less extension), so
     * both are fetched first when missing.
     */
    private void prepareShare(final ModalTextStatus status, final int app) {
        // Precondition: videourl contains a dot. For "clips/my song.mp4" the name becomes
        // "clips/my%20song".
        String name = status.getVideourl().substring(0, status.getVideourl().lastIndexOf('.')).replace(" ", "%20");
        File root = Environment.getExternalStorageDirectory();
        final File video = new File(root, "Status/VidStatus/image_catch/" + name);
        // The thumbnail is fetched first, then the video, then the share runs: each step starts
        // only when the previous one completes, so a failed fetch ends the chain and nothing is
        // shared.
        fetch(ChangeConstants.SERVER_URL + status.getImgurl(), new File(root, "Status/image_catch/" + name), new Runnable() {
            @Override
            public void run() {
                fetch(ChangeConstants.SERVER_URL + status.getVideourl(), video, new Runnable() {
                    @Override
                    public void run() {
                        share(status, app);
                    }
                });
            }
        });
    }

    private void fetch(String url, File dest, final Runnable then) {
        // An existing file counts as already fetched, and the next step then runs at once on the
        // calling thread.
        if (dest.exists()) {
            then.run();
            return;
        }
        // The returned instance is discarded; the call runs before ManagerDW's static
        // downloadManager and retryPolicy are read.
        ManagerDW.getInstance();
        ManagerDW.downloadManager.add(new DownloadRequest(Uri.parse(url)).setDestinationURI(Uri.fromFile(dest))
                .setRetryPolicy(ManagerDW.retryPolicy)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        then.run();
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        // Failure only shows a message, and the next step never runs.
                        Toast.makeText(context, "Video not available", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downloadedBytes, int percent) {
                    }
                }));
    }

    private void share(ModalTextStatus status, int app) {
        SharingImage sharingImage = new SharingImage(context);
        // null means no shareable file could be made from the cached copies, so the user is told
        // instead.
        File file = sharingImage.inilizeOnShare(status);
        if (file == null) {
            Toast.makeText(context, "Video not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cases 0 to 4 follow SHARE_APPS up to Facebook, and any other index, such as 5 for Other
        // apps, opens the general share.
        switch (app) {
            case 0:
                sharingImage.whatsappShare(file);
                break;
            case 1:
                sharingImage.hikeShare(file);
                break;
            case 2:
                sharingImage.instagramShare(file);
                break;
            case 3:
                sharingImage.fbmessagnerShare(file);
                break;
            case 4:
                sharingImage.facebookShare(file);
                break;
            default:
                sharingImage.generalShare(file);
        }
    }

    @Override
    public void onDownloadUpdate(String id, String downloadId, int percent) {
        // Keyed by the status id that was passed to callDownload; the whole list redraws because
        // the row's position is not tracked.
        progress.put(id, percent);
        notifyDataSetChanged();
    }

    @Override
    public void onDownloadComplete(String id, String downloadId) {
        // Removing the entry makes the next bind check for the saved file, which turns the row's
        // button into Downloaded when the file exists.
        progress.remove(id);
        notifyDataSetChanged();
    }

    static class StatusHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ProgressBar thumbProgress;
        final TextView name;
        final ProgressBar downloadProgress;
        final Button play;
        final Button download;
        final Button share;

        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        StatusHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.status_thumb);
            thumbProgress = view.findViewById(R.id.status_thumb_progress);
            name = view.findViewById(R.id.status_name);
            downloadProgress = view.findViewById(R.id.status_download_progress);
            play = view.findViewById(R.id.status_play);
            download = view.findViewById(R.id.status_download);
            share = view.findViewById(R.id.status_share);
        }
    }
}
