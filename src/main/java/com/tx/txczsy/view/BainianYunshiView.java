/*
 * Draws a 25-column grid chart from one CZSYData.TableBeanX. Each table entry yields two rows: the
 * first is driven by its sttype num and stage, the second by its entype num and enage. setData
 * stores the data and invalidates, and onDraw draws nothing until data is set. In every row,
 * columns 10–14 form a gradient band carrying an age-range label. A positive num fills one cell
 * per unit to the right of the band, and a negative num fills cells to its left. onMeasure
 * reserves height for 16 rows whatever the data size.
 */
package com.tx.txczsy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dh.commonlibrary.utils.ScreenUtils;
import com.dh.commonlibrary.utils.Utils;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CZSYData;

public class BainianYunshiView extends View {

    /**
     * Gradient paint for the five-cell middle band; drawCenter replaces its shader on every call.
     */
    private Paint mCenterPaint;
    /**
     * Fill for cells left of the band, used when num is negative.
     */
    private Paint mLeftPaint;
    /**
     * Fill for cells right of the band, used when num is positive.
     */
    private Paint mRightPaint;

    private Paint mLinePaint;
    /**
     * Fill for cells outside the band and the filled run, colored from R.color.c_transparent.
     */
    private Paint mBlankPaint;
    private Paint mTextPaint;
    /**
     * Data source; null until setData, and onDraw draws nothing while it is null.
     */
    private CZSYData.TableBeanX mTableBeanX;

    public BainianYunshiView(Context context) {
        this(context, null);
    }

    public BainianYunshiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(true);

        mLeftPaint = new Paint();
        mLeftPaint.setAntiAlias(true);
        mLeftPaint.setColor(Color.parseColor("#8abecb"));
        mLeftPaint.setStyle(Paint.Style.FILL);

        mRightPaint = new Paint();
        mRightPaint.setAntiAlias(true);
        mRightPaint.setColor(Color.parseColor("#ff6000"));
        mRightPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#6d96a0"));

