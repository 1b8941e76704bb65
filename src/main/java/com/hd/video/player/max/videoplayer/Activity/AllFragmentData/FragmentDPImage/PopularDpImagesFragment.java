package com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentDPImage;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hd.video.player.max.videoplayer.Activity.Ideas.ChangeConstants;
import com.hd.video.player.max.videoplayer.CommonUtils.DPImageStorage;
import com.hd.video.player.max.videoplayer.CommonUtils.DPSharingImage;
import com.hd.video.player.max.videoplayer.CommonUtils.EndlessRecyclerOnScrollListenerNewGrid;
import com.hd.video.player.max.videoplayer.CommonUtils.ImageLoadedCallback;
import com.hd.video.player.max.videoplayer.CommonUtils.JsonParse;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestHandlerNew;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestListenerNew;
import com.hd.video.player.max.videoplayer.CommonUtils.SpecialMethods;
import com.hd.video.player.max.videoplayer.CommonUtils.SquareImageView;
import com.hd.video.player.max.videoplayer.R;
import com.hd.video.player.max.videoplayer.model.ModalTextStatus;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Paged grid of image statuses (most viewed first); "cid" narrows it to one category. Each image
 * downloads into Status/DP Images and shares through DPSharingImage.
 */
public class PopularDpImagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_CATEGORYID = "cid";
    String req = "popularstatus";
    private String fixUrl;
    private ArrayList<ModalTextStatus> arrayListStatus = new ArrayList<>();
    private RecyclerView.Adapter<ImageHolder> adapter;
    private RelativeLayout rel_screen_loder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SpecialMethods specialMethods;
    private int page = 0;
    private int limit = 0;
    private int total_rec = 0;

    public PopularDpImagesFragment() {
    }

    public static PopularDpImagesFragment newInstance(String sectionNumber, String catId) {
        PopularDpImagesFragment fragment = new PopularDpImagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_SECTION_CATEGORYID, catId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest_popular, container, false);
        specialMethods = new SpecialMethods(getActivity());
        rel_screen_loder = rootView.findViewById(R.id.rel_screen_loder);
        rootView.findViewById(R.id.fab).setVisibility(View.GONE);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        rootView.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        fixUrl = "http://status-api.example/api/api.php?req=" + req + "&statustype=imagestatus&";
        if (getArguments() != null && getArguments().getString(ARG_SECTION_CATEGORYID) != null)
            fixUrl += "cid=" + getArguments().getString(ARG_SECTION_CATEGORYID) + "&";

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (total_rec > limit * page)
                    loadPage(page + 1);
            }
        });

        arrayListStatus.clear();
        page = 0;
        loadPage(1);
        return rootView;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        arrayListStatus.clear();
        page = 0;
        total_rec = 0;
        adapter.notifyDataSetChanged();
        loadPage(1);
    }

    private void loadPage(int next) {
        if (!specialMethods.isNetworkConnected()) {
            Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
            return;
        }
        if (arrayListStatus.isEmpty())
            rel_screen_loder.setVisibility(View.VISIBLE);
        RequestHandlerNew.getInstance().makeRequest(fixUrl + "page=" + next, new RequestListenerNew() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                rel_screen_loder.setVisibility(View.GONE);
                try {
                    page = Integer.parseInt(jsonObject.getString("page"));
                    total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
                    limit = Integer.parseInt(jsonObject.getString("limit"));
                    arrayListStatus.addAll(new JsonParse(getActivity()).parseStatus(jsonObject, page, limit));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void download(final Context context, ModalTextStatus status) {
        DPImageStorage.createDir();
        new AsyncHttpClient().get(ChangeConstants.SERVER_URL + status.getImgurl(),
                new FileAsyncHttpResponseHandler(DPImageStorage.getDownloadedImage(status.getImgurl())) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        Toast.makeText(context, R.string.Downloaded_successfully, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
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
        if (!(holder.image.getDrawable() instanceof BitmapDrawable)) {
            Toast.makeText(getActivity(), R.string.Fail_to_load_image, Toast.LENGTH_SHORT).show();
            return;
        }
        DPImageStorage.saveToSdCard(((BitmapDrawable) holder.image.getDrawable()).getBitmap(),
                status.getImgurl().substring(0, status.getImgurl().lastIndexOf('.')));
        final DPSharingImage sharingImage = new DPSharingImage(getActivity());
        final File file = sharingImage.inilizeOnShare(status);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.dptext_share_with).setItems(R.array.dptext_share_apps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
            final ModalTextStatus status = arrayListStatus.get(position);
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
            holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
