/*
 * Copies the ranking screen's list, no-network layout and reload button from the layout source
 * into the activity's fields, and wires the button's click to the activity's reload method. Reset
 * clears the same three fields, so injection must run before the activity reads them.
 */
package com.milara.incomemachine.ui.activity.first;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milara.incomemachine.R;

public class ThisMonthRankingListActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ThisMonthRankingListActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'");
        target.recyclerView = ((XRecyclerView)view);

        view = finder.findRequiredView(source, R.id.layoutNoNetWorkConnect, "field \'layoutNoNetWorkConnect\'");
        target.layoutNoNetWorkConnect = ((LinearLayout)view);

        // The one lookup serves both the field and the click handler, so its description names
        // both.
        view = finder.findRequiredView(source, R.id.btnReloadData, "field \'btnReloadData\' and method \'reloadDataWhenNoNetwork\'");
        target.btnReloadData = ((Button)view);

        // The debouncing listener drops repeat clicks that arrive before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.reloadDataWhenNoNetwork();
            }
        });

    }

    public static void reset(ThisMonthRankingListActivity target)
    {
        target.recyclerView = null;
        target.layoutNoNetWorkConnect = null;
        target.btnReloadData = null;
    }
}
