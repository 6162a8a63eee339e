/*
 * Keeps search terms as one comma-joined string in a SharedPreferences file, using the file name
 * as the key too. saveSearchHistory moves a trimmed term to the front without duplicating it.
 * initSearchHistory splits the string back into a list, and deleteSearchHistory overwrites it.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryUtils {
    public static void deleteSearchHistory(Context context, String mSpKey) {
        SharedPreferences sp = context.getSharedPreferences(mSpKey,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The key is overwritten rather than removed, and commit writes synchronously.
        editor.putString(mSpKey, "").commit();
    }


    public static List<String> initSearchHistory(Context context, String showHistorySp, List<String> mShowHistoryList) {

        // 显示历史 shared
        SharedPreferences sp = context.getSharedPreferences(showHistorySp, Context.MODE_PRIVATE);
        String mShowHis = sp.getString(showHistorySp, "");

        // Java's split drops trailing empty strings, so the stored "a,b," reads back as [a, b].
        String[] mShowHisArray = mShowHis.split(",");
        // The list passed in is replaced and never filled, so callers must use the returned list.
        mShowHistoryList = new ArrayList<String>();
        for (int i = 0; i < mShowHisArray.length; i++) {
            mShowHistoryList.add(mShowHisArray[i]);
        }
        return mShowHistoryList;
    }



    /**
     * 将搜索结果存到搜索历史
     *
     * @param searchResult
     */
    public static void saveSearchHistory(Context context,String key, String searchResult) {
        String hisResult = searchResult.trim();
        // Blank or whitespace-only input returns early and leaves the history untouched.
        if (hisResult.length() < 1) {
            return;
        }
        // 历史
        SharedPreferences sp = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        String his = sp.getString(key, "");

        String[] hisArray = his.split(",");
        List<String> hisList = new ArrayList<String>(
                Arrays.asList(hisArray));
        // Removes an existing copy of the term, then inserts the term at index 0. For example,
        // stored "a,b," and saving "b" gives [b, a], saved as "b,a,".
        if (hisList.size() > 0) {
            // 移除重复项
            for (int i = 0; i < hisList.size(); i++) {
                if (hisResult.equals(hisList.get(i))) {
                    hisList.remove(i);
                    // Only the first equal entry is removed, and stopping here avoids skipping the
                    // element that shifts into index i.
                    break;
                }
            }

            // 添加搜索数据到首位
            hisList.add(0, hisResult);
        }
        if (hisList.size() > 0) {
            // 将集合转换成string
            StringBuilder hisBuffer = new StringBuilder();
            for (int i = 0; i < hisList.size(); i++) {
                // Every entry gets a trailing comma, which split discards when the string is read
                // back.
                hisBuffer.append(hisList.get(i) + ",");
            }
            // 保存历史
            Editor editor = sp.edit();
            editor.putString(key, hisBuffer.toString()).commit();
        } else {
            Editor editor = sp.edit();
            // Reached only when split yielded no entries, so the term is stored alone with its
            // trailing comma.
            editor.putString(key, hisResult + ",").commit();
        }
    }
}
