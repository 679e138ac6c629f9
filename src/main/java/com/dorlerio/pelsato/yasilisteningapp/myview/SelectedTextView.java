/*
 * TextView that reports the space-separated word under the last touch-down. onTouchEvent feeds a
 * GestureDetector whose onDown stores the character offset under the finger. getSelectedWord then
 * cuts the word around that offset at spaces, strips the listed punctuation and records where the
 * word starts. getStartPoint and getEndPoint return that range. getSelectedWord must run before
 * getEndPoint, which reads selectWord.
 */
package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SelectedTextView extends TextView implements GestureDetector.OnGestureListener {

    private int index = 0;
    private int startPoint = 0;
    private int endPoint;
    private String selectWord;

    private String[] sign = {",", ".", ":", "!", ";", "?"};

    private GestureDetector detector;

    public SelectedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new GestureDetector(context, this);
    }

    public SelectedTextView(Context context) {
        this(context, null);
    }

    public SelectedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected boolean getDefaultEditable() {

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning false leaves the gesture unclaimed and skips TextView's own touch handling.
        // Only the down event is needed, because onDown is the one callback that records anything.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Layout layout = getLayout();
        // Adding getScrollY turns the touch y into a content coordinate, so scrolled text still
        // maps to the right line before the column becomes a character offset.
        int line = layout.getLineForVertical(getScrollY() + (int) e.getY());
        index = layout.getOffsetForHorizontal(line, (int) e.getX());
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public String getSelectedWord() {
        Integer maxValue = 0;
        String sentence = getText().toString();
        char[] cc = sentence.toCharArray();

        char keyword = ' ';
        List<Integer> lists = new ArrayList<>();
        for (int i = 0; i < cc.length; i++) {
            if (cc[i] == keyword)
                lists.add(i);
        }

        // maxValue is the last space's index, or -1 when there is none, so the else branch below
        // then takes the whole text.
        if (lists.size() > 0) {
            maxValue = lists.get(lists.size() - 1);
        } else {
            // no spaces: the whole text is one word
            maxValue = -1;
        }

        // position becomes the list index of the first space strictly to the right of the tap, and
        // stays 0 if there is none.
        int position = 0;
        for (int i = 0; i < lists.size(); i++) {
            int a = lists.get(i) - index;
            if (a > 0) {
                position = i;
                break;
            }
        }

        if (index < maxValue) {
            if (position <= 0) {
                startPoint = 0;
            } else {
                startPoint = lists.get(position - 1) + 1;
            }
            endPoint = lists.get(position);
        } else {
            startPoint = maxValue + 1;
            endPoint = sentence.length();
        }

        selectWord = sentence.substring(startPoint, endPoint);

        if (!TextUtils.isEmpty(selectWord)) {
            // Each listed sign found is replaced by a space. The result is trimmed, startPoint
            // moves past any leading spaces removed, and the first token is kept. "here." becomes
            // "here"; ",hi" becomes "hi" with startPoint plus 1.
            for (String aSign : sign) {
                if (selectWord.contains(aSign)) {
                    String select = selectWord.replace(aSign, " ");
                    if (select.length() > 0) {
                        String trimmed = select.trim();
                        startPoint += select.indexOf(trimmed);
                        selectWord = trimmed.split(" ")[0];
                    }
                }
            }
        }

        return selectWord;
    }

    public int getStartPoint() {
        return startPoint;
    }

    public int getEndPoint() {
        // Built from startPoint and the trimmed word's length rather than endPoint, so the range
        // matches the returned word.
        return startPoint + selectWord.length();
    }

}
