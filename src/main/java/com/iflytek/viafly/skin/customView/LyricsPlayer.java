/*
 * Draws a window of lyric lines centred on the playback time. Callers attach a Lyrics, then call
 * update with the time, which enables drawing and requests a redraw. onDraw fits an odd number of
 * rows to the view height and asks getAt for that many lines. It has getFormatLyrics wrap them to
 * the view width, then paints every piece of the centre line in the highlight colour.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class LyricsPlayer extends View {

    private static final int DEFAULT_TEXT_SIZE = 16;
    private Lyrics _lyrics;
    private int _time = 0;
    /**
     * Stays false, so onDraw draws nothing, until update is called; clear resets it.
     */
    private boolean _toShow = false;
    private int _textSize;
    private int _lineSpace;
    private int mLyricColor;
    private int mHightLightColor;
    private int mScreenHeight = 800;

    public LyricsPlayer(Context c) {
        super(c);
        initialize(c);
    }

    public LyricsPlayer(Context c, AttributeSet attrs) {
        super(c, attrs);
        initialize(c);
    }

    public LyricsPlayer(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        initialize(c);
    }

    private void initialize(Context c) {
        WindowManager w = (WindowManager) c.getSystemService("window");
        Display d = w.getDefaultDisplay();
        mScreenHeight = d.getHeight();
        // Scales 16 units per 480 px of screen height: 800 px gives 12800 / 480 = 26, and a line
        // spacing of 13.
        _textSize = mScreenHeight * DEFAULT_TEXT_SIZE / 480;
        _lineSpace = _textSize / 2;
    }

    public void clear() {
        _toShow = false;
        _lyrics = null;
        invalidate();
    }
    
    /**
     * A zero-width window makes getAt return one entry: the latest line at or before time, or ""
     * if time precedes them all. The result is also "" when no lyrics are attached.
     */
    public String getCurrentTimeLyric(int time){
        String curLyric = "";
        if (_lyrics != null) {
            List lines = _lyrics.getAt(time, 0);
            if (lines != null && lines.get(0) != null) {
               curLyric = (String) lines.get(0);
            }
        }
        return curLyric;
    }
    
    public boolean isPlaying() {
        return _lyrics != null;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        if (!_toShow)
            return;
        // odd number of lines so the current lyric sits in the middle
        int lineCount = this.getHeight() / (_textSize + _lineSpace);
        // E.g. height 320 with rows of 26 + 13 gives 8, cut to 7 so three lines sit on each side
        // of the centre.
        if (lineCount % 2 == 0) {
            lineCount--;
        }
        Paint p = new Paint();
        p.setTextSize(_textSize);
        p.setColor(mLyricColor);
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);

        Paint hp = new Paint(p);
        hp.setColor(mHightLightColor);

        if (_lyrics == null) {
            c.drawText("", this.getWidth() / 2, this.getHeight() / 2, hp);
        } else {
            List lines = _lyrics.getAt(_time, lineCount / 2);
            if (lines == null) {
                // getAt returns null only when the Lyrics holds no timed lines.
                c.drawText("本内容暂无歌词!", this.getWidth() / 2, this.getHeight() / 2, hp);
            } else {
                int dx = this.getWidth() / 2;
                //把歌词栏当前可容纳歌词行和歌词进行截取和拼凑
                List formatLyrics = getFormatLyrics(lines, p, 0);

                // This is the top margin that centres lineCount rows, plus half a spacing. Each
                // row adds the text size to reach its baseline, then the spacing. Height 300, 7
                // rows of 39: 13 + 6 = 19, first baseline 45.
                int dy = (this.getHeight() - (_textSize + _lineSpace)
                         * lineCount) / 2;
                dy += _lineSpace / 2;
                for (int i = 0; i < lineCount; ++i) {
                    c.drawText(((MultiLyricsText) formatLyrics.get(i)).text,
                            dx,
                            dy += _textSize,
                            ((MultiLyricsText) formatLyrics.get(i)).indexOfLyrics
                            == lineCount / 2 ? hp : p);
                    dy += _lineSpace;
                }
            }
        }
    }

    public void setLyricTextSize(int fontSize) {

        _textSize = mScreenHeight * DEFAULT_TEXT_SIZE / 480;
        _lineSpace = _textSize / 2;
    }

    public void setLyricColor(int lyricColor, int hightLightColor) {
        mLyricColor = lyricColor;
        mHightLightColor = hightLightColor;
    }

    /**
     * Leaves _lineSpace as is and does not redraw; the new size is used on the next onDraw.
     */
    public void setTextSize(int size) {
        this._textSize = size;
    }

    public void setLyricNormalColor(int color) {
        this.mLyricColor = color;
    }

    public void setLyricHighlighrColor(int color) {
        this.mHightLightColor = color;
    }

    /**
     * Unlike updateLyric, this accepts null. Neither method redraws, so the change shows at the
     * next update.
     */
    public void setLyrics(Lyrics L) {
        if (L != _lyrics) {

            _lyrics = L;
        }

    }

    public void update(int time) {
        _toShow = true;
        _time = time;

        invalidate();
    }

    public void updateLyric(Lyrics newLyrics) {
        if (_lyrics != newLyrics && newLyrics != null) {
            _lyrics = newLyrics;
        }
    }

    /**
     * Wraps each line into pieces no wider than the view width minus 2 * side, each tagged with
     * its source index. Right after the line before the centre, pieces are dropped from the front
     * until lyrics.size() / 2 remain. The centre line thus starts at that index, and at least
     * lyrics.size() pieces come back for onDraw.
     */
    private List getFormatLyrics(List lyrics, Paint paint, float side) {

        List strList = new ArrayList();
        for (int i = 0; i < lyrics.size(); i++) {
            String str1 = (String) lyrics.get(i);
            while (str1 != null) {
                int breakIndex = str1.length();
                float breakLen = 0;
                MultiLyricsText multiLyricsText = new MultiLyricsText();
                // Shortens the prefix one character at a time until it fits; the rest becomes the
                // next piece.
                while (true) {
                    breakLen = paint.measureText(str1, 0, breakIndex);
                    if (breakLen > (this.getWidth() - 2 * side)) {
                        --breakIndex;
                    } else {
                        break;
                    }
                }
                if (breakIndex < str1.length()) {
                    multiLyricsText.indexOfLyrics = i;
                    multiLyricsText.text = str1.substring(0, breakIndex);
					str1 = str1.substring(breakIndex);
                } else {
                    multiLyricsText.indexOfLyrics = i;
                    multiLyricsText.text = str1;
                    str1 = null;
                }
                strList.add(multiLyricsText);
            }
			if (i == lyrics.size() / 2 - 1) {
                for (int n = strList.size() - (lyrics.size()) / 2; n > 0; n--) {
                    strList.remove(0);
                }
            }
        }
        return strList;
    }

    class MultiLyricsText {
        public int indexOfLyrics;
        public String text;
    }
}
