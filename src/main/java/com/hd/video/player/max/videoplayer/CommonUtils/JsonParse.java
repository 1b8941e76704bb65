package com.hd.video.player.max.videoplayer.CommonUtils;

import android.content.Context;
import android.util.Log;

import com.hd.video.player.max.videoplayer.model.ModalTextStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
    Context context;

    public JsonParse(Context c) {
        context = c;
    }

    /**
     * Maps each entry of "data" to a ModalTextStatus; one missing key ends parsing and returns the
     * items read so far.
     */
    public ArrayList<ModalTextStatus> parseStatus(JSONObject jsonObject, int nextPage, int next) {
        ArrayList<ModalTextStatus> modalTextStatusArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Log.d("Page", "" + nextPage);
            Log.d("pp", "" + next);
            // Running number base for this page, e.g. page 3 with 10 per page gives 20, so items
            // are numbered 21 to 30.
            int start_count = (nextPage - 1) * next;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String id = jsonObject1.getString("id");
                String name = jsonObject1.getString("name");
                String imgurl = jsonObject1.getString("imgurl");
                String videourl = jsonObject1.getString("videourl");
                String tag = jsonObject1.getString("tag");
                String status = jsonObject1.getString("textstatus");
                String downloads = jsonObject1.getString("downloads");
                String view = jsonObject1.getString("view");
                String share = jsonObject1.getString("share");
                String text__status = jsonObject1.getString("status");
                String datetime = jsonObject1.getString("datetime");
                ModalTextStatus video__status = new ModalTextStatus();
                video__status.setId(id);
                video__status.setName(name);
                video__status.setImgurl(imgurl);
                video__status.setVideourl(videourl);
                video__status.setTag(tag);
                video__status.setTextstatus(status);
                video__status.setDownloads(downloads);
                video__status.setView(view);
                video__status.setShare(share);
                video__status.setStatus(text__status);
                video__status.setDatetime(datetime);
                video__status.setS_count(start_count + i + 1 + "");
                modalTextStatusArrayList.add(video__status);
            }
        } catch (JSONException e) {
            Log.d("From Method", "");
            e.printStackTrace();
        }
        return modalTextStatusArrayList;
    }

}
