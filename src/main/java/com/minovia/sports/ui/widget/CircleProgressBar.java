/*
 * Draws a circular progress ring with the percent in its center and up to two optional hint lines
 * above and below it. onDraw fits everything into the largest square at the view's top-left
 * corner. It paints a full gray ring, lays a yellow arc over it for mProgress out of mMaxProgress
 * starting at twelve o'clock, and then draws the text. setProgress and setProgressNotInUiThread
 * change mProgress and request a redraw. The hint setters only store text.
 */
package com.minovia.sports.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private final static String TAG = "KbWithWordsCircleProgressBar";

    private final Context mContext;

    /**
     * 用于定义的圆弧的形状和大小的界限
     */
    private final RectF mRectF;
    /**
     * One Paint is shared by the ring, the arc and all the text, so each step sets its own stroke
     * width and style before drawing.
     */
    private final Paint mPaint;
    private final TextPaint mTextPaint;

    private String mTxtHint1;
    private String mTxtHint2;

    /**
     * Used only as the divisor for the arc's sweep. The percent text ignores it.
     */
    private int mMaxProgress = 100;
    private int mProgress = 0;
    /**
     * 无进度的圆周的宽度
     */
    private final int mCircleLineStrokeWidth = 3;
    /**
     * 字体的画笔宽度
     */
    private final int mTxtStrokeWidth = 5;


    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;


        mRectF = new RectF();
        mPaint = new Paint();
        mTextPaint = new TextPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //有时候开始测量不知道具体的宽和高的时候，
        //我们好当成正方形处理，这里不移步最终测量的结果
        int width = this.getWidth();
        int height = this.getHeight();
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }


        /**先画第一个底部的没有颜色的圆圈**/
        mPaint.setAntiAlias(true);  // 消除锯齿
        mPaint.setColor(Color.rgb(0xe9, 0xe9, 0xe9));

        canvas.drawColor(Color.TRANSPARENT);
        /**无进度***/
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // Insets the oval by one pixel so that less of the 3-pixel stroke is cut off at the
        // square's edges.
        mRectF.left = 1;
        mRectF.top = 1;
        mRectF.right = width-1;
        mRectF.bottom = height-1;
        canvas.drawArc(mRectF, -90, 360, false, mPaint);

        /**再画有进度的圆弧**/
        mPaint.setColor(Color.parseColor("#ffda44"));
        // The sweep is progress/max*360 degrees, drawn clockwise from the top. With 25 of 100, the
        // arc spans 90 degrees and ends at three o'clock.
        canvas.drawArc(mRectF, -90, ((float)mProgress / (float)mMaxProgress) * 360f, false, mPaint);

        /**已完成的百分比***/
        mPaint.setStrokeWidth(mTxtStrokeWidth);// 设置圆环的宽度
        // Shows mProgress unscaled. With a max of 200 and a progress of 50, the arc covers a
        // quarter of the ring but the text reads 50%.
        String txt1 = mProgress + "%";
        int textHeight = height / 4;
        mPaint.setTextSize(textHeight);// 设置字体大小
        int  widthOfTxt1 = (int) mPaint.measureText(txt1, 0, txt1.length());
        mPaint.setStyle(Paint.Style.FILL);
        // The text is centered by subtracting half its measured width, with its baseline half a
        // text height below the middle. On a 200-pixel side, the text is 50 pixels tall and its
        // baseline sits at y 125. It keeps the arc's yellow because no color is set in between.
        canvas.drawText(txt1, width/2-widthOfTxt1/2, height/2 + textHeight / 2, mPaint);

        /*****最上面的字****/
        if(!TextUtils.isEmpty(mTxtHint1)){
            mPaint.setStrokeWidth(mTxtStrokeWidth);// 设置圆环的宽度
            String txt2 = mTxtHint1;
            textHeight = height / 8;
            mPaint.setTextSize(textHeight);// 设置字体大小
            mPaint.setColor(Color.parseColor("#ffffff"));
            int widthOfTxt = (int) mPaint.measureText(txt2, 0, txt2.length());
            mPaint.setStyle(Paint.Style.FILL);
            // The top hint is an eighth of the side tall, with its baseline a quarter of the way
            // down plus half its height. On a 200-pixel side, that is 25 pixels tall at y 112.
            canvas.drawText(txt2, width/2-widthOfTxt/2, height / 4 + textHeight / 2, mPaint);
        }

        /**最下面的字**/
        if(!TextUtils.isEmpty(mTxtHint2)){
            mPaint.setStrokeWidth(mTxtStrokeWidth);// 设置圆环的宽度
            String txt2 = mTxtHint2;
            // No color is set here, so the bottom hint is white when a top hint was drawn and
            // yellow otherwise. Its baseline on a 200-pixel side lands at y 162.
            textHeight = height / 8;
            mPaint.setTextSize(textHeight);// 设置字体大小
            int widthOfTxt2 = (int) mPaint.measureText(txt2, 0, txt2.length());
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(txt2, width/2-widthOfTxt2/2, height*3/4 + textHeight / 2, mPaint);
        }
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    /*****根据进度画扇形图*******/
    public void setProgress(int progress){
        // Values above 100 are dropped, whatever mMaxProgress is, and negative values are
        // accepted. The invalidate call needs the UI thread.
        if(progress<=100){
            mProgress = progress;
            invalidate();//这里说明一下如果在Android的UI线程中，就用这个，如果不是UI线程 就用postInvalidate()
        }
    }

    /**
     * Does no range check. postInvalidate lets this be called from any thread.
     */
    public void setProgressNotInUiThread( int progress ){
        mProgress = progress;
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    /**
     * Takes effect only at the next redraw, since no invalidate is called.
     */
    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }
}
