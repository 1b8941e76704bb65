/*
 * Turns a JSON response holding a "data" array into ModalTextStatus items, copying eleven string
 * fields from each entry. Each item is numbered by its position across pages. The number comes
 * from page and limit, so it is right only when limit matches the number of entries per page.
 */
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

    public ArrayList<ModalTextStatus> parseStatus(JSONObject jsonObject, int page, int limit) {
        ArrayList<ModalTextStatus> modalTextStatusArrayList = new ArrayList<>();
        try {
            // A missing "data" key throws here and the catch returns the empty list, never null.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Log.d("Page", "" + page);
            Log.d("pp", "" + limit);
            // Page 3 with limit 10 gives start_count 20, so the first entry is numbered 21; page 1
            // starts at 1.
            int start_count = (page - 1) * limit;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                // A missing key makes getString throw, which ends the loop; entries parsed before
                // it stay in the returned list. Android's org.json returns a number value as its
                // text.
                String id = itemJson.getString("id");
                String name = itemJson.getString("name");
                String imgurl = itemJson.getString("imgurl");
                String videourl = itemJson.getString("videourl");
                String tag = itemJson.getString("tag");
                String textstatus = itemJson.getString("textstatus");
                String downloads = itemJson.getString("downloads");
                String view = itemJson.getString("view");
                String share = itemJson.getString("share");
                String status = itemJson.getString("status");
                String datetime = itemJson.getString("datetime");
                ModalTextStatus modalTextStatus = new ModalTextStatus();
                modalTextStatus.setId(id);
                modalTextStatus.setName(name);
                modalTextStatus.setImgurl(imgurl);
                modalTextStatus.setVideourl(videourl);
                modalTextStatus.setTag(tag);
                modalTextStatus.setTextstatus(textstatus);
                modalTextStatus.setDownloads(downloads);
                modalTextStatus.setView(view);
                modalTextStatus.setShare(share);
                modalTextStatus.setStatus(status);
                modalTextStatus.setDatetime(datetime);
                // The additions run left to right before the string concatenation, so start_count
                // 20 with i 4 gives "25", not "2041".
                modalTextStatus.setS_count(start_count + i + 1 + "");
                modalTextStatusArrayList.add(modalTextStatus);
            }
        } catch (JSONException e) {
            Log.d("From Method", "");
            e.printStackTrace();
        }
        return modalTextStatusArrayList;
    }

}