        mBlankPaint = new Paint();
        mBlankPaint.setAntiAlias(true);
        mBlankPaint.setColor(getResources().getColor(R.color.c_transparent));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(ScreenUtils.dpToPxInt(10));
    }

    /**
     * Replaces the data and requests a redraw; passing null blanks the view on the next draw. The
     * measured height does not depend on the data, so no layout pass is requested.
     */
    public void setData(CZSYData.TableBeanX tableBeanX) {
        this.mTableBeanX = tableBeanX;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Row height is recomputed here from the full screen width with integer division, not from
        // the 20dp-narrower width onDraw uses; the height is 16 such rows, i.e. eight table
        // entries.
        int grid_width = ScreenUtils.getScreenWidth() / 25;
        setMeasuredDimension(widthSize, (int) (16 * (grid_width + ScreenUtils.dpToPx(5))));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTableBeanX != null) {

            // getTable() must be non-null; an empty table draws only the vertical lines and a
            // single horizontal line at the top.
            int size = mTableBeanX.getTable().size();
            // Two rows per entry: even rows use sttype, stage and montht; odd rows use entype,
            // enage and monthd.
            float h_num = size * 2;

            // Cells are sized from the screen width minus 20dp rather than this view's width, so
            // the 25 columns fit only when the view is about that wide; each row is 5dp taller
            // than a cell is wide.
            float grid_width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20)) / 25f;
            float grid_height = grid_width + ScreenUtils.dpToPx(5);
            int num = 0;
            // Carried across iterations: set on each even row and reused by the following odd row.
            CZSYData.TableBeanX.TableBean tableBean = null;
            for (int i = 0; i < h_num; i++) {
                // Entry this row belongs to, e.g. rows 4 and 5 both map to entry 2.
                int mingePos = i / 2;
                if (i % 2 == 0) {
                    tableBean = this.mTableBeanX.getTable().get(mingePos);
                }
                if (i % 2 == 0) {
                    CZSYData.TableBeanX.TableBean.SttypeBean sttype = tableBean.getSttype();
                    num = sttype.getNum();
                } else {
                    CZSYData.TableBeanX.TableBean.EntypeBean entype = tableBean.getEntype();
                    num = entype.getNum();
                }
                // Column dispatch: j == 10 draws the whole five-cell band, so columns 11–14 are
                // never drawn on their own; the loop stops at column 24, which caps any filled
                // run.
                for (int j = 0; j < 25; j++) {
                    // Positive num: orange cells start at column 15, just right of the band, e.g.
                    // num 3 fills columns 15–17 and leaves 18–24 blank.
                    if (num > 0) {
                        if (j < 10) {
                            drawBlank(canvas, grid_width, grid_height, i, j);
                        } else if (j >= 15 && j < (15 + num)) {
                            drawRight(canvas, grid_width, grid_height, i, j);
                        } else if (j >= (15 + num)) {
                            drawBlank(canvas, grid_width, grid_height, i, j);
                        } else if (j == 10) {
                            drawCenter(canvas, grid_width, grid_height, i, j);
                        }
                    } else if (num < 0) {
                        // Negative num: blue cells end at column 9, just left of the band, e.g.
                        // num -2 fills columns 8–9 and blanks 0–7; with num at -10 or below, every
                        // column left of the band is blue.
                        if (j < (10 + num)) {
                            drawBlank(canvas, grid_width, grid_height, i, j);
                        } else if (j >= (10 + num) && j < 10) {
                            drawLeft(canvas, grid_width, grid_height, i, j);
                        } else if (j >= 15) {
                            drawBlank(canvas, grid_width, grid_height, i, j);
                        } else if (j == 10) {
                            drawCenter(canvas, grid_width, grid_height, i, j);
                        }
                    } else {
                        // Zero num: only the band is drawn, flanked by blank cells.
                        if (j < 10) {
                            drawBlank(canvas, grid_width, grid_height, i, j);
                        } else if (j >= 15) {
                            drawBlank(canvas, grid_width, grid_height, i, j);
                        } else if (j == 10) {
                            drawCenter(canvas, grid_width, grid_height, i, j);
                        }
                    }
                }
                // The label is centred horizontally in the band and vertically in the row; both
                // branches use the same layout and differ only in the fields they read.
                if (i % 2 == 0) {
                    int stage = tableBean.getStage();
                    String montht = tableBean.getMontht();
                    // Shows a five-year span, e.g. stage 20 gives "20-24岁 " followed by montht.
                    String content = String.format("%1$d-%2$d岁 %3$s", stage, stage + 4, montht);
                    float width = grid_width * 5;
                    float textWidth = Utils.getTextWidth(content, mTextPaint);
                    float height = Utils.getFontHeight(content, mTextPaint);
                    // Offset by 10 cells so centring happens inside the band; text wider than five
                    // cells starts left of column 10.
                    float startX = (width - textWidth) / 2f + grid_width * 10;

                    float bottomHeight = grid_height * (i + 1);
                    // The baseline sits half the spare height above the row's bottom edge, e.g.
                    // row height 40 and text height 14 put it 13 above the bottom.
                    float startY = bottomHeight - (grid_height - height) / 2f;

                    canvas.drawText(content, startX, startY, mTextPaint);
                } else {
                    // Odd row: same label layout, built from enage and monthd.
                    int enage = tableBean.getEnage();
                    String monthd = tableBean.getMonthd();
                    String content = String.format("%1$d-%2$d岁 %3$s", enage, enage + 4, monthd);
                    float width = grid_width * 5;
                    float textWidth = Utils.getTextWidth(content, mTextPaint);
                    float height = Utils.getFontHeight(content, mTextPaint);
                    float startX = (width - textWidth) / 2f + grid_width * 10;
                    float startY = grid_height * (i + 1) - (grid_height - height) / 2f;
                    canvas.drawText(content, startX, startY, mTextPaint);
                }
            }

            // Lines are drawn after all cells so they overlay them. Verticals skip 11–14 so the
            // band reads as one block, and they span 16 rows even when fewer rows hold data.
            for (int i = 0; i < 26; i++) {
                if (i < 11 || i > 14) {
                    canvas.drawLine(grid_width * i, 0, grid_width * i, grid_height * 16, mLinePaint);
                }
            }
            // One horizontal line above each row, plus one under the last row.
            for (int i = 0; i < h_num + 1; i++) {
                canvas.drawLine(0, grid_height * i, grid_width * 25, grid_height * i, mLinePaint);
            }
        }

    }

    /**
     * Cell (row i, column j) spans from (j, i) to (j+1, i+1) in cell units; the left, right and
     * blank helpers differ only in paint.
     */
    private void drawRight(Canvas canvas, float grid_width, float grid_height, int i, int j) {
        canvas.drawRect(grid_width * j, grid_height * i,
                grid_width * (j + 1), grid_height * (i + 1), mRightPaint);
    }

    private void drawLeft(Canvas canvas, float grid_width, float grid_height, int i, int j) {
        canvas.drawRect(grid_width * j, grid_height * i,
                grid_width * (j + 1), grid_height * (i + 1), mLeftPaint);
    }

    private void drawBlank(Canvas canvas, float grid_width, float grid_height, int i, int j) {
        canvas.drawRect(grid_width * j, grid_height * i,
                grid_width * (j + 1), grid_height * (i + 1), mBlankPaint);

    }

    /**
     * Draws the band from column j across five cells. The horizontal gradient runs from the
     * left-fill blue to the right-fill orange, and a new shader is built for every row.
     */
    private void drawCenter(Canvas canvas, float grid_width, float grid_height, int i, int j) {
        Shader shader = new LinearGradient(grid_width * j, grid_height * i,
                grid_width * (j + 5), grid_height * i, new int[]{Color.parseColor("#ff8abecb"),
                Color.parseColor("#ffff6000")}, null, Shader.TileMode.CLAMP);
        mCenterPaint.setShader(shader);
        canvas.drawRect(grid_width * j, grid_height * i,
                grid_width * (j + 5), grid_height * (i + 1), mCenterPaint);
    }

}
