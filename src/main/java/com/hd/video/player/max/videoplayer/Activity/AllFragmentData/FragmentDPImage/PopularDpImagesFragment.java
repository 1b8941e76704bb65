/*
 * Customises the paged status list of VideoStatusListFragment through its hooks: the request kind,
 * the status type, a two-column grid, an adapter of image cells, and no loading row. Each cell
 * loads its picture with Picasso from the server path stored in the status. Its two buttons either
 * download the file into DPImageStorage's folder or cache the shown bitmap and then let the user
 * pick an app to share with. arrayListStatus and statusAdapter come from the base class and are
 * shared by the grid, the refresh and the buttons.
 */
package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentDPImage;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.VideoStatusListFragment;
import com.hd.video.player.max.videoplayer.Activity.Ideas.ChangeConstants;
import com.hd.video.player.max.videoplayer.CommonUtils.DPImageStorage;
import com.hd.video.player.max.videoplayer.CommonUtils.DPSharingImage;
import com.hd.video.player.max.videoplayer.CommonUtils.ImageLoadedCallback;
import com.hd.video.player.max.videoplayer.CommonUtils.SquareImageView;
import com.hd.video.player.max.videoplayer.R;
import com.hd.video.player.max.videoplayer.model.ModalTextStatus;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Paged grid of image statuses (most viewed first); "cid" narrows it to one category; the paging is
 * VideoStatusListFragment's. Each image downloads into Status/DP Images and shares through
 * DPSharingImage.
 */
public class PopularDpImagesFragment extends VideoStatusListFragment {

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment;
     * arguments come in through newInstance.
     */
    public PopularDpImagesFragment() {
    }

    public static PopularDpImagesFragment newInstance(String name, String catId) {
        // CategoryFragment calls this for type "dpimage"; the base class's withCategory attaches
        // the name and id.
        return withCategory(new PopularDpImagesFragment(), name, catId);
    }

    @Override
    protected String req() {
        return "popularstatus";
    }

    @Override
    protected String statustype() {
        // Paired with req(): the subclass for newest images overrides only req, so it keeps this
        // status type.
        return "imagestatus";
    }

    @Override
    protected LinearLayoutManager layoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so a two-column grid fits the hook's
        // return type.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter() {
        return new ImageAdapter();
    }

    @Override
    protected boolean loadingRow() {
        // ImageAdapter has no loading view type and casts every entry to ModalTextStatus, so this
        // grid does without the loading row.
        return false;
    }

    /** Unlike the video list, the grid empties on refresh also when offline. */
    @Override
    public void onRefresh() {
        // Clearing and notifying before the base refresh blanks the grid at once, whatever the
        // base class does next.
        arrayListStatus.clear();
        statusAdapter.notifyDataSetChanged();
        super.onRefresh();
    }

    private void download(final Context context, ModalTextStatus status) {
        // The folder is created first so the handler can write its target file into it.
        DPImageStorage.createDir();
        new AsyncHttpClient().get(ChangeConstants.SERVER_URL + status.getImgurl(),
                new FileAsyncHttpResponseHandler(DPImageStorage.getDownloadedImage(status.getImgurl())) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        Toast.makeText(context, R.string.Downloaded_successfully, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        // On failure the partly written file is removed, so no broken image stays
                        // in the download folder.
                        file.delete();
                        Toast.makeText(context, R.string.Fail_to_load_image, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Caches the shown image where DPSharingImage reads it (Status/image_catch/<imgurl less
     * extension>), then offers the apps to share it with.
     */
    private void share(ModalTextStatus status, ImageHolder holder) {
        // Only a finished Picasso load leaves a BitmapDrawable here; while the image is loading,
        // or after an error, there is nothing to cache, so the share stops.
        if (!(holder.image.getDrawable() instanceof BitmapDrawable)) {
            Toast.makeText(getActivity(), R.string.Fail_to_load_image, Toast.LENGTH_SHORT).show();
            return;
        }
        // Precondition: imgurl contains a dot, or substring(0, -1) throws; for "img/rose.jpg" the
        // cache name is "img/rose".
        DPImageStorage.saveToSdCard(((BitmapDrawable) holder.image.getDrawable()).getBitmap(),
                status.getImgurl().substring(0, status.getImgurl().lastIndexOf('.')));
        final DPSharingImage sharingImage = new DPSharingImage(getActivity());
        // This reads back the copy cached just above; null means no shareable file could be made,
        // and the user is told.
        final File file = sharingImage.inilizeOnShare(status);
        if (file == null) {
            Toast.makeText(getActivity(), R.string.Fail_to_load_image, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.dptext_share_with).setItems(R.array.dptext_share_apps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The items in R.array.dptext_share_apps must follow this order: indices 0 to 3
                // pick a named app, and any other index opens the general share.
                if (which == 0)
                    sharingImage.whatsappShare(file);
                else if (which == 1)
                    sharingImage.hikeShare(file);
                else if (which == 2)
                    sharingImage.fbmessagnerShare(file);
                else if (which == 3)
                    sharingImage.facebookShare(file);
                else
                    sharingImage.generalShare(file);
            }
        }).show();
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dptext_item_dpimage, parent, false));
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            // Entries come from the base class's shared list, indexed directly by position.
            final ModalTextStatus status = (ModalTextStatus) arrayListStatus.get(position);
            // The spinner stays visible until Picasso's callback reports success or error, and it
            // restarts on each bind of a recycled holder.
            holder.progress.setVisibility(View.VISIBLE);
            Picasso.get().load(ChangeConstants.SERVER_URL + status.getImgurl()).into(holder.image, new ImageLoadedCallback(holder.progress) {
                @Override
                public void onSuccess() {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    holder.progress.setVisibility(View.GONE);
                }
            });
            // Listeners are set again on every bind because holders are recycled; each one
            // captures the status bound at that moment.
            holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view's context is used for the toasts that appear when the
                    // download ends.
                    download(view.getContext(), status);
                }
            });
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(status, holder);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayListStatus.size();
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        ProgressBar progress;
        Button btnDownload;
        Button btnShare;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dptext_imgStatus);
            progress = itemView.findViewById(R.id.dptext_progressImage);
            btnDownload = itemView.findViewById(R.id.dptext_btnDownload);
            btnShare = itemView.findViewById(R.id.dptext_btnShare);
        }
    }
}
