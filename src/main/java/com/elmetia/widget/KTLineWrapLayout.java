/*
 * Flows its children left to right and starts a new row when the next child would pass the width,
 * leaving spacing pixels before and above each child. onMeasure adds up row widths and heights to
 * size the layout. onLayout repeats the same split from the measured sizes into rows and
 * rowHeights, then places the children. setCategories adds one TextView per category and keeps
 * them in categoryViews, so setSelectIndex can move the selected state, and a click hands that
 * category's name to listener.
 */
package com.elmetia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class KTLineWrapLayout extends ViewGroup {

	/**
	 * Index selected when setCategories creates the views, so calling setSelectIndex first selects
	 * that category from the start.
	 */
	private int selectIndex = 0;
	private List<TextView> categoryViews;
	private List<List<View>> rows;
	private List<Integer> rowHeights;
	// 每个item之间的距离
	private int spacing = 10;
	/**
	 * Called directly from each category's click handler, so it has to be set before the first
	 * click.
	 */
	OnCategorySelectedListener listener;
	
	public KTLineWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.rows = new ArrayList<List<View>>();
		this.rowHeights = new ArrayList<Integer>();
		this.categoryViews = new ArrayList<TextView>();
	}

	public void setListener(OnCategorySelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 使用categories的数据来初始化TextView
	 */
	public void setCategories(ArrayList<String> categories) {
		// The layout must be created with an Activity context, since this cast and
		// getLayoutInflater need one.
		Activity context = (Activity)getContext();
		for (int i=0; i<categories.size(); i++) {
			TextView textView = (TextView)context.getLayoutInflater().inflate(com.elmetia.res.Layout.kt_topic_category_textview, null);
			categoryViews.add(textView);
			textView.setSelected(selectIndex==i);
			textView.setText(categories.get(i));
			final String name = categories.get(i);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.selected(name);
				}
			});
			addView(textView);
		}
	}

	/*
	 * * 覆写此方法，提供布局中的LayoutParams. *
	 */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// onMeasure and onLayout cast every child's params to MarginLayoutParams, so the defaults
		// must be of that type; these have zero margins.
		return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
	}

	/*
	 * * 位置摆放item 将每一行的View保存至rows,并算出每一行的高度
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cleared first so rows from an earlier layout pass are not kept.
		rows.clear();
		rowHeights.clear();

		int width = getWidth();
		int childCount = getChildCount();

		List<View> lineViews = new ArrayList<View>();
		int lineWidth = 0;
		int lineHeight = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Width used by the row so far, counting each child's margins and one spacing. With
			// width 300, 100-pixel children, no margins and spacing 10, the sums are 110, 220 and
			// 330, so the third child starts the second row.
			lineWidth += childWidth + ((MarginLayoutParams) lp).leftMargin
					+ ((MarginLayoutParams) lp).rightMargin + spacing;
			if (lineWidth <= width) {// 未超出宽度
				lineHeight = Math.max(childHeight
						+ ((MarginLayoutParams) lp).topMargin
						+ ((MarginLayoutParams) lp).bottomMargin + spacing, lineHeight);
				lineViews.add(child);
			} else {// 此行需要另起一行
				rowHeights.add(lineHeight);
				rows.add(lineViews);
				lineViews = new ArrayList<View>();
				lineViews.add(child);
				lineWidth = 0;
				lineWidth += childWidth + ((MarginLayoutParams) lp).leftMargin
						+ ((MarginLayoutParams) lp).rightMargin + spacing;
				lineHeight = childHeight
						+ ((MarginLayoutParams) lp).topMargin
						+ ((MarginLayoutParams) lp).bottomMargin + spacing;
			}
		}
		// The last row is still open after the loop and is saved here; with no children this adds
		// one empty row of height 0.
		rowHeights.add(lineHeight);
		rows.add(lineViews);

		int rowCount = rows.size();
		int left = 0;
		int top = 0;
		for (int i = 0; i < rowCount; i++) {
			List<View> lineViews2 = rows.get(i);
			lineHeight = rowHeights.get(i);
			int tempLeft = 0;
			for (int j = 0; j < lineViews2.size(); j++) {
				View child = lineViews2.get(j);
				LayoutParams lp = child.getLayoutParams();
				// The left edge comes after everything before it plus the child's own left margin
				// and spacing: in the example above the first child spans 10 to 110 and the second
				// starts at 120.
				left = tempLeft + ((MarginLayoutParams) lp).leftMargin+spacing;
				int childTop = top + ((MarginLayoutParams) lp).topMargin+spacing;
				int cc = left + child.getMeasuredWidth();
				int dd = childTop + child.getMeasuredHeight();
				child.layout(left, childTop, cc, dd);
				tempLeft += child.getMeasuredWidth() + ((MarginLayoutParams) lp).rightMargin + ((MarginLayoutParams) lp).leftMargin+spacing;
			}
			top += lineHeight;
		}
	}

	/**
	 * * 负责设置子控件的测量模式和大小 根据所有子控件设置自己的宽和高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int baseWidth = 0;
		int baseHeight = 0;
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int childCount = getChildCount();
		int lineWidth = 0;
		int lineHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			LayoutParams lp = childView.getLayoutParams();
			MarginLayoutParams mlp = (MarginLayoutParams) lp;
			int childWidth = childView.getMeasuredWidth()+spacing
					+ mlp.leftMargin + mlp.rightMargin;
			int childHeight = childView.getMeasuredHeight()+spacing
					+ mlp.topMargin + mlp.bottomMargin;
			// Same inclusive test as onLayout, so measuring and layout agree on where rows break
			// when the final width is sizeWidth.
			if (lineWidth + childWidth <= sizeWidth) {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			} else {// 另起一行.
				baseWidth = Math.max(lineWidth, baseWidth);
				baseHeight += lineHeight;
				lineWidth = childWidth;
				lineHeight = childHeight;
			}
		}
		baseWidth = Math.max(baseWidth, lineWidth);
		// Adds the last, still-open row; with two rows of 40 the height is 80.
		baseHeight = Math.max(baseHeight + lineHeight, lineHeight);
		setMeasuredDimension(
				modeWidth == MeasureSpec.EXACTLY ? sizeWidth : baseWidth,
				modeHeight == MeasureSpec.EXACTLY ? sizeHeight : baseHeight);
	}
	
	/**
	 * Only the view at that index ends up selected; an index outside the list leaves every
	 * category unselected.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		for(int i=0; i<categoryViews.size(); i++) {
			categoryViews.get(i).setSelected(i==selectIndex);
		}
	}

}
