package com.prisalor.utils;

import com.prisalor.model.PlaylistItem;
import com.prisalor.model.ReservationServiceItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the backend's answers. A list answer is a JSON array of objects; an error answer is a JSON
 * object with an "error" member.
 */
public class JsonParserUtils {

    public static boolean isJsonError(String body) {
        try {
            Object value = new JSONTokener(body).nextValue();
            // An error is any body that is not an object or array, or is an object with an error
            // member. E.g. "[]" is no error, and "42" is one.
            return !(value instanceof JSONObject || value instanceof JSONArray)
                    || (value instanceof JSONObject && ((JSONObject) value).has("error"));
        } catch (Exception e) {
            // JSON that cannot be read counts as an error answer.
            return true;
        }
    }

    /** The songs of a playlist answer, or null for an error answer. */
    public static List<PlaylistItem> parseMusicList(String body) {
        // Items keep the order of the array, and an empty array gives an empty list.
        JSONArray array = toArray(body);
        if (array == null) {
            return null;
        }
        List<PlaylistItem> items = new ArrayList<PlaylistItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            PlaylistItem item = new PlaylistItem();
            // Missing members read as empty strings.
            item.setTitle(object.optString("title"));
            item.setArtist(object.optString("artist"));
            item.setAlbum(object.optString("album"));
            item.setAlbumArt(object.optString("album_art"));
            item.setPreviewUrl(object.optString("preview_url"));
            item.setItune(object.optString("itune"));
            item.setTintColor(object.optString("tint_color"));
            item.setHeader(object.optString("header"));
            item.setBackground(object.optString("background"));
            items.add(item);
        }
        return items;
    }

    /** The services of a reservation answer, or null for an error answer. */
    public static List<ReservationServiceItem> parseReservationServiceData(String body) {
        JSONArray array = toArray(body);
        if (array == null) {
            return null;
        }
        List<ReservationServiceItem> items = new ArrayList<ReservationServiceItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ReservationServiceItem item = new ReservationServiceItem();
            item.setName(object.optString("name"));
            item.setThumbnail(object.optString("thumbnail"));
            // A missing price reads as NaN, then narrowed to float.
            item.setPrice((float) object.optDouble("price"));
            item.setCurrency(object.optString("currency"));
            // A missing or non-numeric mins gives 0.
            item.setMins(object.optInt("mins"));
            items.add(item);
        }
        return items;
    }

    /** The answer's list; an error answer is an object, so it gives null, as a body that is not JSON does. */
    private static JSONArray toArray(String body) {
        try {
            // Only the first value is read, and any text after it is ignored.
            Object value = new JSONTokener(body).nextValue();
            return value instanceof JSONArray ? (JSONArray) value : null;
        } catch (Exception e) {
            return null;
        }
    }
}
