/*
 * Lists videos in a RecyclerView, one itemlist_video row per Video with title, readable size,
 * duration and a thumbnail, and keeps a position-keyed selection like the folder list. Each bind
 * slides the row in, fills the text, reads the duration synchronously with MediaMetadataRetriever,
 * and starts an AsyncLoadThumbs task that looks up a thumbnail path off the main thread and hands
 * it to Picasso. The holder keeps its current task so a rebind can cancel it, and onViewRecycled
 * cancels Picasso's pending load and resets the image to the placeholder. removeItem and the
 * selection methods change the caller's list and the selection, then notify the RecyclerView.
 */
package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Video;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.StaticDataUtils.GetDatUtility;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.utility;
import com.hd.video.player.max.videoplayer.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideosHolderView> {

    /**
     * Typed as Object, but onBindViewHolder casts each element to Video.
     */
    private List<Object> videos;
    private Context context;

    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    private int previousPosition = 0;

    public VideosAdapter(Context context, List<Object> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public VideosHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_video, parent, false);
        return new VideosHolderView(holderView);
    }

    /**
     * Carries one thumbnail job across threads: uri and imageView are set before execute,
     * thumbnail is filled in the background and read in onPostExecute.
     */
    public class VideoAndView {
        public Uri uri;
        public String thumbnail;
        public ImageView imageView;


    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(VideosHolderView holder, int position) {

        try {

            if (position > previousPosition) {

                AnimationSet animSet = new AnimationSet(true);
                // Starts the row three times its own height below its slot and moves it up to rest
                // over 500 ms.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 3.0f, Animation.RELATIVE_TO_SELF, 0.0f);

                animation.setDuration(500);

                animSet.addAnimation(animation);
                holder.llVideoItem.startAnimation(animSet);

            } else {
                AnimationSet animSet = new AnimationSet(true);
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 3.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(500);
                animSet.addAnimation(animation);
                holder.llVideoItem.startAnimation(animSet);
            }

            previousPosition = position;


            // An element that is not a Video makes this cast throw; the outer catch prints it and
            // the row keeps whatever the recycled holder showed.
            Video data = (Video) videos.get(position);
            holder.tvVideoName.setText(data.getTitle());

            // The content Uri built from the file path feeds both the thumbnail lookup and the
            // duration read.
            Uri uri = utility.getVideoContentUri(context, new File(data.getData()));

            VideoAndView videoAndView = new VideoAndView();
            videoAndView.uri = uri;

            videoAndView.imageView = holder.imgRoundeVideo;

            // An AsyncTask can be executed only once, so each bind needs a fresh one; cancelling
            // the old task first keeps a late result for an earlier position out of this reused
            // ImageView, since onPostExecute skips cancelled tasks.
            if (holder.asyncLoadThumbs == null) {
                holder.asyncLoadThumbs = new AsyncLoadThumbs();
            } else {
                holder.asyncLoadThumbs.cancel(true);
                holder.asyncLoadThumbs = new AsyncLoadThumbs();
            }

            holder.asyncLoadThumbs.execute(videoAndView);


            if (selectedItems.get(position, false)) {
                holder.setItemActivated();
            } else {
                holder.setItemDeactivated();
            }

            /* Set Video tvDuration and Size */
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            // The size is always shown; the duration only when it can be read, else it is cleared
            // so a recycled holder does not keep the previous row's.
            holder.tvVideoSize.setText(data.getSizeReadable() + "");
            try {
                metaRetriever.setDataSource(context, uri);
                // extractMetadata gives the duration in milliseconds as a string; a missing value
                // makes parseInt throw and lands in the catch below.
                int dur = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                holder.tvDuration.setText(utility.toFormattedTime(dur) + "");
            } catch (Exception exception) {
                holder.tvDuration.setText("");
                System.out.println("" + exception.toString());
            }
            // Reached whether the duration read succeeded or failed, since the inner catch absorbs
            // the failure.
            metaRetriever.release();
        } catch (Exception exception) {
            System.out.println("" + exception.toString());
        }
    }

    @Override
    public void onViewRecycled(VideosHolderView holder) {
        super.onViewRecycled(holder);

        // Cancels a pending Picasso load and shows the placeholder so the reused view does not
        // flash the old thumbnail.
        Picasso.get().cancelRequest(holder.imgRoundeVideo);
        Picasso.get().load(R.drawable.ic_place).into(holder.imgRoundeVideo);
    }

    static class VideosHolderView extends RecyclerView.ViewHolder {

        ImageView imgRoundeVideo;
        /**
         * The thumbnail task last started for this holder, kept so the next bind can cancel it.
         */
        AsyncLoadThumbs asyncLoadThumbs;

        LinearLayout llVideoItem;

        TextView tvVideoName, tvVideoSize, tvDuration;


        public VideosHolderView(View itemView) {
            super(itemView);

            llVideoItem = (LinearLayout) itemView.findViewById(R.id.llVideoItem);

            tvVideoName = (TextView) itemView.findViewById(R.id.tvVideoName);
            tvVideoSize = (TextView) itemView.findViewById(R.id.tvVideoSize);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            imgRoundeVideo = (ImageView) itemView.findViewById(R.id.imgRoundeVideo);
        }

        public void setItemActivated() {
            llVideoItem.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            llVideoItem.setBackgroundResource(R.color.white);
        }
    }

    public void removeItem(int position) {
        videos.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Adds the position on the first toggle and removes it on the second; notifyItemChanged
     * rebinds just that row to swap its background.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns positions in ascending key order, one per selected row.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public class AsyncLoadThumbs extends AsyncTask<VideoAndView, Void, VideoAndView> {


        @Override
        protected void onPreExecute() {

        }

        @SafeVarargs
        @Override
        protected final VideoAndView doInBackground(VideoAndView... videoAndViews) {
            VideoAndView videoAndView = videoAndViews[0];
            videoAndView.thumbnail = GetDatUtility.getThumbnailPathForLocalFile(context, videoAndView.uri);

            return videoAndView;

        }

        @Override
        protected void onPostExecute(VideoAndView vid) {
            if (!isCancelled()) {
                Uri uri = null;

                // With no usable path uri stays null and only the ic_place placeholder appears;
                // fit() scales a loaded image to the ImageView's size.
                if (vid.thumbnail != null && !vid.thumbnail.isEmpty()) {
                    try {
                        uri = Uri.fromFile(new File(vid.thumbnail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Picasso.get().load(uri).placeholder(R.drawable.ic_place).fit().into(vid.imageView);
            }
        }

    }

}
