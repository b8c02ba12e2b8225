/*
 * Custom 3x3 pattern view. Touch points are mapped to grid cells, and a cell joins the pattern
 * when the finger comes within a radius of its centre. mDrawn stops any cell joining twice, and
 * jumps over a middle dot add that dot. On lift the listener gets a copy of the cells and a digit
 * string. onDraw paints the joining lines, the trailing line to the finger and the dots, green or
 * red according to the display mode.
 */
package com.sg.garvira.applock.SharedFiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. A finger drawn across the dots joins each dot once; on lift the listener gets
 * the cells and the pattern as one digit (1 to 9) per dot.
 */
public class MaterialLockView extends View {
    /**
     * Cells in the order they were joined. The lines and the digit string both follow this order.
     */
    private final List<Cell> mPattern = new ArrayList<>();
    /**
     * One flag per cell. A cell that is already set is skipped, so each dot appears at most once.
     */
    private final boolean[][] mDrawn = new boolean[3][3];
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mOnPatternListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    /**
     * -1 means no finger position is known, so onDraw draws no trailing line.
     */
    private float mLastX = -1, mLastY = -1;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        // Fresh rows reset every flag at once, ready for the next gesture.
        mDrawn[0] = new boolean[3];
        mDrawn[1] = new boolean[3];
        mDrawn[2] = new boolean[3];
        mDisplayMode = DisplayMode.Correct;
        mLastX = mLastY = -1;
        invalidate();
    }

    private float cellWidth() {
        // Cells split the view evenly. A 300 px wide view has 100 px columns.
        return getWidth() / 3f;
    }

    private float cellHeight() {
        return getHeight() / 3f;
    }

    private float centerX(int column) {
        // Column 1 of a 300 px wide view has its centre at 100 × 1.5 = 150.
        return cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return cellHeight() * (row + 0.5f);
    }

    private void addCell(int row, int column) {
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = row - last.row, dColumn = column - last.column;
            // A straight line over a dot between two dots joins that dot too.
            if (dRow % 2 == 0 && dColumn % 2 == 0 && (Math.abs(dRow) == 2 || Math.abs(dColumn) == 2)) {
                // The middle cell is added before the target, so the order stays as the finger
                // crossed the dots.
                int midRow = last.row + dRow / 2, midColumn = last.column + dColumn / 2;
                if (!mDrawn[midRow][midColumn]) {
                    mDrawn[midRow][midColumn] = true;
                    mPattern.add(new Cell(midRow, midColumn));
                }
            }
        }
        mDrawn[row][column] = true;
        mPattern.add(new Cell(row, column));
    }

    private void detect(float x, float y) {
        // The cast truncates toward zero, so a point just left of or above the view still maps to
        // cell 0. The radius check below then rejects it because it is far from that cell's
        // centre.
        int column = (int) (x / cellWidth()), row = (int) (y / cellHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2 || mDrawn[row][column]) {
            return;
        }
        // The hit radius is 35% of the smaller cell side. With 100 × 120 px cells a touch must
        // land within 35 px of the centre, so a diagonal pass between dots does not catch
        // neighbouring cells.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
            addCell(row, column);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and does not consume them.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from an empty pattern and resets the display mode, which
                // also clears a red result left from the last try.
                clearPattern();
                detect(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The batched historical points are tested too, so a fast swipe does not jump over
                // a dot between two move events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detect(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detect(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                detect(event.getX(), event.getY());
                // Forgetting the finger position on lift removes the trailing line from the
                // drawing.
                mLastX = mLastY = -1;
                if (!mPattern.isEmpty() && mOnPatternListener != null) {
                    StringBuilder simplePattern = new StringBuilder();
                    for (Cell cell : mPattern) {
                        // Cells are numbered 1 to 9 row by row. Row 2, column 1 gives 2 × 3 + 1 +
                        // 1 = 8.
                        simplePattern.append(cell.row * 3 + cell.column + 1);
                    }
                    // The listener gets a copy, so it keeps its cells after the next touch-down
                    // clears mPattern.
                    mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern), simplePattern.toString());
                }
                invalidate();
                // Returns before the shared tail below, which would otherwise store the lift point
                // as the finger position again.
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        // Reached only by down and move events. The position is stored for the trailing line drawn
        // toward the finger.
        mLastX = event.getX();
        mLastY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.GREEN;
        // Dots are 12% of the smaller cell side, and lines are half that thick.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
        mPathPaint.setColor(color);
        mPathPaint.setStrokeWidth(radius / 2);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell from = mPattern.get(i - 1), to = mPattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), mPathPaint);
        }
        // A trailing line is drawn only while a finger is down and at least one dot has been
        // joined.
        if (!mPattern.isEmpty() && mLastX >= 0) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), mLastX, mLastY, mPathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Dots are drawn after the lines so they cover the line ends. Joined dots take the
                // mode colour and the rest stay white.
                mDotPaint.setColor(mDrawn[row][column] ? color : Color.WHITE);
                canvas.drawCircle(centerX(column), centerY(row), radius, mDotPaint);
            }
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * A dot of the grid.
     */
    public static class Cell {
        final int row;
        final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * A class with an empty default rather than an interface, so callers override only
     * onPatternDetected and nothing is called if they do not.
     */
    public static class OnPatternListener {
        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }
}
