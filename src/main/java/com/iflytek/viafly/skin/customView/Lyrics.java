/*
 * Turns LRC-style lyric text into a map from millisecond timestamps to line text, kept sorted by
 * time, and answers window queries around a playback time. parse builds the map; getAt walks its
 * keys in ascending order to find the current line and its neighbours.
 */
package com.iflytek.viafly.skin.customView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lyrics {

    private SortedMap _lines = new TreeMap();

    /**
     * Returns null when no lines exist, else 2*leng+1 entries. The current line (latest timestamp
     * not after time) sits at index leng, earlier lines before it, later ones after, with "" as
     * padding. E.g. keys 1000, 4000, 6000, time 5000, leng 1 gives the lines at 1000, 4000, 6000.
     */
    public List getAt(int time, int leng) {
        if (_lines.size() > 0) {
            if (leng < 0) {
                leng = 0;
            }
            int lineCount = leng + 1;
            List r = new ArrayList();
            for (int i = 0; i < lineCount; ++i) {
                r.add("");
            }
            Iterator iter = _lines.keySet().iterator();
            Integer key = null;
            while (iter.hasNext()) {
                key = (Integer) iter.next();
                if (time >= key.intValue()) {
                    r.add(_lines.get(key));
                    while (r.size() > lineCount) {
                        r.remove(0);
                    }
                } else {
                    if (leng > 0) {
                        r.add(_lines.get(key));
                        --leng;
                    }
                    break;
                }
            }
            for (int i = 0; i < leng; ++i) {
                if (iter.hasNext() == false) {
                    r.add("");
                } else {
                    key = (Integer) iter.next();
                    r.add(_lines.get(key));
                }
            }
            return r;
        } else {
            return null;
        }
    }

    public static Lyrics parse(String lrc) {

        // An optional [offset:N] tag adds N, which may be negative, to every timestamp.
        Matcher m = Pattern.compile("\\[offset:(-?\\d+?)\\]", Pattern.CASE_INSENSITIVE)
                .matcher(lrc);
        int delay = 0;

        if (m.find()) {
            delay = Integer.valueOf(m.group(1));
        }

        Lyrics l = new Lyrics();
        // Each match is a run of [mm:ss.xx] tags plus the line text. Every tag in the run maps to
        // that text, and a repeated time replaces the earlier entry.
        m = Pattern.compile("((\\[(\\d+)?:(\\d+)?(\\.(\\d+)?)?\\])+)(.*)?[\\r\\n]?")
                .matcher(lrc);
        Pattern m2 = Pattern.compile("\\[(\\d+)?:(\\d+)?(\\.(\\d+)?)?\\]");
        while (m.find()) {
            String s = m.group(1);
            String g7 = m.group(7);
            Matcher m3 = m2.matcher(s);
            while (m3.find()) {
                // Minutes and seconds must both be digits, else Integer.valueOf throws on the null
                // group.
                int min = Integer.valueOf(m3.group(1)).intValue();
                int sec = Integer.valueOf(m3.group(2)).intValue();

                String mil_str = m3.group(4);
                int mil = 0;
                if (mil_str != null) {
                    mil = Integer.valueOf(mil_str).intValue();
                    // Two digits are hundredths: [01:02.50] gives 60000 + 2000 + 500 = 62500.
                    if (mil_str.length() == 2)
                        mil *= 10;
                }

                int tag = min * 60 * 1000 + sec * 1000 + mil + delay;
                l._lines.put(tag, g7);
            }

        }
        return l;
    }
}
