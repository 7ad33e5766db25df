/*
 * A compound view that shows an icon next to bold text, for one statistic. Its text, icon and text
 * style come from XML attributes, or from defaults when it is built in code. Callers then replace
 * the text with a live value through setStatItemViewText.
 */
package com.dorsatia.bloggerapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsatia.bloggerapp.R;

public class StatsItemView extends LinearLayout {

    public StatsItemView(Context context) {
        super(context);
        init(context, null);
    }

    public StatsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /**
     * Picks the three resources first, then inflates the layout and applies them to its children.
     */
    private void init(Context ctx, AttributeSet attrs){
        @StringRes int statItemViewText;
        @DrawableRes int statsItemViewLegend;
        @StyleRes int statItemViewTextStyle;

        if(attrs!=null) {
            // Indices 0, 1 and 2 follow the attribute order of R.styleable.StatsItemView; an
            // attribute that is absent falls back to the given default.
            TypedArray ta = ctx.getApplicationContext().obtainStyledAttributes(attrs, R.styleable.StatsItemView);
            statItemViewText = ta.getResourceId(0,R.string.statsitemview_text);
            statsItemViewLegend = ta.getResourceId(1,R.drawable.ic_stats_published_at);
            statItemViewTextStyle = ta.getResourceId(2,android.R.style.TextAppearance_Small);
            // A TypedArray must be recycled after use.
            ta.recycle();
        }
        else{
            statItemViewText = R.string.statsitemview_text;
            statsItemViewLegend = R.drawable.ic_stats_published_at;
            statItemViewTextStyle = android.R.style.TextAppearance_Small;
        }

        // Attaches the inflated children directly to this LinearLayout, so the findViewById calls
        // below find them.
        inflate(ctx,R.layout.view_stats_item,this);
        ((TextView)findViewById(R.id.statitemview_text)).setTextAppearance(ctx,statItemViewTextStyle);
        ((TextView)findViewById(R.id.statitemview_text)).setText(statItemViewText);
        ((TextView)findViewById(R.id.statitemview_text)).setTypeface(
                Typeface.defaultFromStyle(Typeface.BOLD)
        );
        ((ImageView)findViewById(R.id.statitemview_icon)).setImageResource(statsItemViewLegend);
    }

    /**
     * Replaces the text with a plain string, such as a count.
     */
    public void setStatItemViewText(String text){
        ((TextView)findViewById(R.id.statitemview_text)).setText(text);
    }
}
