/*
 * Keeps the route page's address search history as one JSON string under a single key in a private
 * preferences file. save serialises the whole list and overwrites what was there; load parses it
 * back into address beans.
 */
package com.syvetor.map.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.map.bean.MapAddressBean;

import java.util.List;

/**
 * 路线页的地址搜索历史，以 JSON 存在 SharedPreferences 中
 */
public final class SearchHistoryCache {
    private static final String PREFS = "map_search_history";
    private static final String KEY = "history";

    private SearchHistoryCache() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(List<MapAddressBean> history) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate load already sees the new list.
        prefs().edit().putString(KEY, JSON.toJSONString(history)).apply();
    }

    public static List<MapAddressBean> load() {
        String json = prefs().getString(KEY, null);
        // Null when nothing was ever saved, so callers must check for it before use.
        return json == null ? null : JSON.parseArray(json, MapAddressBean.class);
    }
}
