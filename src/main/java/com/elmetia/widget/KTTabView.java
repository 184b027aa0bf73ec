/*
 * A horizontally scrolling strip that builds one tab view per adapter item into a single
 * horizontal LinearLayout and tracks which position is selected. The selection is pushed into each
 * tab's selected state and that of its direct children. selectTab reports a change of position to
 * the OnItemSelectedListener, and when fireEvent is set it reports the already-selected position
 * to the OnItemClickListener. Each tab gets a KTTabViewOnClickListener holding this view and its
 * index. With autoFit, onMeasure gives every tab an equal share of the measured width.
 */
package com.elmetia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * extends HorizontalScrollView
 * 
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE) public class KTTabView extends HorizontalScrollView
{
    
    private LinearLayout tabContainer;
    private Adapter adapter;
    private OnItemClickListener itemClickListener;
    private OnItemSelectedListener itemSelectedListener;
    /**
     * -1 means no tab is selected, which is how a new view starts.
     */
    private int selectedPosition = -1;
    private boolean autoFit;
    
    public KTTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }
    
    private void updateSelectedStates()
    {
        if (tabContainer != null)
        {
            int count = tabContainer.getChildCount();
            
            for (int i = 0; i < count; i++)
            {
                View child = tabContainer.getChildAt(i);
                boolean selected = i == selectedPosition;
                child.setSelected(selected);
                
                // Direct children of a tab, such as an icon and a label, get the same state;
                // deeper views are not updated.
                if (child instanceof ViewGroup)
                {
                    ViewGroup view = (ViewGroup) child;
                    int childCount = view.getChildCount();
                    
                    for (int j = 0; j < childCount; j++)
                    {
                        view.getChildAt(j).setSelected(selected);
                    }
                }
            }
        }
    }
    
    final void selectTab(int position, boolean fireEvent)
    {
        // A change of position notifies any OnItemSelectedListener even when fireEvent is false;
        // repeating the current position only notifies the OnItemClickListener, and only when
        // fireEvent is true.
        if (selectedPosition != position)
        {
            selectedPosition = position;
            updateSelectedStates();
            
            if (itemSelectedListener != null)
            {
                // tabContainer exists only after an adapter was set. A position with no tab, such as
                // -1, passes a null view and NO_ID.
                View view = tabContainer.getChildAt(position);
                // There is no AdapterView, so the parent argument is null.
                itemSelectedListener.onItemSelected(null, view, position, view == null ? View.NO_ID : view.getId());
            }
        }
        else if (fireEvent && itemClickListener != null)
        {
            View view = tabContainer.getChildAt(position);
            itemClickListener.onItemClick(null, view, position, view.getId());
        }
    }
    
    private void rebuildTabs()
    {
        if (adapter != null)
        {
            if (tabContainer == null)
            {
                // Created once, on the first non-null adapter, and kept across later adapters.
                tabContainer = new LinearLayout(getContext());
                tabContainer.setOrientation(LinearLayout.HORIZONTAL);
                this.addView(tabContainer);
            }
            
            // selectedPosition survives a rebuild, and the new views get its selected state below.
            tabContainer.removeAllViews();
            
            int count = adapter.getCount();
            
            for (int i = 0; i < count; i++)
            {
                // No convertView is passed, so each rebuild gets fresh views from the adapter.
                View child = adapter.getView(i, null, tabContainer);
                child.setOnClickListener(new KTTabViewOnClickListener(this, i));
                tabContainer.addView(child);
            }
            updateSelectedStates();
        }
        else
        {
            if (tabContainer != null)
            {
                // Clearing the adapter removes the tabs but keeps selectedPosition.
                tabContainer.removeAllViews();
            }
        }
        
        requestLayout();
    }
    
    public void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
        rebuildTabs();
    }
    
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }
    
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        itemSelectedListener = listener;
    }
    
    public int getSelection()
    {
        return selectedPosition;
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (tabContainer != null && autoFit)
        {
            int count = tabContainer.getChildCount();
            
            if (count > 0)
            {
                // Integer division: three tabs in 320 pixels get 106 each, leaving 2 pixels
                // unused.
                int width = getMeasuredWidth() / count;
                
                for (int i = 0; i < count; i++)
                {
                    View child = tabContainer.getChildAt(i);
                    child.getLayoutParams().width = width;
                }
                // Measure again so the tabs take the new widths in this pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
    
    public void setAutoFit(boolean autoFit)
    {
        // Takes effect at the next measure pass; no layout is requested here.
        this.autoFit = autoFit;
    }
    
    public void setSelection(int whichTab)
    {
        // Never fires onItemClick, since fireEvent is false.
        selectTab(whichTab, false);
    }
}
